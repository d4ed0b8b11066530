/*
 * Callback class that passes the messages and name it receives, as is, to the fragment's
 * loadCampaignMessagesAdapters method.
 */
package com.melrenia.digital.ui.chatroom_live

import com.melrenia.digital.model.apientities.chatroom.Message

internal class ScrollCampaignMessagesForwarder(private val fragment: ChatRoomLiveFragment) : (List<Message>, String) -> Unit {
    override fun invoke(messages: List<Message>, name: String) =
        fragment.loadCampaignMessagesAdapters(messages, name)
}
