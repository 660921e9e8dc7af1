/*
 * Selection lives in the adapter as a set of reason uuids, not in the views. Each bind reads its
 * checked state from the set; each click toggles the set and tells the sheet whether anything is
 * still selected.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import app.community.ReportReason
import com.civilstaphimachal.courses.R
import com.community.fragments.ReportBlockBottomSheetFragment

/** The report reasons of the report sheet; several can be ticked, and submit is enabled while one is. */
class ReportBlockAdapter(
    private val fragment: ReportBlockBottomSheetFragment,
    private val reasons: List<ReportReason>,
) : RecyclerView.Adapter<ReportBlockAdapter.ReasonViewHolder>() {

    private val selected = LinkedHashSet<String>()

    class ReasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radio: AppCompatRadioButton = view.findViewById(R.id.rb_report_block)!!
    }

    /** The uuids of the ticked reasons, or null when none is. */
    fun getSelectedItems(): ArrayList<String>? = if (selected.isEmpty()) null else ArrayList(selected)

    override fun getItemCount(): Int = reasons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReasonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_report_block, parent, false))

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        val reason = reasons[position]
        holder.radio.text = reason.reason
        // The checked state comes from the set because a recycled holder still shows its previous
        // reason's state.
        holder.radio.isChecked = reason.uuid in selected
        holder.radio.setOnClickListener {
            val uuid = reason.uuid ?: return@setOnClickListener
            // remove returns false when the uuid was absent, so this one line both unticks and
            // ticks.
            if (!selected.remove(uuid)) selected.add(uuid)
            // The radio is set from the set again because a radio button checks itself on click
            // but never unchecks, so a second tap would otherwise leave it ticked.
            holder.radio.isChecked = uuid in selected
            fragment.updateSubmitButtonState(selected.isNotEmpty())
        }
    }
}
