/*
 * Creates HomeViewModel with the HomeRepository passed in, the only class this ViewModelProvider
 * factory can build.
 */
package com.melrenia.digital.viewmodel.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.HomeRepository

class HomeViewModelFactory(val repository: HomeRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(repository) as T
        }
        // Reached for any class that HomeViewModel cannot be assigned to.
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
