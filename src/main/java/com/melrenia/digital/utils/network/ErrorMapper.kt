package com.melrenia.digital.utils.network

import com.google.gson.JsonParser

/**
 * Turns an error body into a Throwable whose message is the server's: the "message" of an "error"
 * object, an "error" string, or else the body itself. No body gives null.
 */
fun convertToErrorMapper(errorBody: String?): Throwable? {
    if (errorBody.isNullOrEmpty()) return null
    val message = try {
        val error = JsonParser.parseString(errorBody).asJsonObject.get("error")
        when {
            error == null || error.isJsonNull -> errorBody
            error.isJsonObject -> error.asJsonObject.get("message")?.asString ?: errorBody
            else -> error.asString
        }
    } catch (e: Exception) {
        errorBody
    }
    return Exception(message)
}

@JvmName("convertToErrorMapperOf")
fun String?.convertToErrorMapper(): Throwable? = convertToErrorMapper(this)
