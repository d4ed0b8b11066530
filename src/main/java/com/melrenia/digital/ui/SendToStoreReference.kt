/*
 * Calls sendToStore on the MainActivity passed as receiver; any other receiver makes the cast
 * throw.
 */
package com.melrenia.digital.ui

import kotlin.jvm.internal.FunctionReferenceImpl

private class SendToStoreReference(receiver: Any) :
    FunctionReferenceImpl(0, receiver, MainActivity::class.java, "sendToStore", "sendToStore()V", 0),
    Function0<Any?> {
    override fun invoke(): Any? = (receiver as MainActivity).sendToStore()
}
