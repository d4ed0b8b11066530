/*
 * Lets a ViewModelProvider build UpdateAppViewModel on this factory's UpdateRepository; requests
 * for other classes throw IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.update_app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.UpdateRepository

class UpdateAppViewModelFactory(val repository: UpdateRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(UpdateAppViewModel::class.java)) {
            // Unchecked, but the check above ensures the result is assignable to T.
            return UpdateAppViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
