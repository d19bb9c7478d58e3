/*
 * Runs a deferred call picked by an integer kind, with a target and argument captured at
 * construction and cast to the types that kind needs. Kinds 0 to 20 each forward the pair to one
 * handler: a typeface callback, a work-constraint handoff, back-press wiring, or one of several
 * static library handlers. Any other kind posts a delayed ActionRunnable on the main looper
 * instead. Private reflection helpers read ConstraintTrackingWorker state, and an extension links
 * the framework back callback to an OnBackPressedDispatcher.
 */
package app.tasks2

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.window.OnBackInvokedDispatcher
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.w_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.impl.utils.futures.SettableFuture
import app.font.TypefaceCallback
import app.logging.WorkLog
import app.tasks.ActionRunnable
import com.applovin.exoplayer2.m.n_2
import com.applovin.exoplayer2.m.o_2
import com.google.common.util.concurrent.ListenableFuture
import com.monetization.ads.common.AdImpressionData
import com.vungle.ads.i0_2
import com.vungle.ads.internal.`b_2$a`
import com.yandex.mobile.ads.impl.ad1
import com.yandex.mobile.ads.impl.cx1
import com.yandex.mobile.ads.impl.et0
import com.yandex.mobile.ads.impl.gi1
import com.yandex.mobile.ads.impl.hr
import com.yandex.mobile.ads.impl.il1
import com.yandex.mobile.ads.impl.k32
import com.yandex.mobile.ads.impl.mh0
import com.yandex.mobile.ads.impl.oe
import com.yandex.mobile.ads.impl.rg
import com.yandex.mobile.ads.impl.u3_2
import com.yandex.mobile.ads.impl.vc1
import com.yandex.mobile.ads.impl.vf0
import com.yandex.mobile.ads.impl.wc
import com.yandex.mobile.ads.impl.wc1
import com.yandex.mobile.ads.impl.y3_2
import com.yandex.mobile.ads.impl.yc1
import com.yandex.mobile.ads.impl.zc1
import java.util.HashSet
import java.util.Random

class DeferredAction : Runnable {

    /**
     * All three fields are fixed at construction, so calling run more than once repeats the same
     * dispatch.
     */
    @JvmField
    val kind : Int
    @JvmField
    val target : Any?
    @JvmField
    val argument : Any?

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    override fun run() {
        dispatch(kind, target, argument)
    }
}

/**
 * Each branch returns after its call, so only one branch runs. A target or argument of the wrong
 * type throws ClassCastException at its cast.
 */
private fun dispatch(kind: Int, target: Any?, argument: Any?) {
    if (kind == 0) {
        (target as TypefaceCallback).onTypefaceReady(argument as Typeface?)
        return
    }
    if (kind == 1) {
        val worker = target as ConstraintTrackingWorker
        val innerFuture = argument as ListenableFuture<ListenableWorker.Result>
        // Checking the unmet flag and updating the future under the worker's lock keeps the flag
        // from changing between the two steps for any code that takes the same lock.
        synchronized(worker.lock) {
            if (worker.areConstraintsUnmet) {
                val future: SettableFuture<ListenableWorker.Result> = worker.future
                val tag = WorkLog.tag
                // With constraints unmet, the outer future completes with retry and innerFuture is
                // never attached. Otherwise the outer future takes on innerFuture's outcome.
                future.set(ListenableWorker.Result.retry())
            } else {
                worker.future.setFuture(innerFuture)
            }
        }
        return
    }
    if (kind == 2) {
        val activity = target as ComponentActivity
        val dispatcher = argument as OnBackPressedDispatcher
        // Only an observer is registered here. The back callback itself is wired when ON_CREATE
        // arrives.
        activity.addObserverForBackInvoker(dispatcher)
        return
    }
    if (kind == 3) {
        val runnable = argument as Runnable
        val executor = target as w_2.a_2
        try {
            // executor.a() runs even if runnable throws, and that exception still propagates out
            // of run.
            runnable.run()
        } finally {
            executor.a()
        }
        return
    }
    if (kind == 4) {
        // Kinds 4 through 20 only forward the cast target and argument to a static handler. The
        // nullable casts let null through to that handler.
        com.applovin.exoplayer2.b.g_2.a_2.e(
            target as com.applovin.exoplayer2.b.g_2.a_2?,
            argument as com.applovin.exoplayer2.c.e_2?
        )
        return
    }
    if (kind == 5) {
        n_2.a_2.f(target as n_2.a_2?, argument as o_2?)
        return
    }
    if (kind == 6) {
        com.monetization.ads.exo.drm.f_2.a_2.f(
            target as com.monetization.ads.exo.drm.f_2.a_2?,
            argument as com.monetization.ads.exo.drm.f_2?
        )
        return
    }
    if (kind == 7) {
        `b_2$a`.e(target as com.vungle.ads.internal.b_2?, argument as i0_2?)
        return
    }
    if (kind == 8) {
        ad1.b(target as ad1?, argument as AdImpressionData?)
        return
    }
    if (kind == 9) {
        et0.c(target as et0?, argument as Throwable?)
        return
    }
    if (kind == 10) {
        hr.b(target as hr?, argument as String?)
        return
    }
    if (kind == 11) {
        il1.k(target as il1?, argument as il1.a_2?)
        return
    }
    if (kind == 12) {
        k32.a_2.j(target as k32.a_2?, argument as Exception?)
        return
    }
    if (kind == 13) {
        oe.a_2.e(target as oe.a_2?, argument as String?)
        return
    }
    if (kind == 14) {
        rg.d(target as rg?, argument as cx1?)
        return
    }
    if (kind == 15) {
        u3_2.b(target as u3_2?, argument as y3_2?)
        return
    }
    if (kind == 16) {
        vc1.b(target as vc1?, argument as wc?)
        return
    }
    if (kind == 17) {
        val entry = argument as mh0?
        vf0.e(target as HashSet<*>?, entry)
        return
    }
    if (kind == 18) {
        wc1.b(target as wc1?, argument as AdImpressionData?)
        return
    }
    if (kind == 19) {
        yc1.b(target as yc1?, argument as AdImpressionData?)
        return
    }
    if (kind == 20) {
        zc1.c(target as zc1?, argument as gi1?)
        return
    }
    // Kinds above 20 or below 0 fall through to this delayed post on the main looper. API 28 and
    // later get an asynchronous handler instead of the plain constructor.
    val handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        Handler.createAsync(Looper.getMainLooper())
    else
        Handler(Looper.getMainLooper())
    // Math.max(1000, 1) is 1000, so nextInt yields 0 to 999 and the delay falls between 5000 and
    // 5999 ms.
    val nextInt = Random().nextInt(Math.max(1000, 1))
    // argument must be a Context here, or the cast throws before anything is posted.
    handler.postDelayed(ActionRunnable(argument as Context, 10), (nextInt + 5000).toLong())
}

// ConstraintTrackingWorker keeps its lock, unmet flag and future package-private.
private fun ConstraintTrackingWorker.field(name: String): Any? =
    ConstraintTrackingWorker::class.java.getDeclaredField(name).also { it.isAccessible = true }.get(this)

/**
 * Each access reflects again. If the named field does not exist, getDeclaredField throws
 * NoSuchFieldException, and a null lock fails the !! check.
 */
private val ConstraintTrackingWorker.lock get() = field("mLock")!!
private val ConstraintTrackingWorker.areConstraintsUnmet get() = field("mAreConstraintsUnmet") as Boolean
@Suppress("UNCHECKED_CAST")
private val ConstraintTrackingWorker.future get() = field("mFuture") as SettableFuture<ListenableWorker.Result>

// The served activity 1.2.4 has no back-invoker hook: once the activity is created, the
// framework's back callback (API 33+) is routed to the dispatcher.
private fun ComponentActivity.addObserverForBackInvoker(dispatcher: OnBackPressedDispatcher) {
    // If the activity is already created when the observer is added, the lifecycle replays
    // ON_CREATE to it. ON_CREATE arrives once per lifecycle, so the callback is registered once.
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later, each back gesture calls dispatcher.onBackPressed at default
            // priority. Below 33, nothing is registered.
            onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT) { dispatcher.onBackPressed() }
        }
    })
}
