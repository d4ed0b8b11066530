/*
 * Turns JSON text into a typed object with Gson after pruning the parsed tree. fromBody reads a
 * response body to a string and passes it to fromString, which parses it, strips null values and
 * empty arrays in place, and maps what remains. The two clean overloads call each other: one walks
 * arrays and objects, the other decides for each child whether to drop it through the live
 * iterator.
 */
package com.melrenia.digital.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.ResponseBody

object JsonUtils {
    @Throws(Exception::class)
    fun <T> fromBody(
        body: ResponseBody,
        classOfT: Class<T>?,
    ):T{
        // string() consumes the body, so it cannot be read again after this call.
        return this.fromString(body.string(),classOfT)
    }

    @Throws(Exception::class)
    fun <T> fromString(
        json: String?,
        classOfT: Class<T>?,
    ):T{
        // apply returns the same element, so Gson maps the pruned tree, and dropped keys are left
        // at their defaults.
        val cleanedElement = JsonParser().parse(json)!!.apply {
            clean(this)
        }
        return Gson().fromJson(cleanedElement, classOfT)
    }

    // Removes nulls and empty arrays from the tree, recursively
    private fun clean(element: JsonElement){
        if(element.isJsonArray){
            element.asJsonArray.iterator().apply{
                withIndex().forEach {
                    clean(this, it.value)
                }
            }
        }else if(element.isJsonObject){
            element.asJsonObject.entrySet().iterator().apply {
                forEach {
                    clean(this, it.value)
                }
            }
        }
    }

    /**
     * The empty check runs before recursing, so an array emptied by cleaning stays: a key holding
     * [null] ends as [] rather than being removed.
     */
    private fun clean(iterator: MutableIterator<*>, element: JsonElement?){
        if(element == null || element.isJsonNull){
            iterator.remove()
        }else if(element.isJsonArray && element.asJsonArray.size() == 0){
            iterator.remove()
        } else {
            clean(element)
        }
    }
}
