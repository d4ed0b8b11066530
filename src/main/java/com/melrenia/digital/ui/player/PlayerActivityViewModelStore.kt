/*
 * Supplies the hosting activity's ViewModelStore, scoping ViewModels to the activity rather than
 * the fragment.
 */
package com.melrenia.digital.ui.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class PlayerActivityViewModelStore(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
