/*
 * Shows and edits a stored name, email and notification preference. onCreate tints the action-bar
 * back arrow, loads the three values from SharedPreferencesManager into the views, and registers
 * this activity as the click listener for the rows and the switch. onClick then routes by view id.
 * Name and email edits go through a bottom sheet whose button writes the text both to preferences
 * and to the matching TextView. The switch writes a boolean and then re-syncs the Firebase
 * Messaging topic subscription. sharedPreferencesManager is lateinit, so onCreate must run before
 * any click or subscription update.
 */
package com.example.documentscan.ui.setting

import CustomViews.TextViewRegular
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import base.BaseActivity
import com.example.documentscan.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.messaging.FirebaseMessaging
import constants.AppPaths
import preferences.SharedPreferencesManager

class Setting : BaseActivity(), View.OnClickListener
{
    companion object {
        @JvmField
        val DEFAULT_FLAG = 0
    }
    // Created in onCreate; reading it before that throws UninitializedPropertyAccessException.
    lateinit var sharedPreferencesManager: SharedPreferencesManager
    // Cached copy of the stored name; it seeds the edit sheet and is replaced whenever the sheet's
    // button is tapped.
    var nameValue : String? = null
    private var emailValue : String? = null
    // lazy caches the first findViewById result, so the first access to each of these views must
    // come after setContentView in onCreate.
    private val nameRow by lazy { findViewById<View>(R.id.nameRow) }
    private val emailRow by lazy { findViewById<View>(R.id.emailRow) }
    private val thirdRow by lazy { findViewById<View>(R.id.thirdRow) }
    private val notificationSwitch by lazy { findViewById<Switch>(R.id.notificationSwitch) }
    val nameValueView by lazy { findViewById<TextView>(R.id.nameValue) }
    private val emailValueView by lazy { findViewById<TextView>(R.id.emailValue) }
    override fun onClick(view: View?) {
        // view is non-null asserted, so a null view throws; ids without a branch fall through with
        // no effect.
        when (view!!.id)
        {
            R.id.nameRow ->
                {
                    // Each tap builds a fresh sheet, pre-filled with the current nameValue.
                    val bottomSheetDialog = BottomSheetDialog(this)
                    bottomSheetDialog.setContentView(R.layout.edit_field_bottom_sheet_layout)
                    val titleView = bottomSheetDialog.findViewById<TextViewRegular?>(R.id.title)
                    titleView?.text = resources.getString(R.string.edit_your_name_title)
                    val edtInputField = bottomSheetDialog.findViewById<EditText?>(R.id.edtInputField)
                    edtInputField?.hint = resources.getString(R.string.name_hint)
                    bottomSheetDialog.findViewById<EditText?>(R.id.edtInputField)?.setText(nameValue)
                    // The btnCancel button is the one that commits: it reads the field, persists
                    // it under NAME_KEY with an asynchronous apply(), updates the label and closes
                    // the sheet, while dismissing the sheet any other way keeps the old value.
                    bottomSheetDialog.findViewById<View?>(R.id.btnCancel)?.setOnClickListener {
                        // An empty field stores an empty string rather than null.
                        nameValue = bottomSheetDialog.findViewById<EditText?>(R.id.edtInputField)?.text?.toString()
                        sharedPreferencesManager.preferences.edit().putString(AppPaths.NAME_KEY, nameValue)?.apply()
                        nameValueView.text = nameValue
                        bottomSheetDialog.dismiss()
                    }
                    bottomSheetDialog.show()
                }

            R.id.emailRow ->
                {
                    // Same flow as the name row, against EMAIL_KEY and emailValue.
                    val bottomSheetDialog = BottomSheetDialog(this)
                    bottomSheetDialog.setContentView(R.layout.edit_field_bottom_sheet_layout)
                    val titleView = bottomSheetDialog.findViewById<TextViewRegular?>(R.id.title)
                    titleView?.text = resources.getString(R.string.edit_your_email_title)
                    val edtInputField = bottomSheetDialog.findViewById<EditText?>(R.id.edtInputField)
                    edtInputField?.hint = resources.getString(R.string.email_hint)
                    bottomSheetDialog.findViewById<EditText?>(R.id.edtInputField)?.setText(emailValue)
                    bottomSheetDialog.findViewById<View?>(R.id.btnCancel)?.setOnClickListener {
                        emailValue = bottomSheetDialog.findViewById<EditText?>(R.id.edtInputField)?.text?.toString()
                        sharedPreferencesManager.preferences.edit().putString(AppPaths.EMAIL_KEY, emailValue)?.apply()
                        emailValueView.text = emailValue
                        bottomSheetDialog.dismiss()
                    }
                    bottomSheetDialog.show()

                }

            // The switch has already toggled when the click fires, so isChecked is the new state;
            // it is saved first because updateNotificationSubscription reads the preference, not
            // the switch.
            R.id.notificationSwitch -> {
                sharedPreferencesManager.preferences.edit().putBoolean(AppPaths.NOTIFICATION_KEY, notificationSwitch.isChecked)?.apply()
                updateNotificationSubscription()
            }

        }
    }
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.setting_activity)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        this.supportActionBar?.setElevation(0.0f)
        // Non-null asserted; a missing drawable throws here.
        val upArrow: Drawable  = ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_24)!!
        val color =  ContextCompat.getColor(this, R.color.black)
        // BlendModeColorFilter exists only from API 29 (Q), so older versions use the PorterDuff
        // overload; both use SRC_ATOP, which colors the arrow black while keeping its shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
                val blendModeColorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
                upArrow.colorFilter = blendModeColorFilter
        }
        else
        {
                upArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        this@Setting.supportActionBar?.setHomeAsUpIndicator(upArrow)
        // Must come before updateNotificationSubscription and the preference reads below.
        sharedPreferencesManager = SharedPreferencesManager(this)
        // Re-applies the stored choice on every launch; with nothing stored, the default of true
        // subscribes.
        updateNotificationSubscription()

        //Setting listener for whole row
        nameRow.setOnClickListener(this)
        emailRow.setOnClickListener(this)
        thirdRow.setOnClickListener(this)
        notificationSwitch.setOnClickListener(this)

        //setting values for view
        if (sharedPreferencesManager.preferences.getBoolean(AppPaths.NOTIFICATION_KEY, true))
        {
            notificationSwitch.isChecked = true
        }
        nameValue = sharedPreferencesManager.getString(AppPaths.NAME_KEY)
        nameValueView.text = nameValue
        emailValue = sharedPreferencesManager.getString(AppPaths.EMAIL_KEY)
        emailValueView.text = emailValue
    }

    // Subscribes to or unsubscribes from the "Notification" topic according to the saved flag,
    // treating a missing flag as subscribed; the returned Firebase tasks are not awaited.
    private fun updateNotificationSubscription() {
        if (sharedPreferencesManager.preferences.getBoolean(AppPaths.NOTIFICATION_KEY, true)) {
            FirebaseMessaging.getInstance().subscribeToTopic("Notification")
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("Notification")
        }
    }

}
