/*
 * Drives a feed whose rows are TorvoBexMain sections, each rendered by a holder chosen from its
 * dataType. getItemViewType turns the label into a FeedSectionType value, and onCreateViewHolder
 * and onBindViewHolder turn that value back into the same type. Any type other than category,
 * course, loading or footer falls through to a blank holder. The category holder fetches
 * categories itself when bound and fills a nested CategoryItemAdapter grid with a
 * view-all/view-less toggle.
 */
package torvobex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.TorvoBexFooterBinding
import app.databinding2.TorvobexBlankBinding
import app.databinding2.ItemTorvobexCourseBinding
import app.databinding2.ItemLoadingBinding
import app.util.CourseApi
import app.util.GenUtil
import com.civilstaphimachal.courses.R
import com.galridex.reader.entities.StoreCategoryEntity
import com.galridex.reader.home.activities.BaseActivity
import com.galridex.reader.models.TorvoBexMain
import errors.ApiError

class TorvoBexAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: ArrayList<TorvoBexMain> = arrayListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The int returned here is the viewType later passed to onCreateViewHolder and read back as
     * holder.itemViewType, so both ends must decode it with the same FeedSectionType mapping.
     */
    override fun getItemViewType(position: Int): Int {
        return FeedSectionType.fromLabel(items[position]?.dataType).value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Decodes the holder's own view type rather than re-reading the item, so the cast in each
        // branch matches the holder that onCreateViewHolder built.
        when (FeedSectionType.fromValue(holder.itemViewType)) {
            FeedSectionType.CATEGORY -> {
                (holder as CategoryViewHolder).bind(this.items[position], position)
            }
            FeedSectionType.COURSE ->{
                (holder as CourseViewHolder).bind(this.items[position], position)
            }
            FeedSectionType.LOADING -> {
                (holder as LoadingViewHolder).setLoadingHeight()
            }
            FeedSectionType.FOOTER -> {
                (holder as FooterViewHolder).bind()
            }
            else -> {
                (holder as ContentViewHolder).bind(this.items[position], position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)

        when (FeedSectionType.fromValue(viewType)) {
            // Category and course sections inflate the same course-row layout but get different
            // holders.
            FeedSectionType.CATEGORY-> {
                val binding = ItemTorvobexCourseBinding.inflate(inflater, parent, false)
                return CategoryViewHolder(activity, adapter = this,binding)
            }
            FeedSectionType.COURSE -> {
                val binding = ItemTorvobexCourseBinding.inflate(inflater, parent, false)
                return CourseViewHolder(activity, adapter = this, binding)
            }
            FeedSectionType.LOADING -> {
                val binding = ItemLoadingBinding.inflate(inflater, parent, false)
                return LoadingViewHolder(activity, binding)
            }
            FeedSectionType.FOOTER -> {
                val binding = TorvoBexFooterBinding.inflate(inflater, parent, false)
                return FooterViewHolder(activity, binding)
            }
            else -> {
                val binding = TorvobexBlankBinding.inflate(inflater, parent, false)
                return ContentViewHolder(activity, adapter = this, binding)
            }
        }
    }

    /**
     * Holder for any section type not matched above, built on the blank layout.
     */
    class ContentViewHolder(private val activity: BaseActivity, private val adapter: TorvoBexAdapter,private val binding:TorvobexBlankBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(torvoBexMain: TorvoBexMain,position: Int) {
        }
    }
    class FooterViewHolder (private val activity: BaseActivity, private val binding:TorvoBexFooterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
        }
    }
    /**
     * Renders the category section: a titled grid of up to six categories, with a toggle to show
     * all of them.
     */
    class CategoryViewHolder (val activity: BaseActivity, private val adapter:TorvoBexAdapter, val binding:ItemTorvobexCourseBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(torvoBexMain: TorvoBexMain,position: Int) {
            // The root starts hidden, and the title, margins and padding are set before the fetch.
            binding.root.visibility = View.GONE
            ViewLayoutHelper.bindTitle(
                activity = activity,
                title = activity.applicationLevel.getLocalizedString(R.string.all_categories_title_any_feed,"all_categories_title_any_feed"),
                icon = R.drawable.ic_torvobex_category,
                titleBinding = binding.titleBinding
            )
            binding.containerLayout.layoutParams = ViewLayoutHelper.createMargins(context = activity,marginLeftAndTop = 0,marginRightAndBottom = 0)
            binding.containerLayout.setPadding(0, GenUtil.dipToPixels(10f),0,0)
            // Local to this bind call and captured by the view-all click listener, so each bind
            // starts collapsed.
            var isViewMore = false
            // Each bind starts a new category fetch.
            CourseApi.fetchCategories(object : CourseApi.CategoryCallback {
                override fun onSuccess(categoryDataResponse: List<StoreCategoryEntity>) {
                    // Every successful fetch builds a new two-column grid and a new
                    // CategoryItemAdapter.
                    val manager = GridLayoutManager(activity, 2)
                    // The shimmer placeholder stays up until data arrives here.
                    binding.shimmerBinding.root.visibility = View.GONE
                    var categoryList:List<StoreCategoryEntity> = ArrayList()
                    if (activity == null) return
                    val courseListAdapter = CategoryItemAdapter(activity,arrayListOf<StoreCategoryEntity>())
                    binding.courseList.layoutManager = manager
                    binding.courseList.adapter = courseListAdapter
                    // With more than six categories, only the first six are shown, and the label
                    // carries the full count. For example, with 10 categories, 6 cards appear
                    // under a "view all" text formatted with 10.
                    if (categoryDataResponse.size > 6){
                        categoryList = categoryDataResponse.subList(0, 6)
                        binding.viewAllText.visibility = View.VISIBLE
                        binding.viewAllText.text = activity.applicationLevel.getLocalizedFormat(R.string.view_all_category,"view_all_category",categoryDataResponse.size)
                        courseListAdapter.submitList(categoryList)
                        binding.viewAllText.setOnClickListener{
                            if (!isViewMore) {
                                binding.viewAllText.text = activity.applicationLevel.getLocalizedFormat(R.string.view_less_category,"view_less_category",categoryDataResponse.size)
                                // clearItems comes first because submitList only appends. Without
                                // it, each tap would stack the full list onto what is already
                                // shown.
                                courseListAdapter.clearItems()
                                courseListAdapter.submitList(categoryDataResponse)
                            } else {
                                binding.viewAllText.text = activity.applicationLevel.getLocalizedFormat(R.string.view_all_category,"view_all_category",categoryDataResponse.size)
                                courseListAdapter.clearItems()
                                // Collapsing restores the first-six sublist taken when the data
                                // arrived.
                                courseListAdapter.submitList(categoryList)
                            }
                            // Flipped after the branch, so each tap alternates between all items
                            // and the first six.
                            isViewMore = !isViewMore
                        }
                    }else{
                        // Six or fewer categories are all shown, and the toggle is hidden.
                        courseListAdapter.submitList(categoryDataResponse)
                        binding.viewAllText.visibility = View.GONE
                    }
                    binding.root.visibility = View.VISIBLE
                }
                override fun onError(error: ApiError?) {
                }
            })
            // Runs as soon as the fetch is started, without waiting for the callback, so the
            // section appears with its shimmer while loading.
            binding.root.visibility = View.VISIBLE
        }
    }
    class CourseViewHolder (private val activity: BaseActivity?, private val adapter:TorvoBexAdapter, private val binding:ItemTorvobexCourseBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(torvoBexMain: TorvoBexMain,position: Int) {

        }
    }
    /**
     * Appends sections and notifies only the inserted range, so existing rows are not rebound.
     */
    fun submitList(newGraphyList: List<TorvoBexMain>) {
        val positionStart = items.size
        items.addAll(newGraphyList)
        notifyItemRangeInserted(positionStart, newGraphyList.size)
    }
}
