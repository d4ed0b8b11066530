/*
 * Stand-in for the Compass analytics tracker (com.galrerel.compass), which the registry does not
 * serve: what MultimediaTracking is told about a played item and its playback events.
 */
package com.galrerel.compass.core.model.multimedia

class MultimediaMetadata(
    val title: String?,
    val description: String = "",
    val url: String?,
    val duration: Int
)

enum class Type { AUDIO }

enum class Event { PLAY, PAUSE, END, UPDATE_CURRENT_TIME }
