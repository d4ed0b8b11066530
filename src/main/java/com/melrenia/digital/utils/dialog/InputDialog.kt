/*
 * Shows a non-cancelable dialog with a title, an optional message and extra lines, one text field
 * and one or two buttons, all taken from public properties the caller sets before the view is
 * created. onViewCreated copies those properties into the layout and hides each optional text, and
 * the negative button, when its value is null. The positive button hands the field's text to
 * clickListener. When inputValidation is set, it runs after every edit, so the caller can toggle
 * the button or show an error.
 */
package com.melrenia.digital.utils.dialog

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.melrenia.digital.R
import com.melrenia.digital.databinding.DialogInputLayoutBinding

class InputDialog : DialogFragment() {

    private var _binding: DialogInputLayoutBinding? = null
    private val binding get() = _binding!!

    var title: String = ""
    var message: String? = null
    var inputHint: String = ""
    /**
     * If this is left as the email variation, the positive button only reports text that passes
     * validateEmail; any other value reports the text unchecked.
     */
    var inputType: Int = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    var positive: String = ""
    var negative: String? = null
    var extraLine1: String? = null
    var extraLine2: String? = null
    var isPositiveActive: Boolean = true
    /**
     * Receives the current text, the positive button and the input layout after each edit; the
     * layout's error is disabled just before each call, so the lambda only has to re-enable it for
     * bad input.
     */
    var inputValidation: ((text: String, btnValidate: MaterialButton, tilError: TextInputLayout) -> Unit)? = null

    /**
     * Must be assigned before either button is tapped, or the tap throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clickListener: DialogClickListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogInputLayoutBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCancelable = false
        binding.tvTitle.text = title
        binding.tvMessage.text = message ?: ""
        binding.tvExtraLine1.text = extraLine1 ?: ""
        binding.tvExtraLine2.text = extraLine2 ?: ""
        binding.etInput.hint = inputHint
        // A value with no class bits, such as the default email variation, gets TYPE_CLASS_TEXT
        // added so the field takes text; the inputType property itself is not changed, so the
        // email comparison in the click handler still matches.
        binding.etInput.inputType = if (inputType and InputType.TYPE_MASK_CLASS == 0) inputType or InputType.TYPE_CLASS_TEXT else inputType
        binding.btnPositive.text = positive
        binding.btnPositive.isEnabled = isPositiveActive
        binding.btnNegative.text = negative ?: ""
        binding.tvMessage.visibility = if (message != null) View.VISIBLE else View.GONE
        binding.tvExtraLine1.visibility = if (extraLine1 != null) View.VISIBLE else View.GONE
        binding.tvExtraLine2.visibility = if (extraLine2 != null) View.VISIBLE else View.GONE
        binding.btnNegative.visibility = if (negative == null) View.GONE else View.VISIBLE

        binding.btnPositive.setOnClickListener {
            // If the address fails validateEmail, the listener is not called and nothing else
            // happens on that tap.
            if (inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                if (validateEmail(binding.etInput.text.toString())) clickListener.onPositiveClick(
                    binding.etInput.text?.toString() ?: ""
                )
            } else {
                clickListener.onPositiveClick(binding.etInput.text?.toString() ?: "")
            }
        }

        binding.btnNegative.setOnClickListener {
            clickListener.onNegativeClick()
        }

        // Without a validation lambda no watcher is added, so the positive button keeps the
        // enabled state set from isPositiveActive.
        if (inputValidation == null) return

        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                binding.tilInput.isErrorEnabled = false
                inputValidation!!.invoke(
                    s?.toString() ?: "",
                    binding.btnPositive,
                    binding.tilInput
                )
            }
        })
    }

    private fun validateEmail (email: String) : Boolean {
        // Accepts 1 to 320 characters that also match the platform's email pattern; an empty
        // string fails the length check before the pattern runs.
        if (email.length in 1..320 && Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            return true
        }
        return false
    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    /**
     * Builds a password dialog whose positive button starts disabled; its validation lambda
     * enables the button once the text is non-empty and disables it again when the field is
     * cleared.
     */
    private fun dialogSample(){
        val customDialog = InputDialog().also {
            it.title = "¿Quieres eliminar la descarga?"
            it.message = "No se ha podido completar la descarga, inténtalo más tarde."
            it.extraLine1 = "Ejemplo:"
            it.extraLine2 = "Texto de ejemplo."
            it.inputHint = "Contraseña:"
            it.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
            it.positive = "Aceptar"
            it.negative = "Cancelar"
            it.isPositiveActive = false
            it.inputValidation = {text, btn, til ->
                btn.isEnabled =  text.isNotEmpty()
            }
            it.clickListener = object : DialogClickListener{
                override fun onPositiveClick(text: String) {
                }

                override fun onNegativeClick() {
                }
            }
        }
    }

    override fun getTheme(): Int = R.style.Dialog

    interface DialogClickListener {
        fun onPositiveClick(text: String)
        fun onNegativeClick()
    }
}
