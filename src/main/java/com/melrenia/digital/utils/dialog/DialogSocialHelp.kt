package com.melrenia.digital.utils.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melrenia.digital.R
import com.melrenia.digital.databinding.DialogSocialHelpBinding

/**
 * Shows how the social network fields are filled in: the user name alone, with an example.
 */
class DialogSocialHelp : DialogFragment() {

    private var _binding: DialogSocialHelpBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogSocialHelpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvTitle.text = getString(R.string.filter_social_networks)
        binding.tvMessage.text = getString(R.string.text_example_social_network)
        // The field only shows the example, it takes no input.
        binding.etInput.setText(R.string.fernandax23x)
        binding.etInput.isEnabled = false
        binding.tvExtraLine1.text = getString(R.string.example_text_instagram)
        binding.tvExtraLine2.visibility = View.GONE
        binding.btnPositive.text = getString(R.string.accept)

        binding.btnPositive.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    override fun getTheme(): Int = R.style.Dialog
}
