/*
 * Draws one bullet row: a bullet image beside styled text, with optional spacing below. Assigning
 * the view model's state sends a BulletItemViewState through LiveData, and the observer set up
 * here copies colour, text, typeface, image and spacing onto the inflated child views. Observing
 * starts in the constructor only when the context is a LifecycleOwner. The companion draws the
 * fallback circle in the text colour.
 */
package com.minolio.ecommerce.gravity.bulletList

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GRelativeLayout

internal class BulletItem(context: Context, attrs: AttributeSet?) :
    GRelativeLayout<BulletItemViewState, BulletItemViewModel>(context, attrs) {

    override val viewModel = BulletItemViewModel()

    private val defaultBulletRadius by lazy { resources.getDimension(R.dimen.bullet_list_bullet_radius) }
    private lateinit var bullet: ImageView
    private lateinit var text: TextView
    private lateinit var spacing: TextView

    /**
     * Observing begins before inflation. This works because the new view model holds no value yet,
     * so nothing is delivered before the child views are found.
     */
    init {
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }

        inflate(context, R.layout.bullet_item, this)
        background = null

        bullet = findViewById(R.id.bullet_image)
        text = findViewById(R.id.bullet_text)
        spacing = findViewById(R.id.spacing)

        // No extra spacing and a 1.5 multiplier, so wrapped lines sit at one and a half times
        // normal height.
        text.setLineSpacing(0.0f, 1.5f)
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeStateLiveData(lifecycleOwner)
    }

    private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, Observer { it ->
            it?.let {
                text.setTextColor(it.textColor)
                text.text = it.text

                it.textTypeface?.let {
                    text.typeface = it
                }

                it.bulletImage?.let {
                    bullet.setImageBitmap(it)
                }

                // With no supplied image, a circle sized from bullet_list_bullet_radius is drawn
                // in the text colour.
                if (it.bulletImage == null) {
                    bullet.setImageBitmap(getDefaultBulletImage(defaultBulletRadius.toInt(), it.textColor))
                } else {
                    bullet.setImageBitmap(it.bulletImage)
                }

                spacing.visibility = if (it.includeBottomSpacing) View.VISIBLE else View.GONE
            }
        })
    }

    companion object {
        /**
         * The radius argument is the bitmap's side length, and the circle uses half of it. So 10
         * gives a 10×10 bitmap with a radius-5 circle centred at (5,5), and 7 gives centre (3,3),
         * radius 3.
         */
        fun getDefaultBulletImage(radius: Int, color: Int): Bitmap {
            val bitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888)
            val paint = Paint()
            paint.isAntiAlias = true
            paint.color = color
            paint.style = Paint.Style.FILL
            Canvas(bitmap).drawCircle(
                (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat(), (radius / 2).toFloat(), paint
            )
            return bitmap
        }
    }
}
