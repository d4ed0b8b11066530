/*
 * Function object that passes a campaign's message list and name straight to the fragment's
 * loadCampaignMessagesAdapters, unchanged.
 */
package com.melrenia.digital.ui.chatroom_live

import com.melrenia.digital.model.apientities.chatroom.Message

internal class CampaignMessagesForwarder(private val fragment: ChatRoomLiveFragment) : (List<Message>, String) -> Unit {
    override fun invoke(messages: List<Message>, name: String) =
        fragment.loadCampaignMessagesAdapters(messages, name)
}
