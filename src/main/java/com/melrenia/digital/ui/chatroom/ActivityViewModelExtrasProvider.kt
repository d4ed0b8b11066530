/*
 * Supplies the creation extras for an activity-scoped ViewModel. It uses the given producer's
 * result when a producer exists, and otherwise the host activity's default extras, which needs the
 * fragment to be attached.
 */
package com.melrenia.digital.ui.chatroom

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProvider (
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
): () -> CreationExtras {

    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras

}
