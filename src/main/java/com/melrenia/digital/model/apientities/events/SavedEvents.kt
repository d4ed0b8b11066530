/*
 * Wraps a list of Events entities from the entities package in one object.
 */
package com.melrenia.digital.model.apientities.events

import com.melrenia.digital.model.entities.events.Events

data class SavedEvents(
    val events: List<Events>,
)
