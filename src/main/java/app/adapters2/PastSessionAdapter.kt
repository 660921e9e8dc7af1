/*
 * Lists past session members, with an optional loading row at the end. The loading row is a blank
 * MemberDetails added to the same list and marked by showProgress, so getItemViewType reports the
 * progress type for the last position. For this reason showProgressItem and hideProgressItem must
 * be called in pairs, which keeps the flag and the extra entry in step. Member rows show an avatar
 * and a name built from the first and last names. A tap opens a member details sheet when
 * AppConfig.isNotStudent is true.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.attachments.MemberDetailsDialog
import app.community.MemberDetails
import app.community3.AppConfig
import app.community3.ImageLoader
import app.databinding.ItemPastSessionBinding
import app.databinding.LoaderItemBinding
import com.community.activities.ChannelDetailsActivity

class PastSessionAdapter(
    private val activity: AppCompatActivity,
    private val members: ArrayList<MemberDetails>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val logTag = "PastSessionAdapter"
    private var memberViewType = 0
    private var showProgress = false
    private val progressViewType = 1

    class PastSessionViewHolder(
        private val activity: AppCompatActivity,
        private val adapter: PastSessionAdapter,
        private val binding: ItemPastSessionBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(memberDetails: MemberDetails, position: Int) {
            // An entry with no member, such as the loading placeholder, returns before any view or
            // click listener is set.
            val member = memberDetails.member ?: return
            ImageLoader.loadAvatar(binding.ivAvatar, member.avatar)
            // Example: first "Ann" and last "Lee" give "Ann Lee"; only last "Lee" gives "Lee";
            // both null give an empty name.
            val fullName = when {
                member.firstName.orEmpty().isNotEmpty() && member.lastName.orEmpty().isNotEmpty() -> "${member.firstName.orEmpty()} ${member.lastName.orEmpty()}"
                member.firstName.orEmpty().isNotEmpty() -> member.firstName.orEmpty()
                else -> member.lastName.orEmpty()
            }
            binding.txtName.text = fullName
            // Open the member details sheet on click when allowed
            itemView.setOnClickListener {
                if (AppConfig.isNotStudent) {
                    // The activity is cast to ChannelDetailsActivity to get its channel and
                    // fragment manager, so the tap needs that host; any other activity throws
                    // ClassCastException.
                    MemberDetailsDialog.newInstance(member,(activity as ChannelDetailsActivity).channel)
                        .show((activity as ChannelDetailsActivity).supportFragmentManager, "tag_sheet_transaction_fragment")
                }
            }
        }
    }

    fun addItem(graphy: MemberDetails) {
        members.add(graphy)
        // Only the new last position is announced, so an append animates without rebinding the
        // existing rows.
        notifyItemInserted(members.size - 1)
    }

    fun showProgressItem() {
        showProgress = true
        addItem(MemberDetails())
    }

    /**
     * Negative positions, such as the -1 from an empty list, return null.
     */
    fun getItem(position: Int): MemberDetails? {
        return when {
            position < 0 -> null
            else -> members[position]
        }
    }

    fun hideProgressItem() {
        showProgress = false
        // On an empty list lastIndex is -1, so getItem returns null and nothing is removed.
        val lastIndex = members.size - 1
        getItem(lastIndex)?.let {
            // The last entry is removed whether or not it is the placeholder, so a call must
            // follow showProgressItem.
            members.remove(it)
            notifyItemRemoved(lastIndex)
        }
    }

    override fun getItemCount(): Int {
        return members.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The last row is the loader only while showProgress is true; with the flag off it
            // binds as a member.
            position == members.size - 1 && showProgress -> progressViewType
            else -> memberViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            progressViewType -> (holder as LoadingViewHolder).bind()
            // Any view type other than these two binds nothing.
            memberViewType -> (holder as PastSessionViewHolder).bind(members[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        return when (viewType) {
            // Any viewType other than the progress type falls back to a member row.
            progressViewType -> LoadingViewHolder(activity, LoaderItemBinding.inflate(inflater, parent, false))
            else -> PastSessionViewHolder(activity, this, ItemPastSessionBinding.inflate(inflater, parent, false))
        }
    }
}
