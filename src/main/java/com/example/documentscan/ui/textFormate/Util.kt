package com.example.documentscan.ui.textFormate

import android.content.Context
import android.text.Html
import com.example.documentscan.R

/** Text helpers of the rich-text editor. */
object Util {
    /** The plain text of the editor's HTML, trimmed; the "no text" string when there is none. */
    fun extractTextFromDocumentViaHtml(context: Context, html: String?): CharSequence? {
        // A null HTML is treated as empty, so it also gives the no-text string.
        val text = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY).toString().trim()
        return if (text.isEmpty()) context.getString(R.string.no_text_available) else text
    }
}
