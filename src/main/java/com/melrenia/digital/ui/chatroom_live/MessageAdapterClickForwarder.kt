/*
 * Click callback that passes each Message it receives straight to
 * ChatRoomLiveFragment.onMessageClicked.
 */
package com.melrenia.digital.ui.chatroom_live

import com.melrenia.digital.model.apientities.chatroom.Message

internal class MessageAdapterClickForwarder(private val fragment: ChatRoomLiveFragment) : (Message) -> Unit {
    override fun invoke(message: Message) = fragment.onMessageClicked(message)
}
