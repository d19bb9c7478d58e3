/*
 * Reads strings from the app's default shared preferences.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class SharedPreferencesManager(context: Context) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * A missing key gives an empty string, not null.
     */
    fun getString(key: String): String? = preferences.getString(key, "")
}
