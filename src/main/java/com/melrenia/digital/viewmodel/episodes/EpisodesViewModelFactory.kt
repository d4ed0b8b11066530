/*
 * Supplies EpisodesViewModel, built on the EpisodesRepository handed to the constructor, whenever
 * a ViewModelProvider asks this factory for it.
 */
package com.melrenia.digital.viewmodel.episodes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.EpisodesRepository

class EpisodesViewModelFactory(val repository: EpisodesRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class that EpisodesViewModel cannot be assigned to falls through to the
        // throw.
        if (modelClass.isAssignableFrom(EpisodesViewModel::class.java)) {
            return EpisodesViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
