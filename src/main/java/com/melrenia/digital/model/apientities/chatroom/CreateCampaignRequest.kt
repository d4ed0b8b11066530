/*
 * Groups an Int idPlaza with four required strings, and createDate is kept as plain text.
 */
package com.melrenia.digital.model.apientities.chatroom

data class CreateCampaignRequest(
    val idPlaza: Int,
    val campaignName: String,
    val createDate: String,
    val originalMessage: String,
    val idMessageFirebase: String
)
