/*
 * Wraps an owner-producing lambda as a Function0, calling it again on each invoke.
 */
package com.melrenia.digital.ui.profile.favorites

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner): Function0<ViewModelStoreOwner> {
  override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
