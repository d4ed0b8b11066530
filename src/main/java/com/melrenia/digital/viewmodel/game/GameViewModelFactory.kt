/*
 * Hands a ViewModelProvider a GameViewModel built on this factory's GameRepository, and throws
 * IllegalArgumentException for any other class.
 */
package com.melrenia.digital.viewmodel.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.GameRepository

class GameViewModelFactory(val repository: GameRepository): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A supertype request, such as ViewModel itself, also passes this check.
        if (modelClass.isAssignableFrom(GameViewModel::class.java)) {
            return GameViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
