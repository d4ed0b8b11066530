/*
 * Shows a dialog that cannot be cancelled and asks the owner of an email to sign in again with one
 * of the providers already tied to it. The Google, Facebook and password controls appear only for
 * matching entries in providers. Each choice goes to onOptionSelected as an option tag plus a
 * success flag: null for Google and Facebook, true after a password sign-in succeeds. The view
 * binding exists from onCreateView until onDestroy.
 */
package com.melrenia.digital.utils.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.databinding.DialogSecondaryAuthBinding
import com.melrenia.digital.utils.loader.LoadingView
import java.util.regex.Pattern

class SecondaryAuthDialog(
    val email: String,
    private val newProvider: String,
    private val providers: List<String>,
    private val onOptionSelected: (option: String, isSuccessful: Boolean?) -> Unit
) : DialogFragment() {

    private var _binding: DialogSecondaryAuthBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy clears the backing field.
     */
    private val binding: DialogSecondaryAuthBinding
        get() =
            _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogSecondaryAuthBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getTheme() = R.style.Dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps do nothing, so only the buttons can close the dialog.
        isCancelable = false

        binding.btnGoogleLogin.isVisible = providers.contains("google.com")
        binding.btnFacebookLogin.isVisible = providers.contains("facebook.com")
        // The accept button is only hidden here, never forced visible
        binding.tilPassword.isVisible = providers.contains("password").also { isVisible ->
            if (!isVisible) binding.btnAccept.isVisible = false
        }

        // For providers ["google.com", "password"] the size is 2, so the multiple-provider text is
        // chosen. Both texts are filled with email and newProvider.
        binding.tvMessage.text = getString(
            if (providers.size > 1) R.string.account_link_message_multiple_providers
            else R.string.account_link_message_single_provider,
            email,
            newProvider
        )


        binding.btnGoogleLogin.setOnClickListener {
            // The null flag leaves the sign-in itself to the caller.
            onOptionSelected("GOOGLE", null)
            dismiss()
        }

        binding.btnFacebookLogin.setOnClickListener {
            onOptionSelected("FACEBOOK", null)
        }

        binding.btnAccept.setOnClickListener {

            val password = binding.etPassword.text.toString().trim()

            // The local check runs first, so Firebase is called only with well-formed input.
            if (validatePassword(password)) {

                LoadingView.showDialog(requireContext(), false)

                Firebase.auth.signInWithEmailAndPassword(email, password).addOnSuccessListener {
                    LoadingView.hideDialog()
                    onOptionSelected("PASS", true)
                    dismiss()
                }.addOnFailureListener {
                    LoadingView.hideDialog()
                    // On failure the dialog stays open so the user can retry.
                    binding.tilPassword.error = getString(R.string.ms09)
                }

            } else {

                // An empty input gets ms07. Any other rejected input gets ms08, for example "abc"
                // or "abc!12".
                if (password.isEmpty()) {
                    binding.tilPassword.error = getString(R.string.ms07)
                } else {
                    binding.tilPassword.error = getString(R.string.ms08)
                }
            }
        }

        binding.btnCancel.setOnClickListener {
            // Hides any loading dialog still showing before closing.
            LoadingView.hideDialog()
            dismiss()
        }
    }

    private fun validatePassword(pass: String): Boolean {
        // Accepts 6 to 10 ASCII letters or digits. "abc123" passes, while "abcdefghijk" (11
        // characters) and "abc 1234" fail.
        return pass.length in 6..10 && Pattern.compile("^[A-Za-z0-9]+$").matcher(pass).matches()
    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }
}
