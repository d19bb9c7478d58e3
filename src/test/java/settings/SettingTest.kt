/*
 * Drives the Setting screen under Robolectric and checks what it reads from and writes to the
 * default shared preferences. Each test commits its preferences before open() builds a fresh
 * activity, because the activity reads them when it is created. The tests cover the profile rows
 * and their bottom-sheet editor, the notification switch with its messaging topic, the LineView
 * attributes taken from the layout, and how the saved language sets the locale and layout
 * direction.
 */
package settings

import android.app.Application
import android.graphics.drawable.GradientDrawable
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.example.documentscan.R
import com.example.documentscan.customView.LineView
import com.example.documentscan.ui.setting.Setting
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.messaging.FirebaseMessaging
import constants.AppPaths
import listeners.DialogActionClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * This is the same default preferences file the activity uses, so commits made here reach it
     * and its writes can be checked here.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * setup() takes the activity through create, start and resume, so the layout is inflated and
     * the stored values are bound by the time it returns.
     */
    private fun open() = Robolectric.buildActivity(Setting::class.java).setup().get()

    @Test
    fun rowsShowStoredValuesAndEditsAreStored() {
        // commit() writes synchronously, so both values are stored before the activity is created
        // on the next line.
        prefs.edit().putString(AppPaths.NAME_KEY, "Ann").putString(AppPaths.EMAIL_KEY, "a@x.org").commit()
        val setting = open()
        assertEquals("Ann", setting.findViewById<TextView>(R.id.nameValue).text.toString())
        assertEquals("a@x.org", setting.findViewById<TextView>(R.id.emailValue).text.toString())
        assertTrue("Notification" in FirebaseMessaging.getInstance().topics)

        setting.findViewById<View>(R.id.nameRow).performClick()
        // The row click is expected to show a BottomSheetDialog, and getLatestDialog returns the
        // most recently shown dialog.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<EditText>(R.id.edtInputField)!!.setText("Bob")
        sheet.findViewById<View>(R.id.btnCancel)!!.performClick()
        assertEquals("Bob", prefs.getString(AppPaths.NAME_KEY, null))
        assertEquals("Bob", setting.findViewById<TextView>(R.id.nameValue).text.toString())
        assertFalse(sheet.isShowing)

        // The topic was present after open, so a single click is expected to store false under the
        // notification key and remove the topic.
        setting.findViewById<Switch>(R.id.notificationSwitch).performClick()
        assertFalse(prefs.getBoolean(AppPaths.NOTIFICATION_KEY, true))
        assertFalse("Notification" in FirebaseMessaging.getInstance().topics)
    }

    @Test
    fun dialogActionStoresTheTypedName() {
        val setting = open()
        val sheet = BottomSheetDialog(setting)
        sheet.setContentView(R.layout.edit_field_bottom_sheet_layout)
        sheet.findViewById<EditText>(R.id.edtInputField)!!.setText("Cy")
        // Calls the listener directly with 1 as its first argument and a null view, and expects it
        // to copy the sheet's input text into the name preference.
        DialogActionClickListener(1, sheet, setting).onClick(null)
        assertEquals("Cy", prefs.getString(AppPaths.NAME_KEY, null))
    }

    @Test
    fun lineViewTakesItsLayoutAttributes() {
        val setting = open()
        val named = setting.findViewById<LineView>(R.id.nameLine).background as GradientDrawable
        assertEquals(ContextCompat.getColor(setting, R.color.unSelectedItem), named.color!!.defaultColor)
        // The radius is checked in pixels as 2 dp times the display density, so a density of 1.0
        // gives 2.0 px; the 0.01 tolerance absorbs float rounding.
        assertEquals(2 * setting.resources.displayMetrics.density, named.cornerRadius, 0.01f)
        // lv_autofill paints black whatever the colour
        val filled = setting.findViewById<LineView>(R.id.emailLine).background as GradientDrawable
        // toInt() is needed because the 0xFF000000 literal is a Long and does not fit in an Int.
        assertEquals(0xFF000000.toInt(), filled.color!!.defaultColor)
    }

    @Test
    fun savedLanguageIsAppliedWithItsDirection() {
        // The default locale is saved because applying a language can change the JVM-wide default,
        // which would carry over into later tests; the finally block restores it even when an
        // assertion fails.
        val before = Locale.getDefault()
        try {
            // "languages" is the key the activity reads its language code from, and each open()
            // builds a new activity so the new value applies at creation.
            prefs.edit().putString("languages", "fr").commit()
            val fr = open()
            assertEquals("fr", fr.resources.configuration.locales[0].language)
            assertEquals(View.LAYOUT_DIRECTION_LTR, fr.window.decorView.layoutDirection)
            prefs.edit().putString("languages", "ar").commit()
            val ar = open()
            assertEquals("ar", ar.resources.configuration.locales[0].language)
            // Arabic is written right to left, so the decor view is expected to flip to RTL, while
            // French stays LTR.
            assertEquals(View.LAYOUT_DIRECTION_RTL, ar.window.decorView.layoutDirection)
        } finally {
            Locale.setDefault(before)
        }
    }
}
