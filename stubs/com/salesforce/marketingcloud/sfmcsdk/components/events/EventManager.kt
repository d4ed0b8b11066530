/*
 * Stand-in for the Salesforce Marketing Cloud SDK core (com.salesforce.marketingcloud:sfmcsdk), which
 * the registry does not serve: custom analytics events for SFMCSdk.track. A plain stand-in.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.events

class EventManager private constructor() {
    companion object {
        /** The app names the event's name both "name" and "eventName"; either is taken. */
        @JvmStatic
        fun customEvent(name: String = "", attributes: Map<String, Any?> = emptyMap(), eventName: String = name): Event? =
            Event(eventName, attributes)
    }
}

class Event internal constructor(internal val name: String, internal val attributes: Map<String, Any?>)
