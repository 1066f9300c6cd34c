/*
 * Shows options as a vertical list of checkboxes or radio buttons driven by OptionViewModel. A
 * state emission picks the adapter by subclass: CheckBoxState builds a CheckboxOptionAdapter and
 * RadioGroupState builds a RadioButtonOptionAdapter, wrapping each label string in OptionModel
 * with false as the first argument. A separate adapter-model emission always installs a radio
 * adapter from ready-made models. Both radio paths share the view model's selectedOptionLiveData.
 * Whichever emission comes last sets the adapter.
 */
package com.minolio.ecommerce.gravity.option

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minolio.ecommerce.gravity.common.GRecyclerView
import com.minolio.ecommerce.gravity.option.adapters.CheckboxOptionAdapter
import com.minolio.ecommerce.gravity.option.adapters.OptionModel
import com.minolio.ecommerce.gravity.option.adapters.RadioButtonOptionAdapter

class Option
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet
) :
    GRecyclerView<OptionViewState, OptionViewModel>(context, attrs) {

    override val viewModel = OptionViewModel()

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }
        // Turns off the overscroll effect at the list ends.
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeStateLiveData(lifecycleOwner)
        observeAdapterListLiveData(lifecycleOwner)
    }

    private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
        // Each emission builds a fresh adapter, so choices made in the previous adapter are not
        // carried over. A null state matches neither branch and keeps the current adapter.
        viewModel.stateLiveData.observe(lifecycleOwner, Observer { state ->
            when (state) {
                is OptionViewState.CheckBoxState -> setCheckboxAdapter(state.items.map { OptionModel(false, it) })
                is OptionViewState.RadioGroupState -> setRadioButtonList(state.items.map { OptionModel(false, it) })
            }
        })
    }

    private fun observeAdapterListLiveData(lifecycleOwner: LifecycleOwner) {
        // This path builds a radio adapter even when the current state is CheckBoxState.
        viewModel.adapterModelLiveData.observe(lifecycleOwner, Observer {
            it?.apply {
                adapter = RadioButtonOptionAdapter(
                    context,
                    it,
                    viewModel.selectedOptionLiveData
                )
            }
        })
    }

    private fun setCheckboxAdapter(checkboxList: List<OptionModel>) {
        adapter = CheckboxOptionAdapter(context, checkboxList)
    }

    private fun setRadioButtonList(radioButtonList: List<OptionModel>) {
        adapter = RadioButtonOptionAdapter(context, radioButtonList, viewModel.selectedOptionLiveData)
    }
}
