/*
 * Returns the ViewModelStore of the owner resolved through the lazy delegate; a null owner throws
 * NullPointerException.
 */
package com.melrenia.digital.ui.chatroom_live

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class ViewModelsStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner?>): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore{
        return ownerDelegate.value!!.viewModelStore
    }
}
