/*
 * Hands out the host activity's view model store, so view models obtained through it outlive the
 * fragment.
 */
package com.melrenia.digital.ui.stations

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {

    override operator fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
