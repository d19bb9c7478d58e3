/*
 * Drives the TextFormate rich-text editor activity under Robolectric and checks the JavaScript
 * each action sends to its RichEditor web view. open() starts the activity with HTML in the "text"
 * extra and then fires onPageFinished, and js() reads the last evaluated script. The tests cover
 * loading and titling, every formatting button, inserting images from the gallery or camera, the
 * emoji and text-info popups, and saving to downloads as HTML or plain text.
 */
package textformate

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.example.documentscan.R
import com.example.documentscan.ui.textFormate.PopUpUtils
import com.example.documentscan.ui.textFormate.TextFormate
import com.example.documentscan.ui.textFormate.Util
import constants.AppPaths
import finish.FakeMediaStore
import finish.freshFileProvider
import jp.wasabeef.richeditor.RichEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class TextFormateTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Its plain text is "Hello", a blank line, then "big world", which the title, info and save
     * checks all rely on.
     */
    private val html = "<h1>Hello</h1><p>big <b>world</b></p>"

    private fun open(withText: Boolean = true): TextFormate {
        freshFileProvider()
        val intent = Intent(app, TextFormate::class.java)
        if (withText) intent.putExtra("text", html)
        val activity = Robolectric.buildActivity(TextFormate::class.java, intent).setup().get()
        // The editor page has loaded: its script calls run at once from now on.
        shadowOf(activity.editor!!).webViewClient.onPageFinished(activity.editor, "file:///android_asset/editor.html")
        return activity
    }

    private fun TextFormate.js() = shadowOf(editor!!).lastEvaluatedJavascript
    private fun TextFormate.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun loadsTheHtmlAndTitlesEachEdit() {
        val activity = open()
        assertEquals(html, activity.editor!!.html)
        shadowOf(activity.editor!!).webViewClient
            .shouldOverrideUrlLoading(activity.editor, "re-callback://" + URLEncoder.encode("<p>New <i>text</i></p>", "UTF-8").replace("+", "%20"))
        assertEquals("New text", activity.findViewById<TextView>(R.id.title).text.toString())
        // Without the extra, the activity is expected to show the no-text toast.
        open(withText = false)
        assertEquals(app.getString(R.string.no_text_available), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun everyFormattingButtonRunsItsEditorAction() {
        val activity = open()
        mapOf(
            R.id.action_undo to "undo()", R.id.action_bold to "setBold()", R.id.action_italic to "setItalic()",
            R.id.action_subscript to "setSubscript()", R.id.action_superscript to "setSuperscript()",
            R.id.action_strikethrough to "setStrikeThrough()", R.id.action_underline to "setUnderline()",
            R.id.action_heading1 to "setHeading('1')", R.id.action_heading2 to "setHeading('2')",
            R.id.action_heading3 to "setHeading('3')", R.id.action_heading4 to "setHeading('4')",
            R.id.action_heading5 to "setHeading('5')", R.id.action_heading6 to "setHeading('6')",
            R.id.action_txt_color to "setTextColor('#000000')", R.id.action_bg_color to "setTextBackgroundColor('#FFFF00')",
            R.id.action_indent to "setIndent()", R.id.action_outdent to "setOutdent()",
            R.id.action_align_left to "setJustifyLeft()", R.id.action_align_center to "setJustifyCenter()",
            R.id.action_align_right to "setJustifyRight()", R.id.action_insert_bullets to "setBullets()",
            R.id.action_insert_numbers to "setNumbers()", R.id.action_blockquote to "setBlockquote()"
        ).forEach { (id, action) ->
            activity.click(id)
            // Each button must leave exactly its own RE call as the last evaluated script.
            assertEquals("javascript:RE.$action;", activity.js())
        }
    }

    @Test
    fun insertsAnImageFromTheGalleryOrTheCamera() {
        val activity = open()
        activity.click(R.id.action_insert_image)
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Returns a picked image as the chooser's result, and its URI is expected in an
        // insertImage call.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/1")))
        assertEquals("javascript:RE.insertImage('content://media/1', 'image');", activity.js())

        // The camera permission is granted first, so the sheet's camera button starts the capture
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(activity).clickMenuItem(R.id.option_insert_image)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cameraSheetBtn).performClick()
        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The capture result carries no data, so the URI held in cameraImageUri is the one
        // inserted.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null)
        assertEquals("javascript:RE.insertImage('${activity.cameraImageUri}', 'image');", activity.js())
    }

    @Test
    fun emojiIsAppendedAndInfoTellsAboutTheText() {
        val activity = open()
        activity.click(R.id.action_insert_emoji)
        (shadowOf(app).latestPopupWindow.contentView as GridLayout).getChildAt(0).performClick()
        // The first emoji is appended after the existing HTML.
        assertEquals(html + PopUpUtils.EMOJIS[0], activity.editor!!.html)
        activity.editor!!.html = html
        activity.click(R.id.action_insert_textInfo)
        // The plain text "Hello" plus "big world" gives 5 + 9 = 14 characters, 3 words and 2
        // lines.
        assertEquals("Characters: 14\nWords: 3\nLines: 2",
            (shadowOf(app).latestPopupWindow.contentView as TextView).text.toString())
    }

    @Test
    fun downloadAndSaveAsTextGoToDownloads() {
        // Registers FakeMediaStore under the MediaStore authority so the activity's writes to
        // downloads go to it.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val activity = open()
        shadowOf(activity).clickMenuItem(R.id.option_download)
        // The toast text is the saved file's path, which is read back to check that it holds the
        // raw HTML.
        val downloaded = File(ShadowToast.getTextOfLatestToast())
        assertTrue(downloaded.path.startsWith(AppPaths.downloadsPath))
        assertEquals(html, downloaded.readText())

        shadowOf(activity).clickMenuItem(R.id.option_save_text)
        // Saving with an empty name is refused with a toast.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.saveTextBtn).performClick()
        assertEquals(app.getString(R.string.enter_valid_name1), ShadowToast.getTextOfLatestToast())
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_file_WFP).text = "notes"
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.saveTextBtn).performClick()
        // The plain text is expected both in the cache directory and in downloads, and the toast
        // shows the downloads path.
        assertEquals("Hello\n\nbig world", File(app.cacheDir, "notes.txt").readText().trim())
        assertEquals(File(AppPaths.downloadsPath, "notes.txt").path, ShadowToast.getTextOfLatestToast())
        assertEquals("Hello\n\nbig world", File(AppPaths.downloadsPath, "notes.txt").readText().trim())
    }

    @Test
    fun titleIsThePlainTextOfTheHtml() {
        assertEquals("Hello\n\nbig world", Util.extractTextFromDocumentViaHtml(app, html).toString())
        // HTML whose text is only whitespace yields the no-text string instead.
        assertEquals(app.getString(R.string.no_text_available), Util.extractTextFromDocumentViaHtml(app, "<p> </p>"))
    }
}
