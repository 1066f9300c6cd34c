/*
 * Shows each OptionModel as a checkbox row and stores the user's choices in the models themselves.
 * Each click flips the selected flag of that row's model. No listener or LiveData is told about
 * the change, so callers read the choices back from the list they passed in.
 */
package com.minolio.ecommerce.gravity.option.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.checkbox.GCheckBox

class CheckboxOptionAdapter(
    val context: Context,
    private val values: List<OptionModel>
) : OptionAdapter<CheckboxOptionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.checkbox_option_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.checkBox.text = values[position].text
        // Rebinding sets the checked state from the model, so a recycled row shows its own option
        // and not the previous one's.
        holder.checkBox.isChecked = values[position].selected
        // The position captured at bind time picks which model gets toggled.
        holder.checkBox.setOnClickListener {
            values[position].selected = !values[position].selected
        }
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val checkBox: GCheckBox = view.findViewById(R.id.checkbox)
    }
}
