/*
 * Holds a JSON-LD style document: its "@context" value and the "@graph" list of GraphInterview
 * nodes.
 */
package com.melrenia.digital.model.apientities.interviews

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SchemaInterview (

    @SerializedName("@context")
    val context : String?,
    @SerializedName("@graph")
    val graph : ArrayList<GraphInterview>?
)
