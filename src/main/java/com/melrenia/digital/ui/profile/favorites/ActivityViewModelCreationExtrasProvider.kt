/*
 * Returns the caller's CreationExtras when a producer is given, otherwise the host activity's
 * default extras; requireActivity throws if detached.
 */
package com.melrenia.digital.ui.profile.favorites

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment): Function0<CreationExtras> {
  override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
