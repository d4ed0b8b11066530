/*
 * A full-screen dialog that lets the user pick a plaza, either by tapping a row in a list or by
 * having the nearest one chosen from the device's last known location. Each resume shows a
 * blocking loader and asks the view model for stations. The stations LiveData fills the list, and
 * errorLiveData shows either a no-connection panel or a dialog. Each selection is reported through
 * onCitySelectedListener, which onAttach takes from the parent fragment, and then closes the
 * dialog. The location path falls back to the first carousel plaza of the fragment tagged "HOME"
 * when permission, location or lookup fails.
 */
package com.melrenia.digital.ui.home

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.maps.android.SphericalUtil
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.databinding.LayoutCitySelectionBinding
import com.melrenia.digital.model.entities.home.Station
import com.melrenia.digital.model.repository.HomeRepository
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.promociones.filter.FilterCityAdapter
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.home.HomeViewModel
import com.melrenia.digital.viewmodel.home.HomeViewModelFactory

class CitySelectionFragment : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: LayoutCitySelectionBinding? = null

    private lateinit var locationProvider: FusedLocationProviderClient

    var onCitySelectedListener: OnCitySelected? = null

    private val binding
        get() = _binding!!

    /**
     * Built lazily on first access. It needs an attached context, because the repository gets
     * private shared preferences named after the package.
     */
    private val viewModel: HomeViewModel by viewModels {
        HomeViewModelFactory(
            HomeRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(
                    requireContext().packageName,
                    Context.MODE_PRIVATE
                )
            )
        )
    }

    private lateinit var adapterCities: FilterCityAdapter

    companion object {
        /**
         * onAttach casts parentFragment to OnCitySelected, so the caller must pass the child
         * fragment manager of a fragment that implements it.
         */
        fun show(fragmentManager: FragmentManager): CitySelectionFragment {
            val fragment = CitySelectionFragment()
            fragment.show(fragmentManager, "CITY_SELECTION")
            return fragment
        }
    }

    interface OnCitySelected {
        fun onPlazaSelected(idPlaza: Int, name: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the dialog frame, and onStart then stretches the window to fill the
        // screen.
        setStyle(STYLE_NO_FRAME, R.style.Theme_ADMVS07032022)
        locationProvider = LocationServices.getFusedLocationProviderClient(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutCitySelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val superDialog = super.onCreateDialog(savedInstanceState)
        // A window feature must be requested before any content is set, which is why it is done on
        // the freshly created dialog.
        superDialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Only the ACTION_UP of the back key is consumed, so one press calls dismiss once. Other
        // keys and the down event return false and get default handling.
        superDialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
                true
            } else {
                false
            }
        }
        return superDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The location button's bottom margin becomes the system-bar inset plus margin_large. For
        // example, a 48px bar and a 16px margin give 64px. CONSUMED keeps the insets from being
        // dispatched further below the button.
        ViewCompat.setOnApplyWindowInsetsListener(binding.btnUseLocation) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
            mlp.bottomMargin = systemBars.bottom + resources.getDimensionPixelSize(R.dimen.margin_large)
            v.layoutParams = mlp
            WindowInsetsCompat.CONSUMED
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        initList()

        // Each emission hides the loader and submits a new list holding the response's plazasList
        // entries.
        viewModel.stationsLiveData.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()

            val stations = arrayListOf<Station>()
            stations.addAll(it.data.plazasList)
            adapterCities.submitList(stations)
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()

            // Null error emissions are ignored.
            it?.let {
                when (it) {
                    NetworkCodes.NO_CONNECTION -> {
                        // Shows the retry panel and its close button. Tapping the panel content
                        // retries.
                        binding.slNoConnection.content.visibility = View.VISIBLE
                        binding.slNoConnection.btnDrawer.visibility = View.VISIBLE
                    }

                    NetworkCodes.UNAUTHORIZED -> {
                        val dialog = BasicDialog()
                        dialog.title = this.getString(R.string.reauth_title)
                        dialog.message = this.getString(R.string.reauth_message)
                        dialog.positive = this.getString(R.string.reauth_agree)
                        // On agree, the user is signed out of Firebase, the host activity gets a
                        // back press, and the login screen is started. No negative text is set,
                        // and the negative callback does nothing.
                        dialog.clickListener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                Firebase.auth.signOut()
                                dialog.dismiss()
                                dialog.requireActivity().onBackPressed()
                                val intent = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                                dialog.startActivity(intent)
                            }

                            override fun onNegativeClick() {

                            }
                        }
                        dialog.show(childFragmentManager, null)
                    }

                    else -> {
                        val dialog = BasicDialog()
                        dialog.title = this.getString(R.string.attention)
                        // Any other code shows its own message. Retry refetches, while cancel
                        // closes both this dialog and the city selection.
                        dialog.message = this.getString(it.messageId)
                        dialog.positive = this.getString(R.string.retry)
                        dialog.negative = this.getString(R.string.cancel)
                        dialog.clickListener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                viewModel.getStations()
                                dialog.dismiss()
                            }

                            override fun onNegativeClick() {
                                dialog.dismiss()
                                dismiss()
                            }
                        }
                        dialog.show(childFragmentManager, null)
                    }
                }
            }
        }

        binding.slNoConnection.content.setOnClickListener {
            // The panel is hidden only when the network is available, but a refetch and loader are
            // started either way. The loader is hidden when either LiveData emits.
            if (MVSApp.isNetworkAvailable()) binding.slNoConnection.content.visibility = View.GONE
            viewModel.getStations()
            LoadingView.showDialog(requireContext(), false, "")
        }

        binding.slNoConnection.btnDrawer.setOnClickListener {
            dismiss()
        }

        // Registered during view creation, before the fragment is started. A granted permission
        // searches by location, and a denied one falls back to the main plaza.
        val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                loadNearestStation()
            } else {
                loadMainStation()
            }
        }

        binding.btnUseLocation.setOnClickListener {
            // The permission is requested only when it is not yet granted. Otherwise the location
            // search runs at once.
            if (ContextCompat.checkSelfPermission(
                    this.requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            } else {
                loadNearestStation()
            }
        }
    }

    /**
     * Asks the fused provider for the last known location and, on success, reports the plaza
     * closest to it. Task failures, a null location and exceptions thrown while requesting all
     * fall back to loadMainStation.
     */
    private fun loadNearestStation() {
        // Catches exceptions thrown when the location task is requested. A failed task falls back
        // to the main station.
        try {
            val task = locationProvider.lastLocation
            task.addOnFailureListener { loadMainStation() }
            task.addOnSuccessListener {
                it?.let {
                    var minDistance: Double? = null
                    var selectedId: Int? = null
                    var selectedName: String? = null

                    val location = LatLng(it.latitude, it.longitude)
                    val stations = StationsData.stationsList

                    // With a null or empty station list, the listener returns without reporting or
                    // dismissing, so the dialog stays open.
                    if (stations.isNullOrEmpty()) return@addOnSuccessListener

                    // Pick the station closest to the last known location
                    stations.forEach {
                        // A station without coordinates is measured as if at 0.0, 0.0.
                        val targetLocation = LatLng(it.latD ?: 0.0, it.lonD ?: 0.0)
                        val distance = SphericalUtil.computeDistanceBetween(location, targetLocation)
                        // Strict less-than keeps the earlier station on ties. For distances of 12
                        // km, 5 km and 5 km, the second station wins.
                        if (minDistance == null || distance < minDistance!!) {
                            minDistance = distance
                            selectedId = it.idPlaza
                            selectedName = it.name
                        }
                    }

                    // The null fallbacks apply only if no station was compared. A non-empty list
                    // always sets both values on the first pass.
                    onCitySelectedListener?.onPlazaSelected(selectedId ?: -1, selectedName ?: "")
                    dismiss()
                } ?: loadMainStation()
            }
        } catch (e: Exception) {
            loadMainStation()
        }
    }

    private fun loadMainStation() {
        // Requires the activity to hold a HomeFragment tagged "HOME", a non-null station list, a
        // non-empty carouselIds and a station matching its first id. Otherwise the cast, the index
        // or the non-null assertions throw.
        val fragment = requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment
        val ids = fragment.carouselIds
        val stations = StationsData.stationsList!!
        val station = stations.firstOrNull { it.idPlaza == ids[0] }!!
        onCitySelectedListener?.onPlazaSelected(station.idPlaza, station.name)
        dismiss()
    }

    private fun initList() {
        binding.rvCities.layoutManager = LinearLayoutManager(requireContext())

        // Tapping a row reports that station's plaza and closes the dialog.
        adapterCities = FilterCityAdapter { station ->
            onCitySelectedListener?.onPlazaSelected(station.idPlaza, station.name)
            dismiss()
        }
        binding.rvCities.adapter = adapterCities
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is shown, so the full-screen size is set in
        // onStart.
        dialog?.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Hides a loader that may still be showing if the view goes away before a response
        // arrives.
        LoadingView.hideDialog()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Replaces any listener set by the caller with the parent fragment, which must implement
        // OnCitySelected.
        onCitySelectedListener = parentFragment as OnCitySelected
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including a return from the background, shows the loader and refetches the
        // stations.
        LoadingView.showDialog(requireContext(), false, "")
        viewModel.getStations()
    }

}
