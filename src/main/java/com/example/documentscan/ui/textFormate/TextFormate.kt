/*
 * Rich-text editing screen for HTML passed in as the "text" extra. onCreate loads that HTML into a
 * RichEditor and registers camera and gallery result launchers that insert the returned image URI
 * into the editor. It also wires each toolbar button to one editor command, and every text change
 * re-derives the title through Util.extractTextFromDocumentViaHtml. The options menu leads to a
 * download through HomeViewModel, a save-as-text bottom sheet, or an image-source sheet whose
 * listeners receive this activity and the sheet. editor and the launchers are set in onCreate and
 * non-null asserted afterwards, so nothing may use them before it runs.
 */
package com.example.documentscan.ui.textFormate

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import com.example.documentscan.R
import com.karumi.dexter.Dexter
import jp.wasabeef.richeditor.RichEditor
import textformat.CameraPermissionListener
import app.actions.HomeViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import constants.AppPaths
import j2.copyToDownloads
import ui.listeners.DismissClickListener
import ui.listeners.SaveClickListener
import java.io.File

class TextFormate: BaseActivity() {
    companion object {
        @JvmField
        val DEFAULT_FLAG = 0
    }
    /**
     * Obtained through ViewModelProvider, so it is scoped to this activity and survives
     * configuration changes.
     */
    var viewModel: HomeViewModel? = null
    var imagePath: String? = null
    private  var htmlText : String? = null
    private lateinit var titleView : TextView
    /**
     * Read by the camera launcher's callback; it must point at the capture target before that
     * launcher starts, or a successful result inserts nothing.
     */
    var cameraImageUri: Uri? = null
    var editor : RichEditor? = null

    var cameraLauncher: ActivityResultLauncher<Intent>? = null
    var galleryLauncher: ActivityResultLauncher<Intent>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.text_formate_activity)
        editor = findViewById<View>(R.id.editor) as RichEditor
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // Without the extra the editor starts empty and only a toast appears; htmlText then stays
        // null, which also leaves the placeholder null.
        if(intent.hasExtra("text") ) {
            htmlText = intent.getStringExtra("text")
            editor!!.html = htmlText
        } else {
            Toast.makeText(this, R.string.no_text_available,Toast.LENGTH_SHORT).show()
        }
        // Launchers are registered in onCreate because AndroidX requires registration before the
        // activity reaches STARTED.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && cameraImageUri != null) {
                editor!!.insertImage(cameraImageUri.toString(), "image") // inserts into editor
            }
        }
        galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only a successful result carrying a data Uri inserts anything; a cancelled or
                // empty pick is dropped.
                result.data?.data?.let { selectedUri ->
                    editor!!.insertImage(selectedUri.toString(), "image") // inserts into editor
                }
            }
        }
        editor!!.setEditorHeight(200)
        editor!!.setEditorFontSize(22)
        editor!!.setEditorFontColor(Color.BLACK)

        editor!!.setPadding(10, 10, 10, 10)
        // The placeholder reuses the incoming HTML string as its text.
        editor!!.setPlaceholder(htmlText)
        titleView = findViewById<View>(R.id.title) as TextView
        // Runs on each edit, so the title follows the current editor content.
        editor!!.setOnTextChangeListener { text ->
            titleView.text = Util.extractTextFromDocumentViaHtml(this@TextFormate, text)
        }
        findViewById<View>(R.id.action_undo).setOnClickListener { editor!!.undo() }
        findViewById<View>(R.id.action_bold).setOnClickListener { editor!!.setBold() }
        findViewById<View>(R.id.action_italic).setOnClickListener { editor!!.setItalic() }
        findViewById<View>(R.id.action_subscript).setOnClickListener { editor!!.setSubscript() }
        findViewById<View>(R.id.action_superscript).setOnClickListener { editor!!.setSuperscript() }
        findViewById<View>(R.id.action_strikethrough).setOnClickListener { editor!!.setStrikeThrough() }
        findViewById<View>(R.id.action_underline).setOnClickListener { editor!!.setUnderline() }
        findViewById<View>(R.id.action_heading1).setOnClickListener { editor!!.setHeading(1) }
        findViewById<View>(R.id.action_heading2).setOnClickListener { editor!!.setHeading(2) }
        findViewById<View>(R.id.action_heading3).setOnClickListener { editor!!.setHeading(3) }
        findViewById<View>(R.id.action_heading4).setOnClickListener { editor!!.setHeading(4) }
        findViewById<View>(R.id.action_heading5).setOnClickListener { editor!!.setHeading(5) }
        findViewById<View>(R.id.action_heading6).setOnClickListener { editor!!.setHeading(6) }
        findViewById<View>(R.id.action_txt_color).setOnClickListener { editor!!.setTextColor(Color.BLACK) }
        findViewById<View>(R.id.action_bg_color).setOnClickListener { editor!!.setTextBackgroundColor(Color.YELLOW) }
        findViewById<View>(R.id.action_indent).setOnClickListener { editor!!.setIndent() }
        findViewById<View>(R.id.action_outdent).setOnClickListener { editor!!.setOutdent() }
        findViewById<View>(R.id.action_align_left).setOnClickListener { editor!!.setAlignLeft() }
        findViewById<View>(R.id.action_align_center).setOnClickListener { editor!!.setAlignCenter() }
        findViewById<View>(R.id.action_align_right).setOnClickListener { editor!!.setAlignRight() }
        findViewById<View>(R.id.action_insert_bullets).setOnClickListener { editor!!.setBullets() }
        findViewById<View>(R.id.action_insert_numbers).setOnClickListener { editor!!.setNumbers() }
        findViewById<View>(R.id.action_blockquote).setOnClickListener { editor!!.setBlockquote() }
        // Source 2 takes the gallery branch of pickImage.
        findViewById<View>(R.id.action_insert_image).setOnClickListener { pickImage(2) }
        findViewById<View>(R.id.action_insert_emoji).setOnClickListener {
            PopUpUtils(0).showEmojiPopup(
                this,
                findViewById<View>(R.id.editor)
            ) {
                // Appends the chosen emoji after the existing HTML, not at the cursor; a null html
                // or emoji counts as empty, so "<p>Hi</p>" plus "😀" becomes "<p>Hi</p>😀".
                emoji: String? -> editor!!.html = (editor!!.html ?: "") + (emoji ?: "")
            }
        }
        findViewById<View>(R.id.action_insert_textInfo).setOnClickListener {
            PopUpUtils(0).showTextInfoPopup(
                this,
                findViewById<View>(R.id.editor)
            )
        }
    }

    fun pickImage(source: Int) {
        if (source == 1) {
            Dexter.withContext(this).withPermission(Manifest.permission.CAMERA)
                .withListener(CameraPermissionListener(this)).check()
        } else {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            galleryLauncher!!.launch(Intent.createChooser(intent, "Select Picture"))
        }
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.text_conversion_screen_toolbar, menu)
        // menu is non-null asserted, so a null menu throws here.
        val itemCount = menu!!.size()
        // Each title is rebuilt as a SpannableString with a white ForegroundColorSpan from 0 to
        // its length, so every item's text shows white whatever the theme.
        for (i in 0 until itemCount) {
            menu.getItem(i)
                .setTitle(SpannableString(menu.getItem(i).title.toString()).apply {
                    setSpan(ForegroundColorSpan(Color.WHITE), 0, length, 0)
                })
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.option_download -> {
                // Observes the result returned for this download and toasts its toString when it
                // arrives.
                viewModel!!.downloadDocument(this).observe(
                    this
                ) { result ->
                    Toast.makeText(this, result.toString(), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.option_save_text -> showSaveTextSheet()
            R.id.option_insert_image -> showImageSheet()
        }
        // super still runs its own handling, but its return value is discarded and every item is
        // reported as consumed.
        super.onOptionsItemSelected(item)
        return true


    }

    /** Camera (DismissClickListener) or gallery (MultiActionClickListener) for the image to insert. */
    fun showImageSheet() {
        val sheet = BottomSheetDialog(this)
        sheet.setContentView(R.layout.add_image_sheet)
        // Both buttons get the sheet so their listeners can act on it; the camera button's
        // listener also receives 1, the same value pickImage treats as the camera source.
        sheet.findViewById<View>(R.id.cameraSheetBtn)!!.setOnClickListener(DismissClickListener(this, sheet, 1))
        sheet.findViewById<View>(R.id.gallerySheetBtn)!!.setOnClickListener(listeners.MultiActionClickListener(3, this, sheet))
        sheet.show()
    }

    /** Asks for a file name; SaveClickListener writes the .txt and hands it to option. */
    fun showSaveTextSheet() {
        val sheet = BottomSheetDialog(this)
        sheet.setContentView(R.layout.save_text_sheet)
        // SaveClickListener gets this activity and the sheet, which gives it access to
        // saveToDownloads and the dialog.
        sheet.findViewById<View>(R.id.saveTextBtn)!!.setOnClickListener(SaveClickListener(2, this, sheet))
        sheet.show()
    }

    /** Copies the saved text file to the Downloads folder and shows where it went. */
    fun saveToDownloads(file: File) {
        // copyToDownloads returns a path or null; null falls back to the generic error string in
        // the toast.
        val path = copyToDownloads(this, AppPaths.fileName, file)
        Toast.makeText(this, path ?: getString(R.string.an_error_occurred), Toast.LENGTH_SHORT).show()
    }

}
