/*
 * Suspends 200 ms, jumps the chat list to position 0, then after another 200 ms smooth-scrolls
 * there.
 */
package com.melrenia.digital.ui.chatroom

import kotlinx.coroutines.delay

suspend fun ChatRoomFragment.scrollChatListTwice() {

    delay(200)
    binding.rvChatList.scrollToPosition(0)
    delay(200)
    binding.rvChatList.smoothScrollToPosition(0)

}
