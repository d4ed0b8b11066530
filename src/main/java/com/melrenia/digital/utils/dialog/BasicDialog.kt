/*
 * Shows a confirmation dialog built from properties that the caller sets on a new instance before
 * showing it: title, optional message, button labels, optional message font size and a click
 * listener. onViewCreated copies those values into the inflated layout. An empty title, a null
 * message or a null negative label hides the matching view. The dialog cannot be cancelled and
 * never dismisses itself, so closing it is left to the listener.
 */
package com.melrenia.digital.utils.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melrenia.digital.R
import com.melrenia.digital.databinding.DialogBasicLayoutBinding

class BasicDialog : DialogFragment() {

    private var _binding: DialogBasicLayoutBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy clears _binding.
     */
    private val binding get() = _binding!!

    var title: String = ""
    var message: String? = null
    var positive: String = ""
    var negative: String? = null
    /**
     * Message size in sp; null keeps the size set by the layout.
     */
    var fontSizeMessage:Int?=null
    lateinit var clickListener: DialogClickListener


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogBasicLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back press and outside taps can't close it, so it only ends through the button handlers.
        isCancelable = false

        // Keeps a reference to the fragment because inside binding.apply `this` is the binding.
        val dialog = this

        binding.apply {

            tvTitle.text = title
            tvMessage.text = message?: ""
            btnPositive.text = positive
            btnNegative.text = negative ?: ""
            if (dialog.fontSizeMessage != null) {
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialog.fontSizeMessage!!.toFloat())
            }

            // Title defaults to "", so a dialog whose title was never set shows no title row.
            tvTitle.visibility = if (title == "") View.GONE else View.VISIBLE
            tvMessage.visibility = if (message == null) View.GONE else View.VISIBLE
            btnNegative.visibility = if (negative == null) View.GONE else View.VISIBLE

            //Action
            if (dialog::clickListener.isInitialized) {
                btnPositive.setOnClickListener { dialog.clickListener.onPositiveClick() }
                btnNegative.setOnClickListener { dialog.clickListener.onNegativeClick() }
            }
        }

    }

    interface DialogClickListener{
        fun onNegativeClick()
        fun onPositiveClick()
    }

    override fun getTheme(): Int {
        return R.style.Dialog
    }


    override fun onDestroy() {
        // The binding is released here, in onDestroy rather than onDestroyView.
        _binding = null
        super.onDestroy()
    }

    @Suppress("unused")
    private fun dialogSample(){
        BasicDialog().apply {
            title = "¿Quieres eliminar la descarga?"
            message = "No se ha podido completar la descarga, inténtalo más tarde."
            positive = "Aceptar"
            negative = "Cancelar"
            clickListener = object : DialogClickListener{
                override fun onNegativeClick() {

                }

                override fun onPositiveClick() {

                }
            }
        }
    }
}
