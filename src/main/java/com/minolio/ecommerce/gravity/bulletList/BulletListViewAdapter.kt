/*
 * Feeds BulletItemViewState values into recycled BulletItem rows. onBindViewHolder assigns each
 * state to the row's view model, and replaceItems swaps the whole list and rebinds every row.
 */
package com.minolio.ecommerce.gravity.bulletList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minolio.ecommerce.gravity.R

internal class BulletListViewAdapter(
    private val context: Context,
    private val bulletItems: MutableList<BulletItemViewState>
) :
    RecyclerView.Adapter<BulletListViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulletListViewAdapter.ViewHolder {
        // Inflated with the adapter's context, so a row observes its state only if that context is
        // a LifecycleOwner.
        val view = LayoutInflater.from(context).inflate(R.layout.bullet_list_item_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bulletItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bulletItem.viewModel.state = bulletItems[position]
    }

    fun replaceItems(new: List<BulletItemViewState>) {
        bulletItems.clear()
        bulletItems.addAll(new)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The root of bullet_list_item_row must be a BulletItem, or this cast throws
         * ClassCastException.
         */
        val bulletItem = view as BulletItem
    }

}
