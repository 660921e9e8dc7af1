/*
 * Holds a MultiChannelItemBinding for a child row of an ExpandableAdapter and exposes it to the
 * adapter.
 */
package app.adapters2

import app.databinding.MultiChannelItemBinding
import pokercc.android.expandablerecyclerview.ExpandableAdapter

 class ExpandableChildViewHolder(private val binding: MultiChannelItemBinding) :
    ExpandableAdapter.ViewHolder(
        binding.getRoot()
    ) {
    fun getBinding(): MultiChannelItemBinding {
        return binding
    }

}
