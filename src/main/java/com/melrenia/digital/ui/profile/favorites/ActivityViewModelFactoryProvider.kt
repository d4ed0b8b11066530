/*
 * Supplies the host activity's default ViewModel factory, looked up again through requireActivity
 * on every invoke.
 */
package com.melrenia.digital.ui.profile.favorites

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment): Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
