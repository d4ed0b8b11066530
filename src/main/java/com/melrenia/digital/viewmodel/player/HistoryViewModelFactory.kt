/*
 * Builds HistoryViewModel on this factory's HistoryRepository when a ViewModelProvider asks,
 * throwing IllegalArgumentException for other classes.
 */
package com.melrenia.digital.viewmodel.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.HistoryRepository

class HistoryViewModelFactory(val repository: HistoryRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Requesting ViewModel or another supertype of HistoryViewModel passes as well.
        if (modelClass.isAssignableFrom(HistoryViewModel::class.java)) {
            return HistoryViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
