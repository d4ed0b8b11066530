/*
 * Resolves CreationExtras: a given producer wins, else the lazy owner's default extras when it has
 * a default factory, else CreationExtras.Empty.
 */
package com.melrenia.digital.ui.profile.favorites

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>): Function0<CreationExtras> {
  override fun invoke(): CreationExtras =
    extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
      if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
      else CreationExtras.Empty
    }
}
