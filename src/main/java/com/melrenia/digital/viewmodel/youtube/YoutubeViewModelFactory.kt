/*
 * Creates YoutubeViewModel with the YoutubeApiRepository this factory holds, and throws
 * IllegalArgumentException for any other class a ViewModelProvider requests.
 */
package com.melrenia.digital.viewmodel.youtube

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.YoutubeApiRepository

class YoutubeViewModelFactory(val repository: YoutubeApiRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(YoutubeViewModel::class.java)) {
            return YoutubeViewModel(repository) as T
        }
        // Reached when YoutubeViewModel cannot be assigned to the requested class.
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
