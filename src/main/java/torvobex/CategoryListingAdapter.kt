/*
 * Binds each category to a chip and keeps one selected position, starting at 0. A tap on a
 * different chip moves the selection and rebinds every chip to recolour them, then tells the
 * activity. The first chip calls resetCategory. Any other chip fetches that category's children
 * through CourseApi and passes them, or null on failure, to selectCategoryWithList.
 */
package torvobex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ChipItemBinding
import app.util.CourseApi
import com.civilstaphimachal.courses.R
import com.galridex.reader.entities.StoreCategoryEntity
import com.galridex.reader.home.torvobex.TorvoBexCourseViewAllActivity
import errors.ApiError

/**
 * The category chips of the "view all" page. Position 0 is the page's "All" entry and resets the list; another chip
 * selects its category and shows its sub-categories (fetched for that category) under the strip.
 */
class CategoryListingAdapter(
    private val activity: TorvoBexCourseViewAllActivity,
    private val items: ArrayList<StoreCategoryEntity>
) : RecyclerView.Adapter<CategoryListingAdapter.ChipViewHolder>() {

    private var selectedPosition = 0

    class ChipViewHolder(val binding: ChipItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder =
        ChipViewHolder(ChipItemBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        val item = items[position]
        holder.binding.titleText.text = item.title
        // Hands the activity the binding of whichever holder currently shows position 0; rebinding
        // refreshes it after recycling.
        if (position == 0) activity.chipBinding = holder.binding
        val selected = position == selectedPosition
        holder.binding.titleText.setTextColor(
            ContextCompat.getColor(activity, if (selected) R.color.colorPrimary else R.color.colorNeutral30)
        )
        if (!selected) holder.binding.chipLayout.setBackgroundResource(R.drawable.bg_category_chip_unselected)
        holder.binding.chipLayout.setOnClickListener {
            // Uses the holder's position at tap time. A holder no longer in the adapter reports
            // NO_POSITION and the tap is ignored, as is a tap on the chip already selected.
            val clicked = holder.bindingAdapterPosition
            if (clicked == RecyclerView.NO_POSITION || clicked == selectedPosition) return@setOnClickListener
            selectedPosition = clicked
            // Redraws all chips so that both the old and the new selection recolour.
            notifyDataSetChanged()
            if (clicked == 0) {
                activity.resetCategory(item, item.count)
            } else {
                CourseApi.fetchCategories(object : CourseApi.CategoryCallback {
                    override fun onSuccess(categoryDataResponse: List<StoreCategoryEntity>) {
                        // Success and failure both select the category; on failure the
                        // sub-category list passed is null.
                        activity.selectCategoryWithList(item, item.count, categoryDataResponse)
                    }

                    override fun onError(error: ApiError) {
                        activity.selectCategoryWithList(item, item.count, null)
                    }
                }, item)
            }
        }
    }
}
