/*
 * Base RecyclerView holder that keeps its item view reachable as view.
 */
package com.minolio.ecommerce.gravity.option.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(val view: View) : RecyclerView.ViewHolder(view)
