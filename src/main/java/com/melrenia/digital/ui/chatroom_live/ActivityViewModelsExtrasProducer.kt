/*
 * Supplies CreationExtras for an activity-scoped ViewModel. A non-null result from extrasProducer
 * wins; otherwise the host activity's default extras are used, which needs a non-null fragment
 * attached to an activity.
 */
package com.melrenia.digital.ui.chatroom_live

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityViewModelsExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?,
                                                private val fragment: Fragment?): Function0<CreationExtras> {
    override fun invoke(): CreationExtras{
        var result: CreationExtras?
        if(extrasProducer != null) {

            result = extrasProducer.invoke()
            if (result != null) return result
        }
        return fragment!!.requireActivity().defaultViewModelCreationExtras

    }
}
