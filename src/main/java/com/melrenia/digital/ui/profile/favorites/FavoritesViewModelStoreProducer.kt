/*
 * Returns the ViewModelStore of the lazily resolved owner, which is created on the first call and
 * reused after that.
 */
package com.melrenia.digital.ui.profile.favorites

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class FavoritesViewModelStoreProducer constructor(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
