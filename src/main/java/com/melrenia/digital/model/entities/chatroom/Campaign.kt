/*
 * Immutable record that pairs a plaza id with campaign, talent and message details.
 */
package com.melrenia.digital.model.entities.chatroom

import com.google.gson.annotations.SerializedName

data class Campaign(
    val idPlaza: Int,
    val campaignName: String,
    val createDate: String,
    val talentUsername: String,
    val talentPicture: String,
    val originalMessage: String,
    @SerializedName("firebaseMessageIdentifier")
    val messageId: String
)
