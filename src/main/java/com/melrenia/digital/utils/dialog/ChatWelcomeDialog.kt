/*
 * Shows a terms-acceptance dialog. A checkbox enables the accept button, which runs
 * onConditionsAccepted, and a tappable span in the terms text opens LegalActivity with a "terms"
 * extra. Back press goes to onBack instead of closing, and outside taps don't cancel. Because the
 * callbacks are constructor parameters, an instance restored from saved state dismisses itself in
 * onCreate. Neither callback is followed by a dismiss, so the caller decides when the dialog
 * closes.
 */
package com.melrenia.digital.utils.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ChatWelcomeDialogBinding
import com.melrenia.digital.ui.legal.LegalActivity

/**
 * Both callbacks default to no-ops, so a no-argument construction still works, for example when
 * the system recreates it.
 */
class ChatWelcomeDialog(
    private val onConditionsAccepted: () -> Unit = {},
    private val onBack: () -> Unit = {}
): DialogFragment() {

    private var _binding: ChatWelcomeDialogBinding?=null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy restored by the system has lost its callbacks (its caller shows a fresh one): it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object: Dialog(requireContext(), theme) {
            /**
             * Super is not called, so back never closes the dialog by itself and onBack alone
             * decides what happens.
             */
            @SuppressLint("MissingSuperCall")
            override fun onBackPressed() {
                onBack()
            }
        }.apply {
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ChatWelcomeDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val text = getString(R.string.chat_welcome_accept)
        val spannableString = SpannableString(text)
        // The span opens the legal screen on tap and draws its text in the primary color, bold and
        // underlined.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(requireContext(), LegalActivity::class.java)
                intent.putExtra("action_legal_type", "terms")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.primary)
                ds.typeface = Typeface.DEFAULT_BOLD
                ds.isUnderlineText = true
            }
        }
        // Covers from the first "Condiciones" to the end of the text; for example, if it starts at
        // index 11 in a 29-character string, characters 11–28 are clickable.
        spannableString.setSpan(clickableSpan, text.indexOf("Condiciones"), spannableString.length, 0)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        binding.tvTermsBtn.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTermsBtn.setText(spannableString, TextView.BufferType.SPANNABLE)

        // Accept stays enabled only while the box is checked.
        binding.cbTerms.setOnCheckedChangeListener { _, isChecked ->
            binding.btnPositive.isEnabled = isChecked
        }
        binding.btnPositive.setOnClickListener {
            onConditionsAccepted()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared in onDestroyView because the fragment can outlive its view.
        _binding = null
    }

    override fun getTheme(): Int {
        return R.style.Dialog
    }
}
