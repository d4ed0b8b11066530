package com.melrenia.digital.ui.stations

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

/** An [Lambda] factory for [viewModels] delegate */
class ThisFragmentProducer(private val fragment: Fragment) : Lambda<Fragment>(0), () -> Fragment {
  /**
   * Supplies the fragment itself as the ViewModel store owner.
   */
  override fun invoke(): Fragment = fragment
}
