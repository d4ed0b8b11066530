/*
 * Chooses the ViewModelProvider.Factory: the lazily resolved owner's default factory when it
 * offers one, otherwise the fragment's own default factory, which needs a non-null fragment.
 */
package com.melrenia.digital.ui.chatroom_live

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class ViewModelsFactoryProducer(private val fragment: Fragment?,
                                         private val ownerDelegate: Lazy<ViewModelStoreOwner?>): Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory{
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment!!.defaultViewModelProviderFactory
    }
}
