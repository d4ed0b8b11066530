/*
 * Holds one content record as it arrives from the API and turns it into the app's news, events or
 * interview item types. Each conversion copies a different subset of fields, and all three reuse
 * id_noticia as the id and fecha as the date. The class keeps no mutable state, so the methods can
 * be called in any order.
 */
package com.melrenia.digital.model.apientities.content

import com.melrenia.digital.model.apientities.events.EventsResponseItem
import com.melrenia.digital.model.apientities.interviews.InterviewsResponseItem
import com.melrenia.digital.model.apientities.news.Content
import com.melrenia.digital.model.apientities.news.NewsResponseItem
import com.melrenia.digital.model.apientities.news.Title

/**
 * contenido is the only nullable field, and toNewsItem maps a null to an empty string.
 */
data class ContentEditor80(
    val id_noticia: Int,
    val titulo: String,
    val descripcion: String,
    val fecha: String,
    val seccion: String,
    val subseccion: String,
    val id_seccion: Int,
    val id_subseccion: Int,
    val url: String,
    val foto: String,
    val foto_movil: String,
    val foto_creditos: String,
    val foto_descripcion: String,
    val autor: String,
    val id_autor: Int,
    val creador: String,
    val id_creador: Int,
    val contenido: String? = null,
    val isSound: Int,
    val SoundUrl: String,
    val Tipo: String,
    val tags: String,
    val cantidad_noticias: Any,
    val plaza: String,
    val programa: String,
    val numero: Int,
    val isVideo: Int,
    val videoUrl: String
){

    fun toNewsItem(): NewsResponseItem{
        // Append the news id to the link unless it already carries one
        val mUrl  = if(url.contains("?id_noticia=")){
            // For example, url "/nota" with id_noticia 12 becomes "/nota?id_noticia=12".
            url
        } else{
            "$url?id_noticia=$id_noticia"
        }
        // fecha fills both date_gmt and date, with no time-zone conversion.
        return NewsResponseItem(
            id = id_noticia,
            date_gmt = fecha,
            date = fecha,
            link = mUrl,
            title = Title(titulo),
            content = Content(rendered = contenido ?: "", protected = false),
            app_image = foto_movil
        )
    }

    fun toEventsItem(): EventsResponseItem{
        // The arguments are positional, so their order must match the EventsResponseItem
        // constructor.
        return EventsResponseItem(
            id_noticia,
            videoUrl,
            fecha
        )
    }

    fun toInterviewsItem(): InterviewsResponseItem{
        // link takes url as it is, without the id_noticia parameter that toNewsItem adds.
        return InterviewsResponseItem(
            id = id_noticia,
            video = videoUrl,
            date_gmt = fecha,
            link = url
        )
    }


}
