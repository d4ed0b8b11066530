/*
 * Reports a message from another user through the report dialog. Pressing OK with no option chosen
 * must show a hint instead of submitting. Choosing spam then submits and shows the success text. A
 * second report of the same message shows the error text. The report button is found once and
 * reused, so both attempts target the same row.
 */
package com.melrenia.digital.chat

import android.widget.TextView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.chat.ChatSteps.arrives
import com.melrenia.digital.chat.ChatSteps.find
import com.melrenia.digital.chat.ChatSteps.openRoom
import com.melrenia.digital.chat.ChatSteps.receivedRows
import com.melrenia.digital.AppHarness.shownOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Report another user's chat message; an option must be chosen, a message is reported once. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatReportTest {

    @Test
    fun reportAMessageOnce() {
        openRoom("diego@example.com", 1)
        arrives(2, 1, "ana", "Compra seguidores baratos")
        AppHarness.waitUntil("ana's message arrives") { receivedRows().isNotEmpty() }
        val report = receivedRows().first().findViewById<android.view.View>(R.id.btnReport)!!

        AppHarness.click(report)
        AppHarness.waitUntil("the report dialog") { shownOrNull(R.id.report_spam) != null }
        AppHarness.click(find(R.id.btn_ok))
        // With nothing chosen, OK leaves the dialog open and shows the no-option hint.
        assertEquals(android.view.View.VISIBLE, find(R.id.option_no_selected).visibility)
        AppHarness.click(find(R.id.report_spam))
        AppHarness.click(find(R.id.btn_ok))
        // Success needs the option dialog to be closed and the shown message to equal the app's
        // own success string.
        AppHarness.waitUntil("the report is confirmed") { shownOrNull(R.id.report_spam) == null && shownText(AppHarness.app.getString(R.string.chatroom_report_success_message)) }
        AppHarness.screenshot("chat-reported")
        AppHarness.click(find(R.id.btnPositive))

        AppHarness.click(report)
        AppHarness.waitUntil("the report dialog again") { shownOrNull(R.id.report_spam) != null }
        AppHarness.click(find(R.id.report_spam))
        AppHarness.click(find(R.id.btn_ok))
        // The same row, reported again with the same option, must get the error string instead of
        // a second confirmation.
        AppHarness.waitUntil("a second report is refused") { shownText(AppHarness.app.getString(R.string.chatroom_report_error_message)) }
    }

    /**
     * False while no tvMessage view is shown, so the waits keep polling until the message dialog
     * appears.
     */
    private fun shownText(text: String): Boolean = (shownOrNull(R.id.tvMessage) as TextView?)?.text?.toString() == text
}
