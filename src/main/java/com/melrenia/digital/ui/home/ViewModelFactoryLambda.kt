/*
 * Supplies a ViewModelProvider.Factory: the owner's default factory when the lazily resolved owner
 * offers one, otherwise the fragment's default factory.
 */
package com.melrenia.digital.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryLambda(private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>): Function0<ViewModelProvider.Factory>
{
    /**
     * Reading ownerDelegate.value forces the lazy owner to resolve on the first invoke.
     */
    override fun invoke() = (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
}
