/*
 * Returns the host activity's ViewModelStore, so ViewModels obtained through it live as long as
 * the activity.
 */
package com.melrenia.digital.ui.chatroom_live

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelsStoreProducer(private val fragment: Fragment?): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore{
        return fragment!!.requireActivity().viewModelStore
    }
}
