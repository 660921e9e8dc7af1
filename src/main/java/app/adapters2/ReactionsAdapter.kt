/*
 * Each row is filled from one Reaction: the name and avatar come from its member through
 * CommunityUtils and ImageLoader, and the emoji text from its unicode field.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.community.Reaction
import app.community3.CommunityUtils
import app.community3.ImageLoader
import app.databinding.ReactionMemberItemBinding

/** Who reacted on a message: one row per reaction (member's picture and name, and the emoji). */
class ReactionsAdapter(
    private val activity: AppCompatActivity,
    private val reactions: ArrayList<Reaction>,
) : RecyclerView.Adapter<ReactionsAdapter.ReactionViewHolder>() {

    class ReactionViewHolder(val binding: ReactionMemberItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = reactions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReactionViewHolder(ReactionMemberItemBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: ReactionViewHolder, position: Int) {
        val reaction = reactions[position]
        val b = holder.binding
        b.memberNameText.text = CommunityUtils.getDisplayName(reaction.member)
        // A reaction without a member passes a null avatar to the loader.
        ImageLoader.loadAvatar(b.memberAvatarImage, reaction.member?.avatar)
        // The unwrapped unicode text is preferred; without it, the emoji field is shown as it is.
        b.reactionText.text = reaction.unicode?.let { CommunityUtils.unwrapText(it) } ?: reaction.emoji
        // Each row is one reaction, so the count is always hidden.
        b.countText.visibility = View.GONE
    }
}
