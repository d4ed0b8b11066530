/*
 * Gives a ViewModelProvider a LegalViewModel holding this factory's LegalRepository, and rejects
 * any other class with IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.legal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.LegalRepository

class LegalViewModelFactory(val repository: LegalRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LegalViewModel::class.java)) {
            // The check above makes this unchecked cast to T hold.
            return LegalViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
