/*
 * Yields the ViewModelStore of an owner that is resolved lazily.
 */
package com.melrenia.digital.ui.stations

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

/** An [Lambda] factory for [viewModels] delegate */
class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    // Each call reads the lazy owner, creating it on first use, and returns that owner's store.
    return ownerDelegate.value.viewModelStore
  }
}
