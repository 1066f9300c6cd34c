/*
 * A RecyclerView that lays out social buttons in a one- or two-column grid, driven by the state in
 * its own view model. When the context is a LifecycleOwner, construction registers three
 * observers: two on the same liveData, one choosing the column count and the other building a
 * fresh adapter from the state's type list and listener. The third pushes remote site properties
 * into the shared GravitySiteProperties instance and redraws the current adapter.
 * setAdapterClickable only reaches whichever adapter the last state produced.
 */
package com.minolio.ecommerce.gravity.socialContainer

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.minolio.ecommerce.gravity.common.GRecyclerView
import com.minolio.ecommerce.gravity.common.GravitySiteProperties

class SocialContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : GRecyclerView<SocialContainerViewState, SocialContainerViewModel>(context, attrs) {

    override val viewModel = SocialContainerViewModel()
    private val gravitySiteProperties = GravitySiteProperties.getInstance(context)
    /**
     * Null until a state with a type list arrives, so setAdapterClickable and the site-properties
     * redraw do nothing before then.
     */
    private var adapter: SocialContainerAdapter? = null

    init {
        // With any other context, init registers no observers.
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeFormModel(lifecycleOwner)
        observeStateLiveData(lifecycleOwner)
        observeSiteProperties(lifecycleOwner)
    }

    private fun observeFormModel(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, Observer {
            if (it != null) {
                // Reads viewModel.state, not the emitted value: one type gives one column, three
                // give two, and a missing state or list falls back to 2 and so two columns.
                layoutManager =
                        if ((viewModel.state?.typeList?.size ?: 2) < 2)
                            GridLayoutManager(context, 1)
                        else
                            GridLayoutManager(context, 2)

            }
        })
    }

    private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, Observer {
            it?.let { socialContainerViewState ->
                val typeList = socialContainerViewState.typeList
                if (typeList != null) {
                    // Each emission replaces the adapter, so an earlier setAdapterClickable(false)
                    // is lost and clicks are enabled again.
                    adapter = SocialContainerAdapter(context, typeList, socialContainerViewState.listener)
                    setAdapter(adapter)
                }
            }
        })
    }

    private fun observeSiteProperties(lifecycleOwner: LifecycleOwner) {
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner, Observer {
            if (it != null) {
                gravitySiteProperties.setRemoteSiteProperties(it)
                // Rebinds every row after the shared properties change.
                adapter?.notifyDataSetChanged()
            }
        })
    }

    fun setAdapterClickable(clickable: Boolean) {
        adapter?.isClickable = clickable
    }
}
