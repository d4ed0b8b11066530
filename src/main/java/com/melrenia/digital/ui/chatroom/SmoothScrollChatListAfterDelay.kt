/*
 * Suspends 200 ms, then smooth-scrolls the chat list to position 0. It can only be called from a
 * coroutine.
 */
package com.melrenia.digital.ui.chatroom

import kotlinx.coroutines.delay

suspend fun ChatRoomFragment.smoothScrollChatListAfterDelay() {

    delay(200)
    binding.rvChatList.smoothScrollToPosition(0)

}
