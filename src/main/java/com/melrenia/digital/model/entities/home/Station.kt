/*
 * Describes one radio station as a data record whose coordinates are stored as private strings and
 * read only through parsed Double accessors.
 */
package com.melrenia.digital.model.entities.home

/**
 * isSelected is the only var, and it takes part in equals and hashCode, so toggling it changes
 * equality.
 */
data class Station(
    val idPlaza: Int,
    val name: String,
    val url: String,
    val frecuency: String,
    val website: String,
    val phone: String,
    val description: String,
    val priority: Int = 0,
    val image: String,
    val thumb: String,
    var isSelected: Boolean = false,
    val playlist: String,
    val plazaName: String? = null,
    private val lat: String? = null,
    private val lon: String? = null,
    val topPlaylist: String? = null,
    val radioIdUSA: String? = null,
    val chatActivo: Boolean = false,
) {
    // Propiedades computadas para lat y lon como números
    val latD: Double?
        get() = lat?.toDoubleOrNull()
    /**
     * Null both when lon is absent and when it fails to parse: "-99.13" gives -99.13, "abc" gives
     * null.
     */
    val lonD: Double?
        get() = lon?.toDoubleOrNull()
}
