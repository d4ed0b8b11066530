package com.melrenia.digital.utils.network

/**
 * Receives the outcome of a repository call once, with the status it maps to and, on failure,
 * the cause when there is one.
 */
fun interface ResultConsumer<in T> {
    fun consume(result: Result<T>, statusCode: NetworkCodes, error: Throwable?)

    fun consume(result: Result<T>, statusCode: NetworkCodes) = consume(result, statusCode, null)
}
