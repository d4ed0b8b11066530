/*
 * Function that returns the same wrapped fragment on every call.
 */
package com.melrenia.digital.ui.profile.favorites

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(private val fragment: Fragment): Function0<Fragment> {
  override fun invoke(): Fragment = fragment
}
