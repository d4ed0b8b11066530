/*
 * Builds ChatRoomViewModel around the given repository for ViewModelProvider and rejects any other
 * class.
 */
package com.melrenia.digital.viewmodel.chatroom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.ChatRoomRepository

class ChatRoomViewModelFactory(
    val repository: ChatRoomRepository
): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        if (modelClass.isAssignableFrom(ChatRoomViewModel::class.java)) {
            // The unchecked cast holds because the class check above passed.
            return ChatRoomViewModel(repository) as T
        }

        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
