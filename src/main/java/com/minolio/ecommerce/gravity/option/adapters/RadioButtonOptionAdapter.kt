/*
 * Shows each OptionModel as a radio button row and keeps exactly one option selected. A click
 * publishes the clicked model to the shared LiveData, marks only that model as selected and
 * redraws every row. The last row hides its spacing view so that no gap follows the list.
 */
package com.minolio.ecommerce.gravity.option.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.radiobutton.GRadioButton

class RadioButtonOptionAdapter(
    val context: Context,
    private val values: List<OptionModel>,
    private val selectedOptionLiveData: MutableLiveData<OptionModel>
) : OptionAdapter<RadioButtonOptionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.radio_button_option_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.radioButton.isChecked = values[position].selected
        holder.radioButton.text = values[position].text
        // getDimension returns pixels, so dividing by density turns the value back into the unit
        // that textSize expects. For example, 32px at density 2.0 gives 16.
        holder.radioButton.textSize = (context.resources.getDimension(R.dimen.bullet_list_text_size)/context.resources.displayMetrics.density)
        holder.radioButton.setOnClickListener {
            selectedOptionLiveData.value = values[position]
            // map is used only for its side effect. OptionModel defines no equals, so this
            // compares references and only the clicked instance ends up selected, even if two
            // options share the same text.
            values.map { it.selected = (it == values[position]) }
            // A full redraw is needed because the previously selected row, wherever it is, must
            // show as unchecked.
            notifyDataSetChanged()
        }
        if (values.lastIndex==position) {
            holder.spacing.visibility = View.GONE
        } else {
            holder.spacing.visibility = View.VISIBLE
        }
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val radioButton: GRadioButton = itemView.findViewById(R.id.radio_button)
        var spacing: TextView = itemView.findViewById(R.id.spacing)
    }
}
