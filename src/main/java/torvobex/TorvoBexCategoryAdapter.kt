/*
 * Binds home-feed categories into cards and opens the view-all course screen for a tapped
 * category. onBindViewHolder fills each card from a HomeFeedCategories entry, using the cover of
 * the category's first course and a localized course count. It also wires a click that logs
 * analytics, builds a StoreCategoryEntity and starts TorvoBexCourseViewAllActivity.
 */
package torvobex

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.civilstaphimachal.courses.R
import com.galridex.reader.entities.StoreCategoryEntity
import com.galridex.reader.home.activities.BaseActivity
import com.galridex.reader.home.torvobex.TorvoBexCourseViewAllActivity
import com.galridex.reader.models.HomeFeedCategories
import app.databinding2.ItemTorvobexCategoryBinding
import app.util.Analytics2
import app.util.ImagePicker
import app.util.StoreKeys
import app.util.GenUtil

class TorvoBexCategoryAdapter(
    private val activity: BaseActivity,
    private val list: ArrayList<HomeFeedCategories>,
    private var title: String?
) : RecyclerView.Adapter<TorvoBexCategoryAdapter.CategoryViewHolder>() {

    private val TAG = "TorvoBexCategoryItemAdapter"

    /**
     * Card width is 40% of the screen width; for example, 1080 px gives 432.
     */
    fun getCardWidth(): Float = GenUtil.getScreenWidth(activity) * 0.4f

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = list[position]
        val cardWidth = getCardWidth()
        val coverHeight = GenUtil.toTwoThirds(cardWidth)

        // When the category has no courses, the cover URL is built from a null id, version and
        // default cover.
        val firstCourse = category.courses?.firstOrNull()
        val coverUrl = ImagePicker.buildCourseCoverUrl(
            firstCourse?.id, firstCourse?.coverVersion, firstCourse?.defaultCover
        )
        ImagePicker.loadImage(holder.binding.cover, coverUrl, 0)
        holder.binding.categoryName.text = category.label
        // The plural string is used only when the count exceeds 1; a count of 0, 1 or null uses
        // the singular string.
        holder.binding.courseCount.text = if((category.count ?: 0) > 1)
            activity.getApplicationLevel().getLocalizedFormat(R.string.course_count_feed, "course_count_feed", category.count)
        else
            activity.getApplicationLevel().getLocalizedFormat(R.string.course_count_feed_single, "course_count_feed_single", category.count)

        // position is captured at bind time and passed on to the analytics call.
        holder.binding.rootCard.setOnClickListener { onCategoryClick(category, position, it) }
    }

    private fun onCategoryClick(category: HomeFeedCategories, position: Int, it: View) {
        // A missing label becomes an empty string for analytics, the breadcrumb and the title.
        Analytics2.trackCategory(category.label ?: "", true, position, null, "all_categories")
        val breadcrumb = ArrayList<String>()
        breadcrumb.add(category.label ?: "")

        // The entity describes a level 1 category whose breadcrumb holds only its own label, with
        // an empty query and the count defaulting to 0.
        val storeCategoryEntity = StoreCategoryEntity()
        storeCategoryEntity.setTitle(category.label ?: "")
        storeCategoryEntity.setBreadCrum(breadcrumb)
        storeCategoryEntity.setQueryData("")
        storeCategoryEntity.setLevel(1)
        storeCategoryEntity.setCount(category.count ?: 0)

        val intent = Intent(activity, TorvoBexCourseViewAllActivity::class.java)
        intent.putExtra(StoreKeys.storeCategoryEntity, storeCategoryEntity)
        activity.startActivity(intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(
            ItemTorvobexCategoryBinding.inflate(LayoutInflater.from(activity), parent, false)
        )

    override fun getItemCount(): Int = list.size

    class CategoryViewHolder(val binding: ItemTorvobexCategoryBinding) : RecyclerView.ViewHolder(binding.root)
}
