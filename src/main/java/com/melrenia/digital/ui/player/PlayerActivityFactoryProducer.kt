/*
 * Supplies the hosting activity's default ViewModel factory; requireActivity throws if the
 * fragment is not attached.
 */
package com.melrenia.digital.ui.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class PlayerActivityFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
        
    }
}
