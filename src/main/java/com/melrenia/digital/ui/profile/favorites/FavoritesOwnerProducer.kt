/*
 * Adapts a ViewModelStoreOwner producer into a function type, calling the producer again on every
 * invocation without caching its result.
 */
package com.melrenia.digital.ui.profile.favorites

import androidx.lifecycle.ViewModelStoreOwner

internal class FavoritesOwnerProducer constructor(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
