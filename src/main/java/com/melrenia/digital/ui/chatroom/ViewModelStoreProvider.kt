/*
 * Returns the ViewModelStore of the lazily resolved owner. The owner is resolved on the first
 * call.
 */
package com.melrenia.digital.ui.chatroom

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider (
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
): () -> ViewModelStore {

    override fun invoke(): ViewModelStore =
        ownerDelegate.value.viewModelStore

}
