/*
 * Reads and writes app state in SharedPreferences under fixed string keys. Objects are stored as
 * Gson JSON and read back as null when absent. Every write goes through apply(), which updates the
 * in-memory values at once and saves to disk in the background. Radio location and uuid are also
 * mirrored into RadioPlayerManager fields, so reading them at startup fills those fields.
 */
package com.melrenia.digital.utils.persistence

import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import com.melrenia.digital.model.entities.news.CssData
import com.melrenia.digital.model.entities.player.LastPlayedInfo
import com.melrenia.digital.model.entities.session.User
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.player.RadioPlayerManager.RadioLocations

fun SharedPreferences.saveLastPlayedInfo(lastPlayedInfo: LastPlayedInfo) {
    // A new Gson instance is built on each call, and the same happens in every reader and writer
    // here.
    val gson = GsonBuilder().create()
    edit()
        .putString("LAST_PLAYED", gson.toJson(lastPlayedInfo))
        .apply()
}

fun SharedPreferences.readLastPlayedInfo(): LastPlayedInfo? {
    // Returns null when nothing is stored; otherwise Gson rebuilds the object from the saved JSON.
    return this.getString("LAST_PLAYED", null)?.let {
        GsonBuilder().create().fromJson(it, LastPlayedInfo::class.java)
    }
}

fun SharedPreferences.saveLastPlayerPosition(position: Int) {
    edit()
        .putInt("LAST_POSITION", position)
        .apply()
}

fun SharedPreferences.readLastPlayerPosition(): Int {
    return this.getInt("LAST_POSITION", 0)
}

fun SharedPreferences.saveLastStationRecyclerPosition(position: Int) {
    edit()
        .putInt("LAST_STATION_RECYCLER", position)
        .apply()
}

fun SharedPreferences.readLastStationRecyclerPosition(): Int {
    // Defaults to -1 rather than 0, so callers can tell a position that was never saved from the
    // first item.
    return this.getInt("LAST_STATION_RECYCLER", -1)
}

fun SharedPreferences.saveUserData(user: User) {
    val gson = GsonBuilder().create()
    edit()
        .putString("USER_DATA", gson.toJson(user))
        .apply()
}

fun SharedPreferences.getUserData(): User? {
    return this.getString("USER_DATA", null)?.let {
        GsonBuilder().create().fromJson(it, User::class.java)
    }
}

fun SharedPreferences.deleteUserData() {
    edit()
        .remove("USER_DATA")
        .apply()
}

fun SharedPreferences.saveUserToken(token: String) {
    edit()
        .putString("SESSION_TOKEN", token)
        .apply()
}

fun SharedPreferences.getUserToken(): String {
    // A missing token reads as an empty string, because a non-null default is passed.
    return this.getString("SESSION_TOKEN", "")!!
}

fun SharedPreferences.deleteUserToken() {
    edit()
        .remove("SESSION_TOKEN")
        .apply()
}

// ***** For FirebaseLogin token
fun SharedPreferences.saveFirebaseLoginToken(token: String) {
    // Writes the same SESSION_TOKEN key as saveUserToken, so the two overwrite each other.
    // getLastSessionToken, deleteTokenData and deleteUserToken read or clear that same entry.
    edit()
        .putString("SESSION_TOKEN", token)
        .apply()
}

fun SharedPreferences.getLastSessionToken(): String? {
    return this.getString("SESSION_TOKEN", "")
}

fun SharedPreferences.deleteTokenData() {
    edit()
        .remove("SESSION_TOKEN")
        .apply()
}

fun SharedPreferences.saveNewsCssData(cssData: CssData) {
    val gson = GsonBuilder().create()
    edit()
        .putString("NEWS_CSS", gson.toJson(cssData))
        .apply()
}

fun SharedPreferences.readNewsCssData(): CssData? {
    return this.getString("NEWS_CSS", null)?.let {
        GsonBuilder().create().fromJson(it, CssData::class.java)
    }
}

fun SharedPreferences.saveFirebaseTokenNotifications(token: String) {
    edit()
        .putString("FIREBASE_TOKEN", token)
        .apply()
}

fun SharedPreferences.getFirebaseTokenNotifications(): String {
    return this.getString("FIREBASE_TOKEN", "")!!
}

fun SharedPreferences.saveStoragePermissionsRequested() {
    edit()
        .putBoolean("STORAGE_PERMISSION_REQUESTED", true)
        .apply()
}

fun SharedPreferences.getStoragePermissionsRequested(): Boolean {
    return this.getBoolean("STORAGE_PERMISSION_REQUESTED", false)
}

fun SharedPreferences.saveLocationPermissionRequested() {
    edit()
        .putBoolean("LOCATION_PERMISSION_REQUESTED", true)
        .apply()
}

fun SharedPreferences.getLocationPermissionRequested(): Boolean {
    return this.getBoolean("LOCATION_PERMISSION_REQUESTED", false)
}

fun SharedPreferences.saveYopterLoggedIn() {
    edit()
        .putBoolean("YOPTER_LOG_IN", true)
        .apply()
}

fun SharedPreferences.getYopterLoggedIn(): Boolean {
    return this.getBoolean("YOPTER_LOG_IN", false)
}

fun SharedPreferences.saveYopterIds(ids: Pair<Long, Long>) {
    // The pair's first value is stored as the customer id and its second as the device id, in two
    // separate edit transactions.
    edit()
        .putLong("YOPTER_ID_CUSTOMER", ids.first)
        .apply()

    edit()
        .putLong("YOPTER_ID_DEVICE", ids.second)
        .apply()
}

fun SharedPreferences.getYopterIds(): Pair<Long, Long> {
    // Either id reads as 0 when it was never stored.
    val customerId = this.getLong("YOPTER_ID_CUSTOMER", 0)
    val deviceId = this.getLong("YOPTER_ID_DEVICE", 0)

    return Pair(customerId, deviceId)
}

fun SharedPreferences.saveAnalyticsStationReady() {
    edit()
        .putBoolean("ANALYTICS_STATION_READY", true)
        .apply()
}

fun SharedPreferences.getAnalyticsStationReady(): Boolean {
    return this.getBoolean("ANALYTICS_STATION_READY", false)
}

val SharedPreferences.analyticsStationReady: Boolean
    @JvmName("analyticsStationReady") get() = getAnalyticsStationReady()

fun SharedPreferences.saveAnalyticsConsentAccepted(consent: Boolean) {
    edit()
        .putBoolean("ANALYTICS_CONSENT", consent)
        .apply()
}

fun SharedPreferences.getAnalyticsConsentAccepted(): Boolean? {
    // Has three states: null when consent was never saved, otherwise the stored true or false.
    return if (!this.contains("ANALYTICS_CONSENT"))
        null
    else
        this.getBoolean("ANALYTICS_CONSENT", false)
}

fun SharedPreferences.saveRadioLocation(location: RadioLocations) {
    edit()
        .putString("RADIO_LOCATION", location.name)
        .apply()

    // Keeps RadioPlayerManager's location in step with the value just stored.
    RadioPlayerManager.radioLocation = location
}

fun SharedPreferences.getRadioLocation(): RadioLocations? {
    val location = try {
         // A missing or unknown name makes valueOf throw IllegalArgumentException, which becomes
         // null. In that case RadioPlayerManager is left unchanged.
         RadioLocations.valueOf(this.getString("RADIO_LOCATION", "") ?: "")
    } catch (e: IllegalArgumentException) {
        null
    }
    location?.let {
        RadioPlayerManager.radioLocation = it
    }
    return location
}

fun SharedPreferences.saveUuid(uuid: String) {
    edit()
        .putString("UUID", uuid)
        .apply()

    // The uuid is mirrored into RadioPlayerManager so the player can use it without reading
    // preferences.
    RadioPlayerManager.uuid = uuid
}

fun SharedPreferences.getUuid() {
    // Returns nothing. The stored uuid, or an empty string if none is stored, goes straight into
    // RadioPlayerManager.uuid.
    val uuid = this.getString("UUID", "")

    RadioPlayerManager.uuid = uuid ?: ""
}
