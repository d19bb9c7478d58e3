/*
 * Packs several one-argument callbacks into one function object selected by kind, with target and
 * argument supplying the objects each branch acts on. The kinds cover removing a posted runnable,
 * setting a view's state description or next-focus id, and updating a slider's maximum. Others
 * evaluate a tap action's url and referer, select a tab and sync its pager, or complete a future
 * from a Deferred.
 */
package app.ui

import actions.TapAction
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.ViewCompat
import binders.SliderBinder
import binders.TapActionDispatcher
import expressions.ExpressionResolver
import host.HostView
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import pagers.TabsViewPager
import tabs.TabsState
import viewids.ViewIdResolver
import widgets.BoundView
import widgets.SliderView
import widgets.TabsLayout
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

class CallbackAction(
    val kind: Int,
    val target: Any,
    val argument: Any?
) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Maps to kind 4 with the dispatcher as target and the resolver as argument.
     */
    constructor(
        dispatcher: TapActionDispatcher,
        hostView: HostView,
        resolver: ExpressionResolver,
        boundView: BoundView
    ) : this(4, dispatcher, resolver)

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                (target as MainHandlerDispatcher).handler.removeCallbacks((argument as Runnable))
            }
            1 -> {
                val stateDescription = value as String
                val view = argument as View
                ViewCompat.setStateDescription(view, stateDescription)
            }
            2 -> {
                val id = value as String
                val resolver = argument as ViewIdResolver
                val resolvedId = resolver.resolveId(id)
                (target as View).setNextFocusDownId(resolvedId)
            }
            3 -> {
                // Numbers pass through Long before Float, so fractions are dropped: 7.9 becomes 7
                // and then 7.0f.
                val valueLong = (value as Number).toLong()
                val maxValue = valueLong.toFloat()
                val view = target as SliderView
                view.setMaxValue(maxValue)
                (argument as SliderBinder).updateSlider(view)
            }
            4 -> {
                val event = value as TapAction
                val dispatcher = target as TapActionDispatcher
                val sender = dispatcher.beaconSender
                val resolver = argument as ExpressionResolver
                val url = event.url?.evaluate(resolver)
                // The header map is only built when the url evaluates non-null and the provider
                // yields a manager.
                if (url != null && sender.managerProvider.get() != null) {
                    val headers = LinkedHashMap<String, String>()
                    val referer = event.referer
                    if (referer != null) {
                        headers["Referer"] = referer.evaluate(resolver).toString()
                    }
                    throw NullPointerException()
                }
            }
            5 -> {
                val id = (value as Number).toLong()
                (target as TabsState).selectedTab = id
                val divTabsAdapter = (argument as TabsLayout).getDivTabsAdapter()
                if (divTabsAdapter != null) {
                    val pagerHolder = divTabsAdapter.pagerHolder
                    if (pagerHolder != null) {
                        // Clamp the long index into the int range.
                        val high = id shr 31
                        val newItem = if (high != 0L && high != -1L) {
                            if (id > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                        } else {
                            id.toInt()
                        }
                        val viewPager = pagerHolder.viewPager as TabsViewPager
                        // Skips setCurrentItem when the pager already shows that page.
                        if (viewPager.currentItem != newItem) {
                            viewPager.setCurrentItem(newItem)
                        }
                    }
                }
            }
            else -> {
                // value is the completion cause, and null means the Deferred finished normally.
                val cause = value as Throwable?
                val completer = target as CallbackToFutureAdapter.Completer<Any?>
                if (cause != null) {
                    // Cancellation maps to a cancelled future rather than a failed one.
                    if (cause is CancellationException) {
                        completer.setCancelled()
                    } else {
                        completer.setException(cause)
                    }
                } else {
                    // getCompleted throws if the Deferred is still active, so this branch depends
                    // on being called after completion.
                    completer.set((argument as Deferred<*>).getCompleted())
                }
            }
        }
    }
}
