/*
 * Supplies the ViewModel factory for a lazily resolved owner: the owner's default factory when it
 * has one, otherwise the fragment's default factory.
 */
package com.melrenia.digital.ui.profile.favorites

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FragmentViewModelFactoryProvider(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>): Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory =
    ownerDelegate.value.let { owner -> if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory
    else fragment.defaultViewModelProviderFactory}
}
