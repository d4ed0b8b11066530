/*
 * Supplies the CreationExtras for a view model lookup by falling back through three sources in
 * order.
 */
package com.melrenia.digital.ui.stations

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/** An [Lambda] factory for [viewModels] delegate */
class CreationExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
  Lambda<CreationExtras>(0), () -> CreationExtras {
  override fun invoke(): CreationExtras {
    // The caller's producer wins unless it is null or returns null; next come the owner's default
    // extras when the owner provides them; otherwise CreationExtras.Empty. Reading
    // ownerDelegate.value creates the lazy owner on first use.
    return extrasProducer?.invoke()
      ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
      ?: CreationExtras.Empty
  }
}
