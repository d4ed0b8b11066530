/*
 * Creates StationProfileViewModel with the StationProfileRepository held here for a
 * ViewModelProvider; any other requested class gets IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.station

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.StationProfileRepository

class StationProfileViewModelFactory(val repository: StationProfileRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // StationProfileViewModel or any supertype of it, ViewModel included, passes this check.
        if (modelClass.isAssignableFrom(StationProfileViewModel::class.java)) {
            return StationProfileViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
