/*
 * Tests the premium relaunch flow, two permission requesters and a permission LiveData listener
 * under Robolectric. PremiumFlowsTest arms each flow through its own PremiumRelaunchManager, which
 * then reacts to the next activities built. Shared state lives in the PremiumHelper singleton and
 * the static PremiumRelaunchManager.reset flag. That is why the Before method clears reviews,
 * purchases, analytics events, interstitial requests and debug mode between tests.
 */
package premium

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.appcompat.app.AppCompatActivity
import app.lifecycle.PremiumRelaunchManager
import app.lifecycle.ResetClickListener
import app.lifecycle.ResettableActivity
import com.android.billingclient.api.ProxyBillingActivity
import com.example.documentscan.R
import com.example.documentscan.ui.home.MainActivity
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import listeners.PermissionLiveDataListener
import com.telriro.permissions.MultiplePermissionsRequester
import com.telriro.permissions.PermissionRequester
import com.telriro.premiumhelper.Offer
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ui.rate.ReviewHelper.ReviewType
import com.telriro.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import com.telriro.premiumhelper.util.c_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import premium.PremiumCallback

/**
 * Not an AppCompatActivity: the flow skips it, and in debug mode fails on it.
 */
class PlainActivity : Activity()

/**
 * Counts the flow's reset calls and records permission callbacks as strings in order, so tests can
 * assert exact sequences.
 */
class HostActivity : AppCompatActivity(), ResettableActivity {
    var resets = 0
    val outcomes = mutableListOf<String>()
    val camera = PermissionRequester(this)
        .onGranted { outcomes += "granted" }.onDenied { outcomes += "denied" }
        .onPermanentlyDenied { _, before -> outcomes += "permanent:$before" }
    /**
     * Set in onCreate, unlike the camera requester, which is built with the instance.
     */
    lateinit var both: MultiplePermissionsRequester
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_DocumentScan)
        super.onCreate(savedInstanceState)
        both = MultiplePermissionsRequester(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE))
        both.onGranted = { outcomes += "all" }
    }
    override fun reset() { resets++ }
}

// The manifest's Application starts the flow at app start.
@RunWith(RobolectricTestRunner::class)
class AppStartFlowTest {
    @Test
    fun appStartAsksTheLauncherScreenForAReview() {
        val app = RuntimeEnvironment.getApplication()
        // Cleared first so only requests made during this launch remain.
        val reviews = PremiumHelper.getInstance().reviewHelper.requests.apply { clear() }
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        assertEquals(listOf<Activity>(main), reviews)
    }
}

// A plain Application: the tests below start each flow with a manager of their own.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumFlowsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val helper = PremiumHelper.getInstance()
    private val reviews = helper.reviewHelper.requests
    private val manager = PremiumRelaunchManager(app)

    @Before
    fun clean() {
        reviews.clear(); helper.reviewHelper.reviewResult = ReviewType.NONE; helper.debugMode = false
        helper.launchedPurchases.clear(); helper.analytics.events.clear(); helper.interstitialRequests.clear()
        PremiumRelaunchManager.reset = false
    }

    private fun host(intent: Intent? = null) = Robolectric.buildActivity(HostActivity::class.java, intent).setup().get()
    /**
     * Reading nextStartedActivity consumes that intent, so each call inspects a different start.
     */
    private fun relaunched(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className == RelaunchPremiumActivity::class.java.name

    @Test
    fun heavyweightScreenGetsReviewThenRelaunchAndTheCallbacksGo() {
        // Armed with false, the first host gets a review request and a relaunch; the second gets
        // no further review, just one reset.
        manager.relaunchOnNextScreen(false)
        val first = host()
        assertEquals(listOf<Activity>(first), reviews)
        assertTrue(relaunched(first))
        // the next resettable screen resets once; the one-shot callbacks are gone
        val second = host()
        assertEquals(1, reviews.size)
        assertEquals(1, second.resets)
        assertTrue(PremiumRelaunchManager.reset)
    }

    @Test
    fun relaunchRulesAfterTheReview() {
        // With an in-app review result the flow counts as rated, so the screen is reset instead of
        // relaunched. Arming with true relaunches anyway, including on a screen whose
        // show_relaunch extra is false, and the three armed screens leave two review requests.
        helper.reviewHelper.reviewResult = ReviewType.IN_APP_REVIEW
        manager.relaunchOnNextScreen(false)
        val rated = host()
        assertTrue(manager.wasRateFlowStarted)
        assertFalse(relaunched(rated))
        assertEquals(1, rated.resets)
        manager.relaunchOnNextScreen(true)
        assertTrue(relaunched(host()))
        manager.relaunchOnNextScreen(true)
        val noReview = host(Intent().putExtra("show_relaunch", false))
        assertEquals(2, reviews.size)
        assertTrue(relaunched(noReview))
    }

    @Test
    fun plainActivityIsDroppedAndThrowsInDebugMode() {
        // Plain screens never get a review request. Once debugMode is on, the next one makes the
        // flow throw an IllegalStateException mentioning AppCompatActivity, which may arrive
        // wrapped, hence the walk along the cause chain.
        manager.relaunchOnNextScreen(true)
        Robolectric.buildActivity(PlainActivity::class.java).setup()
        manager.onAppReturn()
        Robolectric.buildActivity(PlainActivity::class.java).setup()
        assertTrue(reviews.isEmpty())
        helper.debugMode = true
        manager.onAppReturn()
        val error = runCatching { Robolectric.buildActivity(PlainActivity::class.java).setup() }.exceptionOrNull()
        assertTrue(generateSequence(error) { it.cause }.any { it is IllegalStateException && "AppCompatActivity" in it.message!! })
    }

    @Test
    fun firstResumeAndBillingCallbacks() {
        // onAppStart acts on the first screen only: one review and one reset, and a later host
        // adds nothing.
        manager.onAppStart()
        val first = host()
        assertEquals(listOf<Activity>(first), reviews)
        assertEquals(1, first.resets)
        host()
        assertEquals(1, reviews.size)

        helper.reviewHelper.reviewResult = ReviewType.IN_APP_REVIEW
        // Armed after billing, the flow passes over the billing proxy activity and acts on the
        // next host, which gets the review and a relaunch.
        manager.relaunchAfterBilling()
        Robolectric.buildActivity(ProxyBillingActivity::class.java).setup()
        val after = host()
        assertEquals(after, reviews.last())
        assertTrue(relaunched(after))
    }

    @Test
    fun rateRequestIsLoggedAndEndsTheFlow() {
        val before = helper.rateState.tracker.results
        val screen = host()
        // The rate request adds exactly one tracked result and resets the screen it was given.
        manager.requestRate(screen)
        assertEquals(before + 1, helper.rateState.tracker.results)
        assertEquals(1, screen.resets)
    }

    @Test
    fun purchaseClickLaunchesTheOfferOnlyAndStaysUnpaid() {
        // Clicking without an offer does nothing. With an offer set, once the looper drains, it
        // logs one purchase_started event naming relaunch and the sku and launches that sku, yet
        // no active purchase results.
        val screen = Robolectric.buildActivity(RelaunchPremiumActivity::class.java).setup().get()
        ResetClickListener(screen, 0).onClick(null)
        assertTrue(helper.analytics.events.isEmpty() && helper.launchedPurchases.isEmpty())
        screen.offer = Offer("premium_month")
        ResetClickListener(screen, 0).onClick(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("purchase_started:relaunch:premium_month"), helper.analytics.events)
        assertEquals("premium_month", helper.launchedPurchases.single().sku)
        assertFalse(helper.hasActivePurchase())
    }

    @Test
    fun savedDocumentCallbackFiresOnTheNextScreenOnce() {
        val source = host()
        // Tied to the source screen, the callback gives only the next activity an interstitial
        // request; a third host gets none.
        app.registerActivityLifecycleCallbacks(c_2(source, "DocumentsImages", PremiumCallback(helper)))
        val next = host()
        host()
        assertEquals(listOf<Activity>(next), helper.interstitialRequests)
    }

    @Test
    fun cameraRequesterOutcomes() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val screen = controller.get()
        fun answer(granted: Boolean) {
            // through the platform's result path, which ends the pending request
            val asked = shadowOf(screen).nextStartedActivityForResult.intent
            val names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
            // One result code is sent, matching the single camera permission being asked.
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra(names, asked.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                    intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)))
        }
        val pm = shadowOf(app.packageManager)
        // Four camera requests trace the outcomes: a denial without the rationale flag gives
        // permanent:false, a denial with it gives denied, and a denial after clearing it gives
        // permanent:true, followed by a grant.
        screen.camera.request(); answer(false)
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        screen.camera.request(); answer(false)
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false)
        screen.camera.request(); answer(false)
        screen.camera.request(); answer(true)
        screen.both.requestPermissions() // cancelled: an empty result grants nothing
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("permanent:false", "denied", "permanent:true", "granted"), screen.outcomes)

        // With both permissions already held, each requester reports granted or all at once,
        // without a result round trip.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        screen.outcomes.clear()
        screen.camera.request(); screen.both.requestPermissions()
        assertEquals(listOf("granted", "all"), screen.outcomes)

        // A destroyed host records no outcome and asks the platform for nothing, even with camera
        // denied.
        val gone = Robolectric.buildActivity(HostActivity::class.java).setup().destroy().get()
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        gone.camera.request(); gone.both.requestPermissions()
        assertTrue(gone.outcomes.isEmpty())
        assertNull(shadowOf(gone).lastRequestedPermission)
    }

    @Test
    fun dexterListenerPostsTrueOrFalseWithTheSettingsDialog() {
        // Builds a permissions report through its non-public constructor, then calls the first add
        // method whose parameter type is the response's class.
        fun report(response: Any) = MultiplePermissionsReport::class.java.getDeclaredConstructor().run { isAccessible = true; newInstance() }
            .also { r -> MultiplePermissionsReport::class.java.declaredMethods.first { it.name.startsWith("add") && it.parameterTypes[0] == response.javaClass }
                .run { isAccessible = true; invoke(r, response) } }
        val data = MutableLiveData<Boolean>()
        val listener = PermissionLiveDataListener(data, host())
        listener.onPermissionsChecked(report(PermissionGrantedResponse.from("p")))
        assertEquals(true, data.value)
        // A permanently denied response posts false and shows a dialog.
        listener.onPermissionsChecked(report(PermissionDeniedResponse.from("p", true)))
        assertEquals(false, data.value)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
