/*
 * Shows a bottom sheet of profile options whose rows depend on the profile type. Each tap closes
 * the sheet and then forwards the action to the optional listener. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.melrenia.digital.ui.profile.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melrenia.digital.R
import com.melrenia.digital.databinding.FragmentProfileOptionsSheetBinding

/**
 * A profileType of 0 hides reporting and labels the block row as blocked users. Any other value,
 * including the default 1, shows both rows.
 */
class ProfileOptionsSheet constructor(
    private val profileType: Int = 1,
    private val optionsListener: ProfileOptionsListener? = null
) : BottomSheetDialogFragment() {

    /**
     * This is non-null only while the view exists, and reading binding at any other time throws.
     */
    private var _binding: FragmentProfileOptionsSheetBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy restored by the system has lost its listener: it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileOptionsSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Profile type 0 hides reporting and offers the blocked users list instead
        binding.tvBlock.text =
            if (profileType == 0) {
                binding.llReport.visibility = View.GONE
                getString(R.string.blocked_users)
            } else {
                binding.llReport.visibility = View.VISIBLE
                getString(R.string.block_user)
            }


        binding.llShare.setOnClickListener {
            // The sheet is dismissed before the listener call, so it closes even when no listener
            // was given.
            dismiss()
            optionsListener?.onShareClickListener()
        }
        binding.llReport.setOnClickListener {
            dismiss()
            optionsListener?.onReportClickListener()

        }
        binding.llBlock.setOnClickListener {
            dismiss()
            optionsListener?.onBlockClickListener()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding views after they are destroyed.
        _binding = null
    }
}
