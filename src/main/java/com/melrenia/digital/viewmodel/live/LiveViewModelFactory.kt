/*
 * Creates LiveViewModel from the LiveRepository the factory was built with; other requested
 * classes throw IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.LiveRepository

class LiveViewModelFactory(val repository: LiveRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also true for supertypes of LiveViewModel, such as ViewModel.
        if (modelClass.isAssignableFrom(LiveViewModel::class.java)) {
            return LiveViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
