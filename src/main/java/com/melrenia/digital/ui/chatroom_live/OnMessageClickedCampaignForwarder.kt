/*
 * Function object that relays a message list and its name unchanged to the fragment's
 * loadCampaignMessagesAdapters.
 */
package com.melrenia.digital.ui.chatroom_live

import com.melrenia.digital.model.apientities.chatroom.Message

internal class OnMessageClickedCampaignForwarder(private val fragment: ChatRoomLiveFragment) : (List<Message>, String) -> Unit {
    override fun invoke(list: List<Message>, name: String) =
        fragment.loadCampaignMessagesAdapters(list, name)
}
