/*
 * Supplies spinner rows from a list of strings where position 0 is a prompt. That row is drawn in
 * the default border colour and cannot be selected, while the other rows use the active border
 * colour.
 */
package com.minolio.ecommerce.gravity.dropdown

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.theme.ThemeManager

internal class DropDownArrayAdapter(
    context: Context,
    resource: Int,
    private val objects: List<String>
) : ArrayAdapter<String>(
    context,
    resource,
    objects
) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view =super.getDropDownView(position, convertView, parent)
        val tv = view as TextView
        tv.text = objects[position]
        // The appearance is applied before the colour, since a text appearance can carry its own
        // text colour that would otherwise replace the theme colour set below.
        TextViewCompat.setTextAppearance(tv, R.style.Gravity_TextAppearance)
        if (position == 0) {
            tv.setTextColor(ThemeManager.theme.formgroup.general.border.default.color)
        } else {
            tv.setTextColor(ThemeManager.theme.formgroup.general.border.active.color)
        }
        return view
    }

    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

}
