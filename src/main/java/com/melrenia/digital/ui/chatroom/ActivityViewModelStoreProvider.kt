/*
 * Returns the host activity's ViewModelStore at call time, so the ViewModels kept there outlive
 * this fragment.
 */
package com.melrenia.digital.ui.chatroom

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider (
    private val fragment: Fragment
): () -> ViewModelStore {

    override fun invoke(): ViewModelStore =
        fragment.requireActivity().viewModelStore

}
