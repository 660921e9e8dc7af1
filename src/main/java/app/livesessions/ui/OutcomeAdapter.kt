/*
 * Shows a list of outcomes, each row with an icon glyph, a title and a description. Each holder
 * reads its item from the adapter's outcomes list by position, so the list must not change without
 * the adapter being notified. The icon text is looked up in the icomoon map using the outcome's
 * icon key. A null outcomes list gives zero rows.
 */
package app.livesessions.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.LiveSessionOutcomeItemBinding
import com.galridex.reader.home.livesessions.LiveSessionsLandingPageActivity
import com.galridex.reader.models.Outcome

class OutcomeAdapter(
    private val activity: LiveSessionsLandingPageActivity,
    val icomoon: HashMap<String, String>,
    val outcomes: ArrayList<Outcome>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = LiveSessionOutcomeItemBinding.inflate(LayoutInflater.from(activity), parent, false)
        return OutcomeViewHolder(activity, this, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OutcomeViewHolder).bind(position)
    }

    override fun getItemCount(): Int = outcomes?.size ?: 0

    class OutcomeViewHolder(
        private val activity: LiveSessionsLandingPageActivity,
        private val adapter: OutcomeAdapter,
        private val binding: LiveSessionOutcomeItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(index: Int) {
            val outcome = adapter.outcomes?.get(index)
            outcome?.let {
                // For example, icon "X" with no "X" key in the map, or a null or empty icon, falls
                // back to the "OutlineGeneralCalendar" entry; if that key is also absent, the icon
                // text is null.
                val icon =
                    if (!it.icon.isNullOrEmpty() && adapter.icomoon.containsKey(it.icon))
                        adapter.icomoon[it.icon]
                    else
                        adapter.icomoon["OutlineGeneralCalendar"]

                binding.outcomeIcon.text = icon
                binding.outcomeTitle.text = it.title
                binding.outcomeDescription.text = it.description
            }
        }
    }


}
