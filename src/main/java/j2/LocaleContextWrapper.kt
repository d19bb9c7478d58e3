/*
 * Produces a context wrapper whose resources use a given locale. On Android N and later it sets
 * the locale list on the configuration and makes it the process default. It then wraps a new
 * configuration context. On older versions it updates the existing resources in place and wraps
 * the original context.
 */
package j2

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.Locale

class LocaleContextWrapper(base: Context?) : ContextWrapper(base) {

    object Factory {
        fun wrap(context: Context, newLocale: Locale): LocaleContextWrapper {
            val res: Resources = context.resources
            val configuration: Configuration = res.getConfiguration()
            

            val localizedContext =
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    configuration.setLocale(newLocale)
                    val localeList: LocaleList = LocaleList(*arrayOf(newLocale))
                    // setDefault changes the default locale list for the whole process, not only
                    // for the returned context.
                    LocaleList.setDefault(localeList)
                    configuration.setLocales(localeList)
                    context.createConfigurationContext(configuration)
                }
                Build.VERSION.SDK_INT < Build.VERSION_CODES.N -> {
                    configuration.locale = newLocale
                    res.updateConfiguration(configuration, res.displayMetrics)
                    context
                }
                else -> {
                    configuration.setLocale(newLocale)
                    context.createConfigurationContext(configuration)
                }
            }

            return LocaleContextWrapper(localizedContext)
        }
    }
}
