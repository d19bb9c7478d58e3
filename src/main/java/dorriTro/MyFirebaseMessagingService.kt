/*
 * Receives Firebase Cloud Messaging messages and turns them into system notifications. A data
 * payload is read as JSON with the fields body, title and an optional image. A notification
 * payload is shown with its body and a string resource as its title, and then a
 * "NotificationUpdate" broadcast is sent. A message that carries both payloads produces two
 * notifications. showNotification uses a picture notification when the image looks like a web URL,
 * downloading the bitmap. Otherwise it posts a text notification in a group under a summary, and
 * the shared companion counter notificationCount supplies each text notification's id.
 */
package dorriTro

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.text.Html
import android.util.Log
import android.util.Patterns

import androidx.core.app.NotificationCompat

import com.example.documentscan.R
import com.example.documentscan.ui.home.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The !! throws if the message has no sender.
        Log.d(TAG, "From: ${remoteMessage.from!!}")

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)


/** custom notification Build  code **/

            try {
                // A missing body or title makes getString throw, and the catch drops the whole
                // data payload without a notification.
                val json = JSONObject(remoteMessage.data)
                val body = json.getString("body")
                // A body that is itself JSON carries the text under "Message"
                val isJsonBody = try {
                    JSONObject(body)
                    true
                } catch (e: JSONException) {
                    try {
                        JSONArray(body)
                        true
                    } catch (e1: JSONException) {
                        false
                    }
                }
                val messageBody: String =
                    if (isJsonBody) JSONObject(json.getString("body")).getString("Message")
                    else json.getString("body")
                val messageTitle = json.getString("title")
                // An absent image stays empty, which fails the length check in showNotification
                // and so gives a text notification.
                var messageImage = ""
                if (json.has("image"))
                    messageImage = json.getString("image")
                showNotification(messageBody, messageTitle, messageImage)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        // Handled separately from the data payload above, so a message with both runs
        // showNotification twice.
        remoteMessage.notification?.let {
            // A notification with no body shows empty text.
            Log.d(TAG, "Message Notification Body: ${it.body}")

            // Passing an empty image always selects the text-notification branch.
            showNotification(
                it.body.orEmpty(),
                resources.getString(R.string.default_notification_channel_id),
                ""
            )
//            ----------------Broadcast reciver
            val updateBroadcast = (Intent("NotificationUpdate"))
            updateBroadcast.putExtra("type", "update")
            sendBroadcast(updateBroadcast)

        }

    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token:$token")

    }

    fun showNotification(message: String, title: String, image: String?) {
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it are closed.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 and the same intent each time, so every notification shares one
        // PendingIntent; it is not one-shot, so it still opens the app after another was tapped.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        if (image != null && image.length > 4 && Patterns.WEB_URL.matcher(image).matches()) {
            var bitmap: Bitmap? = null
            try {
                val url = URL(image)
                // Blocking network call on the calling thread, with no timeout.
                val connection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                // The bitmap stays null when the download throws or the bytes cannot be decoded,
                // and the notification is then shown without a picture.
                bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
                connection.disconnect()
            } catch (e: IOException) {
                // Log exception
                e.printStackTrace()
            }

            val style = NotificationCompat.BigPictureStyle()
                .setBigContentTitle(title)
                .setSummaryText(Html.fromHtml(message).toString())
                .bigPicture(bitmap)

            val iconBitMap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
            val notificationBuilder = NotificationCompat.Builder(this, PICTURE_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText(Html.fromHtml(message))
                .setContentTitle(title)
                .setLargeIcon(iconBitMap)
                .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setAutoCancel(true)
                .setChannelId(PICTURE_CHANNEL_ID)
                .setContentIntent(pendingIntent)

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Low importance, so picture notifications appear without a sound.
                val channel = NotificationChannel(
                    PICTURE_CHANNEL_ID,
                    getString(R.string.default_notification_channel_id),
                    NotificationManager.IMPORTANCE_LOW
                )
                // Creating a channel whose id already exists does not change the importance it
                // already has.
                notificationManager.createNotificationChannel(channel)
            }
            // Fixed id -1, so each new picture notification replaces the previous one and no text
            // notification (ids from 1) or summary (id 0).
            notificationManager.notify(-1, notificationBuilder.build())
        } else {
            val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
            // Sound set on the builder only applies below Oreo; from Oreo the channel's settings
            // govern it.
            val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notification = NotificationCompat.Builder(this, TEXT_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(Html.fromHtml(message))

                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(Html.fromHtml(message))
                )
                .setGroup(NOTIFICATION_GROUP_ID)

                .setSound(alarmSound)
                .setContentIntent(pendingIntent)
                .build()

            // Built before the counter is incremented below, so the first text message shows "1
            // new messages", the second "2", and so on since the process started.
            val summaryNotification = NotificationCompat.Builder(this, TEXT_CHANNEL_ID)
                .setContentTitle(title)

                .setContentText(getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.drawable.ic_notification)


                .setLargeIcon(icon)

                .setStyle(
                    NotificationCompat.InboxStyle()
                        .setBigContentTitle(notificationCount.toString() + " " + "new messages")
                )
                .setGroup(NOTIFICATION_GROUP_ID)
                .setGroupSummary(true)
                .setContentIntent(pendingIntent)
                .build()

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    TEXT_CHANNEL_ID,
                    getString(R.string.default_notification_channel_id),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(channel)
            }
            // Post-increment: the first message uses id 1 and leaves the counter at 2, so ids
            // never reach the summary's 0 or the picture's -1.
            notificationManager.notify(notificationCount++, notification)
            // The summary always uses id 0, so it is replaced rather than stacked.
            notificationManager.notify(0, summaryNotification)
        }
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
        private const val PICTURE_CHANNEL_ID = "956432"
        private const val TEXT_CHANNEL_ID = "983234"
        private const val NOTIFICATION_GROUP_ID = "com.reservago.simple"

        /**
         * A static field shared by all calls in the process; it starts again at 1 when the process
         * restarts, so new ids then overwrite earlier ones.
         */
        @JvmField
        var notificationCount = 1
    }
}
