/*
 * Describes one podcast, with its talent kept in a mutable java.util.ArrayList of strings.
 */
package com.melrenia.digital.model.entities.home

import java.util.ArrayList

data class Podcast(
        val idPodcast: Int,
        val title: String,
        val program: String,
        val description: String,
        val city: String,
        val talent: ArrayList<String>,
        val image: String)
