/*
 * Chooses the ViewModelProvider.Factory for a view model lookup.
 */
package com.melrenia.digital.ui.stations

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

/** An [Lambda] factory for [viewModels] delegate */
class ViewModelFactoryProducer(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
  Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    // Uses the owner's default factory when the owner implements
    // HasDefaultViewModelProviderFactory, and otherwise the fragment's own default factory.
    // Resolving ownerDelegate.value here creates the lazy owner if it does not exist yet.
    return ownerDelegate.value.run {
      (this as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
  }
}
