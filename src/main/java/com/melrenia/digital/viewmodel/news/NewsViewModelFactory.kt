/*
 * Creates NewsViewModel, backed by the NewsRepository given to the constructor, for a
 * ViewModelProvider; no other class is supported.
 */
package com.melrenia.digital.viewmodel.news

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.NewsRepository

class NewsViewModelFactory(val repository: NewsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(NewsViewModel::class.java)) {
            return NewsViewModel(repository) as T
        }
        // Any class that NewsViewModel cannot be assigned to ends here.
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
