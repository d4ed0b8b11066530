/*
 * Collects a full name, a username and, when asked, an email in a dialog that the user cannot
 * dismiss by tapping outside it. The username and email are checked for availability through
 * RegisterViewModel before the values are handed back. Text watchers set presence flags that
 * enable the accept button. The accept click validates the trimmed fields locally, shows the
 * loader and fires the availability checks. Two LiveData observers merge the results and call
 * onDataSet and then dismiss once every required check has passed. A failed request opens a
 * BasicDialog instead.
 */
package com.melrenia.digital.utils.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.melrenia.digital.R
import com.melrenia.digital.databinding.DialogUserDataLayoutBinding
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.viewmodel.register.RegisterViewModel
import com.melrenia.digital.viewmodel.register.RegisterViewModelFactory

/**
 * onDataSet receives (fullName, userName, email) from the last accept click; email is the trimmed
 * email field text even when that field is hidden.
 */
class UserDataDialog(
    private val userFullName: String? = null,
    private val askForEmail: Boolean = false,
    val onDataSet: ((String, String, String) -> Unit),
    val onCancel: (() -> Unit)
) :
    DialogFragment() {
    private var _binding: DialogUserDataLayoutBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy clears the backing field.
     */
    private val binding get() = _binding!!
    /**
     * The presence flags only drive updateButtonAvailability and are never checked on submit.
     */
    private var hasFullname = false
    private var hasUserName = false
    private var hasEmail = false
    /**
     * The availability flags keep their last server result across accept clicks until a newer
     * result overwrites them.
     */
    private var isAvailableUsername = false
    private var isAvailableEmail = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogUserDataLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tilEmail.visibility = if (askForEmail) View.VISIBLE else View.GONE

        // Only the cancel button can close the dialog without data, and it always calls onCancel.
        isCancelable = false
        // These locals are captured by both the click handler and the observers, so a late result
        // delivers the values from the most recent click.
        var fullName = ""
        var userName = ""
        var email = ""
        // The prefill runs before the watcher is attached, so setText does not trigger
        // afterTextChanged; hasFullname is set by hand instead.
        if (!userFullName.isNullOrEmpty()) {
            fullName = userFullName
            hasFullname = true
            binding.etFullname.setText(userFullName)
        }
        binding.etFullname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // This checks the raw text, so whitespace alone counts as present here, while the
                // accept handler trims it and rejects it.
                hasFullname = !s.isNullOrEmpty()
                updateButtonAvailability()
            }
        })
        binding.etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                hasUserName = !s.isNullOrEmpty()
                updateButtonAvailability()
            }
        })
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                hasEmail = !s.isNullOrEmpty()
                updateButtonAvailability()
            }
        })
        binding.btnAccept.setOnClickListener {
            var shouldReturn = false
            fullName = binding.etFullname.text.toString().trim()
            userName = binding.etUsername.text.toString().trim()
            email = binding.etEmail.text.toString().trim()
            if (fullName.isNotEmpty()) {
                binding.tilFullname.error = null
            } else {
                binding.tilFullname.error = getString(R.string.ms08)
                shouldReturn = true
            }

            // The trimmed username needs at least four characters: "abc" fails, "abcd" passes.
            if (userName.isNotEmpty() && userName.length > 3) {
                binding.tilUsername.error = null
            } else {
                binding.tilUsername.error = getString(R.string.ms08)
                shouldReturn = true
            }

            // The email is validated only when it was requested; otherwise any previous error is
            // cleared.
            if (askForEmail && (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
                binding.tilEmail.error = getString(R.string.ms08)
                shouldReturn = true
            } else {
                binding.tilEmail.error = null
            }
            // All three checks run before returning, so every invalid field shows its error at the
            // same time.
            if (shouldReturn) return@setOnClickListener
            // Each observer hides the loader, so when both checks run, the first response hides
            // it.
            LoadingView.showDialog(requireContext(), false, "")
            // Both requests are sent together and answer independently, so each observer checks
            // the combined flags.
            viewModel.checkUserName(userName)
            if (askForEmail) {
                viewModel.checkEmail(email)
            }
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
            onCancel()
        }
        viewModel.userNameCheckStatus.observe(this) {
            LoadingView.hideDialog()
            if (it is ResourceState.Success) {
                // Null data leaves the previous availability flag as it was.
                it.data?.let { available ->
                    if (!available) {
                        binding.tilUsername.error = getString(R.string.username_exists)
                    }
                    isAvailableUsername = available
                }
                // && binds tighter than ||. With askForEmail true, a username success that arrives
                // before the email result waits, and the email observer finishes the flow.
                if (isAvailableUsername && !askForEmail || isAvailableUsername && isAvailableEmail) {
                    onDataSet(fullName, userName, email)
                    dismiss()
                }
            } else if (it is ResourceState.Error) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.attention)
                // The message comes from the network code's messageId and falls back to
                // ne_not_found when the code is null.
                dialog.message = getString(it.netWorkCode?.messageId ?: R.string.ne_not_found)
                dialog.positive = getString(R.string.accept)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        dialog.dismiss()
                    }

                    override fun onNegativeClick() {
                    }
                }
                // The error dialog uses childFragmentManager, which ties it to this dialog.
                dialog.show(childFragmentManager, null)
            }
        }

        viewModel.emailAvailableCheckStatus.observe(this) {
            LoadingView.hideDialog()
            if (it is ResourceState.Success) {
                it.data?.let { available ->
                    if (!available) {
                        binding.tilEmail.error = getString(R.string.ms14)
                    }
                    isAvailableEmail = available
                }
                // askForEmail is not tested here because checkEmail is only called when an email
                // was requested.
                if (isAvailableUsername && isAvailableEmail) {
                    onDataSet(fullName, userName, email)
                    dismiss()
                }
            } else if (it is ResourceState.Error) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.attention)
                dialog.message = getString(it.netWorkCode?.messageId ?: R.string.ne_not_found)
                dialog.positive = getString(R.string.accept)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        dialog.dismiss()
                    }

                    override fun onNegativeClick() {
                    }
                }
                dialog.show(childFragmentManager, null)
            }
        }

    }

    private fun updateButtonAvailability() {
        // Without email, the button needs a name and a username; with email, it needs all three
        // fields to be non-empty.
        binding.btnAccept.isEnabled = if (!askForEmail)
            (hasFullname && hasUserName)
        else
            (hasFullname && hasUserName && hasEmail)
    }

    /**
     * The factory lambda runs on first access in onViewCreated, building a SessionRepository over
     * private SharedPreferences named after the package.
     */
    private val viewModel: RegisterViewModel by viewModels<RegisterViewModel> {
        val pref = requireContext().getSharedPreferences(
            requireContext().packageName, Context.MODE_PRIVATE
        )
        val repository =
            SessionRepository(APIModule.getAPIService(), pref)
        RegisterViewModelFactory(repository)
    }

    override fun onDestroy() {
        // The binding is released in onDestroy, so binding stays unusable from then on.
        _binding = null
        super.onDestroy()
    }

    override fun getTheme() = R.style.Dialog
}
