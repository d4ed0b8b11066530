/*
 * Returns the host activity's default ViewModelProvider.Factory; the fragment must be non-null and
 * attached, or the call throws.
 */
package com.melrenia.digital.ui.chatroom_live

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelsFactoryProducer(private val fragment: Fragment?): Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory{
        return fragment!!.requireActivity().defaultViewModelProviderFactory
    }
}
