/*
 * Lets a user set a new password from a reset link. The code comes from the launching intent (the
 * URI's "oobCode" query parameter or an "OOB" extra) and is sent to SessionViewModel for
 * verification; a verified result is stored in oobCode, and a failure closes the screen. Each
 * password field has a text watcher that checks its input after a 600 ms pause. Once a field is
 * valid, checkActiveBtn compares both fields and sets isValidPassword, which gates the continue
 * button. A successful reset, seen through the observed status, opens a dialog that leads to the
 * login screen with the task cleared.
 */
package com.melrenia.digital.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.melrenia.digital.databinding.ActivityRestorePasswordBinding
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.viewmodel.session.SessionViewModel
import com.melrenia.digital.viewmodel.session.SessionViewModelFactory
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RestorePasswordActivity : AppCompatActivity() {

    lateinit var binding: ActivityRestorePasswordBinding
    private val viewModel: SessionViewModel by viewModels {
        // Built lazily on first access, from the API service and shared preferences named after
        // the package in private mode.
        SessionViewModelFactory(SessionRepository(APIModule.getAPIService(),this.getSharedPreferences(packageName, MODE_PRIVATE)))
    }

    /**
     * Set only when code verification succeeds; while it is null, setNewPassword sends nothing, so
     * a click before verification finishes has no effect.
     */
    private var oobCode: String? = null
    /**
     * Pending check for each field; a new edit cancels it, so only the last edit within 600 ms
     * updates the UI.
     */
    private var fieldJob: Job? = null
    private var fieldJobTwo: Job? = null
    /**
     * Cleared before any edit in either field and set to true only by checkActiveBtn when both
     * fields are valid and equal.
     */
    private var isValidPassword: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRestorePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        screenEvent("recuperar_contraseña", "Recuperar Contraseña")

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.etPass.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Cleared before the text changes, so a stale true cannot allow a submit while the
                // delayed check is still pending.
                if(isValidPassword) isValidPassword = false
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(s: Editable?) {
                checkPassword()
            }
        })


        binding.etPass2.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if(isValidPassword) isValidPassword = false
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(s: Editable?) {
                checkPasswordTwo()
            }
        })

        binding.btnContinue.setOnClickListener {
            if(isValidPassword)
                setNewPassword()
        }

        // Any press or drag on the container hides the keyboard; returning false leaves the event
        // unconsumed.
        binding.restoreContainer.setOnTouchListener { _, event ->
            if (event != null) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        hideKeyboard()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        hideKeyboard()
                    }
                }
            }
            false
        }

        // The URI parameter wins; the "OOB" extra is read when there is no data URI, and also when
        // the URI lacks "oobCode", because the inner let then yields null and the run branch
        // executes.
        intent.data?.let { uri ->
            uri.getQueryParameter("oobCode")?.let { code ->
                viewModel.verifyPasswordResetCode(code)
            }
        } ?: run {
            intent.getStringExtra("OOB")?.let {
                viewModel.verifyPasswordResetCode(it)
            }
        }

        // An invalid code shows a toast and closes the screen; a valid one stores the returned
        // data as the code used for the reset.
        viewModel.onCodeVerificationState.observe(this) {
            when (it) {
                is ResourceState.Loading -> LoadingView.showDialog(this,false,"")
                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    Toast.makeText(this, "El link de restauración de contraseña es invalido.", Toast.LENGTH_LONG).show()
                    finish()
                }
                is ResourceState.Success -> {
                    LoadingView.hideDialog()
                    oobCode = it.data
                }
            }
        }


        // Reports the result of the reset request: errors show the message in a toast, and success
        // opens the confirmation dialog.
        viewModel.onChangePasswordStatus.observe(this){ state ->
            when (state) {
                is ResourceState.Loading -> LoadingView.showDialog(this,false,"")
                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    Toast.makeText(this, "Error: " + state.message, Toast.LENGTH_LONG).show()
                }
                is ResourceState.Success -> {
                    LoadingView.hideDialog()
                    openDialogSuccess()
                }
            }
        }
    }

    private fun setNewPassword(){
        val newPassword = binding.etPass.text.toString().trim()
        val newPassword2 = binding.etPass2.text.toString().trim()

        // Compares the trimmed texts, so "abc123 " and "abc123" count as equal; a mismatch sends
        // nothing.
        if(newPassword == newPassword2) {
            oobCode?.let { code ->
                viewModel.resetPasswordFirebase(code, newPassword)
            }
        }
    }

    //region INPUT VALIDATION
    internal fun checkActiveBtn() {
        // Called when either field passes its own check, so the other field is validated again
        // here; if either field fails, the button is disabled and isValidPassword is left
        // untouched.
        val newPassword = binding.etPass.text.toString().trim()
        val newPassword2 = binding.etPass2.text.toString().trim()

        // Verificar las contraseñas
        if(!validatePassword(newPassword)){binding.btnContinue.isEnabled = false;return}
        if(!validatePassword(newPassword2)){binding.btnContinue.isEnabled = false;return}

        // Example: "abc123" and "abc124" are each valid but differ, so this is false and both
        // fields get errors.
        isValidPassword = newPassword == newPassword2

        if(isValidPassword) {
            binding.tilPass.error = null
            binding.tilPass2.error = null
        } else {
            // A non-null, whitespace-only error flags the first field while the mismatch text
            // shows only under the second.
            binding.tilPass.error = "                              "
            binding.tilPass2.error = "Las contraseñas no coinciden."
        }

        binding.btnContinue.isEnabled = isValidPassword
    }

    private fun checkPassword() {
        // Dropping the earlier check means a quick run of keystrokes produces a single result.
        fieldJob?.let { if (it.isActive) it.cancel() }

        fieldJob = lifecycleScope.launch(Dispatchers.Default) {
            val password = binding.etPass.text.toString().trim()

            // An empty field gives null, which clears the error without flagging it but still
            // disables the button.
            val isValid: Boolean? = if (password.isEmpty()) {
                null
            } else {
                validatePassword(password)
            }

            // If the job is cancelled during this wait, the result is discarded and the UI is not
            // touched.
            delay(600)

            // UI changes are made on the main thread.
            withContext(Dispatchers.Main.immediate) {
                when (isValid) {
                    true -> {
                        binding.tilPass.error = null
                        checkActiveBtn()
                    }

                    false -> {
                        binding.tilPass.error = "Error. El dato es incorrecto."
                        binding.btnContinue.isEnabled = false
                    }

                    null -> {
                        binding.tilPass.error = null
                        binding.btnContinue.isEnabled = false

                    }
                }
            }
        }
    }

    private fun checkPasswordTwo() {
        // Same pattern as checkPassword, applied to the confirmation field and its own job.
        fieldJobTwo?.let { if (it.isActive) it.cancel() }

        fieldJobTwo = lifecycleScope.launch(Dispatchers.Default) {
            val passwordTwo = binding.etPass2.text.toString().trim()

            val isValid: Boolean? = if (passwordTwo.isEmpty()) {
                null
            } else {
                validatePassword(passwordTwo)
            }

            delay(600)

            withContext(Dispatchers.Main.immediate) {
                when (isValid) {
                    true -> {
                        binding.tilPass2.error = null
                        checkActiveBtn()
                    }

                    false -> {
                        binding.tilPass2.error = "Error. El dato es incorrecto."
                        binding.btnContinue.isEnabled = false
                    }

                    null -> {
                        binding.tilPass2.error = null
                        binding.btnContinue.isEnabled = false
                    }
                }
            }
        }
    }

    private fun validatePassword(pass: String): Boolean {
        // Accepts only 6 to 10 ASCII letters or digits: "abc12" fails (5 characters), "abc123"
        // passes, "abc_123" fails on the underscore, and any 11-character input fails.
        if (pass.length in 6..10) {
            val pattern = Pattern.compile("^[A-Za-z0-9]+$")
            val matcher = pattern.matcher(pass)
            return matcher.matches()
        }
        return false
    }
    //endregion

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A link delivered to an already open instance is verified again, but only from the URI
        // parameter, not from the "OOB" extra.
        intent!!.data?.let { uri ->
            uri.getQueryParameter("oobCode")?.let { code ->
                viewModel.verifyPasswordResetCode(code)
            }
        }
    }

    private fun openDialogSuccess() {
        // Shows only the positive button, since negative is null; choosing it closes the dialog
        // and goes to login.
        val dialog = BasicDialog()
        dialog.title = "CONTRASEÑA\nRECUPERADA EXITOSAMENTE"
        dialog.positive = "Iniciar sesión"
        dialog.negative = null
        dialog.clickListener = object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                dialog.dismiss()
                goToLogin()
            }
            override fun onNegativeClick() {
                dialog.dismiss()
            }

        }
        dialog.show(supportFragmentManager, null)
    }

    internal fun goToLogin(){
        val intent = Intent(this, LoginSocialActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // CLEAR_TASK together with NEW_TASK clears the current task, so login starts a fresh task
        // and back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("is_from_pref", "PreferencesActivity")
        startActivity(intent)
        finish()
    }

    private fun hideKeyboard() {
        // Does nothing when no view has focus, since the window token comes from the focused view.
        currentFocus?.let { view ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
