/*
 * A Parcelable description of one bullet row. BulletList builds one for each string, and
 * BulletItem's observer applies it.
 */
package com.minolio.ecommerce.gravity.bulletList

import android.graphics.Bitmap
import android.graphics.Typeface
import com.minolio.ecommerce.gravity.common.GViewState
import com.minolio.ecommerce.gravity.theme.ThemeManager
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.WriteWith

/**
 * Text colour defaults to the theme's darker grey. A null bulletImage makes the view draw a circle
 * instead.
 */
@Parcelize
internal class BulletItemViewState(
    val textColor: Int = ThemeManager.theme.colors.palette.greys.darker,
    val text: String? = null,
    val textTypeface: @WriteWith<TypefaceParceler> Typeface? = null,
    val bulletImage: Bitmap? = null,
    val includeBottomSpacing: Boolean = true
) : GViewState
