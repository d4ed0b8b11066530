package com.melrenia.digital.utils.loader

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.fragment.app.Fragment
import com.melrenia.digital.databinding.CustomLoaderBinding

/**
 * The app-wide loader: one custom_loader dialog at a time, shown over the screen whose context is
 * given. Both calls may come from any thread; the dialog work runs on the main thread.
 */
object LoadingView {

    private var dialog: Dialog? = null
    private var binding: CustomLoaderBinding? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Screen whose context is used when showDialog is called without one.
     */
    var fallbackFragment: Fragment? = null

    fun showDialog(context: Context? = null, isCancelable: Boolean = false, message: String = "") {
        runOnMain {
            val ctx = context ?: fallbackFragment?.context ?: return@runOnMain
            if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) return@runOnMain
            // A loader already on screen is reused, so repeated calls do not stack dialogs.
            val current = dialog
            if (current != null && current.isShowing) {
                current.setCancelable(isCancelable)
                binding?.setMessage(message)
                return@runOnMain
            }
            val loader = CustomLoaderBinding.inflate(LayoutInflater.from(ctx))
            loader.setMessage(message)
            loader.image.startAnimation(
                RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                    duration = 1000
                    repeatCount = Animation.INFINITE
                    interpolator = LinearInterpolator()
                }
            )
            dialog = Dialog(ctx).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(loader.root)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setCancelable(isCancelable)
                setOnDismissListener {
                    if (dialog === it) {
                        dialog = null
                        binding = null
                    }
                }
                show()
            }
            binding = loader
        }
    }

    fun hideDialog() {
        runOnMain {
            val current = dialog ?: return@runOnMain
            dialog = null
            binding = null
            // The screen that showed it may already be gone, and its window with it.
            runCatching { if (current.isShowing) current.dismiss() }
        }
    }

    fun isShowingDialog(): Boolean = dialog?.isShowing == true

    private fun CustomLoaderBinding.setMessage(message: String) {
        messageText.text = message
        messageText.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
