/*
 * Builds BlockedUsersViewModel around the BlockedUsersRepository the constructor receives, for a
 * ViewModelProvider; other classes are rejected with IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.BlockedUsersRepository

class BlockedUsersViewModelFactory(val repository: BlockedUsersRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Supertypes of BlockedUsersViewModel, ViewModel among them, also pass this check.
        if (modelClass.isAssignableFrom(BlockedUsersViewModel::class.java)) {
            return BlockedUsersViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
