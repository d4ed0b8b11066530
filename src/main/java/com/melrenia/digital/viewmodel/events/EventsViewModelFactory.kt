/*
 * Creates EventsViewModel for a ViewModelProvider, injecting the EventsRepository that this
 * factory holds; requests for other classes throw.
 */
package com.melrenia.digital.viewmodel.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.EventsRepository

class EventsViewModelFactory(val repository: EventsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(EventsViewModel::class.java)) {
            // The cast holds since the check proved T is EventsViewModel or a supertype.
            return EventsViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
