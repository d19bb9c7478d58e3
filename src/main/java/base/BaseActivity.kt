/*
 * Wraps each screen's base context in the saved language's locale; when no language is saved, the
 * device's default language is used.
 */
package base

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import j2.LanguageManager
import j2.LocaleContextWrapper
import java.util.Locale

/** The screens' base: applies the saved "languages" preference to the activity's context. */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        // The elvis operator also covers a preference stored as null.
        val language = PreferenceManager.getDefaultSharedPreferences(newBase)
            .getString("languages", Locale.getDefault().language) ?: Locale.getDefault().language
        // This runs before onCreate, so every resource the screen loads afterwards is resolved in
        // that locale.
        super.attachBaseContext(LocaleContextWrapper.Factory.wrap(newBase, Locale(language)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LanguageManager(this)
        super.onCreate(savedInstanceState)
    }
}
