package broadcast

import android.content.Context
import android.content.Intent

/** Delivers messaging intents to the app's messaging service (the one answering MESSAGING_EVENT). */
class IntentProcessor(private val context: Context?) {
    fun process(intent: Intent) {
        val context = context!!
        val service = context.packageManager.resolveService(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName), 0
        ) ?: return
        // setClassName makes the intent explicit, aimed at the service that was resolved.
        context.startService(intent.setClassName(context, service.serviceInfo.name))
    }
}
