package app.actions

import com.example.documentscan.ui.home.MainActivity
import model.Page

fun searchPagesTask(
    activity: MainActivity,
    documentId: Int,
    pages: java.util.ArrayList<Page>
) {
    // The document id is passed as a string key to look up the title; the final false is passed
    // through to showDocuments.
    activity.showDocuments(activity.dbHelper.getDocumentTitle("$documentId"), pages, false)
}
