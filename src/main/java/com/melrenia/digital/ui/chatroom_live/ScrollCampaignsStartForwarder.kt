/*
 * Callback class that forwards a list of string-and-message pairs, as is, to the fragment's
 * loadCampaignsStartAdapters method.
 */
package com.melrenia.digital.ui.chatroom_live

import com.melrenia.digital.model.apientities.chatroom.Message

internal class ScrollCampaignsStartForwarder(private val fragment: ChatRoomLiveFragment) : (List<Pair<String, Message>>) -> Unit {
    override fun invoke(listCampaigns: List<Pair<String, Message>>) =
        fragment.loadCampaignsStartAdapters(listCampaigns)
}
