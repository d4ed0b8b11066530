/*
 * Turns a producer typed as Any into a producer of a ViewModelStoreOwner.
 */
package com.melrenia.digital.ui.stations

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

/** An [Lambda] factory for [viewModels] delegate */
class ViewModelStoreOwnerProducer(private val ownerProducer: () -> Any) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
  /**
   * The unchecked cast throws ClassCastException when the producer returns something that is not
   * an owner.
   */
  override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
