/*
 * Lists the filters currently applied in MyCoursesFragment; tapping one removes it from the
 * fragment's state and from this list.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.SelectedFilterBinding
import ui.MyCoursesFragment
import com.galridex.reader.home.activities.BaseActivity
import com.galridex.reader.models.VerticalFilter

class FilterAdapter(val fragment: MyCoursesFragment, val list: ArrayList<VerticalFilter>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the fragment's activity, which must be a BaseActivity because the holder
        // is built with that cast.
        val binding = SelectedFilterBinding.inflate(LayoutInflater.from(fragment.requireActivity()),parent,false)
        return ViewHolder(fragment.requireActivity() as BaseActivity, this, binding)
    }

    class ViewHolder(private val activity: BaseActivity, private val adapter: FilterAdapter, private val binding: SelectedFilterBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val filter = adapter.list[position]
            binding.filterText.text = filter.id?.galridexResourceGalridexFilter1
            binding.filterText.setOnClickListener {
                // entries without an id never match
                val index = adapter.list.indexOfFirst { it.id?.equals(filter.id) == true }
                if (index >= 0) {
                    // The fragment is told first, so it still sees the list containing the filter;
                    // the adapter then drops it and animates only that row's removal.
                    adapter.fragment?.removeFilter(adapter.list[index], adapter.list)
                    adapter.list.removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
            }
        }
    }
}
