/*
 * Feeds Firebase Cloud Messaging data messages straight into the app's messaging service, made
 * with Robolectric, while MainActivity is in front. Each test checks that a click_action opens
 * MessageNotificationActivity with the layout for that case, then taps its accept button and waits
 * for MainActivity again. The data keys are spelled as the service reads them.
 */
package com.melrenia.digital.chat

import android.view.View
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.messages.MessageNotificationActivity
import com.melrenia.digital.utils.notifications.MyFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The moderation notices (message reported, account disabled, user reported) that a push opens while the app is in front. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ModerationNoticeTest {

    @Test
    fun reportedMessagePushOpensTheNotice() {
        // The app must be in front first, since the notice is meant to open over the running app.
        assertTrue(AppHarness.start() is MainActivity)
        // The push as FCM hands it to the app's messaging service.
        val push = RemoteMessage.Builder("app@fcm").setData(mapOf(
            "click_action" to "chat_report_intent", "messageType" to "text", "message" to "Compra seguidores baratos",
            "firebaseIdMesage" to "1-2-1709632800000", "reportType" to "other", "reason" to "Publicidad no deseada", "userRole" to "user",
        )).build()
        // Calling onMessageReceived on a created service skips Firebase delivery; the notice opens
        // asynchronously, hence the wait.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(push)
        AppHarness.waitUntil("the notice opens") { AppHarness.current() is MessageNotificationActivity }
        AppHarness.screenshot("moderation-notice")
        // The message text is checked exactly, while the reason only has to appear within its
        // view's text.
        assertEquals("Compra seguidores baratos", (AppHarness.find(R.id.text_mensaje_texto) as TextView).text.toString())
        assertTrue((AppHarness.find(R.id.text_motivo) as TextView).text.contains("Publicidad no deseada"))
        AppHarness.click(AppHarness.find(R.id.btn_accept_report))
        AppHarness.waitUntil("the notice closes") { AppHarness.current() is MainActivity }
    }

    @Test
    fun disabledAccountAndReportedUserPushesOpenTheirNotices() {
        assertTrue(AppHarness.start() is MainActivity)
        // One service instance handles both pushes in turn.
        val messaging = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        messaging.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf("click_action" to "disabled_account_intent")).build())
        // The contact text marks the disabled-account layout, as opposed to the reported-user one.
        AppHarness.waitUntil("the disabled-account notice") { AppHarness.current() is MessageNotificationActivity && AppHarness.shownOrNull(R.id.text_contacto) != null }
        AppHarness.screenshot("moderation-disabled")
        // This notice has no accept-report button.
        assertEquals(null, AppHarness.shownOrNull(R.id.btn_accept_report))
        // The accept button is looked up inside the disabled_user section, so the tap lands on
        // that notice's button.
        AppHarness.click(AppHarness.find(R.id.disabled_user).findViewById<View>(R.id.btn_aceptar)!!)
        AppHarness.waitUntil("the notice closes") { AppHarness.current() is MainActivity }

        // With reportType spam and an empty reason, the reason view must still hold the app's
        // chatroom_report_message_1 string.
        messaging.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf(
            "click_action" to "user_report_intent", "reportType" to "spam", "reason" to "",
        )).build())
        AppHarness.waitUntil("the reported-user notice") { AppHarness.current() is MessageNotificationActivity && AppHarness.shownOrNull(R.id.tvReason) != null }
        AppHarness.screenshot("moderation-user-reported")
        assertTrue((AppHarness.find(R.id.tvReason) as TextView).text.contains(AppHarness.app.getString(R.string.chatroom_report_message_1)))
        // The contact text is absent, so the disabled-account layout is not shown here.
        assertEquals(null, AppHarness.shownOrNull(R.id.text_contacto))
        AppHarness.click(AppHarness.find(R.id.slReportedUser).findViewById<View>(R.id.btn_aceptar)!!)
        AppHarness.waitUntil("the notice closes") { AppHarness.current() is MainActivity }
    }
}
