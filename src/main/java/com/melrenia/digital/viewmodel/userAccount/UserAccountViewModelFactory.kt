/*
 * Builds UserAccountViewModel around the UserAccountRepository passed to the constructor; a
 * ViewModelProvider asking for anything else gets IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.userAccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.UserAccountRepository

class UserAccountViewModelFactory(val repository: UserAccountRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches UserAccountViewModel and its supertypes, such as ViewModel itself.
        if (modelClass.isAssignableFrom(UserAccountViewModel::class.java)) {
            return UserAccountViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
