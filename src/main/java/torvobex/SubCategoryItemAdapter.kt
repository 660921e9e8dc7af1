/*
 * Binds each StoreCategoryEntity title into a chip row and sends its click back to the owning
 * TorvoBexCourseViewAllActivity, which holds the state for the whole chip strip. That state is
 * selectedChipBinding, the one highlighted chip, plus the reload through selectCategory. A tap
 * therefore reaches across rows: it clears whichever chip the activity last remembered before it
 * marks this one.
 */
package torvobex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.SubCategoryItemBinding
import com.civilstaphimachal.courses.R
import com.galridex.reader.entities.StoreCategoryEntity
import com.galridex.reader.home.torvobex.TorvoBexCourseViewAllActivity

/** The sub-category chips under the selected category of the "view all" page; a tap lists that sub-category. */
class SubCategoryItemAdapter(
    private val activity: TorvoBexCourseViewAllActivity,
    private val items: ArrayList<StoreCategoryEntity>
) : RecyclerView.Adapter<SubCategoryItemAdapter.SubCategoryViewHolder>() {

    class SubCategoryViewHolder(val binding: SubCategoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryViewHolder =
        SubCategoryViewHolder(SubCategoryItemBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SubCategoryViewHolder, position: Int) {
        val item = items[position]
        holder.binding.titleText.text = item.title
        // The order matters. resetSelectedChip must run while selectedChipBinding still points at
        // the old chip, so the old highlight is cleared before this holder becomes the remembered
        // one. Swapped, the new chip would be the one reset. The entity's count is passed along
        // with it.
        holder.binding.chipLayout.setOnClickListener {
            activity.resetSelectedChip()
            activity.selectedChipBinding = holder.binding
            holder.binding.titleText.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            activity.selectCategory(item, item.count)
        }
    }
}
