/*
 * Rows arrive only through submitList, and each is drawn by a holder chosen from FeedSectionType.
 * Course, package and category rows share SectionViewHolder and differ only in which bind method
 * runs. A course or package bind starts its own CourseApi request and shows or hides the row when
 * the answer comes, so a row's visibility is settled after binding. Unknown labels fall to an
 * empty BlankViewHolder.
 */
package torvobex

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemLoadingBinding
import app.databinding2.ItemTorvobexCourseBinding
import app.databinding2.TorvoBexFooterBinding
import app.databinding2.TorvobexBlankBinding
import app.fragments.StoreFragment2
import app.util.AppPreferences
import app.util.CourseApi
import app.util.StoreKeys
import com.galridex.reader.home.activities.BaseActivity
import com.galridex.reader.home.torvobex.TorvoBexCourseViewAllActivity
import com.galridex.reader.models.SubFilterResponse
import com.galridex.reader.models.TorvoBexMain
import errors.ApiError
import org.json.JSONObject
import app.util.AppUtils

/**
 * The home feed of StoreFragment2 (a variant of TorvoBexAdapter): one row per TorvoBexMain, its dataType label
 * picking the row. Course and package rows load their first page of the section's query into a horizontal strip
 * of course cards with a "view all" link; category rows show the feed's categories; the footer closes the list.
 */
class TorvoBexAdapter2(private val activity: BaseActivity, private val fragment: StoreFragment2) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: ArrayList<TorvoBexMain> = arrayListOf()

    override fun getItemCount(): Int = items.size

    /**
     * The label becomes an enum and then its Int value. onCreateViewHolder and onBindViewHolder
     * turn that Int back with fromValue, so both mappings must agree for a row to get its holder.
     */
    override fun getItemViewType(position: Int): Int = FeedSectionType.fromLabel(items[position].dataType).value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        return when (FeedSectionType.fromValue(viewType)) {
            FeedSectionType.COURSE, FeedSectionType.PACKAGE, FeedSectionType.CATEGORY ->
                SectionViewHolder(activity, ItemTorvobexCourseBinding.inflate(inflater, parent, false))
            FeedSectionType.LOADING -> LoadingViewHolder(activity, ItemLoadingBinding.inflate(inflater, parent, false))
            FeedSectionType.FOOTER -> TorvoBexAdapter.FooterViewHolder(activity, TorvoBexFooterBinding.inflate(inflater, parent, false))
            else -> BlankViewHolder(TorvobexBlankBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Dispatch uses the holder's own itemViewType, the value it was created for, so each cast
        // below matches the holder built in onCreateViewHolder.
        when (FeedSectionType.fromValue(holder.itemViewType)) {
            FeedSectionType.COURSE -> (holder as SectionViewHolder).bindCourses(item, false)
            FeedSectionType.PACKAGE -> (holder as SectionViewHolder).bindCourses(item, true)
            FeedSectionType.CATEGORY -> (holder as SectionViewHolder).bindCategories(item)
            FeedSectionType.LOADING -> (holder as LoadingViewHolder).setLoadingHeight()
            FeedSectionType.FOOTER -> (holder as TorvoBexAdapter.FooterViewHolder).bind()
            else -> {}
        }
    }

    /** Appends the rows, announcing only the inserted range (as TorvoBexAdapter.submitList). */
    fun submitList(newGraphyList: List<TorvoBexMain>) {
        // positionStart is read before addAll so it names the first new index. With 5 rows and 3
        // added, rows 5 to 7 are announced; an empty list announces a range of zero.
        val positionStart = items.size
        items.addAll(newGraphyList)
        notifyItemRangeInserted(positionStart, newGraphyList.size)
    }

    class BlankViewHolder(binding: TorvobexBlankBinding) : RecyclerView.ViewHolder(binding.root)

    class SectionViewHolder(private val activity: BaseActivity, private val binding: ItemTorvobexCourseBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindCategories(item: TorvoBexMain) {
            // A null category list counts as empty, and an empty one hides the whole row rather
            // than showing a bare strip.
            val categories = item.categories ?: emptyList()
            binding.root.visibility = if (categories.isEmpty()) View.GONE else View.VISIBLE
            // Category rows have no title, shimmer or links, so these parts are hidden here,
            // including ones a course bind may have shown on this recycled holder.
            binding.shimmerBinding.root.visibility = View.GONE
            binding.viewAllText.visibility = View.GONE
            binding.viewMoreButton.visibility = View.GONE
            binding.titleBinding.root.visibility = View.GONE
            binding.courseList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.courseList.adapter = TorvoBexCategoryAdapter(activity, ArrayList(categories), null)
        }

        fun bindCourses(item: TorvoBexMain, isPackage: Boolean) {
            // Without a storeHomeEntity nothing is bound, and the holder keeps whatever its
            // previous bind left.
            val section = item.storeHomeEntity ?: return
            ViewLayoutHelper.bindTitle(activity, section.title, section.titleIcon, binding.titleBinding)
            // Both links start hidden; viewAllText is shown only once the response reports more
            // items than came back.
            binding.viewMoreButton.visibility = View.GONE
            binding.viewAllText.visibility = View.GONE
            // A fresh, empty course adapter is made on every bind, and books are added to it only
            // when the request returns some.
            val adapter = TorvoBexCourseItemAdapter(activity, ArrayList(), false, false, JSONObject())
            binding.courseList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.courseList.adapter = adapter
            // The view-all screen gets the section and the package flag, the same flag used to
            // build the query below.
            binding.viewAllText.setOnClickListener {
                val intent = Intent(activity, TorvoBexCourseViewAllActivity::class.java)
                intent.putExtra(StoreKeys.storeHomeEntity, section)
                intent.putExtra(StoreKeys.packageViewAll, isPackage)
                activity.startActivity(intent)
            }
            // The query uses the row's own LIMIT and SKIP, so the strip shows one page of the
            // section.
            CourseApi.fetchSubFilters(
                CourseApi.buildSectionQuery(section, item.LIMIT, item.SKIP, isPackage),
                object : CourseApi.SubFilterCallback {
                    override fun onResponse(subFilterResponse: SubFilterResponse) {
                        binding.shimmerBinding.root.visibility = View.GONE
                        // A missing subHome is treated as no books.
                        val books = if (subFilterResponse.subHome == null) ArrayList() else AppUtils.parseBookListForSession(
                            AppPreferences.getInstance(activity), subFilterResponse.subHome.data
                        )
                        // No books hides the row entirely and returns before the adapter or the
                        // link is touched.
                        if (books.isEmpty()) {
                            binding.root.visibility = View.GONE
                            return
                        }
                        binding.root.visibility = View.VISIBLE
                        adapter.addBooks(books)
                        // View all appears only when the server holds more than was shown. A total
                        // of 12 with 10 books shows it; a total of 10 with 10 books hides it.
                        val total = subFilterResponse.subHome?.total ?: 0
                        binding.viewAllText.visibility = if (total > books.size) View.VISIBLE else View.GONE
                    }

                    // On failure only the shimmer is hidden, and the row's visibility stays as it
                    // was.
                    override fun onError(error: ApiError) {
                        binding.shimmerBinding.root.visibility = View.GONE
                    }
                })
        }
    }
}
