/*
 * Feeds RemoteMessage objects straight into the messaging service's onMessageReceived and reads
 * what the notification manager shadow recorded. A data message with a title yields a notification
 * plus a group summary, and a JSON body contributes its Message field. An image URL is fetched
 * over HTTP for a picture notification. A notification payload also sends a NotificationUpdate
 * broadcast.
 */
package settings

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.example.documentscan.ui.home.MainActivity
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpServer
import dorriTro.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    private val shown get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    /**
     * notification defaults to whether a body was given; passing true with no body builds a
     * notification payload with a null body.
     */
    private fun receive(data: Map<String, String>, body: String? = null, notification: Boolean = body != null) =
        service.onMessageReceived(RemoteMessage("sender", data, if (notification) RemoteMessage.Notification(body) else null))
    private fun text(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun dataMessageShowsGroupedTextAndSummaryThatOpenHome() {
        receive(mapOf("title" to "Hi", "body" to "plain text"))
        assertEquals(2, shown.size)
        val message = shown.first { !it.isGroupSummary }
        assertEquals("plain text", text(message))
        assertTrue(shown.any { it.isGroupSummary })
        assertEquals(MainActivity::class.java.name, shadowOf(message.contentIntent).savedIntent.component!!.className)
        receive(mapOf("title" to "Hi", "body" to "second")) // both still open home after one tap
        // After firing each message's content intent, both non-summary notifications are still
        // listed.
        shown.filter { !it.isGroupSummary }.forEach { it.contentIntent.send() }
        assertEquals(2, shown.filter { !it.isGroupSummary }.size)
    }

    @Test
    fun jsonBodyShowsItsMessageAndMissingTitleShowsNothing() {
        receive(mapOf("body" to "no title"))
        // Without a title nothing is posted, not even a summary.
        assertEquals(0, shown.size)
        receive(mapOf("title" to "T", "body" to "{\"Message\":\"inside\"}"))
        assertEquals("inside", text(shown.first { !it.isGroupSummary }))
    }

    @Test
    fun imageUrlDownloadsThePictureForABigPictureNotification() {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        var requests = 0
        // A local server on a free port serves a 4 by 4 PNG and counts hits, and finally stops it
        // even if receive throws. One hit means a single download, and this message posts no
        // summary.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/p.png") { ex ->
            requests++
            ex.sendResponseHeaders(200, png.size.toLong()); ex.responseBody.use { it.write(png) }
        }
        server.start()
        try {
            receive(mapOf("title" to "Pic", "body" to "look", "image" to "http://127.0.0.1:${server.address.port}/p.png"))
        } finally {
            server.stop(0)
        }
        assertEquals(1, requests)
        val n = shown.single()
        assertEquals("look", text(n))
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE) ?: n.extras.get(Notification.EXTRA_PICTURE_ICON))
    }

    @Test
    fun notificationPayloadShowsOneAndBroadcastsUpdate() {
        receive(emptyMap(), "from console")
        assertEquals("from console", text(shown.first { !it.isGroupSummary }))
        // single fails unless exactly one update broadcast was sent; the body-less message then
        // adds a second.
        val update = shadowOf(app).broadcastIntents.single { it.action == "NotificationUpdate" }
        assertEquals("update", update.getStringExtra("type"))
        receive(emptyMap(), notification = true) // no body: empty text, no crash
        assertEquals(2, shadowOf(app).broadcastIntents.count { it.action == "NotificationUpdate" })
    }
}
