/*
 * Jumps the fragment's chat list to position 0 after 200 ms, then smooth-scrolls there 200 ms
 * later.
 */
package com.melrenia.digital.ui.chatroom_live

import kotlinx.coroutines.delay

suspend fun setupObserversScrollDelayed(mFragment: ChatRoomLiveFragment){
    delay(200)
    mFragment.binding.rvChatList.scrollToPosition(0)
    delay(200)
    mFragment.binding.rvChatList.smoothScrollToPosition(0)
}
