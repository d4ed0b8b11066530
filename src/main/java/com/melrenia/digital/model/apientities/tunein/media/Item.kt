/*
 * Gson builds each Item from capitalised JSON keys, nesting Actions, Behaviors and Properties
 * objects beside four strings: ContainerType, GuideId, Title and Type. Gson fills the nested
 * objects from their own keys.
 */
package com.melrenia.digital.model.apientities.tunein.media

import com.google.gson.annotations.SerializedName

data class Item(

        @SerializedName("Actions")
        val actions: Actions,
        @SerializedName("Behaviors")
        val behaviors: Behaviors,
        @SerializedName("ContainerType")
        val containerType: String,
        @SerializedName("GuideId")
        val guideId: String,
        @SerializedName("Properties")
        val properties: Properties,
        @SerializedName("Title")
        val title: String,
        @SerializedName("Type")
        val type: String
)
