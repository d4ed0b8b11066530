/*
 * Adapts an untyped owner producer to a ViewModelStoreOwner producer; the cast throws when the
 * result is null or not a ViewModelStoreOwner.
 */
package com.melrenia.digital.ui.chatroom_live

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsOwnerFunction(private val ownerProducer: Function0<Any?>): Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner{
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
