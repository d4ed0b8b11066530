/*
 * Shows a bottom sheet with camera, gallery and optional delete actions, and forwards each button
 * tap to the caller's DialogClickListener. The caller sets clickListener and showDelete before the
 * view is created. onViewCreated reads showDelete once to show or hide the delete row.
 */
package com.melrenia.digital.utils.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melrenia.digital.R
import com.melrenia.digital.databinding.DialogImagePickerBinding

class DialogPictureSelection : BottomSheetDialogFragment() {

    private var _binding: DialogImagePickerBinding? = null
    /**
     * Throws when read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!
    /**
     * Must be assigned before any button is tapped, or the tap throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clickListener: DialogClickListener
    /**
     * Changing this after onViewCreated has no effect on the sheet already shown.
     */
    var showDelete = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = DialogImagePickerBinding.inflate(inflater,container,false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.lyDelete.visibility = if (showDelete) View.VISIBLE else View.GONE

        binding.btnDelete.setOnClickListener {
            clickListener.onDeleteClick()
        }

        binding.btnCamera.setOnClickListener {
            clickListener.onCameraClick()
        }
        binding.btnGallery.setOnClickListener {
            clickListener.onGalleryClick()
        }
    }

    override fun getTheme(): Int {
        // Usar el estilo personalizado definido
        return R.style.CustomBottomSheetDialogTheme
    }

    interface DialogClickListener {
        fun onDeleteClick()
        fun onCameraClick()
        fun onGalleryClick()
    }

}
