/*
 * Two-argument callback that hands a message list and its campaign string to the fragment's
 * loadCampaignMessagesAdapters unchanged.
 */
package com.melrenia.digital.ui.chatroom

import com.melrenia.digital.model.apientities.chatroom.Message

class OnMessageClickedRef (private val chatRoomFragment: ChatRoomFragment): Function2<List<Message>, String, Unit>
{
    override fun invoke(messages: List<Message>, campaign: String)
    {
        chatRoomFragment.loadCampaignMessagesAdapters(messages, campaign)
    }
}
