/*
 * Supplies ViewModel creation extras, taking the given producer's result when it yields one and
 * otherwise the hosting activity's default extras.
 */
package com.melrenia.digital.ui.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class PlayerActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
        
    }
    
}
