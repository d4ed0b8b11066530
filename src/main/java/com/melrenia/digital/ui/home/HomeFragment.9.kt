package com.melrenia.digital.ui.home

import android.Manifest
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.melrenia.digital.databinding.FragmentHomeBinding
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.utils.dialog.CountrySelectionDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.stations.StationsData
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFragment : Fragment(), CitySelectionFragment.OnCitySelected {

    private var _binding: FragmentHomeBinding? = null
    /**
     * Valid only while the view exists; it throws once onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!
    private var isLocatingCountry = false

    private var normalHeightPx: Int = 0
    private var largeHeightPx: Int = 0

    private lateinit var locationManager: LocationManager
    private lateinit var locationCallback: LocationListener

    private var onPlaybackStateChanged: (() -> Unit)? = null

    private fun getUserCountry() {

        // Skip the location lookup once the country has already been changed.
        if (StationsData.countryHasChanged)
            return

        LoadingView.showDialog(requireContext(), false)

        // ---------------- PERMISSION CHECK ----------------
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        )
            return

        val provider =
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                LocationManager.NETWORK_PROVIDER
            else
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    LocationManager.FUSED_PROVIDER
                else
                    LocationManager.GPS_PROVIDER // fallback

        // Held in a Ref so the listener, created first, can cancel the job that is only assigned
        // further down.
        val geocodeJob = Ref.ObjectRef<Job?>()

        // One listener serves both providers, so the first fix from either one cancels the pending
        // lookup and hides the loader.
        locationCallback = LocationListener { location ->
            lifecycleScope.launch(Dispatchers.IO) {
                // A location arrived, so the pending lookup is no longer needed
                geocodeJob.element?.cancel()
                withContext(Dispatchers.Main) {
                    LoadingView.hideDialog()
                    isLocatingCountry = false
                }
            }
        }

        try {

            // Request updates from the chosen provider
            locationManager.requestLocationUpdates(
                provider,
                10000L, // minTimeMs
                10000.0f, // minDistanceM
                locationCallback
            )

            // Also request updates from the fused provider
            locationManager.requestLocationUpdates(
                LocationManager.FUSED_PROVIDER,
                10_000L,
                10000.0f,
                locationCallback
            )

            geocodeJob.element = lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    isLocatingCountry = true
                }
            }


        } catch (e: Exception) {
            LoadingView.hideDialog()
            isLocatingCountry = false
            val fragmentTag = "CountryDialog"
            // The tag check keeps a second picker from stacking when this runs again while one is
            // still showing.
            if (this.childFragmentManager.findFragmentByTag(fragmentTag) == null) {
                val dialog = CountrySelectionDialog()
                dialog.setMandatory(true)
                dialog.setOnCountrySelected { selected ->
                    isLocatingCountry = false
                }
                dialog.show(this@HomeFragment.childFragmentManager, fragmentTag)
            }
        }
    }

    private fun updateLayouts(newIndex: Int, oldIndex: Int, fraction: Float) {
        val containers =
            listOf(binding.flStationContainer1, binding.flStationContainer2, binding.flStationContainer3)

        for (i in containers.indices) {
            val container = containers[i]
            val lp = container.layoutParams as LinearLayout.LayoutParams

            // Interpolate weight between 1f and 1.5f
            val weight = when {
                // With fraction 0.5 the new and old containers both sit at weight 1.25, midway
                // through the swap.
                i == newIndex -> 1f + 0.5f * fraction
                i == oldIndex -> 1.5f - 0.5f * fraction
                else -> 1f
            }

            lp.weight = weight
            container.layoutParams = lp
        }

        // Handle LinearLayout height between normal/large/normal here as well
        val containerLayout = binding.llVirtualStationsContainer
        var lpContainer = containerLayout.layoutParams

        if (newIndex != -1 && lpContainer.height != largeHeightPx) {
            // Animate from normal → large
            val startHeight = normalHeightPx
            val endHeight = largeHeightPx
            // With normal 100 px, large 200 px and fraction 0.25, the height is 125 px.
            lpContainer.height = (startHeight + (endHeight - startHeight) * fraction).toInt()
            binding.llVirtualStationsContainer.layoutParams = lpContainer
        }

        if (newIndex == -1 && lpContainer.height != normalHeightPx) {
            // Animate from large → normal
            var startHeight = binding.llVirtualStationsContainer.height
            // At fraction 0 the start is the current measured height; every later frame starts
            // from largeHeightPx.
            if (fraction!=0f) startHeight=largeHeightPx
            val endHeight = normalHeightPx
            lpContainer.height = (startHeight - (startHeight - endHeight) * fraction).toInt()
            binding.llVirtualStationsContainer.layoutParams = lpContainer
        }
    }

    fun resetVirtualStationsView() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener { animator ->
                val fraction = animator.animatedValue as Float
                // Index -1 selects the shrink branch, and -2 matches no container, so every weight
                // returns to 1.
                updateLayouts(-1, -2, fraction)
            }
        }.start()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        (requireActivity() as MainActivity).onPlaybackStateChanged.remove(onPlaybackStateChanged)
    }

    companion object {

        @JvmStatic
        fun newInstance(): HomeFragment = HomeFragment()
    }

}
