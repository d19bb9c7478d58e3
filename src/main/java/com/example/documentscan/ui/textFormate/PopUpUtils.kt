/*
 * Builds two popups in code, without layouts: an emoji grid and a box of text counts. Both are
 * focusable and drop below their anchor, lowered by yOffset. The counts come from textInfo, which
 * turns the editor's HTML into plain text with Html.fromHtml before counting.
 */
package com.example.documentscan.ui.textFormate

import android.app.Activity
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.example.documentscan.R
import jp.wasabeef.richeditor.RichEditor

/** The editor's popups, shown below their anchor, yOffset pixels lower. */
class PopUpUtils(val yOffset: Int) {

    /** A grid of emoji; the one tapped is handed to onPicked and the popup closes. */
    fun showEmojiPopup(activity: Activity, anchor: View, onPicked: (String?) -> Unit) {
        val grid = GridLayout(activity)
        grid.columnCount = 8
        // Focusable, so the popup takes touches and a tap outside closes it.
        val popup = PopupWindow(grid, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // The 20 emoji at 8 per row make two full rows and a third row of 4.
        for (emoji in EMOJIS) {
            val item = TextView(activity)
            item.text = emoji
            item.textSize = 24f
            item.setPadding(12, 12, 12, 12)
            item.setOnClickListener {
                onPicked(emoji)
                popup.dismiss()
            }
            grid.addView(item)
        }
        popup.showAsDropDown(anchor, 0, yOffset)
    }

    /** Counts of the anchor editor's text: characters, words and lines. */
    fun showTextInfoPopup(activity: Activity, anchor: View) {
        val view = TextView(activity)
        view.setPadding(24, 24, 24, 24)
        view.setBackgroundColor(0xFFFFFFFF.toInt())
        // The anchor must be a RichEditor. Any other view throws ClassCastException here.
        view.text = textInfo(activity, (anchor as RichEditor).html)
        PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            .showAsDropDown(anchor, 0, yOffset)
    }

    companion object {
        val EMOJIS = listOf(
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83E\uDD14",
            "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F",
            "\u2764\uFE0F", "\u2B50", "\uD83D\uDD25", "\u2705", "\u274C", "\uD83C\uDF89", "\uD83D\uDCC4", "\uD83D\uDCCC"
        )

        /** Line breaks are not counted as characters: "<p>Hello big</p><p>world</p>" gives 14, 3 words, 2 lines. */
        fun textInfo(activity: Activity, html: String?): String {
            // A null html counts as empty text and gives 0 characters, 0 words and 0 lines. trim
            // drops the break text after the last paragraph.
            val text = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY).toString().trim()
            // Empty text splits into one empty piece, which the filter leaves uncounted.
            val words = text.split(Regex("\\s+")).count { it.isNotEmpty() }
            // Paragraphs turn into "Hello big\n\nworld". The blank middle line is skipped, so the
            // count is 2.
            val lines = if (text.isEmpty()) 0 else text.lines().count { it.isNotBlank() }
            return activity.getString(R.string.text_info, text.count { it != '\n' }, words, lines)
        }
    }
}
