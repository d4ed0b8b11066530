/*
 * Returns the same fragment on every call, as a ViewModel owner.
 */
package com.melrenia.digital.ui.chatroom

import androidx.fragment.app.Fragment

class ViewModelOwnerProvider (
    private val fragment: Fragment
): () -> Fragment {

    override fun invoke(): Fragment = fragment
}
