/*
 * Shows a full-screen dialog listing stations loaded through HomeViewModel, with an extra first
 * row for returning to the main city. When the user taps a row, the dialog reports its idPlaza and
 * a display name to the parent fragment, if that parent implements OnCitySelected, and then
 * closes. onViewCreated builds the adapter before asking for stations, and two LiveData observers
 * handle the results: one fills the list, the other reacts to network errors. A missing connection
 * shows an inline panel with retry and close actions. An unauthorized error offers sign-out and
 * the login screen, and any other error offers retry or cancel.
 */
package com.melrenia.digital.ui.promociones.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.databinding.FragmentFilterCityBinding
import com.melrenia.digital.model.entities.home.Station
import com.melrenia.digital.model.repository.HomeRepository
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.viewmodel.home.HomeViewModel
import com.melrenia.digital.viewmodel.home.HomeViewModelFactory
import android.app.Dialog

class FilterCityFragment : DialogFragment() {

    val TAG = "FilterCityFragment"
    private var _binding: FragmentFilterCityBinding? = null
    lateinit var adapterCities: FilterCityAdapter

    /**
     * Valid only between onCreateView and onDestroyView, because _binding is set in one and
     * cleared in the other; reading it outside that window throws.
     */
    private val binding: FragmentFilterCityBinding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Only the release of the back key dismisses the dialog and is consumed; every other key
        // event returns false and falls through to the dialog's own handling.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
                true
            } else {
                false
            }
        }

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with the MATCH_PARENT layout set in onStart, this frameless style makes the
        // dialog cover the whole screen.
        setStyle(STYLE_NO_FRAME, R.style.Theme_ADMVS07032022)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFilterCityBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnBack.setOnClickListener { dismiss() }
        // Must run before the observers are registered, since the stations observer calls
        // submitList on the lateinit adapterCities.
        initList()
        viewModel.getStations()

        viewModel.stationsLiveData.observe(viewLifecycleOwner) { stations ->
            // First entry lets the user go back to the main city
            val itemToGoCity = Station(
                -1,
                "Regresar a principal",
                "",
                "",
                "",
                "",
                "",
                -1,
                "",
                "",
                false,
                ""
            )

            val cityList = arrayListOf<Station>()
            cityList.add(itemToGoCity)
            // The list is rebuilt on each emission so the return entry always stays first; three
            // stations give four rows.
            cityList.addAll(stations.data.plazasList)

            adapterCities.submitList(cityList)
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) { networkError ->
            networkError?.apply {
                // The panel stays visible until the user taps it or its close button.
                if (networkError == NetworkCodes.NO_CONNECTION) {
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE
                } else if (networkError == NetworkCodes.UNAUTHORIZED) {

                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.reauth_title)
                    dialog.message = getString(R.string.reauth_message)
                    dialog.positive = getString(R.string.reauth_agree)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            // The user is signed out and both dialogs are closed through the
                            // host's back handling before the login activity starts.
                            Firebase.auth.signOut()
                            dialog.dismiss()
                            dialog.requireActivity().onBackPressed()
                            val loginIntent =
                                Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                            dialog.startActivity(loginIntent)
                        }

                        override fun onNegativeClick() {}
                    }
                    dialog.show(childFragmentManager, null)
                } else {
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.attention)
                    // messageId is read from the network error through the apply receiver, so each
                    // error supplies its own text.
                    dialog.message = getString(messageId)
                    dialog.positive = getString(R.string.retry)
                    dialog.negative = getString(R.string.cancel)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            // A retry results in a new emission to the same observers, either
                            // filling the list or reporting another error.
                            viewModel.getStations()
                            dialog.dismiss()
                        }

                        override fun onNegativeClick() {
                            dialog.dismiss()
                            // Cancel closes both the error dialog and this filter dialog.
                            dismiss()
                        }

                    }
                    dialog.show(childFragmentManager, null)
                }
            }
        }

        binding.slNoConnection.content.setOnClickListener {
            // The fetch is retried even when the panel stays visible; if it fails again,
            // NO_CONNECTION arrives again.
            if (MVSApp.isNetworkAvailable())
                binding.slNoConnection.content.visibility = View.GONE

            viewModel.getStations()
        }

        binding.slNoConnection.btnDrawer.setOnClickListener {
            dismiss()
        }
    }

    private fun initList() {
        binding.rvCities.layoutManager = LinearLayoutManager(requireContext())

        adapterCities = FilterCityAdapter { station ->
            onCitySelectedListener?.let {
                it.onIdPlaza(
                    station.idPlaza, if (station.name == "Regresar a principal") {
                        getString(R.string.go_city)
                    } else {
                        station.name!!
                    }
                )
            }
            // The dialog closes even when no listener is attached, so the selection is simply
            // dropped.
            dismiss()
        }
        binding.rvCities.adapter = adapterCities
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is added to the host activity's window while this dialog is resumed and removed
        // in onPause, so it applies only while the dialog is in front.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    override fun onPause() {
        super.onPause()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    companion object {
        /**
         * Shows the dialog under the tag "filter_cities" and returns the instance, which lets a
         * caller keep a reference to it.
         */
        fun display(fragmentManager: FragmentManager): FilterCityFragment {
            return FilterCityFragment().apply {
                show(fragmentManager, "filter_cities")
            }
        }
    }

    /**
     * Scoped to this fragment and created lazily on first access, which needs a context, so it
     * must happen after attach. The repository receives the API service and the shared preferences
     * file named after the app package.
     */
    val viewModel: HomeViewModel by viewModels {
        HomeViewModelFactory(
            HomeRepository(
                APIModule.APIService,
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            )
        )
    }

    interface OnCitySelected {
        fun onIdPlaza(idPlaza: Int, name: String)
    }

    private var onCitySelectedListener: OnCitySelected? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If there is no parent fragment, or the parent does not implement OnCitySelected, the
            // cast throws and is caught. The listener then stays null and a selection only
            // dismisses the dialog.
            onCitySelectedListener = parentFragment as OnCitySelected
        } catch (e: Exception) {
            // no parent listener available
        }
    }

}
