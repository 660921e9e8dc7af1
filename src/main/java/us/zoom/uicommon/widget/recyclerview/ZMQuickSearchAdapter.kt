/*
 * Turns three kinds of SectionItem (headers, data and footers) into one flat row list for a
 * RecyclerView, grouping each kind into sections that may show a key row before their items. Row 0
 * is a fixed placeholder, followed by the header area, then the data area, then the footer area.
 * Each area's start is derived from the row counts of the areas before it. Within an area,
 * insertion-ordered sections come first, then sections sorted by key through a TreeMap. Every add
 * or remove recomputes its target row from current section sizes and reports that range to the
 * inner list adapter, either at once or into a batch that is dispatched later.
 */
package us.zoom.uicommon.widget.recyclerview

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.Comparator
import java.util.LinkedHashMap
import java.util.TreeMap
import us.zoom.proguard.SectionItem
import us.zoom.proguard.StringOrder
import us.zoom.uicommon.widget.recyclerview.ZMBaseRecyclerAdapter.BaseViewHolder

/**
 * Subclasses must create and bind data and key-row holders. Header and footer hooks default to
 * blank views with sub-type 0.
 */
abstract class ZMQuickSearchAdapter<Header : SectionItem, Data : SectionItem, Footer : SectionItem>(
    context: Context,
) {
    companion object {
        private const val TAG = "ZMQuickSearchAdapter"

        /**
         * The area constants are shifted into the upper 16 bits of the adapter view type.
         * VIEW_TYPE_EMPTY is the raw type of the placeholder at row 0.
         */
        const val INVALID_VIEW_TYPE = -1
        const val VIEW_TYPE_DATA = 1
        const val VIEW_TYPE_SECTION_KEY = 2
        const val VIEW_TYPE_HEADER = 3
        const val VIEW_TYPE_FOOTER = 4
        const val VIEW_TYPE_RESERVED = 5
        const val VIEW_TYPE_EMPTY = 6

        /**
         * '#' is both the fallback section char and the fallback key for rows whose section name
         * is null, empty or not indexable.
         */
        const val SECTION_CHAR = '#'
        const val SECTION_STRING = "#"

        private const val VIEW_TYPE_DEFAULT = 1
    }

    /**
     * Maps each area to the row type that its DataListItem rows carry.
     */
    private enum class SectionType(val viewType: Int) {
        HEADER(VIEW_TYPE_HEADER),
        FOOTER(VIEW_TYPE_FOOTER),
        DATA(VIEW_TYPE_DATA),
    }

    interface ChangeListener {
        fun onBatchStart()
        fun onBatchEnd()
    }

    /**
     * Orders section keys in the TreeMaps. Equal strings, including two nulls, compare as 0, null
     * sorts first, and StringOrder decides everything else.
     */
    private class StringComparator : Comparator<String> {
        override fun compare(o1: String?, o2: String?): Int {
            if (o1 == o2) return 0
            if (o1 == null) return -1
            if (o2 == null) return 1
            return StringOrder.compare(o1, o2)
        }
    }

    private abstract class AbstractItemComparator<T : SectionItem> : Comparator<T>

    /**
     * Orders items inside a sorted section by sortKey, with a null key treated as an empty string.
     * It is used both for sortWith and for binarySearch, so a sorted section stays in this order
     * only if every insert goes through it.
     */
    private class ItemComparator<T : SectionItem> : AbstractItemComparator<T>() {
        override fun compare(o1: T?, o2: T?): Int {
            if (o1 == o2) return 0
            if (o1 == null) return -1
            if (o2 == null) return 1
            val k1 = o1.sortKey ?: ""
            val k2 = o2.sortKey ?: ""
            return StringOrder.compare(k1, k2)
        }
    }

    /**
     * Two rows are the same item only if their row types match. Key rows match when their
     * SectionKey values are equal in both key and name. Header, data and footer rows defer to
     * SectionItem.areItemsTheSame. Any other row, such as the placeholder, matches.
     */
    private class DiffCallback : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            if (oldItem.viewType != newItem.viewType) return false
            return when (newItem.viewType) {
                VIEW_TYPE_SECTION_KEY -> oldItem.value<Any>() == newItem.value<Any>()
                VIEW_TYPE_DATA, VIEW_TYPE_HEADER, VIEW_TYPE_FOOTER -> {
                    // The non-null assertion relies on rows of these types being DataListItem,
                    // whose data is non-null.
                    val oldSe = oldItem.value<SectionItem>()!!
                    oldSe.areItemsTheSame(newItem.value<SectionItem>())
                }
                else -> true
            }
        }

        /**
         * DiffUtil asks for content equality only on pairs it has already judged to be the same
         * item, so the row type is not checked again here.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return when (newItem.viewType) {
                VIEW_TYPE_SECTION_KEY -> oldItem.value<Any>() == newItem.value<Any>()
                VIEW_TYPE_DATA, VIEW_TYPE_HEADER, VIEW_TYPE_FOOTER -> {
                    val oldSe = oldItem.value<SectionItem>()!!
                    oldSe.areContentsTheSame(newItem.value<SectionItem>())
                }
                else -> true
            }
        }
    }

    /**
     * The viewType passed here is the sub-type from getDataViewType, with the area bits already
     * stripped off.
     */
    abstract fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder

    abstract fun onBindData(holder: BaseViewHolder, position: Int, data: Data)

    /**
     * The result must lie in 0..0xffff, because getViewTypeAt xors it into the low 16 bits and
     * createItemViewHolder masks it back out.
     */
    abstract fun getDataViewType(data: Data, position: Int): Int

    abstract fun onCreateSectionKeyViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder

    abstract fun onBindSectionKey(holder: BaseViewHolder, position: Int, sectionKey: SectionKey?)

    /**
     * By default every key row shares sub-type 0, so all key rows use one holder kind.
     */
    open fun getSectionKeyViewType(sectionKey: SectionKey?, position: Int): Int = 0

    open fun computeHeaderViewType(item: Header, position: Int): Int = 0

    /**
     * The default header holder wraps an empty View, so headers render nothing until this is
     * overridden.
     */
    open fun onCreateHeaderViewHolder(parent: ViewGroup, headerViewType: Int): BaseViewHolder {
        return BaseViewHolder(View(context))
    }

    open fun onBindHeader(holder: BaseViewHolder, position: Int, item: Header) {}

    open fun computeFooterViewType(item: Footer, position: Int): Int = 0

    open fun onCreateFooterViewHolder(parent: ViewGroup, footerViewType: Int): BaseViewHolder {
        return BaseViewHolder(View(context))
    }

    open fun onBindFooter(holder: BaseViewHolder, position: Int, item: Footer) {}

    /**
     * Read at click time rather than at holder creation, so replacing the listener also affects
     * holders already on screen.
     */
    private var itemClickListener: OnItemClickListener<Header, Data, Footer>? = null

    abstract class OnItemClickListener<Header : SectionItem, Data : SectionItem, Footer : SectionItem> {
        open fun onHeaderClick(holder: BaseViewHolder, view: View, position: Int, item: Header?) {}
        abstract fun onDataClick(holder: BaseViewHolder, view: View, position: Int, item: Data?)
        open fun onFooterClick(holder: BaseViewHolder, view: View, position: Int, item: Footer?) {}
        open fun onHeaderLongClick(holder: BaseViewHolder, view: View, position: Int, item: Header?): Boolean = false
        open fun onDataLongClick(holder: BaseViewHolder, view: View, position: Int, item: Data?): Boolean = false
        open fun onFooterLongClick(holder: BaseViewHolder, view: View, position: Int, item: Footer?): Boolean = false
        /**
         * The item passed is the value of the row under the clicked holder at click time. It is
         * null if that row carries no value.
         */
        open fun onSectionKeyClick(holder: BaseViewHolder, view: View, position: Int, item: SectionKey?) {}
        open fun onSectionKeyLongClick(holder: BaseViewHolder, view: View, position: Int, item: SectionKey?): Boolean = false
    }

    /**
     * The value carried by key rows. Equality compares key and name, which lets DiffCallback treat
     * an unchanged key row as the same row.
     */
    class SectionKey(var sectionKey: String?, var sectionName: String?) {
        override fun equals(o: Any?): Boolean {
            val sk = o as? SectionKey ?: return false
            return TextUtils.equals(sectionKey, sk.sectionKey) && TextUtils.equals(sectionName, sk.sectionName)
        }
    }

    /**
     * Returned by findData: the absolute row position in the full list and the matched item.
     */
    data class FindResult<T : SectionItem>(val position: Int, val data: T)

    /**
     * Owns the flat row list. Every position used in this class refers to its rows.
     */
    private val adapter: InnerAdapter = InnerAdapter(context)
    private val comparator: ItemComparator<SectionItem> = ItemComparator()
    private val stringComparator: StringComparator = StringComparator()

    /**
     * In each area, normalList holds SORT_NONE sections in arrival order and orderedList holds
     * SORT_DEFAULT sections sorted by key. All normal sections occupy rows before the ordered
     * ones.
     */
    private val headers: Area<Header> = Area(ArrayList(), TreeMap(stringComparator), SectionType.HEADER)
    private val data: Area<Data> = Area(ArrayList(), TreeMap(stringComparator), SectionType.DATA)
    private val footers: Area<Footer> = Area(ArrayList(), TreeMap(stringComparator), SectionType.FOOTER)

    /**
     * Area rows start at 1 because row 0 holds the EmptyItem inserted in init.
     */
    private val headerStart: Int = 1

    /**
     * Key-row name used for header sections whose sectionName is empty. Names are copied into
     * SectionKeyItem rows when those rows are created, so existing rows would keep an old value.
     * That is why the setter refuses a change once hasData() is true, while setting the same value
     * is ignored.
     */
    var headerSectionKey: String = ""
        set(value) {
            if (value == field) return
            check(!hasData()) { "You should always call this before adding any data into the list" }
            field = value
        }

    var footerSectionKey: String = ""
        set(value) {
            if (value == field) return
            check(!hasData()) { "You should always call this before adding any data into the list" }
            field = value
        }

    /**
     * Key-row name for data items that fall into the '#' section, and for indexed chars for which
     * the indexer gives no name.
     */
    var dataSectionKey: String = SECTION_STRING
        set(value) {
            if (value == field) return
            check(!hasData()) { "You should always call this before adding any data into the list" }
            field = value
        }

    /**
     * When true, data items are grouped by the first char of sectionName instead of the whole
     * name. It is read on every key computation, including lookups and removals.
     */
    var isIndexEnabled: Boolean = true
    /**
     * Decides which first chars other than ASCII letters get their own data section, and what name
     * those sections display.
     */
    var indexer: SectionIndexer = SectionIndexer.getDefault()
    /**
     * Used only when setDataList dispatches its batch.
     */
    var isAnimate: Boolean = true

    /**
     * Kotlin runs initializers in declaration order, so the inner adapter already exists here. The
     * clear and flush paths all start at headerStart or later, so this row 0 placeholder is never
     * removed by them.
     */
    init {
        dispatchItemInserted(0, EmptyItem(), null)
    }

    /**
     * Examples: "alice" gives 'A'; null or "" gives '#'; "3x" gives '3' only if
     * indexer.isIndexable('3'), otherwise '#'.
     */
    private fun getSectionChar(sectionName: String?): Char {
        if (sectionName.isNullOrEmpty()) return SECTION_CHAR
        val c = sectionName[0]
        if (c in 'a'..'z' || c in 'A'..'Z') return Character.toUpperCase(c)
        return if (indexer.isIndexable(c)) c else SECTION_CHAR
    }

    /**
     * Finds or creates the section for key and computes the absolute row where that section
     * starts. It then passes (section, row, isNew) to handle and returns handle's row count. New
     * sections are not filled by handle, so createSection must return a section that already holds
     * the items being added.
     */
    private fun <T : SectionItem> insertIntoSection(
        key: String,
        sortMode: SortMode,
        target: ArrayList<Section<T>>,
        ordered: TreeMap<String, Section<T>>,
        offset: Int,
        createSection: () -> Section<T>,
        handle: (Section<T>, Int, Boolean) -> Int
    ): Int {
        var count = offset
        var isNew = true
        val section = when (sortMode) {
            // Walks the normal sections in order, adding each one's rows (items plus its key row,
            // if shown) until the key matches. A key that is not found gets a new section
            // appended, whose start is after all normal sections.
            SortMode.SORT_NONE -> {
                var s: Section<T>? = null
                for (item in target) {
                    if (item.key == key) { s = item; break } else {
                        count += item.items.size + if (item.showSectionHeader) 1 else 0
                    }
                }
                if (s == null) { s = createSection(); target.add(s) } else isNew = false
                s
            }
            // Sorted sections sit after every normal section, so all normal rows are skipped
            // first. A new section is put into the TreeMap before the walk, so the walk stops at
            // it.
            SortMode.SORT_DEFAULT -> {
                var unsortedRows = 0
                for (item in target) {
                    unsortedRows += item.items.size + if (item.showSectionHeader) 1 else 0
                }
                count += unsortedRows
                if (ordered[key] != null) isNew = false
                if (isNew) {
                    ordered[key] = createSection()
                }

                // Example: offset 1, no normal sections, and an ordered "A" with a key row and 2
                // items. Adding key "C" gives 1 + 3 = 4. The loop breaks at the key, so the target
                // section's own rows are never counted.
                var s: Section<T>? = null
                for ((k, v) in ordered) {
                    if (k == key) { s = v; break } else {
                        count += v.items.size + if (v.showSectionHeader) 1 else 0
                    }
                }
                s
            }
        }
        return handle(section!!, count, isNew)
    }

    /**
     * Emits rows for list into section, whose start row is offset. It returns the rows added: the
     * items plus the key row for a new section, or just list.size for an existing one.
     */
    private fun <T : SectionItem> addSectionsInternal(
        list: List<T>,
        section: Section<T>,
        sectionName: String,
        sectionKey: String,
        viewType: Int,
        offset: Int,
        isNew: Boolean,
        batch: ZMListAdapter.Batch<ListItem>?
    ): Int {
        val notifyList: MutableList<ListItem> = ArrayList()
        // A new section already holds list from createSection, so only the rows are reported: the
        // key row at offset, then the items.
        if (isNew) {
            if (section.showSectionHeader) {
                notifyList.add(SectionKeyItem(sectionName, viewType, sectionKey))
            }
            for (value in list) {
                notifyList.add(DataListItem(viewType, sectionName, value))
            }
            dispatchListInserted(offset, notifyList, batch)
            return notifyList.size
        }
        // An existing section
        if (list[0].sortMode == SortMode.SORT_NONE) {
            // Appends after the section's current last item. Example: start 10, key row shown, 3
            // items gives first new row 14.
            val startPos = offset + (if (section.showSectionHeader) 1 else 0) + section.items.size
            for (value in list) {
                notifyList.add(DataListItem(viewType, sectionName, value))
            }
            section.items.addAll(list)
            dispatchListInserted(startPos, notifyList, batch)
        } else {
            // Each item is binary-searched and inserted separately, so each position already
            // reflects earlier inserts from the same list. newStart skips the key row.
            val newStart = offset + if (section.showSectionHeader) 1 else 0
            for (value in list) {
                var pos = section.items.binarySearch(value, comparator)
                if (pos < 0) {
                    // A miss returns -(insertion point) - 1, and this converts it back. Example:
                    // sort keys [b, d] and inserting c gives -2, then 1, so the row is newStart +
                    // 1.
                    pos = -pos - 1
                }
                section.items.add(pos, value)
                dispatchItemInserted(pos + newStart, DataListItem(viewType, sectionName, value), batch)
            }
        }
        return list.size
    }

    /**
     * These three helpers carry every row change. With a null batch the change goes straight to
     * the adapter; otherwise it is recorded in the batch for a later dispatch.
     */
    private fun dispatchListInserted(p: Int, list: List<ListItem>, batch: ZMListAdapter.Batch<ListItem>?) {
        if (batch == null) {
            adapter.dispatchListInserted(p, list)
        } else {
            batch.dispatchListInserted(p, list)
        }
    }

    private fun dispatchItemInserted(p: Int, item: ListItem, batch: ZMListAdapter.Batch<ListItem>?) {
        if (batch == null) {
            adapter.dispatchItemInserted(p, item)
        } else {
            batch.dispatchItemInserted(p, item)
        }
    }

    private fun dispatchRangeRemoved(
        startPos: Int,
        count: Int,
        batch: ZMListAdapter.Batch<ListItem>?
    ) {
        if (batch == null) {
            adapter.dispatchRangeRemoved(startPos, count)
        } else {
            batch.dispatchRangeRemoved(startPos, count)
        }
    }

    /**
     * Returns the number of rows removed: 0 when the section is null or the item is absent.
     * Removing the last item reports the section's start row, with count 2 when a key row is shown
     * so that the key row goes too. Otherwise the single row at start + index + key row is
     * reported.
     */
    private fun <T : SectionItem> removeFrom(
        item: T,
        section: Section<T>?,
        start: Int,
        batch: ZMListAdapter.Batch<ListItem>?
    ): Int {
        if (section == null) {
            return 0
        }
        // Sorted sections are searched by equality too, so with equal keys the index found is the
        // one of the item that remove() takes out.
        val index = section.items.indexOf(item)
        if (index < 0) {
            return 0
        }
        section.items.remove(item)

        // Whether a key row is counted comes from the removed item's showSectionHeader(), not from
        // section.showSectionHeader.
        val headerCount = if (item.showSectionHeader()) 1 else 0
        var position = start
        var count = 1
        // Example: start 5 with a key row. Removing y from [x, y] removes row 7, count 1. Removing
        // x from [x] removes rows 5 and 6, count 2.
        if (section.items.isEmpty()) {
            if (headerCount != 0) {
                count = 2
            }
        } else {
            position = start + index + headerCount
        }
        dispatchRangeRemoved(position, count, batch)
        return count
    }

    /**
     * Uses the same position walk as insertIntoSection but never creates anything. It returns -1
     * when the section or the item, matched by equals, is missing.
     */
    private fun <T : SectionItem> findItemLocation(item: T, area: Area<T>, offset: Int): Int {
        var pos = offset
        val sectionKey = resolveSectionKey(item.sectionName, area.type)
        var location = -1
        var section: Section<T>? = null
        when (item.sectionSortMode) {
            SortMode.SORT_NONE -> {
                for (s in area.normalList) {
                    if (s.key == sectionKey) { section = s; break } else {
                        pos += s.items.size + if (s.showSectionHeader) 1 else 0
                    }
                }
            }
            SortMode.SORT_DEFAULT -> {
                var h = 0
                for (s in area.normalList) {
                    h += s.items.size + if (s.showSectionHeader) 1 else 0
                }
                pos += h
                // A sorted section is walked only if its key exists. Otherwise section stays null
                // and the result is -1.
                if (area.orderedList[sectionKey] != null) {
                    for ((k, v) in area.orderedList) {
                        if (k == sectionKey) { section = v; break } else {
                            pos += v.items.size + if (v.showSectionHeader) 1 else 0
                        }
                    }
                }
            }
            else -> {}
        }
        if (section != null) {
            val index = section.items.indexOf(item)
            // The key row, when shown, sits before the section's first item.
            if (index >= 0) {
                location = pos + index + if (section.showSectionHeader) 1 else 0
            }
        }
        return location
    }

    /**
     * Returns the rows added: 2 for a new section with a key row, and 1 otherwise. A new section
     * already holds the item from createSection, so only the rows are reported.
     */
    private fun <T : SectionItem> insertSingleItem(
        item: T,
        section: Section<T>,
        sectionName: String,
        sectionKey: String,
        viewType: Int,
        offset: Int,
        isNewSection: Boolean,
        batch: ZMListAdapter.Batch<ListItem>?
    ): Int {
        val notifyItem = DataListItem(viewType, sectionName, item)
        return if (isNewSection) {
            val end: Int
            if (section.showSectionHeader) {
                dispatchListInserted(offset, listOf(SectionKeyItem(sectionName, viewType, sectionKey), notifyItem), batch)
                end = offset + 1 + 1
            } else {
                end = offset + 1
                dispatchItemInserted(offset, notifyItem, batch)
            }
            end - offset
        } else {
            // Unsorted sections append at the end, and sorted ones binary-search by sortKey. The
            // index inside the section is then made absolute by adding the section start and the
            // key row.
            var pos = if (item.sortMode == SortMode.SORT_NONE) {
                section.items.size
            } else {
                var p = section.items.binarySearch(item, comparator)
                if (p < 0) {
                    p = -p - 1
                }
                p
            }
            section.items.add(pos, item)
            pos += offset
            if (section.showSectionHeader) {
                pos += 1
            }
            dispatchItemInserted(pos, notifyItem, batch)
            1
        }
    }

    /**
     * The section key is recomputed from the item's current sectionName and isIndexEnabled, so the
     * item is looked for under whatever section those values give now.
     */
    private fun <T : SectionItem> removeItemFromArea(
        item: T,
        area: Area<T>,
        offset: Int,
        batch: ZMListAdapter.Batch<ListItem>? = null,
    ) {
        val sectionKey = resolveSectionKey(item.sectionName, area.type)
        var pos = offset
        var section: Section<T>? = null
        var countRemoved = 0
        when (item.sectionSortMode) {
            SortMode.SORT_NONE -> {
                for (s in area.normalList) {
                    if (s.key == sectionKey) { section = s; break } else {
                        pos += s.items.size + if (s.showSectionHeader) 1 else 0
                    }
                }
                countRemoved = removeFrom(item, section, pos, batch)
                // More than one row removed: the section emptied and its header went with it.
                if (countRemoved > 1) {
                    area.normalList.remove(section)
                }
            }
            SortMode.SORT_DEFAULT -> {
                var h = 0
                for (s in area.normalList) {
                    h += s.items.size + if (s.showSectionHeader) 1 else 0
                }
                var startPos = pos + h
                for ((k, v) in area.orderedList) {
                    if (k == sectionKey) { section = v; break } else {
                        startPos += v.items.size + if (v.showSectionHeader) 1 else 0
                    }
                }
                countRemoved = removeFrom(item, section, startPos, batch)
                if (countRemoved > 1) {
                    area.orderedList.remove(sectionKey)
                }
            }
            else -> {}
        }
        // Lowering count shifts the start offsets derived for the later areas.
        area.count = area.count - countRemoved
    }

    /**
     * Grouping key. With indexing on, "bob" gives "B". With indexing off, "bob" gives "bob". A
     * header or footer with "" gives "#".
     */
    private fun resolveSectionKey(sectionName: String?, type: SectionType): String {
        return when (type) {
            SectionType.HEADER, SectionType.FOOTER ->
                if (sectionName.isNullOrEmpty()) SECTION_STRING else sectionName
            SectionType.DATA ->
                if (isIndexEnabled) {
                    getSectionChar(sectionName).toString()
                } else if (sectionName.isNullOrEmpty()) {
                    SECTION_STRING
                } else {
                    sectionName
                }
        }
    }

    /**
     * Name shown in the key row. With indexing on, "bob" gives indexer.getSectionName('B'), or
     * dataSectionKey when that is null. "" gives dataSectionKey. A header with "" gives
     * headerSectionKey.
     */
    private fun resolveDisplaySectionKey(sectionName: String?, type: SectionType): String {
        return when (type) {
            SectionType.HEADER -> if (sectionName.isNullOrEmpty()) headerSectionKey else sectionName
            SectionType.FOOTER -> if (sectionName.isNullOrEmpty()) footerSectionKey else sectionName
            SectionType.DATA ->
                if (isIndexEnabled) {
                    if (getSectionChar(sectionName) == SECTION_CHAR) {
                        dataSectionKey
                    } else {
                        indexer.getSectionName(getSectionChar(sectionName)) ?: dataSectionKey
                    }
                } else if (sectionName.isNullOrEmpty()) {
                    dataSectionKey
                } else {
                    sectionName
                }
        }
    }

    // Returns the section with the given key (or the first ordered section sorting at or after it)
    // together with its offset inside the area.
    private fun findSection(sectKey: String, area: Area<*>): Pair<Section<*>?, Int> {
        // The offset is relative to the area start and counts the key rows. Normal sections must
        // match exactly, while ordered sections match the first key that compares at or after
        // sectKey.
        var offset = 0
        for (section in area.normalList) {
            if (section.key == sectKey) {
                return section to offset
            }
            offset += section.items.size + if (section.showSectionHeader) 1 else 0
        }
        // Example: ordered A (3 rows) and C (2 rows). Asking for "B" returns C at offset 3. Asking
        // for "D" returns null, at offset 5.
        var found: Section<*>? = null
        for ((_, value) in area.orderedList) {
            if (stringComparator.compare(value.key, sectKey) >= 0) {
                found = value
                break
            }
            offset += value.items.size + if (value.showSectionHeader) 1 else 0
        }
        return found to offset
    }

    /**
     * Groups list by section key, keeping normal groups in first-seen order and ordered groups
     * sorted by key. Each group goes through insertIntoSection, which recomputes positions from
     * live section sizes, so earlier groups shift later ones. offset stays valid because an area's
     * start does not depend on its own count.
     */
    private fun <T : SectionItem> addItems(
        list: List<T>,
        area: Area<T>,
        offset: Int,
        batch: ZMListAdapter.Batch<ListItem>? = null,
    ) {
        if (list.isEmpty()) {
            return
        }
        val normalGroups = LinkedHashMap<String, Pair<String, ArrayList<T>>>()
        val orderedGroups = TreeMap<String, Pair<String, ArrayList<T>>>(stringComparator)
        for (item in list) {
            // Each group keeps the display name of its first item. Items with any sectionSortMode
            // other than the two handled here are skipped.
            val sectName = resolveDisplaySectionKey(item.sectionName, area.type)
            val sectKey = resolveSectionKey(item.sectionName, area.type)
            val group = when (item.sectionSortMode) {
                SortMode.SORT_NONE -> normalGroups.getOrPut(sectKey) { sectName to ArrayList() }
                SortMode.SORT_DEFAULT -> orderedGroups.getOrPut(sectKey) { sectName to ArrayList() }
                else -> continue
            }
            group.second.add(item)
        }
        val addItemsAction: (String, Pair<String, ArrayList<T>>) -> Int = { sectKey, entry ->
            val sectName = entry.first
            val sectList = entry.second
            if (sectList[0].sortMode == SortMode.SORT_DEFAULT) {
                // The first item's sortMode decides for the whole group. Sorting first means a new
                // section is created in sortKey order.
                sectList.sortWith(comparator)
            }
            insertIntoSection(sectKey, sectList[0].sectionSortMode, area.normalList, area.orderedList, offset,
                { Section(sectName, sectKey, sectList) },
                { exist, pos, isNew ->
                    addSectionsInternal(sectList, exist, sectName, sectKey, area.type.viewType, pos, isNew, batch)
                })
        }
        // Normal groups are added before ordered ones, matching the row layout of an area.
        for ((sectKey, entry) in normalGroups) {
            area.count += addItemsAction(sectKey, entry)
        }
        for ((sectKey, entry) in orderedGroups) {
            area.count += addItemsAction(sectKey, entry)
        }
    }

    private fun addDataItems(list: List<Data>, batch: ZMListAdapter.Batch<ListItem>?) {
        addItems(list, data, dataStartOffset, batch)
    }

    private fun addFooterItems(list: List<Footer>, batch: ZMListAdapter.Batch<ListItem>?) {
        addItems(list, footers, footerStartOffset, batch)
    }

    private fun addHeaderItems(list: List<Header>, batch: ZMListAdapter.Batch<ListItem>?) {
        addItems(list, headers, headerStart, batch)
    }

    /**
     * Row 0 is the placeholder and is never bound. Rows whose value is null return without
     * binding.
     */
    private fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if (position < 1) return
        val item = adapter.getItem(position) ?: return
        when (item.viewType) {
            VIEW_TYPE_DATA -> {
                val value = item.value<Data>() ?: return
                onBindData(holder, position, value)
            }
            VIEW_TYPE_SECTION_KEY -> onBindSectionKey(holder, position, item.value<SectionKey>())
            VIEW_TYPE_HEADER -> {
                val value = item.value<Header>() ?: return
                onBindHeader(holder, position, value)
            }
            VIEW_TYPE_FOOTER -> {
                val value = item.value<Footer>() ?: return
                onBindFooter(holder, position, value)
            }
        }
    }

    /**
     * Packs the area type into the upper 16 bits. Example: a data row with sub-type 3 gives (1 shl
     * 16) xor 3 = 65539. Row 0 gives 6, and a failed lookup gives 0. Both shift to area 0 and get
     * the plain View holder.
     */
    private fun getViewTypeAt(position: Int): Int {
        if (position < 1) return VIEW_TYPE_EMPTY
        val item = adapter.getItem(position) ?: return 0
        val subType = when (item.viewType) {
            VIEW_TYPE_DATA -> {
                val value = item.value<Data>() ?: return 0
                getDataViewType(value, position)
            }
            VIEW_TYPE_SECTION_KEY -> getSectionKeyViewType(item.value<SectionKey>(), position)
            VIEW_TYPE_HEADER -> {
                val value = item.value<Header>() ?: return 0
                computeHeaderViewType(value, position)
            }
            VIEW_TYPE_FOOTER -> {
                val value = item.value<Footer>() ?: return 0
                computeFooterViewType(value, position)
            }
            else -> 0
        }
        return (item.viewType shl 16) xor subType
    }

    /**
     * Adds to the rows already present without clearing them, as setHeaders and setFooters also
     * do.
     */
    fun setData(list: List<Data>) {
        addDataItems(list, null)
    }

    /**
     * Replaces only the data area. The removal and the inserts are recorded in one batch, then
     * dispatched together with runnable and isAnimate.
     */
    fun setDataList(newList: List<Data>, runnable: Runnable? = null) {
        val batch = adapter.beginBatch()
        flushDataArea(batch)
        addDataItems(newList, batch)
        batch.dispatch(runnable, isAnimate)
    }

    fun addData(item: Data) {
        addItemFromArea(item, data, dataStartOffset)
    }

    fun setFooters(list: List<Footer>) {
        addFooterItems(list, null)
    }

    fun addFooter(item: Footer) {
        addItemFromArea(item, footers, footerStartOffset)
    }

    protected fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Scans every data-area row. Key rows hold a SectionKey, which is not a SectionItem, so they
     * are skipped.
     */
    fun notifyItemsMatching(action: (Data) -> Boolean) {
        var offset = dataStartOffset
        while (offset < footerStartOffset) {
            val item = getItem(offset)
            val value = item?.value<Any>()
            if (value is SectionItem && action(value as Data)) {
                adapter.notifyItemChanged(offset)
            }
            offset++
        }
    }

    /**
     * Rebuilds all three areas from their current items, so changed sectionName or sortKey values
     * regroup and re-sort. The gathered lists are the sections' own ArrayLists; Area.clear drops
     * the sections without emptying those lists, so they survive until they are re-added.
     */
    fun applyChanges() {
        if (itemCount <= 0) return

        // Keep a copy of data sections before reseting
        val headerLists = headers.getCollectionLists()
        val dataLists = data.getCollectionLists()
        val footerLists = footers.getCollectionLists()
        val batch = adapter.beginBatch()
        clearAll(batch)
        headerLists.forEach { header -> addHeaderItems(header, batch) }
        dataLists.forEach { list -> addDataItems(list, batch) }
        footerLists.forEach { footer -> addFooterItems(footer, batch) }
        batch.dispatch()
    }

    /**
     * Positions outside 0 until itemCount are ignored.
     */
    fun notifyItemChangedAt(position: Int) {
        if (position >= 0 && position < itemCount) {
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Returns the absolute row of item, or -1.
     */
    fun indexOfData(item: Data): Int = findItemLocation(item, data, dataStartOffset)

    fun removeData(item: Data) {
        removeItemFromArea(item, data, dataStartOffset)
    }

    /**
     * Notifies only the first row whose value equals item, searching all areas.
     */
    fun refreshItem(item: SectionItem) {
        var offset = 0
        val count = itemCount
        while (offset < count) {
            val value = getItem(offset)?.value<Any>()
            if (value is SectionItem && value == item) {
                adapter.notifyItemChanged(offset)
                return
            }
            offset++
        }
    }

    fun indexOfFooter(item: Footer): Int = findItemLocation(item, footers, footerStartOffset)

    fun removeFooter(item: Footer) {
        removeItemFromArea(item, footers, footerStartOffset)
    }

    open fun clear() {
        clearAll(null)
    }

    fun flushDataItems() {
        flushDataArea(null)
    }

    fun flushFooterItems() {
        flushFooterArea(null)
    }

    fun flushHeaderItems() {
        flushHeaderArea(null)
    }

    /**
     * Counts data items only; key rows are not included, unlike the area's count.
     */
    val allDataCount: Int
        get() = data.totalCount()

    fun getAdapter(): RecyclerView.Adapter<BaseViewHolder> = adapter

    fun setOnItemClickListener(listener: OnItemClickListener<Header, Data, Footer>?) {
        itemClickListener = listener
    }

    fun getOnItemClickListener(): OnItemClickListener<Header, Data, Footer>? = itemClickListener

    val headerSize: Int
        get() = headers.totalCount()

    val footerSize: Int
        get() = footers.totalCount()

    val itemCount: Int
        get() = adapter.itemCount

    fun setHeaders(list: List<Header>) {
        addHeaderItems(list, null)
    }

    fun addHeader(item: Header) {
        addItemFromArea(item, headers, headerStart)
    }

    fun indexOfHeader(item: Header): Int = findItemLocation(item, headers, headerStart)

    fun removeHeader(item: Header) {
        removeItemFromArea(item, headers, headerStart)
    }

    /**
     * Greater than 1 because row 0 is always the placeholder.
     */
    fun hasData(): Boolean = itemCount > 1

    fun refresh() {
        notifyDataChanged()
    }

    fun setHasStableIds(hasStableIds: Boolean) {
        adapter.setHasStableIds(hasStableIds)
    }

    /**
     * Returns the absolute row where the matching section starts, which is its key row when shown.
     * It returns -1 for an unknown view type or when no section matches.
     */
    fun getSectionPosition(sectKey: String, viewType: Int): Int {
        val target: Pair<Area<*>, Int> = when (viewType) {
            VIEW_TYPE_DATA -> data to dataStartOffset
            VIEW_TYPE_HEADER -> headers to headerStart
            VIEW_TYPE_FOOTER -> footers to footerStartOffset
            else -> return -1
        }
        val found = findSection(sectKey, target.first)
        if (found.first != null) {
            return target.second + found.second
        }
        return -1
    }

    /**
     * Calls onDataClick for whatever row sits at position, passing a new holder built on a
     * detached View. It returns quietly when there is no listener or no row.
     */
    fun performItemClick(position: Int) {
        val holder = BaseViewHolder(View(context))
        val clickListener = itemClickListener ?: return
        val item = adapter.getItem(position) ?: return
        val itemView = holder.itemView
        clickListener.onDataClick(holder, itemView, position, item.value<Data>())
    }

    /**
     * Clears the area state first, then removes every row from headerStart to the end, leaving the
     * placeholder in place.
     */
    private fun clearAll(batch: ZMListAdapter.Batch<ListItem>?) {
        headers.clear()
        footers.clear()
        data.clear()
        removeAllItems(batch)
    }

    private fun removeAllItems(batch: ZMListAdapter.Batch<ListItem>?) {
        dispatchRangeRemoved(headerStart, itemCount - headerStart, batch)
    }

    /**
     * The removal is dispatched before clear() because the range length is data.count. Footer
     * positions then move up, since footerStartOffset is derived from data.count.
     */
    private fun flushDataArea(batch: ZMListAdapter.Batch<ListItem>?) {
        if (data.isEmpty) return
        dispatchRangeRemoved(dataStartOffset, data.count, batch)
        data.clear()
    }

    private fun flushFooterArea(batch: ZMListAdapter.Batch<ListItem>?) {
        if (footers.isEmpty) return
        dispatchRangeRemoved(footerStartOffset, footers.count, batch)
        footers.clear()
    }

    private fun flushHeaderArea(batch: ZMListAdapter.Batch<ListItem>?) {
        if (headers.isEmpty) return
        dispatchRangeRemoved(headerStart, headers.count, batch)
        headers.clear()
    }

    /**
     * Key rows count as part of their area. Example: with 2 header rows and 5 data rows, rows 1–2
     * are HEADER and 3–7 are DATA.
     */
    fun getSectionViewType(position: Int): Int {
        if (position >= headerStart && position < dataStartOffset) {
            return VIEW_TYPE_HEADER
        }
        if (position >= dataStartOffset && position < footerStartOffset) {
            return VIEW_TYPE_DATA
        }
        if (position >= footerStartOffset && position < itemCount) {
            return VIEW_TYPE_FOOTER
        }
        return INVALID_VIEW_TYPE
    }

    fun findData(condition: (Data) -> Boolean): FindResult<Data>? {
        var offset = dataStartOffset
        val start = footerStartOffset
        while (offset < start) {
            val item = getItem(offset)
            val value = item?.value<Any>()
            if (value is SectionItem && condition(value as Data)) {
                return FindResult(offset, value as Data)
            }
            offset++
        }
        return null
    }

    fun getItem(position: Int): ListItem? = adapter.getItem(position)

    fun getItemData(position: Int): Any? = getItem(position)?.value<Any>()

    protected val context: Context
        get() = adapter.context

    /**
     * Example: with 2 header rows, data starts at 3. With 5 more data rows, footers start at 8.
     */
    private val dataStartOffset: Int
        get() = headerStart + headers.count

    private val footerStartOffset: Int
        get() = dataStartOffset + data.count

    fun hasSectionHeader(item: ListItem?): Boolean {
        if (item == null) return false
        return when (item.viewType) {
            VIEW_TYPE_SECTION_KEY -> true
            VIEW_TYPE_HEADER, VIEW_TYPE_FOOTER, VIEW_TYPE_DATA -> {
                item.value<SectionItem>()?.showSectionHeader() ?: false
            }
            else -> false
        }
    }

    /**
     * Reverses the packing done by getViewTypeAt. Listeners are set once per holder and resolve
     * the row from bindingAdapterPosition at click time, so a reused holder reports its current
     * row. Key rows get the area type VIEW_TYPE_SECTION_KEY.
     */
    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == INVALID_VIEW_TYPE) {
            throw IllegalStateException("invalid view type")
        }
        val areaType = viewType shr 16
        val subType = viewType and 0xffff
        return when (areaType) {
            VIEW_TYPE_DATA -> onCreateDataViewHolder(parent, subType)
            VIEW_TYPE_SECTION_KEY -> onCreateSectionKeyViewHolder(parent, subType)
            VIEW_TYPE_HEADER -> onCreateHeaderViewHolder(parent, subType)
            VIEW_TYPE_FOOTER -> onCreateFooterViewHolder(parent, subType)
            else -> BaseViewHolder(View(context))
        }.also { holder ->
            holder.itemView.setOnClickListener { handleItemClick(holder, areaType, it) }
            holder.itemView.setOnLongClickListener { handleItemLongClick(holder, areaType, it) }
        }
    }

    private fun handleItemClick(holder: BaseViewHolder, viewType: Int, view: View) {
        val clickListener = itemClickListener ?: return
        val position = holder.bindingAdapterPosition
        val item = adapter.getItem(position) ?: return
        when (viewType) {
            VIEW_TYPE_DATA -> clickListener.onDataClick(holder, view, position, item.value<Data>())
            VIEW_TYPE_SECTION_KEY -> clickListener.onSectionKeyClick(holder, view, position, item.value<SectionKey>())
            VIEW_TYPE_HEADER -> clickListener.onHeaderClick(holder, view, position, item.value<Header>())
            VIEW_TYPE_FOOTER -> clickListener.onFooterClick(holder, view, position, item.value<Footer>())
        }
    }

    private fun handleItemLongClick(holder: BaseViewHolder, viewType: Int, view: View): Boolean {
        val clickListener = itemClickListener ?: return false
        val position = holder.bindingAdapterPosition
        val item = adapter.getItem(position) ?: return false
        return when (viewType) {
            VIEW_TYPE_DATA -> clickListener.onDataLongClick(holder, view, position, item.value<Data>())
            VIEW_TYPE_SECTION_KEY ->
                clickListener.onSectionKeyLongClick(holder, view, position, item.value<SectionKey>())
            VIEW_TYPE_HEADER -> clickListener.onHeaderLongClick(holder, view, position, item.value<Header>())
            VIEW_TYPE_FOOTER -> clickListener.onFooterLongClick(holder, view, position, item.value<Footer>())
            else -> false
        }
    }

    /**
     * The items are copied into the section's own list. showSectionHeader is fixed by the first
     * item at construction, and is false for an empty list.
     */
    class Section<T : SectionItem>(
        val name: String,
        val key: String,
        items: List<T>
    ) {
        val items: ArrayList<T> = ArrayList()
        val showSectionHeader: Boolean

        init {
            this.items.addAll(items)
            showSectionHeader = if (items.isNotEmpty()) items[0].showSectionHeader() else false
        }

        constructor(name: String, key: String, item: T) : this(name, key, listOf(item))
    }

    /**
     * count is the number of rows, including key rows, kept by the add and remove paths.
     * totalCount counts items only. isEmpty relies on count.
     */
    private class Area<T : SectionItem>(
        val normalList: ArrayList<Section<T>>,
        val orderedList: TreeMap<String, Section<T>>,
        val type: SectionType,
        var count: Int = 0,
    ) {
        fun clear() {
            normalList.clear()
            orderedList.clear()
            count = 0
        }

        /**
         * Returns normal sections, then ordered ones, which is the order of their rows.
         */
        fun getCollectionLists(): List<List<T>> {
            val list = ArrayList<List<T>>()
            for (s in normalList) list.add(s.items)
            for ((_, s) in orderedList) list.add(s.items)
            return list
        }

        val isEmpty: Boolean get() = count <= 0

        fun totalCount(): Int {
            var c = 0
            for (s in normalList) c += s.items.size
            for ((_, s) in orderedList) c += s.items.size
            return c
        }
    }

    /**
     * Single-item counterpart of addItems. Its row count is added to area.count so later area
     * offsets follow.
     */
    private fun <T : SectionItem> addItemFromArea(
        item: T,
        area: Area<T>,
        offset: Int,
        batch: ZMListAdapter.Batch<ListItem>? = null,
    ) {
        val displaySectionName = resolveDisplaySectionKey(item.sectionName, area.type)
        val sectionKey = resolveSectionKey(item.sectionName, area.type)
        val count = area.count
        area.count = count + insertIntoSection(sectionKey, item.sectionSortMode,
            area.normalList, area.orderedList, offset,
            { Section(displaySectionName, sectionKey, item) },
            { section, pos, isNew ->
                insertSingleItem(item, section, displaySectionName, sectionKey, area.type.viewType, pos, isNew, batch)
            })
    }

    /**
     * Forwards holder creation, binding and view types to the outer class. Its context backs the
     * outer context property.
     */
    private inner class InnerAdapter(val context: Context) : ZMListAdapter<ListItem, BaseViewHolder>(DiffCallback()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return this@ZMQuickSearchAdapter.createItemViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            this@ZMQuickSearchAdapter.bindItemViewHolder(holder, position)
        }

        /**
         * With stable ids, each row uses its own itemId. A missing row falls back to the base
         * adapter.
         */
        override fun getItemId(position: Int): Long {
            val item = getItem(position)
            return item?.itemId() ?: super.getItemId(position)
        }

        override fun getItemViewType(position: Int): Int {
            return this@ZMQuickSearchAdapter.getViewTypeAt(position)
        }
    }

    class EmptyItem : ListItem(VIEW_TYPE_EMPTY, null) {
        /**
         * A fixed id keeps the placeholder's identity the same across every list change.
         */
        override fun itemId(): Long = 0x7fffffffL
        override fun <T> value(): T? = null
    }

    class DataListItem<T : SectionItem>(viewType: Int, sectionName: String?, val data: T) :
        ListItem(viewType, sectionName) {
        override fun itemId(): Long = data.itemId()

        @Suppress("UNCHECKED_CAST")
        override fun <R> value(): R? = data as R?
    }

    class SectionKeyItem(sectionName: String?, val areaViewType: Int, val key: String) :
        ListItem(VIEW_TYPE_SECTION_KEY, sectionName) {
        private val sectionKey = SectionKey(key, sectionName)

        /**
         * The id is derived from the key string alone, not from the display name.
         */
        override fun itemId(): Long = key.hashCode().toLong()

        @Suppress("UNCHECKED_CAST")
        override fun <R> value(): R? = sectionKey as R?
    }

    // This class is used to carry the data from ZMQuickSearchAdapter to ZMListAdapter.
    abstract class ListItem(
        val viewType: Int,
        var sectionName: String?
    ) {
        abstract fun itemId(): Long
        /**
         * Implementations cast without a type check, so the caller's type argument must match what
         * the row holds.
         */
        abstract fun <T> value(): T?
    }
}
