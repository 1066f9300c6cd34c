/*
 * Binds each SocialButtonType to a SocialButton row inflated from social_container, whose root
 * must be a SocialButton because ViewHolder casts it. Margins depend on position parity to fit a
 * two-column grid. Clicks reach the listener with the row's type only while isClickable is true.
 */
package com.minolio.ecommerce.gravity.socialContainer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.socialButton.SocialButton
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType

class SocialContainerAdapter(val context: Context, val typeList: List<SocialButtonType>, val listener: SocialContainerListener) : RecyclerView.Adapter<SocialContainerAdapter.ViewHolder>() {
    /**
     * Checked when a click happens, not at bind time, so toggling it works without rebinding.
     */
    var isClickable: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.social_container, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return typeList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.socialButton.viewModel.state = typeList[position]

        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = context.resources.getDimension(R.dimen.social_button_top_margin).toInt()
        // Odd positions, the right column in a two-column grid, get a left margin and even
        // positions get a right margin, so position 0 and 1 each leave space toward the gap
        // between them.
        if (position % 2 != 0)
            layoutParams.leftMargin = context.resources.getDimension(R.dimen.social_button_side_margin).toInt()
        else
            layoutParams.rightMargin = context.resources.getDimension(R.dimen.social_button_side_margin).toInt()
        holder.socialButton.layoutParams = layoutParams
        holder.socialButton.setOnClickListener {
            // The type is looked up by the position captured at bind time.
            if (isClickable)
                listener.socialButtonClicked(typeList[position])
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A layout root that is not a SocialButton throws ClassCastException here.
         */
        val socialButton: SocialButton = itemView as SocialButton
    }
}
