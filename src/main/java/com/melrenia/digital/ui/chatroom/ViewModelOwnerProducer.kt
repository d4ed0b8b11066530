/*
 * Wraps an owner-producing lambda as a function object and calls it again on each invoke.
 */
package com.melrenia.digital.ui.chatroom

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
