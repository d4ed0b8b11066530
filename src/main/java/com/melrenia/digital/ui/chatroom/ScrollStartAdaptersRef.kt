/*
 * Function1 callback that hands a list of String and Message pairs to the fragment's
 * loadCampaignsStartAdapters unchanged.
 */
package com.melrenia.digital.ui.chatroom

import com.melrenia.digital.model.apientities.chatroom.Message

class ScrollStartAdaptersRef (private val chatRoomFragment: ChatRoomFragment): Function1<List<Pair<String, Message>>, Unit>
{
    override fun invoke(startMessages: List<Pair<String, Message>>)
    {
        chatRoomFragment.loadCampaignsStartAdapters(startMessages)
    }
}
