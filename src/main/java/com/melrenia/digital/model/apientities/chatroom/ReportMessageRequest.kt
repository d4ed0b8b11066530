/*
 * Bundles the fields a chat message report sends: plaza and message ids, the author, the original
 * content, and the reason.
 */
package com.melrenia.digital.model.apientities.chatroom

data class ReportMessageRequest(
    val idPlaza: Int,
    val idMessageFirebase: String,
    val idAuthorUser: Int,
    val messageType: String,
    val originalAttachment: String,
    val originalMessage: String,
    val reason: String,
    val reportType: String,
    val userRole: String
)
