/*
 * Both the ErrorData error and the Campaign data are nullable and default to null.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.melrenia.digital.model.apientities.player.ErrorData
import com.melrenia.digital.model.entities.chatroom.Campaign

data class CreateCampaignResponse(
    val error: ErrorData? = null,
    val data: Campaign? = null
)
