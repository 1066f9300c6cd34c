/*
 * Shows an optional title above a vertical list of bullets. A BulletListViewState comes either
 * from the strings XML attribute in the constructor or from a caller later. It flows through
 * BulletListViewModel's LiveData into setup, which turns each string into a BulletItemViewState
 * for BulletListViewAdapter. The observer is registered only when the context is a LifecycleOwner,
 * and it must be registered before the constructor assigns state.
 */
package com.minolio.ecommerce.gravity.bulletList

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GLinearLayout

internal class BulletList(context: Context, attrs: AttributeSet?) :
    GLinearLayout<BulletListViewState, BulletListViewModel>(context, attrs) {
    override val viewModel = BulletListViewModel()

    private lateinit var title: TextView
    private lateinit var stringsRecyclerView: RecyclerView
    private lateinit var adapter: BulletListViewAdapter

    init {
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }

        inflate(context, R.layout.bullet_list, this)

        title = findViewById(R.id.bullet_list_title)
        stringsRecyclerView = findViewById(R.id.bullet_strings)
        stringsRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter = BulletListViewAdapter(context, mutableListOf())
        stringsRecyclerView.adapter = adapter

        // Stays null when attrs carry no strings array. In that case no state is assigned here,
        // and the list stays empty until a caller sets one.
        var strings: MutableList<String>? = null
        title.text = null

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BulletList)
            typedArray.getTextArray(R.styleable.BulletList_strings)?.let { array ->
                strings = array.mapTo(mutableListOf()) { it.toString() }
            }
            typedArray.recycle()

            strings?.let {
                viewModel.state = BulletListViewState(strings = it)
            }
        } else {
            // Without attributes a default state is set, which hides the title and shows no
            // bullets.
            viewModel.state = BulletListViewState()
        }
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        handleLiveData(lifecycleOwner)
    }

    private fun handleLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, Observer {
            it?.let(::setup)
        })
    }

    private fun setup(viewState: BulletListViewState) {
        // Typeface and colour reach the title only when it has text. A null or empty title hides
        // the view.
        if (viewState.title.isNullOrEmpty()) {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            title.text = viewState.title
            viewState.textTypeface?.let {
                title.typeface = it
            }
            title.setTextColor(viewState.textColor)
        }

        // The last bullet is built without bottom spacing
        val data = viewState.strings.mapIndexedTo(mutableListOf()) { index, str ->
            if (viewState.strings.lastIndex == index) {
                // For ["a","b","c"] lastIndex is 2, so only "c" gets includeBottomSpacing false.
                // An empty strings list yields no rows.
                BulletItemViewState(
                    viewState.textColor,
                    str,
                    viewState.textTypeface,
                    viewState.bulletImage,
                    false
                )
            } else {
                BulletItemViewState(
                    viewState.textColor,
                    str,
                    viewState.textTypeface,
                    viewState.bulletImage
                )
            }
        }

        // Replaces every row at once. Each bound BulletItem then gets its state through its own
        // view model.
        adapter.replaceItems(data)
    }
}
