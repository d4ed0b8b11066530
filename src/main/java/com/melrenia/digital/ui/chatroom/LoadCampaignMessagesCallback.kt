/*
 * Wraps the fragment as a (List<Message>, String) -> Unit callback passing messages and campaign
 * straight to loadCampaignMessagesAdapters.
 */
package com.melrenia.digital.ui.chatroom

import com.melrenia.digital.model.apientities.chatroom.Message

class LoadCampaignMessagesCallback (private val chatRoomFragment: ChatRoomFragment): Function2<List<Message>, String, Unit>
{
    override fun invoke(messages: List<Message>, campaign: String)
    {
        chatRoomFragment.loadCampaignMessagesAdapters(messages, campaign)
    }
}
