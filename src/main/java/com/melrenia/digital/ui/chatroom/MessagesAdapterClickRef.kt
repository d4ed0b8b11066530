/*
 * Turns each Message click into a call to the fragment's onMessageClicked, as a Function1.
 */
package com.melrenia.digital.ui.chatroom

import com.melrenia.digital.model.apientities.chatroom.Message

class MessagesAdapterClickRef (private val chatRoomFragment: ChatRoomFragment): Function1<Message, Unit>
{
    override fun invoke(message: Message)
    {
        chatRoomFragment.onMessageClicked(message)
    }
}
