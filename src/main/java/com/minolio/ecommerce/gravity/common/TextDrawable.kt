/*
 * Draws one piece of text as a Drawable, centred both ways inside its bounds, with a black
 * anti-aliased paint sized at 12sp for the device's display metrics. The intrinsic size is
 * measured with the same paint. Alpha and colour-filter calls change that paint, so they take
 * effect on the next draw.
 */
package com.minolio.ecommerce.gravity.common

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.TypedValue

internal class TextDrawable(
    private val resources: Resources,
    val text: CharSequence
) : Drawable() {

    private var paint: Paint

    init {

        paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = DEFAULT_COLOR
            textAlign = Paint.Align.CENTER
            density = resources.displayMetrics.density
            isDither = true
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE.toFloat(), resources.displayMetrics)
        }
    }

    override fun getIntrinsicHeight(): Int {
        return paint.getFontMetricsInt(null)
    }

    override fun getIntrinsicWidth(): Int {
        return (paint.measureText(text, 0, text.length) + .5f).toInt()
    }

    override fun draw(canvas: Canvas) {
        // The baseline is half the bounds height minus the midpoint of ascent and descent. Ascent
        // is negative, so height 41, ascent -11 and descent 3 give 20 - (-4) = 24.
        val yPos = bounds.height() / 2 - ((paint.descent() + paint.ascent()) / 2)
        canvas.drawText(text, 0, text.length, bounds.centerX().toFloat(), yPos, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    companion object {

        private const val DEFAULT_COLOR = 0xFF000000.toInt()

        private const val DEFAULT_TEXT_SIZE = 12

    }
}
