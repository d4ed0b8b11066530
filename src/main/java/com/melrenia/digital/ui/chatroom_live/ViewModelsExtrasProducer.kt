/*
 * Resolves CreationExtras for a ViewModel. A non-null result from extrasProducer wins; otherwise
 * the owner is read from the lazy delegate, computed on first access, and its default extras are
 * used when it offers a default factory, else CreationExtras.Empty.
 */
package com.melrenia.digital.ui.chatroom_live

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

internal class ViewModelsExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?,
                                        private val ownerDelegate: Lazy<ViewModelStoreOwner?>): Function0<CreationExtras> {
    override fun invoke(): CreationExtras{
        var result: CreationExtras?
        if(extrasProducer != null) {
            result = extrasProducer.invoke()
            if (result != null) return result
        }

        val owner = ownerDelegate.value;
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else CreationExtras.Empty
    }
}
