/*
 * Supplies SessionViewModel, built with this factory's SessionRepository, to a ViewModelProvider;
 * requesting any other class throws IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.SessionRepository

class SessionViewModelFactory(val repository: SessionRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SessionViewModel::class.java)) {
            return SessionViewModel(repository) as T
        }
        // Reached for every class that SessionViewModel cannot be assigned to.
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
