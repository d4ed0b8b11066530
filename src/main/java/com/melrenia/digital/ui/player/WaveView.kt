package com.melrenia.digital.ui.player

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.melrenia.digital.databinding.FragmentPlayerBinding

/**
 * The player screen's wave image (fragment_player ivWave). Its height follows the amplitude set
 * on it: 0 draws it at half height, 1 at full height.
 */
class WaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var amplitude = 0f

    fun getAmplitude(): Float = amplitude

    /**
     * A null amplitude counts as 0; values are kept within 0..1.
     */
    fun setAmplitude(amplitude: Float?) {
        this.amplitude = (amplitude ?: 0f).coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.scale(1f, 0.5f + amplitude / 2, width / 2f, height / 2f)
        super.onDraw(canvas)
        canvas.restore()
    }
}

/**
 * The wave view of the player screen, which its layout declares as ivWave.
 */
internal val FragmentPlayerBinding.vwWave: WaveView get() = ivWave as WaveView
