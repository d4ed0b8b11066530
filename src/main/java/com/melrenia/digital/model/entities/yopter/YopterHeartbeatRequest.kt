/*
 * A mutable list of heartbeat entries that forms one request.
 */
package com.melrenia.digital.model.entities.yopter

class YopterHeartbeatRequest: ArrayList<YopterHeartbeatData>() {
    /**
     * The JVM name avoids clashing with the inherited remove(int), which Kotlin exposes as
     * removeAt.
     */
    @JvmName("removeEntry")
    fun remove(index: Int): YopterHeartbeatData {
        return removeAt(index)
    }
}
