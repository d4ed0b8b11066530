/*
 * Returns the host activity's default ViewModel factory, read at each call, so the fragment must
 * be attached at that moment.
 */
package com.melrenia.digital.ui.chatroom

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider (
    private val fragment: Fragment
): () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory

}
