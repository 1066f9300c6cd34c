/*
 * RecyclerView adapter base for option lists, generic in its BaseViewHolder type.
 */
package com.minolio.ecommerce.gravity.option.adapters

import androidx.recyclerview.widget.RecyclerView

abstract class OptionAdapter<VH : BaseViewHolder> : RecyclerView.Adapter<VH>()
