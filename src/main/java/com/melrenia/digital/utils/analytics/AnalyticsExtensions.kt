package com.melrenia.digital.utils.analytics

import android.os.Bundle
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.galrerel.compass.tracker.CompassTracking
import com.melrenia.digital.R
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager

/**
 * Extension function that logs a screen event to Data Cloud and Firebase Analytics
 *
 * @param eventName The name of the event to be tracked
 * @param sectionName The name of the section, by default the upper-cased first letter of the event name
 */
fun AppCompatActivity.screenEvent(eventName: String, sectionName : String = eventName.first().uppercase()){
    //Data Cloud
    SFMCSdk.track(EventManager.customEvent(
        name = "openedScreen", attributes = mapOf(Pair("screenName",eventName),
        Pair("osName","android") )
    ))

    //Firebase
    val bundle = Bundle()
    // By default the section is only the first character of eventName, upper-cased, so "home"
    // gives "H". An empty eventName with no sectionName throws in first() before anything is
    // tracked.
    bundle.putString("section", sectionName)
    // Firebase gets eventName as the event name. Data Cloud always gets "openedScreen", with
    // eventName carried as the screenName attribute.
    Firebase.analytics.logEvent(eventName, bundle)
}

/**
 * Extension function that logs a screen event to Data Cloud and Firebase Analytics
 *
 * @param eventName The name of the event to be tracked
 * @param sectionName The name of the section, by default the upper-cased first letter of the event name
 */
fun Fragment.screenEvent(eventName: String, sectionName : String = eventName.first().uppercase()){
    //Data Cloud
    SFMCSdk.track(EventManager.customEvent(
        name = "openedScreen", attributes = mapOf(Pair("screenName",eventName),
            Pair("osName", "android"))
    ))

    //Firebase
    val bundle = Bundle()
    // Same default as the activity version: "home" gives section "H", and an empty eventName
    // throws unless sectionName is passed.
    bundle.putString("section", sectionName)
    Firebase.analytics.logEvent(eventName, bundle)
}

/**
 * Extension functions for the Galrerel Compass tracker.
 *
 * The screen name is prefixed with the broadcaster name. Where given, the ScrollView,
 * NestedScrollView or RecyclerView of the screen is passed so its scroll depth is tracked.
 */
fun AppCompatActivity.trackScreen(eventName: String){
    // If the broadcaster string is "TV1" and eventName is "home", the tracked screen is "TV1:
    // home".
    CompassTracking.getInstance().trackScreen("${this.getString(R.string.broadcaster)}: $eventName")
}

fun AppCompatActivity.trackScreen(eventName: String, scrollView: ScrollView){
    CompassTracking.getInstance().trackScreen("${this.getString(R.string.broadcaster)}: $eventName",scrollView)
}

fun AppCompatActivity.trackScreen(eventName: String, scrollView: NestedScrollView) {
    CompassTracking.getInstance().trackScreen("${this.getString(R.string.broadcaster)}: $eventName",scrollView)
}

fun AppCompatActivity.trackScreen(eventName: String, recyclerView: RecyclerView) {
    CompassTracking.getInstance().trackScreen("${this.getString(R.string.broadcaster)}: $eventName",recyclerView)
}

/**
 * Extension functions for the Galrerel Compass tracker.
 *
 * The screen name is prefixed with the broadcaster name. Where given, the ScrollView,
 * NestedScrollView or RecyclerView of the screen is passed so its scroll depth is tracked.
 */
fun Fragment.trackScreen(eventName: String){
    // Fragment.getString needs the fragment to be attached to a context; before attach or after
    // detach it throws IllegalStateException.
    CompassTracking.getInstance().trackScreen("${this.getString(R.string.broadcaster)}: $eventName")
}

fun Fragment.trackScreen(eventName: String, scrollView: ScrollView){
    CompassTracking.getInstance().trackScreen("${this.getString(R.string.broadcaster)}: $eventName",scrollView)
}

fun Fragment.trackScreen(eventName: String, scrollView: NestedScrollView) {
    CompassTracking.getInstance().trackScreen("${this.getString(R.string.broadcaster)}: $eventName",scrollView)
}

fun Fragment.trackScreen(eventName: String, recyclerView: RecyclerView) {
    CompassTracking.getInstance().trackScreen("${this.getString(R.string.broadcaster)}: $eventName",recyclerView)
}
