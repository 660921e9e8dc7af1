package us.zoom.zimmsg.chatlist

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import us.zoom.proguard.ChannelRepository
import us.zoom.proguard.FilterAll
import us.zoom.proguard.FilterFavorite
import us.zoom.proguard.FilterMentioned
import us.zoom.proguard.FilterUnread
import us.zoom.proguard.MenuDialogFactory
import us.zoom.proguard.MenuItem
import us.zoom.proguard.ZmBaseFragment
import us.zoom.videomeetings.R

class MMCLFilterWindow {
    private var selectedFilter: ChannelRepository? = null
    /**
     * The list order sets the menu row order, and the same instances keep their isSelected flags
     * across shows.
     */
    private val filterList: List<ChannelRepository> by lazy {
        listOf(
            FilterAll(),
            FilterUnread(),
            FilterMentioned(),
            FilterFavorite()
        )
    }

    private val selectedFilterMutable = MutableLiveData<ChannelRepository?>()
    private val selectedFilterLiveData: LiveData<ChannelRepository?> = selectedFilterMutable

    private fun buildFilterItems(context: Context): List<MenuItem> {
        val items = ArrayList<MenuItem>()
        filterList.forEach { filter ->
            val item = FilterItem(filter)
            item.label = context.getString(filter.titleRes)
            item.setShowIcon(true)
            val iconRes: Int
            // Only the selected row gets the check icon and an accessibility description; every
            // other row gets -1 and a null description.
            if (filter.isSelected) {
                item.setIconContentDescription(item.label)
                iconRes = R.drawable.ic_zm_menu_icon_check
            } else {
                item.setIconContentDescription(null)
                iconRes = -1
            }

            item.setIconRes(iconRes)
            items.add(item)
        }
        return items
    }

    private fun selectFilter(filter: ChannelRepository) {
        // Choosing the filter that is already selected clears the selection, so the menu works as
        // a toggle.
        selectedFilter = if (filter.isSelected) null else filter
        // All flags are cleared first, so at most one filter is selected afterwards.
        filterList.forEach { it.isSelected = false }
        selectedFilter?.isSelected = true
        // postValue delivers on the main thread later, so observers see only the latest value if
        // it is posted several times quickly.
        selectedFilterMutable.postValue(selectedFilter)
    }

    fun reapplySelectedFilter() {
        // With no stored selection there is nothing to re-run.
        val filter = selectedFilter ?: return
        selectFilter(filter)
    }

    fun show(fragment: ZmBaseFragment) {
        // If the fragment is detached it has no context, so no menu is shown.
        val context = fragment.context ?: return
        val adapter = FilterAdapter(context)
        adapter.setData(buildFilterItems(context))
        val parentFragmentManager =
            fragment.getFragmentManagerByType(2)
        val dialog = MenuDialogFactory.builder(context)
            .setAdapter(adapter) { _, position ->
                val menuItem = adapter.getItem(position)
                (menuItem as FilterItem?)?.let { selectFilter(it.filter) }
            }
            .build()
        // Without a fragment manager the dialog is built but never shown.
        if (parentFragmentManager != null) {
            dialog.show(parentFragmentManager)
        }
    }

    fun getSelectedFilter(): ChannelRepository? = selectedFilter
    fun getSelectedFilterLiveData(): LiveData<ChannelRepository?> {
        return selectedFilterLiveData
    }

    private class FilterItem(
        val filter: ChannelRepository,
    ) : MenuItem()
}
