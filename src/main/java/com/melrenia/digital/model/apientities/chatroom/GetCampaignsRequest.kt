/*
 * Carries one plaza identifier for a campaigns request.
 */
package com.melrenia.digital.model.apientities.chatroom

data class GetCampaignsRequest (
    val idPlaza: Int
)
