/*
 * Asks the user to pick a report reason from a radio group and passes the chosen type key and a
 * free-text description to the onReportConfirmed callback given in the constructor. Each radio
 * button maps to one of six keys in reportTypes. With the last key, the first OK swaps the options
 * for a description field and a second OK sends the text. Cancel first backs out of that field and
 * only closes the dialog from the option list. An error label marks an empty choice or an empty
 * description and hides again on any new selection or edit.
 */
package com.melrenia.digital.utils.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.DialogFragment

import com.melrenia.digital.R
import com.melrenia.digital.databinding.DialogReportUserBinding

import java.util.Locale

class ReportUserDialog(private val onReportConfirmed: (String, String) -> Unit = { _, _ -> }) : DialogFragment() {

    private var _binding: DialogReportUserBinding? = null
    private val binding get() = _binding!!
    // Stays empty until a radio button is checked; checkOptionSelected treats empty as no choice
    // made.
    private var reportType = ""
    private val reportTypes = listOf("spam", "violence", "fake_info", "bullying", "explicit_content", "other")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy restored by the system has lost its callback: it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogReportUserBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        binding.tvMessage.text = getString(R.string.report_user_message, getString(R.string.broadcaster).uppercase(Locale.ROOT))

        binding.reportOptions.setOnCheckedChangeListener { _, checkedId ->
            val index = when (checkedId) {
                R.id.report_spam -> 0
                R.id.report_violence -> 1
                R.id.report_fake_info -> 2
                R.id.report_bullying -> 3
                R.id.report_explicit_content -> 4
                else -> 5
            }
            reportType = reportTypes[index]
            makeVisibleError(false)
        }

        binding.btnOk.setOnClickListener {
            checkOptionSelected()
        }

        binding.btnCancel.setOnClickListener {
            // With the description field open, Cancel hides the keyboard and returns to the option
            // list but keeps reportType, so the next OK reopens the field.
            if (reportType == reportTypes[5] && binding.reportOtherDescription.visibility == View.VISIBLE) {
                val imm =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.reportOtherDescription.windowToken, 0)
                makeVisibleError(false)
                makeOtherOptionSelected(false)
            } else {
                dismiss()
            }
        }

        binding.reportOtherDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                makeVisibleError(false)
            }

        })
    }

    private fun makeOtherOptionSelected(value: Boolean) {
        binding.reportOptions.visibility = if (value) View.GONE else View.VISIBLE
        binding.reportOtherDescription.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun makeVisibleError(value: Boolean) {
        // INVISIBLE keeps the label's space, so showing or hiding the error does not move the rest
        // of the layout.
        binding.optionNoSelected.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    private fun checkOptionSelected() {
        if (reportType.isEmpty()) {
            makeVisibleError(true)
        } else if (reportType == reportTypes[5]) {
            // For example, choosing the last option and pressing OK once only reveals the field;
            // pressing OK again with text typed dismisses the dialog and sends the key with that
            // text.
            if (binding.reportOtherDescription.visibility != View.VISIBLE) {
                makeOtherOptionSelected(true)
            } else {
                if (getReportReasons().isEmpty()) {
                    makeVisibleError(true)
                } else {
                    dismiss()
                    onReportConfirmed(reportType, getReportReasons())
                }
            }
        } else {
            dismiss()
            // The description is sent for every key, so text typed before backing out with Cancel
            // and picking another reason still goes along with that reason.
            onReportConfirmed(reportType, getReportReasons())
        }
    }

    private fun getReportReasons() = binding.reportOtherDescription.text.toString()

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getTheme(): Int = R.style.Dialog
}
