package com.melrenia.digital.content

import android.view.View
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.stations.LiveRadioFragment
import com.melrenia.digital.ui.stations.StationsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The city chip of the live radio grid opens the city picker, where a city opens its
 * station's profile; the profile's own chip switches it to another city, and "use my location" to
 * the station nearest to the device's fix (from the device's Play services).
 */
@RunWith(RobolectricTestRunner::class)
class CitySelectionTest {

    @Test
    fun aCityOrMyLocationOpensItsStationsProfile() {
        // The device is in Guadalajara, and its Play services give the fix.
        ContentNav.startAtHome { playServicesLocation = true; location.latitude = 20.6597; location.longitude = -103.3496 }
        ContentNav.openLiveRadio()
        AppHarness.click(AppHarness.fragment<LiveRadioFragment>()!!.requireView().findViewById<View>(R.id.llCity)!!)
        AppHarness.waitUntil("the picker lists the cities") { ContentNav.cities().size == 3 }
        AppHarness.click(ContentNav.cities().first { it.text == "Onda Azul Monterrey" })
        ContentNav.waitForStation("Onda Azul Monterrey")

        // On the station's profile the chip picks another city in place.
        AppHarness.click(AppHarness.fragment<StationsFragment>()!!.requireView().findViewById<View>(R.id.llCity)!!)
        AppHarness.waitUntil("the picker lists the cities") { ContentNav.cities().size == 3 }
        AppHarness.click(ContentNav.cities().first { it.text == "Onda Azul Ciudad de México" })
        ContentNav.waitForStation("Onda Azul Ciudad de México")

        // "Use my location": the station nearest to the device's fix.
        AppHarness.click(AppHarness.fragment<StationsFragment>()!!.requireView().findViewById<View>(R.id.llCity)!!)
        AppHarness.waitUntil("the picker lists the cities") { ContentNav.cities().size == 3 }
        AppHarness.click(AppHarness.find(R.id.btnUseLocation))
        ContentNav.waitForStation("Onda Azul Guadalajara")
    }
}
