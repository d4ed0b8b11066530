/*
 * Smooth-scrolls the fragment's chat list to position 0 after a 200 ms delay.
 */
package com.melrenia.digital.ui.chatroom_live

import kotlinx.coroutines.delay

suspend fun setupObserversSmoothScrollDelayed(mFragment: ChatRoomLiveFragment){
    delay(200)
    mFragment.binding.rvChatList.smoothScrollToPosition(0)
}
