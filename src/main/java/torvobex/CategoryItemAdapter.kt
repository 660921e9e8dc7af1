/*
 * Shows store categories as square cards in a two-column grid. Each card shows the cover, the
 * title and a localized course count, and opens TorvoBexCourseViewAllActivity for that category
 * when tapped. Card size comes from getItemWidth, and the side each card leans to depends on
 * whether its position is even or odd. Data only grows through submitList, which appends;
 * clearItems is the only way to shrink it, so callers that replace content must call clearItems
 * first.
 */
package torvobex

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.CategoryItemBinding
import app.util.Analytics2
import app.util.GenUtil
import app.util.ImagePicker
import app.util.StoreKeys
import com.civilstaphimachal.courses.R
import com.galridex.reader.entities.StoreCategoryEntity
import com.galridex.reader.home.activities.BaseActivity
import com.galridex.reader.home.torvobex.TorvoBexCourseViewAllActivity
import java.io.Serializable

/**
 * The items list passed in is appended to in place by submitList until clearItems swaps in a new
 * list.
 */
class CategoryItemAdapter(private val activity: BaseActivity, private var items: ArrayList<StoreCategoryEntity>) : RecyclerView.Adapter<CategoryItemAdapter.CategoryItemViewHolder>() {
    private val tag = "AllCategoryViewAllItemAdapter"

    class CategoryItemViewHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: CategoryItemViewHolder, position: Int) {
        val item = items[position]
        /**
         * Width and height both use getItemWidth, so every card is square.
         */
        val itemWidth = getItemWidth()
        val layoutParams = LinearLayout.LayoutParams(itemWidth.toInt(), itemWidth.toInt())
        /**
         * The top margin is 12 scaled by density; the other margins are zero.
         */
        layoutParams.setMargins(0, GenUtil.scaleByDensity(activity, 12f).toInt(), GenUtil.scaleByDensity(activity, 0f).toInt(), 0)
        /**
         * Even positions lean to the start and odd ones to the end, matching a two-span grid:
         * position 0 is the left column, position 1 the right.
         */
        if (position % 2 == 0) {
            layoutParams.gravity = Gravity.START
        } else {
            layoutParams.gravity = Gravity.END
        }
        /**
         * A cover version that does not parse as an integer becomes null before the cover URL is
         * built.
         */
        val version = GenUtil.parseIntOrNull(item.courseCoverVersion)
        val coverUrl = ImagePicker.buildCourseCoverUrl(item.courseId,version,item.defaultCover)
        ImagePicker.loadImageWithPlaceholder(holder.binding.cover, coverUrl)
        holder.binding.categoryName.text = item.title
        /**
         * Only counts above 1 use the plural string. A count of 1 or 0 uses the single form.
         */
        if (item.count > 1) {
            holder.binding.courseCount.text = activity.applicationLevel.getLocalizedFormat(R.string.course_count_feed,"course_count_feed",item.count)
        } else {
            holder.binding.courseCount.text = activity.applicationLevel.getLocalizedFormat(R.string.course_count_feed_single,"course_count_feed_single",item.count)
        }
        holder.binding.rootCard.layoutParams = layoutParams
        holder.binding.rootCard.setOnClickListener {
            // The click is logged under the "all_categories" source before the category screen
            // opens.
            Analytics2.logCategoryClick(item.title,false, position,item.count,"all_categories")
            val intent = Intent(activity, TorvoBexCourseViewAllActivity::class.java)
            // The cast throws ClassCastException if StoreCategoryEntity is not Serializable.
            intent.putExtra(StoreKeys.storeCategoryEntity,item as Serializable)
            activity.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryItemViewHolder {
        val binding = CategoryItemBinding.inflate(LayoutInflater.from(activity), parent, false)
        return CategoryItemViewHolder(binding)
    }

    /**
     * Replaces the list rather than clearing it, so the list given to the constructor keeps its
     * contents.
     */
    fun clearItems() {
        items = ArrayList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Appends and reports only the new range. For example, with 6 items, adding 4 inserts at
     * positions 6 to 9.
     */
    fun submitList(newGraphyList: List<StoreCategoryEntity>) {
        val positionStart = items.size
        items.addAll(newGraphyList)
        notifyItemRangeInserted(positionStart, newGraphyList.size)
    }

    /**
     * Half of the screen width left after subtracting the scaled 52. If that scaled value is 156
     * px on a 1080 px screen, each card is (1080 − 156) / 2 = 462 px.
     */
    fun getItemWidth():Float{
        val screenWidth = GenUtil.getScreenWidth(activity)
        val spanWidth = screenWidth - GenUtil.scaleByDensity(activity, 52f)
        return  spanWidth / 2
    }
}
