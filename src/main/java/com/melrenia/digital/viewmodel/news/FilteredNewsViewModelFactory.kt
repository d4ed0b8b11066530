/*
 * Lets a ViewModelProvider create FilteredNewsViewModel with the FilteredNewsRepository kept in
 * this factory; requests for anything else throw IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.news

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.FilteredNewsRepository

class FilteredNewsViewModelFactory(val filteredNewsRepository: FilteredNewsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches FilteredNewsViewModel or a supertype of it; anything else goes on to the throw.
        if (modelClass.isAssignableFrom(FilteredNewsViewModel::class.java)) {
            return FilteredNewsViewModel(filteredNewsRepository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
