/*
 * Lets the user choose a radio location (MEX or USA), saves it to shared preferences named after
 * the package, and reports through onCountrySelected whether the location differs from the one
 * seen at construction. onCreate looks for other instances among the "HOME" fragment's children
 * and the activity's fragments. When more than one is found, it dismisses the last one found.
 * Accept becomes enabled only through the radio group's listener, which also sets
 * selectedLocation.
 */
package com.melrenia.digital.utils.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melrenia.digital.R
import com.melrenia.digital.databinding.DialogCountrySelectionBinding
import com.melrenia.digital.utils.persistence.saveRadioLocation
import com.melrenia.digital.utils.player.RadioPlayerManager

class CountrySelectionDialog : DialogFragment() {

    private var _binding: DialogCountrySelectionBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned only by the radio group listener, which also enables Accept.
     */
    private lateinit var selectedLocation: RadioPlayerManager.RadioLocations

    /**
     * Hides Cancel; it must be set before the view is created to take effect.
     */
    var isMandatory = false
    var onCountrySelected:((changes:Boolean)->Unit)?=null

    /**
     * Snapshot taken when the instance is constructed, used later to decide whether the choice
     * changed.
     */
    private val oldLocation = RadioPlayerManager.radioLocation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dismiss the newest instance when more than one of these dialogs is present
        try {

            // Child dialogs of "HOME" are listed first and activity-level ones after them, so
            // lastIndex points at the last activity-level instance when there are any.
            var fragments = requireActivity().supportFragmentManager.findFragmentByTag("HOME")?.childFragmentManager?.fragments?.filterIsInstance<CountrySelectionDialog>()?.toMutableList()
            if (fragments == null){ fragments = mutableListOf()}
            fragments.addAll(requireActivity().supportFragmentManager.fragments.filterIsInstance<CountrySelectionDialog>())

            if (fragments.size > 1){
                fragments.forEachIndexed { index, fragmentDialog ->
                    if (index == fragments.lastIndex){ fragmentDialog.dismiss() }
                }
            }
        }catch (_:Exception){ }
    }

    override fun getTheme(): Int {
        return R.style.Dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogCountrySelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dialog = this

        // Not cancellable, so only Accept or Cancel closes it.
        isCancelable = false

        binding.btnCancel.visibility = if (isMandatory) View.GONE else View.VISIBLE
        binding.rgCountries.setOnCheckedChangeListener { _, id ->
            selectedLocation = when(id){
                R.id.rbMex -> RadioPlayerManager.RadioLocations.MEX
                R.id.rbUsa -> RadioPlayerManager.RadioLocations.USA
                else -> RadioPlayerManager.RadioLocations.MEX
            }
            binding.btnAccept.isEnabled = true
        }

        binding.btnAccept.setOnClickListener {
            // The location is reset to NONE before the choice is saved.
            RadioPlayerManager.radioLocation = RadioPlayerManager.RadioLocations.NONE
            requireActivity().getSharedPreferences(requireActivity().packageName, 0).saveRadioLocation(selectedLocation)
            // The flag is computed after the save call, comparing whatever radioLocation holds at
            // that moment with the constructor-time snapshot.
            onCountrySelected?.invoke(RadioPlayerManager.radioLocation != oldLocation)
            dialog.dismiss()
        }

        binding.btnCancel.setOnClickListener { dialog.dismiss() }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
