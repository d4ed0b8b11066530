/*
 * Gives the host activity's ViewModelStore, so ViewModels kept in it share the activity's scope.
 */
package com.melrenia.digital.ui.profile.favorites

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment): Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
