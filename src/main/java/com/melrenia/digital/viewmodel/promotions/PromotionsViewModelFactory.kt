/*
 * Creates PromotionsViewModel from the PromotionsRepository passed in, the only class this
 * ViewModelProvider factory builds; others throw IllegalArgumentException.
 */
package com.melrenia.digital.viewmodel.promotions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melrenia.digital.model.repository.PromotionsRepository

class PromotionsViewModelFactory(val repository: PromotionsRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PromotionsViewModel::class.java)) {
            // The check above makes this unchecked cast to T hold.
            return PromotionsViewModel(repository) as T
        }
        throw IllegalArgumentException("ViewModel no encontrado")
    }
}
