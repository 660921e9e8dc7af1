/*
 * Binds members into mention suggestion rows in a RecyclerView that belongs to a MessageFragment.
 * A row whose first name is @channel or @here gets the mention icon and a fixed description. Other
 * rows show a display name and an avatar loaded through ImageLoader. Tapping a row sends its
 * member to the fragment's mentionsFragment. The list passed in is rendered directly and is
 * changed in place by addAll and clear, and each of these then redraws every row.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.attachments.MessageFragment
import app.community.Member
import app.community3.CommunityUtils
import app.community3.ImageLoader
import app.databinding.MentionItemBaseBinding

class MembersAdapter(
    private val activity: AppCompatActivity,
    private val fragment: MessageFragment,
    private val members: ArrayList<Member>
) : RecyclerView.Adapter<MembersAdapter.MemberViewHolder>() {

    class MemberViewHolder(val binding: MentionItemBaseBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Returns the same list the adapter renders, so changes made through it show only after a
     * notify call.
     */
    fun getMembers(): ArrayList<Member> = members

    /**
     * Both branches set the visibility of the icon, the description and the avatar views, because
     * a recycled holder may still carry the other kind of row's state.
     */
    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val member = members[position]
        val binding = holder.binding

        // Special handling for @channel and @here
        if (member.firstName.equals("@channel", false) ||
            member.firstName.equals("@here", false)) {

            // ignoreCase is false, so the match is case-sensitive: "@Channel" is not matched and
            // falls to the regular user branch.
            val isChannel = member.firstName.equals("@channel", false)

            // Show special icon and hide regular avatars
            binding.ivMentionIcon.visibility = View.VISIBLE
            binding.txtDescription.visibility = View.VISIBLE
            binding.avatarContainer.visibility = View.GONE

            // Show the mention keyword as the name
            binding.txtName.text = member.firstName

            // Add description text to let user know what it does
            binding.txtDescription.text = if (isChannel) {
                "notify everyone on this channel"
            } else {
                "notify everyone who is online"
            }
        } else {
            // Regular user handling
            binding.ivMentionIcon.visibility = View.GONE
            binding.txtDescription.visibility = View.GONE
            binding.ivAvatar.visibility = View.VISIBLE
            binding.avatarContainer.visibility = View.VISIBLE

            // Set name
            binding.txtName.text = CommunityUtils.getDisplayName(member)

            // Load avatar
            binding.ivAvatar.visibility = View.VISIBLE
            binding.txtInitials.visibility = View.GONE

            // txtInitials is hidden just before and is handed to the loader along with the display
            // name and uuid, so what ends up visible in txtInitials depends on the loader.
            ImageLoader.loadAvatarWithInitials(
                binding.ivAvatar,
                member.avatar,
                binding.txtInitials,
                CommunityUtils.getDisplayName(member),
                member.uuid
            )
        }

        // Click handler
        holder.itemView.setOnClickListener {
            // The safe call makes a tap do nothing while the fragment has no mentionsFragment.
            fragment.mentionsFragment?.onMentionSelected(member)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val inflater = LayoutInflater.from(activity)
        val binding = MentionItemBaseBinding.inflate(inflater, parent, false)
        return MemberViewHolder(binding)
    }

    fun addAll(newGraphyList: List<Member>) {
        members.addAll(newGraphyList)
        // notifyDataSetChanged rebinds every row, not only the appended range.
        notifyDataSetChanged()
    }

    fun clear() {
        members.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = members.size
}
