/*
 * Creates ProgramListViewModel with the ProgramsRepository held by this factory; a
 * ViewModelProvider requesting any other class gets IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.programs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.ProgramsRepository

class ProgramListViewModelFactory(val repository: ProgramsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches ProgramListViewModel and its supertypes; anything else falls to the throw.
        if (modelClass.isAssignableFrom(ProgramListViewModel::class.java)) {
            return ProgramListViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
