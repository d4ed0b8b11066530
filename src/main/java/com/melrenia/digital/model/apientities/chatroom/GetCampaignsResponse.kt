/*
 * Pairs an optional error with an optional campaign list, both null unless set.
 */
package com.melrenia.digital.model.apientities.chatroom

import com.melrenia.digital.model.apientities.player.ErrorData
import com.melrenia.digital.model.entities.chatroom.Campaign
import java.util.ArrayList

data class GetCampaignsResponse (
    val error: ErrorData? = null,
    val data: ArrayList<Campaign>? = null
)
