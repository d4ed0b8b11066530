/*
 * Function object that forwards a clicked Message to the fragment's onMessageClicked, adding
 * nothing.
 */
package com.melrenia.digital.ui.chatroom_live

import com.melrenia.digital.model.apientities.chatroom.Message

internal class InitAdaptersClickForwarder(private val fragment: ChatRoomLiveFragment) : (Message) -> Unit {
    override fun invoke(message: Message) = fragment.onMessageClicked(message)
}
