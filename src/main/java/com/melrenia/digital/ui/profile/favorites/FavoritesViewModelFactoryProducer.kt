/*
 * Picks the ViewModelProvider.Factory to use: the owner's default factory if the owner supplies
 * one, otherwise the fragment's own default factory.
 */
package com.melrenia.digital.ui.profile.favorites

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class FavoritesViewModelFactoryProducer constructor(
    private val viewModelsFragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner on the first call and reuses it afterwards.
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: viewModelsFragment.defaultViewModelProviderFactory
    }
}
