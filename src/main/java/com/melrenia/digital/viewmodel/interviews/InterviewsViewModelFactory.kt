/*
 * Builds InterviewsViewModel on the given InterviewsRepository when a ViewModelProvider requests
 * it; every other class ends in IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.interviews

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.InterviewsRepository

class InterviewsViewModelFactory(val repository: InterviewsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes, so asking for ViewModel returns an
        // InterviewsViewModel too.
        if (modelClass.isAssignableFrom(InterviewsViewModel::class.java)) {
            return InterviewsViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
