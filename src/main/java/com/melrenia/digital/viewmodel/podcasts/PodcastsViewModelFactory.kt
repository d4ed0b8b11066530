/*
 * Supplies PodcastsViewModel, built with the PodcastsRepository held here, to a ViewModelProvider;
 * every other requested class throws.
 */
package com.melrenia.digital.viewmodel.podcasts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.PodcastsRepository

class PodcastsViewModelFactory(val repository: PodcastsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PodcastsViewModel::class.java)) {
            // The check above is what makes this unchecked cast to T hold.
            return PodcastsViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
