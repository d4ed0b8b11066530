/*
 * Stand-in for dhaval2404 ImagePicker (com.github.dhaval2404:imagepicker), which the registry does
 * not serve. A plain stand-in: whatever the options, its intent is the system's image-picking
 * intent, so the result the app receives carries the picked image's Uri as its data. It neither
 * crops, compresses nor resizes the image, and it does not open the camera.
 */
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.fragment.app.Fragment

class ImagePicker private constructor() {

    class Builder internal constructor() {
        fun galleryOnly(): Builder = this
        fun cameraOnly(): Builder = this
        fun cropSquare(): Builder = this
        fun compress(maxSize: Int): Builder = this
        fun maxResultSize(width: Int, height: Int): Builder = this

        fun createIntent(onResult: (Intent) -> Unit) {
            onResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
        }
    }

    companion object {
        /** The result code of a failed pick; the system picker gives RESULT_OK or RESULT_CANCELED. */
        const val RESULT_ERROR = 64

        @JvmStatic
        fun with(activity: Activity): Builder = Builder()

        @JvmStatic
        fun with(fragment: Fragment): Builder = Builder()
    }
}
