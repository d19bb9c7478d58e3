package themes

import android.app.Activity

/** The theme the premium dialogs use on a screen: the screen's own (or else the app's) theme. */
object ThemeResolver {
    /**
     * getActivityInfo throws NameNotFoundException if the component is unknown.
     */
    fun resolveTheme(activity: Activity): Int =
        activity.packageManager.getActivityInfo(activity.componentName, 0).themeResource
}
