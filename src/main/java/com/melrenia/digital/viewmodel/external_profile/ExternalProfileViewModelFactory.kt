/*
 * Builds an ExternalProfileViewModel around the given repository when the view model provider asks
 * for that class, and throws IllegalArgumentException for any other requested class.
 */
package com.melrenia.digital.viewmodel.external_profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.melrenia.digital.model.repository.ExternalUserRepository

class ExternalProfileViewModelFactory(val repository: ExternalUserRepository): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Supertypes such as ViewModel itself also pass this check.
        if (modelClass.isAssignableFrom(ExternalProfileViewModel::class.java)) {
            return ExternalProfileViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }

}
