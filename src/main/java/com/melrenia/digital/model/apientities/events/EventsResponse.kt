/*
 * Concrete list type for a JSON array of EventsResponseItem entries.
 */
package com.melrenia.digital.model.apientities.events

class EventsResponse : ArrayList<EventsResponseItem>()
