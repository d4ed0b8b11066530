/*
 * Receives Firebase Cloud Messaging tokens and messages and turns app messages into system
 * notifications. New tokens are saved to shared preferences and passed to the Marketing Cloud SDK,
 * and messages recognised as Marketing Cloud pushes go entirely to that SDK. Other messages
 * resolve a click action. The three report actions go to openReportMessageNotification, which
 * opens MessageNotificationActivity directly when the app has a foreground activity and otherwise
 * posts a notification. Everything else goes to sendNotification, which posts a notification
 * opening MainActivity with extras chosen by action. Both posting paths build through
 * createNotification on the "MVS" channel, which is registered in sendNotification, and take their
 * notification id from the shared count field.
 */
package com.melrenia.digital.utils.notifications

import android.Manifest
import android.app.ActivityOptions
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.messages.MessageNotificationActivity
import com.melrenia.digital.utils.persistence.saveFirebaseTokenNotifications
import com.melrenia.digital.utils.player.AudioPlayer
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import kotlin.random.Random

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Notification id for the next post. It starts at a random value and goes up by one after each
     * post, so notifications from one service instance don't replace each other. Kotlin Int
     * addition wraps at the maximum instead of throwing.
     */
    private var count = Random.nextInt()

    companion object {
        // Data-payload key read as the click action when the notification payload has none, and
        // also the extra name MessageNotificationActivity receives the action under.
        const val CLICK_ACTION = "click_action"
        /**
         * The extra that MainActivity reads the click action from: the name under which a tapped
         * FCM notification hands it on.
         */
        const val EXTRA_CLICK_ACTION = "gcm.n.click_action"

        // Click actions that send a message to the report flow instead of sendNotification.
        const val BY_MESSAGE = "chat_report_intent"
        const val BY_ACCOUNT = "disabled_account_intent"
        const val BY_USER = "user_report_intent"

        // ATTACHMENT through REASON, and USER_TYPE, serve both as the data-payload keys that are
        // read and as the extra names written for MessageNotificationActivity.
        const val ATTACHMENT = "attachment"
        const val FIREBASE_ID = "firebaseIdMesage"
        const val MESSAGE_TYPE = "messageType"
        const val MESSAGE = "message"
        const val REPORT_TYPE = "reportType"
        const val REASON = "reason"
        const val DATE = "date"
        const val USER_TYPE = "userRole"
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The token is stored in preferences named after the package, then handed to the Marketing
        // Cloud push manager once the SDK supplies it through requestSdk's callback.
        getSharedPreferences(packageName, Context.MODE_PRIVATE).saveFirebaseTokenNotifications(
            token
        )

        SFMCSdk.requestSdk { sdk ->
            sdk.mp {
                it.pushMessageManager.setPushToken(token)
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        try {
            // Marketing Cloud pushes are handed to the SDK and return here, so they never reach
            // the app's own notification code.
            if (PushMessageManager.isMarketingCloudPush(message)) {
                SFMCSdk.requestSdk { sdk ->
                    sdk.mp {
                        it.pushMessageManager.handleMessage(message)
                    }
                }
                return
            }

            // The notification payload's click action wins, and the data key is only a fallback.
            // Example: a null notification clickAction with data click_action "program_intent"
            // gives "program_intent". If both are null, the result is null.
            val clickAction =
                if (message.notification?.clickAction == null) message.data[CLICK_ACTION]
                else message.notification?.clickAction

            if (clickAction != null) {
                // Report actions return after openReportMessageNotification. Any other value, or
                // null, falls through to sendNotification.
                if (clickAction == BY_MESSAGE || clickAction == BY_ACCOUNT || clickAction == BY_USER) {
                    openReportMessageNotification(
                        clickAction = clickAction,
                        title = message.notification?.title,
                        body = message.notification?.body,
                        attachment = message.data[ATTACHMENT],
                        firebaseId = message.data[FIREBASE_ID],
                        messageType = message.data[MESSAGE_TYPE],
                        message = message.data[MESSAGE],
                        reportType = message.data[REPORT_TYPE],
                        reason = message.data[REASON],
                        userType = message.data[USER_TYPE],
                    )
                    return
                }
            }

            // A message that reaches here without a notification title or body throws at !!. The
            // catch below absorbs the exception, so nothing is posted.
            sendNotification(
                titulo = message.notification!!.title!!,
                body = message.notification!!.body!!,
                topic = message.data["topic"],
                clickAction = clickAction,
                idPlaza = message.data["idPlaza"],
                idElement = message.data["idElement"],
                idElementMsg = message.data["idElementMsg"]
            )
        } catch (e: Exception) {
        }
    }

    private fun sendNotification(
        titulo: String,
        body: String,
        topic: String?,
        clickAction: String?,
        idPlaza: String?,
        idElement: String?,
        idElementMsg: String?
    ) {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh task, removing
        // activities already in it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // A click action not listed below adds no extras, so MainActivity opens without
        // EXTRA_CLICK_ACTION.
        if (clickAction != null) {
            // program_intent and podcast_intent pass idPlaza and idElement, and lives_intent
            // passes only idPlaza. chatroom_intent passes idElementMsg under the "idElement" key.
            // The rest pass only the action.
            when (clickAction) {
                "welcome_intent" -> {
                    intent.putExtra(EXTRA_CLICK_ACTION, clickAction)
                }
                "program_intent" -> {
                    intent.putExtra(EXTRA_CLICK_ACTION, clickAction)
                    intent.putExtra("idPlaza", idPlaza)
                    intent.putExtra("idElement", idElement)
                }
                "promo_intent" -> {
                    intent.putExtra(EXTRA_CLICK_ACTION, clickAction)
                }
                "podcast_intent" -> {
                    intent.putExtra(EXTRA_CLICK_ACTION, clickAction)
                    intent.putExtra("idPlaza", idPlaza)
                    intent.putExtra("idElement", idElement)
                }
                "lives_intent" -> {
                    intent.putExtra(EXTRA_CLICK_ACTION, clickAction)
                    intent.putExtra("idPlaza", idPlaza)
                }
                "mailbox_intent" -> {
                    intent.putExtra(EXTRA_CLICK_ACTION, clickAction)
                }
                "chatroom_intent" -> {
                    intent.putExtra(EXTRA_CLICK_ACTION, clickAction)
                    intent.putExtra("idElement", idElementMsg)
                }
            }
        }

        // A new random request code per notification keeps the PendingIntents distinct, so
        // FLAG_UPDATE_CURRENT on one doesn't change an older notification's extras.
        val requestID = Random.nextInt()

        // On API 34 and up the PendingIntent is mutable, and its options allow it to start the
        // activity from the background. On API 31 to 33 it is immutable, because those versions
        // require a mutability flag. Below 31 it is built from this service with FLAG_ONE_SHOT, so
        // it can be sent only once.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            PendingIntent.getActivity(
                AudioPlayer.context,
                requestID,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                ActivityOptions.makeBasic()
                    .setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
                    .toBundle()
            )
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    AudioPlayer.context,
                    requestID, /* Request code */
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this,
                    requestID, /* Request code */
                    intent,
                    PendingIntent.FLAG_ONE_SHOT
                )
            }
        }

        val notificationBuilder = createNotification(titulo, body)

        notificationBuilder.setContentIntent(pendingIntent)

        // Registering the channel on every call does no harm. Android keeps an existing channel's
        // importance, lights and vibration and only updates its name and description.
        val notificationChannel = NotificationChannel(
            "MVS",
            "MVS",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationChannel.description = "Canal de transmisión"
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.enableVibration(true)
        // The pattern is in milliseconds and alternates wait and vibrate: wait 100, vibrate 200,
        // wait 300, vibrate 400, and so on.
        notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(this)
        notificationManager.createNotificationChannel(notificationChannel)
        // Without POST_NOTIFICATIONS nothing is posted, but count still advances.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
            notificationManager.notify(count, notificationBuilder.build())
        count++
    }

    private fun openReportMessageNotification(
        clickAction: String,
        title: String?,
        body: String?,
        attachment: String?,
        firebaseId: String?,
        messageType: String?,
        message: String?,
        reportType: String?,
        reason: String?,
        userType: String?
    ) {
        // title and body only label the notification; they are not put into the intent.
        val intent = Intent(this, MessageNotificationActivity::class.java)

        intent.putExtra(CLICK_ACTION, clickAction)
        intent.putExtra(ATTACHMENT, attachment)
        intent.putExtra(FIREBASE_ID, firebaseId)
        intent.putExtra(MESSAGE_TYPE, messageType)
        intent.putExtra(MESSAGE, message)
        intent.putExtra(REPORT_TYPE, reportType)
        intent.putExtra(REASON, reason)
        intent.putExtra(USER_TYPE, userType)

        // With an activity in the foreground the report screen opens at once, with no notification
        // and no change to count. NEW_TASK is required to start an activity from a service
        // context.
        if (MVSApp.hasAForegroundActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            return
        }

        // TaskStackBuilder adds the parent activities declared for MessageNotificationActivity, so
        // Back from it leads through them.
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(intent)

        // A random request code gives each report notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite an earlier notification's extras.
        val resultPendingIntent =
            stackBuilder.getPendingIntent(Random.nextInt(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Priority only takes effect below Android 8; from there the channel importance decides.
        val notificationBuilder: NotificationCompat.Builder = createNotification(title, body, NotificationCompat.PRIORITY_MAX)

        notificationBuilder.setContentIntent(resultPendingIntent)

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(this)
            notificationManager.notify(count, notificationBuilder.build())
        }
        count++
    }

    /**
     * Builds the notification for both posting paths on the "MVS" channel. It auto-cancels on tap,
     * plays the default notification sound and shows full content on the lock screen. Priority is
     * PRIORITY_DEFAULT unless the caller passes one.
     */
    private fun createNotification(
        title: String?,
        body: String?,
        typePriority: Int = NotificationCompat.PRIORITY_DEFAULT
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(this, "MVS")
            .setSmallIcon(R.drawable.ic_logo)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_logo))
            .setColor(getColor(R.color.primary))
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(typePriority)
    }
}
