/*
 * Chooses the ViewModel factory for a lazily resolved owner. It uses the owner's own default
 * factory when the owner has one, and otherwise the fragment's default factory. Reading
 * ownerDelegate.value resolves the owner on the first call.
 */
package com.melrenia.digital.ui.chatroom

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider (
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
): () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        if (ownerDelegate.value is HasDefaultViewModelProviderFactory)
            (ownerDelegate.value as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
        else
            fragment.defaultViewModelProviderFactory

}
