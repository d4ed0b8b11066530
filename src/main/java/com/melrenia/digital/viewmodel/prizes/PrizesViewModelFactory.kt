/*
 * Lets a ViewModelProvider build PrizesViewModel with this factory's PrizesRepository; requests
 * for other classes throw IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.prizes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.PrizesRepository

class PrizesViewModelFactory(val repository: PrizesRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PrizesViewModel::class.java)) {
            return PrizesViewModel(repository) as T
        }
        // Reached when PrizesViewModel cannot be assigned to the requested class.
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
