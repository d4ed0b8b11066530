package com.melrenia.digital.ui.home

import android.Manifest
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Environment
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.facebook.CallbackManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.maps.android.SphericalUtil
import com.melrenia.digital.R
import com.melrenia.digital.adapter.home.EpisodesAdapter
import com.melrenia.digital.adapter.home.StationsAdapter
import com.melrenia.digital.model.entities.home.Station
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.persistence.analyticsStationReady
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.saveAnalyticsStationReady
import com.melrenia.digital.utils.persistence.saveUserData
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.yopter.YopterHeartBeat
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeFragment : Fragment(), CitySelectionFragment.OnCitySelected {

    private lateinit var permissionResult: ActivityResultLauncher<String>

    private var isLoggedIn: Boolean = false

    private var areStationsLoaded = false
    private var isLocating = false
    private var isLocatingCountry = false
    private var shouldWaitForCountrySalesforce = false

    lateinit var prefs: SharedPreferences
    var sliderStations: ArrayList<Station> = ArrayList()
    lateinit var episodesAdapter: EpisodesAdapter
    lateinit var stationsAdapter: StationsAdapter

    private lateinit var locationProvider: FusedLocationProviderClient
    lateinit var dao: DownloadsDao

    override fun onResume() {
        super.onResume()

        // The loading dialog stays up while the country lookup started in initYopterLogin is still
        // running; its callback clears isLocatingCountry and hides it.
        if (!isLocatingCountry) LoadingView.hideDialog()
        // The nearest-station analytics event is logged once, because findNearestStation saves
        // this flag after logging it.
        if (!prefs.analyticsStationReady) {

            if (areStationsLoaded && !isLocating) {
                findNearestStation()
            }
        }
        RadioPlayerManager.username = prefs.getUserData()?.userName

        episodesAdapter.notifyDataSetChanged()
        stationsAdapter.notifyDataSetChanged()
        isLoggedIn = Firebase.auth.currentUser != null
        if (isLoggedIn) {
            // When the radio location is still NONE the Salesforce profile push is deferred; the
            // login callback in initYopterLogin calls setSalesforceProfile once the country is
            // resolved.
            shouldWaitForCountrySalesforce = if (RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.NONE) {
                true
            } else {
                setSalesforceProfile()
                false
            }
            // The stored photo wins over the social image; with neither, an empty string is
            // passed.
            val image = prefs.getUserData()?.userPhoto ?: prefs.getUserData()?.socialImage ?: ""
            val name = prefs.getUserData()?.fullName ?: ""
            (requireActivity() as MainActivity).setUserInfo(image, name)
        } else {
            SFMCSdk.requestSdk { sdk ->
                sdk.identity.setProfileAttribute("isAnonymous", "1", ModuleIdentifier.CDP)
            }

            (requireActivity() as MainActivity).setUserInfo(null, null)
        }
    }


    private fun setSalesforceProfile() {
        // Does nothing when logged out; isLoggedIn is refreshed from Firebase auth on every
        // onResume.
        if (isLoggedIn) {
            // The user data is read once, before the IO coroutine starts, and every attribute
            // below comes from that read.
            val userData = prefs.getUserData()
            lifecycleScope.launch(Dispatchers.IO) {
                SFMCSdk.requestSdk { sdk ->
                    userData?.apply {
                        sdk.identity.setProfileAttribute("first_name", this.firstName.orEmpty())
                        sdk.identity.setProfileAttribute("alternate_id", this.customId.orEmpty())
                        sdk.identity.setProfileAttribute("last_name", this.lastName.orEmpty())
                        sdk.identity.setProfileAttribute("email", this.email.orEmpty())
                        sdk.identity.setProfileAttribute("phone_number", this.mobile.orEmpty())
                        val birthdate = this.birthDate
                        // The birth date is sent only when present, while the other attributes are
                        // sent as an empty string when null.
                        if (birthdate != null) {
                            sdk.identity.setProfileAttribute("date_of_birth", birthdate.toString())
                        }
                    }
                }

                // The custom id is saved even with no stored user, in which case it is an empty
                // string.
                YopterHeartBeat.saveCustomId(
                    RadioPlayerManager.ANALYTICS_CUSTOM_ID,
                    userData?.customId.orEmpty()
                )
            }
        }
    }


    private fun openPressAndHold(content: ContentResource) {
        (activity as MainActivity).manageContent(content)
    }

    private fun initYopterLogin() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without coarse location permission no login is attempted.
            return
        }

        LocationServices.getFusedLocationProviderClient(requireContext())
            .getCurrentLocation(
                Priority.PRIORITY_BALANCED_POWER_ACCURACY, CancellationTokenSource().token
            )
            .addOnSuccessListener { location: Location ->
                //Country
                lifecycleScope.launch(Dispatchers.IO) {
                    // The country login runs only while the radio location is still unknown.
                    if (RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.NONE) {
                        isLocatingCountry = true
                        // An existing dialog scope is kept; this fragment is set only when none is
                        // registered.
                        if (LoadingView.uiLifecycleScope == null) {
                            LoadingView.uiLifecycleScope = this@HomeFragment
                        }
                        LoadingView.showDialog()
                        val callbackManager = CallbackManager.Factory.create()
                        YopterHeartBeat.loginYopter(
                            requireContext(),
                            callbackManager,
                            null,
                            location,
                            lifecycleScope,
                            null,
                            onAuthStateListener = { user, isLogin ->
                                lifecycleScope.launch {
                                    setSalesforceProfile()
                                    prefs.saveUserData(user)
                                    // Cleared before hiding the dialog so onResume no longer keeps
                                    // it visible.
                                    isLocatingCountry = false
                                    LoadingView.hideDialog()
                                }
                            },
                        )
                    }
                }
            }
    }

    private fun findNearestStation() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // isLocating is reset on each exit path so a later onResume can run the search again.
            isLocating = false
            return
        }
        try {
            locationProvider.lastLocation.addOnSuccessListener { location: Location? ->
                location?.let {
                    val loc = LatLng(it.latitude, it.longitude)
                    StationsData.stationsList?.let { list ->
                        if (list.isNotEmpty()) {

                            // Nearest station: the first one with the smallest distance wins
                            var minDistance: Double? = null
                            var nearestName: String? = null
                            for (current in list) {
                                // Stations without coordinates are measured as if they sat at
                                // latitude 0, longitude 0.
                                val latCurrent = current.latD ?: 0.0
                                val lonCurrent = current.lonD ?: 0.0
                                val currCoordinate = LatLng(latCurrent, lonCurrent)
                                val dist =
                                    SphericalUtil.computeDistanceBetween(loc, currCoordinate)
                                val min = minDistance
                                if (min == null || dist < min) {
                                    minDistance = dist
                                    nearestName = current.name
                                }
                            }

                            // No event is logged and the flag stays unsaved when there is no last
                            // location, the list is empty or the nearest station has no name, so
                            // the next onResume tries again.
                            nearestName?.let { name ->
                                val bundle = Bundle()
                                // Names are uppercased before logging so the same station always
                                // reports the same value.
                                bundle.putString("plaza", name.uppercase())
                                bundle.putString("estacion", getString(R.string.broadcaster).uppercase())
                                Firebase.analytics.logEvent("usuarios_plaza", bundle)
                                prefs.saveAnalyticsStationReady()
                                isLocating = false
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Catches exceptions thrown while registering the lastLocation request; failures
            // reported later by the task itself do not reach here.
            isLocating = false
        }
    }

  
    /////////////// STATIONS CAROUSEL ///////////////

    override fun onPlazaSelected(idPlaza: Int, name: String) {
        (requireActivity() as MainActivity).updateCurrentFragment(
            StationsFragment.newInstance(
                idPlaza,
                stationsAdapter.recyclerViewPosition,
                sliderStations.map { it.idPlaza } as ArrayList<Int>
            )
        )
    }

    /**
     * Download rows are deleted before the files; getExternalFilesDir returns null when shared
     * storage is unavailable, and then no files are removed.
     */
    suspend fun deleteAllDownloads() {
        dao.deleteAllDownloads()
        val downloadsFolder = requireContext().getExternalFilesDir(Environment.DIRECTORY_PODCASTS)
        // deleteRecursively removes the folder itself as well as its contents.
        downloadsFolder?.deleteRecursively()
    }


    fun notifyStationAdapterChanges() {
        stationsAdapter.notifyDataSetChanged()
    }

    fun getCarouselIds(): ArrayList<Int> {
        return sliderStations.map { it.idPlaza } as ArrayList<Int>
    }

    fun getRecyclerViewPosition(): Int {
        return stationsAdapter.recyclerViewPosition
    }

    /**
     * Without permission this only requests it; with permission a logged-in user starts the
     * heartbeat and any other user goes through the location-based login.
     */
    private fun checkLocationPermission(loggedIn: Boolean) {
        when {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED -> {
                permissionResult.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            else -> {
                if (loggedIn) {
                    YopterHeartBeat.initHeartBeat(requireContext().applicationContext)
                } else initYopterLogin()
            }
        }
    }

}
