/*
 * GradientDrawable that records the values passed to setColor, setTint and setStroke(width, color)
 * after forwarding them to the framework, so callers can read them back through the get methods.
 */
package com.minolio.ecommerce.gravity.common

import android.graphics.drawable.GradientDrawable

class GGradientDrawable : GradientDrawable() {

    /**
     * Each stored value stays 0 until its setter runs.
     */
    private var color: Int = 0
    private var tint: Int = 0
    private var strokeColor: Int = 0
    private var strokeWidth: Int = 0

    override fun setTint(tintColor: Int) {
        super.setTint(tintColor)
        this.tint = tintColor
    }

    override fun setColor(color: Int) {
        super.setColor(color)
        this.color = color
    }

    override fun setStroke(width: Int, color: Int) {
        super.setStroke(width, color)
        this.strokeWidth = width
        this.strokeColor = color
    }

    fun getFillColor(): Int {
        return color;
    }

    fun getTint(): Int {
        return tint;
    }

    fun getStrokeColor(): Int {
        return strokeColor;
    }

    fun getStrokeWidth(): Int {
        return strokeWidth;
    }
}
