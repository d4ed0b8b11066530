/*
 * Supplies creation extras for view models scoped to the fragment's activity.
 */
package com.melrenia.digital.ui.stations

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {

    override operator fun invoke(): CreationExtras {
        // A null producer or a null result falls back to the activity's defaults.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
