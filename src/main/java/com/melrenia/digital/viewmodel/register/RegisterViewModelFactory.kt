/*
 * Builds RegisterViewModel on the SessionRepository given to this factory when a ViewModelProvider
 * asks; other classes throw IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.register

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.SessionRepository

class RegisterViewModelFactory(val repository: SessionRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also passes for ViewModel or any other supertype of RegisterViewModel.
        if (modelClass.isAssignableFrom(RegisterViewModel::class.java)) {
            return RegisterViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
