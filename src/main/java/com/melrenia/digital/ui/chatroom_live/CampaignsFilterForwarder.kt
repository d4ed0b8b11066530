/*
 * Function object that hands a list of string-and-message pairs unchanged to the fragment's
 * loadCampaignsStartAdapters.
 */
package com.melrenia.digital.ui.chatroom_live

import com.melrenia.digital.model.apientities.chatroom.Message

internal class CampaignsFilterForwarder(private val fragment: ChatRoomLiveFragment) : (List<Pair<String, Message>>) -> Unit {
    override fun invoke(listCampaigns: List<Pair<String, Message>>) =
        fragment.loadCampaignsStartAdapters(listCampaigns)
}
