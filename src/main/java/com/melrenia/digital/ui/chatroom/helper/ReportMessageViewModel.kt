/*
 * Builds a message report request from the stored station id and message, then passes it to the
 * goToReportMessage callback. Callers set those fields before calling reportMessage, or nothing is
 * sent.
 */
package com.melrenia.digital.ui.chatroom.helper

import androidx.lifecycle.ViewModel
import com.melrenia.digital.model.apientities.chatroom.Message
import com.melrenia.digital.model.apientities.chatroom.ReportMessageRequest

class ReportMessageViewModel() : ViewModel() {
    var idStation: Int = 0
    var messageToReport: Message? = null
    var goToReportMessage: ((ReportMessageRequest) -> Unit)? = null

    companion object {
        /**
         * Order matters because reportMessage treats index 5, "other", as the only type that keeps
         * the extra text.
         */
        val reportType = listOf("spam", "violence", "fake_info", "bullying", "explicit_content", "other")
    }

    fun reportMessage(report: String, extraMessage: String) {
        // Zero counts as no station set, so no request is built.
        if (idStation != 0) {
            // The extra message is only sent along with the "other" report type
            val actualExtraMessage = if (report == reportType[5]) extraMessage else ""

            // The message id joins station, author and timestamp, so station 7, user 12, timestamp
            // 1000 gives "7-12-1000".
            messageToReport?.let { message ->
                val reportRequest = ReportMessageRequest(
                    idPlaza = idStation,
                    idMessageFirebase = "$idStation-${message.idUser}-${message.timestamp}",
                    idAuthorUser = message.idUser,
                    messageType = message.typeMessage,
                    originalAttachment = message.attatchment ?: "",
                    originalMessage = message.message,
                    reason = actualExtraMessage,
                    reportType = report,
                    userRole = message.userRole ?: ""
                )
                goToReportMessage?.invoke(reportRequest)
            }
        }
    }
}
