package app.actions

import com.example.documentscan.ui.home.MainActivity
import model.Page

fun searchPagesTask(
    activity: MainActivity,
    position: Int,
    pages: java.util.ArrayList<Page>
) {
    // The position is passed as a string key to look up the title; the final false is passed
    // through to showDocuments.
    activity.showDocuments(activity.dbHelper.getDocumentTitle("$position"), pages, false)
}
