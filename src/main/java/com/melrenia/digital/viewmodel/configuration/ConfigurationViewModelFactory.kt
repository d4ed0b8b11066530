/*
 * Lets a ViewModelProvider build ConfigurationViewModel with this factory's
 * ConfigurationRepository; any other class throws IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.configuration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.ConfigurationRepository

class ConfigurationViewModelFactory(val repository: ConfigurationRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for ConfigurationViewModel or any supertype of it, such as ViewModel itself.
        if (modelClass.isAssignableFrom(ConfigurationViewModel::class.java)) {
            return ConfigurationViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
