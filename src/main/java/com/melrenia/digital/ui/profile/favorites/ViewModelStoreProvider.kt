/*
 * Yields the ViewModelStore of a lazily resolved owner; the Lazy resolves that owner only once.
 */
package com.melrenia.digital.ui.profile.favorites

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>): Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
