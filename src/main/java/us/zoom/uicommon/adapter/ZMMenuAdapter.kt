/*
 * A BaseAdapter over its own list of MenuItem subclasses. Every mutator notifies the attached list
 * view, and getView binds a platform single-line layout, whose kind is chosen by showSelected, to
 * each item's label.
 */
package us.zoom.uicommon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import us.zoom.proguard.MenuItem

/** A list adapter of menu items, each shown by its label; with showSelected the selected one is checked. */
open class ZMMenuAdapter<T : MenuItem>(private val context: Context?, private val showSelected: Boolean) : BaseAdapter() {
    private val items = ArrayList<T>()

    fun add(item: T) {
        items.add(item)
        notifyDataSetChanged()
    }

    fun addAll(list: Collection<T>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setData(list: Collection<T>?) {
        items.clear()
        // A null list just empties the adapter.
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    /**
     * An out-of-range position yields null instead of throwing.
     */
    override fun getItem(position: Int): T? = items.getOrNull(position)

    /**
     * Ids are positions, so an item's id changes when items are added before it.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layout = if (showSelected) android.R.layout.simple_list_item_checked else android.R.layout.simple_list_item_1
        // A recycled view is reused as it is. The context given to the constructor is used for
        // inflating, and the parent's context only when that one is null.
        val view = convertView ?: LayoutInflater.from(context ?: parent.context).inflate(layout, parent, false)
        val item = items[position]
        (view as TextView).text = item.label
        // Only the checked layout inflates a CheckedTextView, so selection shows only when
        // showSelected is true.
        if (view is android.widget.CheckedTextView) view.isChecked = item.isSelected
        return view
    }
}
