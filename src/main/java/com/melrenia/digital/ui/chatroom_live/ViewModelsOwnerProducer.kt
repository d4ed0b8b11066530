/*
 * Returns the given fragment as the ViewModel owner, throwing NullPointerException when it is
 * null.
 */
package com.melrenia.digital.ui.chatroom_live

import androidx.fragment.app.Fragment

internal class ViewModelsOwnerProducer(private val fragment: Fragment?): Function0<Fragment> {
    override fun invoke(): Fragment{
        return fragment!!
    }
}
