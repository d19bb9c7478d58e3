/*
 * Applies a stored app language to the context's resources when an instance is constructed. The
 * language is read from the default shared preferences under "languages". If nothing is stored, it
 * falls back to the device language captured when the companion loads. setLanguage rebuilds a copy
 * of the resource configuration with that locale and its layout direction, then pushes it into the
 * resources.
 */
package j2

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.preference.PreferenceManager
import java.util.Locale

class LanguageManager(private val context: Context) {
    companion object {
        private var preferences: SharedPreferences? = null
        private val defaultLanguage = Locale.getDefault().language
    }
    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val language = preferences!!.getString("languages", defaultLanguage)

        // getString has a non-null default, so the else branch runs only if it still yields null;
        // that branch stores the device language and applies it.
        if (language != null) {
            setLanguage(language)
        } else {
            try {
                val editor = preferences!!.edit()
                editor.putString("languages", defaultLanguage)
                editor.apply()
                val isRtl = defaultLanguage.equals("ar", ignoreCase = true)
            } catch (ignore: Exception) {
            }
            setLanguage(defaultLanguage)
        }
    }

    fun setLanguage(lang: String) {
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        val locale = Locale(lang)
            
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }

}
