/*
 * Function object that calls the given owner producer again on each invoke.
 */
package com.melrenia.digital.ui.home

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerLambda(private val ownerProducer: () -> ViewModelStoreOwner): Function0<ViewModelStoreOwner>
{
    override fun invoke() = ownerProducer()
}
