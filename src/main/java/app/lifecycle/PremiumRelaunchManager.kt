package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import com.telriro.premiumhelper.util.ActivityLifecycleCallbacksAdapter
import com.telriro.premiumhelper.util.ActivityLifecycleListener
import kotlin.jvm.internal.Ref
import models.Subject
import predicates.PredicateHolder
import themes.ThemeResolver

/**
 * Decides what follows an app start on the first app screen: the rate flow, then the premium
 * relaunch screen, or nothing. [activity] is the Application the one-shot callbacks of this
 * package are registered on; each entry point below installs one of them.
 */
class PremiumRelaunchManager(val activity: Application) : RelaunchOwner {

    companion object {
        /** Set when the relaunch screen was left; the next first resume starts the flow over. */
        @JvmStatic
        var reset = false
    }

    /** True when the last review request started a rate flow (any result but NONE). */
    var wasRateFlowStarted = false

    /** The relaunch screen follows unless the user is premium; unless forced, not after a rate flow. */
    private val relaunchRule = PredicateHolder { subject ->
        !subject.activity.isFinishing && !PremiumHelper.getInstance().hasActivePurchase() &&
            (subject.force || !wasRateFlowStarted)
    }

    /** Callbacks registered by this manager since the last dropEverything. */
    private val pending = mutableListOf<Application.ActivityLifecycleCallbacks>()

    /** App start: the first screen created without saved state gets onFirstResume when it resumes. */
    fun onAppStart() {
        // The reference is filled before register, so FirstResumeCallbacks can reach its own
        // instance when it runs.
        val callbacksRef = Ref.ObjectRef<ActivityLifecycleListener>()
        callbacksRef.element = FirstResumeCallbacks(this, callbacksRef)
        register(callbacksRef.element)
    }

    /** Return to the app: the next resumed screen gets onFirstResume if it can host it. */
    fun onAppReturn() = onNextResume(PremiumActivityCheck(this))

    /** The next resumed app screen gets the review, then the relaunch (forced or not). */
    fun relaunchOnNextScreen(force: Boolean) = onNextResume(RelaunchCheckAction(this, force))

    /** After a purchase: the first screen after the billing screens gets the review, then the relaunch. */
    fun relaunchAfterBilling() = onNextResume(ActivityBillingCheck(this))

    /** Asks for a rating on the screen; the result is logged and the flow ends. */
    fun requestRate(activity: AppCompatActivity) {
        runForActivity(activity) {
            PremiumHelper.getInstance().reviewHelper.showReview(
                activity, ThemeResolver.resolveTheme(activity), RateResultLoggingHandler(this, activity)
            )
        }
    }

    fun onFirstResume(activity: AppCompatActivity) {
        // Cleared here so a flow left on the relaunch screen starts over, with a fresh rate flow
        // allowed.
        if (reset) {
            reset = false
            wasRateFlowStarted = false
        }
        // A premium user gets no review and no relaunch; the flow ends at once.
        if (PremiumHelper.getInstance().hasActivePurchase()) {
            dropEverything(activity)
        } else {
            runForActivity(activity) { DispatchAction(0, this, activity)() }
        }
    }

    /**
     * Shows the relaunch screen when the rule allows it; the next resettable screen then resets,
     * and leaving an unforced relaunch starts the flow over on the next first resume.
     */
    override fun handleRelaunch(force: Boolean, activity: Activity) {
        // Evaluates relaunchRule for this screen and force. A finishing screen or a premium user
        // ends the flow.
        if (DispatchAction(1, relaunchRule, Subject(activity, force))() as Boolean) {
            // This is registered before the relaunch screen starts, so the resume after it is
            // seen. Passing !force means only an unforced relaunch starts the flow over.
            onNextResume(ActivityUnregisterAction(this, this, !force))
            activity.startActivity(Intent(activity, RelaunchPremiumActivity::class.java))
        } else {
            dropEverything(activity)
        }
    }

    /** Ends the flow: every pending callback is removed and the screen resets itself. */
    fun dropEverything(activity: Activity) {
        // The callbacks are unregistered from the Application, where register added them. Clearing
        // the list keeps them from being removed twice.
        pending.forEach { this.activity.unregisterActivityLifecycleCallbacks(it) }
        pending.clear()
        ActivityHelperAction(activity)
    }

    /** Runs block once the activity is resumed (at once if it already is); a destroyed one drops it. */
    fun runForActivity(activity: AppCompatActivity, block: () -> Unit) {
        // At least RESUMED means the screen is resumed now, so block runs at once, on the caller's
        // thread.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            block()
            return
        }
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                // The observer removes itself on either event, so block runs at most once and
                // never after destroy.
                if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_DESTROY) {
                    activity.lifecycle.removeObserver(this)
                    if (event == Lifecycle.Event.ON_RESUME) block()
                }
            }
        })
    }

    private fun onNextResume(action: (Activity, Application.ActivityLifecycleCallbacks) -> Unit) {
        // The callback passes itself to action, which is how an action can unregister it.
        // Otherwise only dropEverything removes it.
        register(object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityResumed(activity: Activity) {
                action(activity, this)
            }
        })
    }

    private fun register(callbacks: Application.ActivityLifecycleCallbacks) {
        // Every callback is kept in pending, so dropEverything can remove all that this manager
        // added.
        pending.add(callbacks)
        activity.registerActivityLifecycleCallbacks(callbacks)
    }
}
