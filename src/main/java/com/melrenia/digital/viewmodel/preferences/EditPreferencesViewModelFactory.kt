/*
 * Creates EditPreferencesViewModel on the SessionRepository given to this factory; a
 * ViewModelProvider asking for any other class gets IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.preferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.SessionRepository

class EditPreferencesViewModelFactory(val repository: SessionRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for EditPreferencesViewModel or a supertype such as ViewModel.
        if (modelClass.isAssignableFrom(EditPreferencesViewModel::class.java)) {
            return EditPreferencesViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
