/*
 * Shows a row of recent reaction strings followed by one trailing "add" cell, so the count is
 * always one more than the number of reactions. Reaction cells display their text through
 * CommunityUtils.unwrapText. Taps go to the EmojiListener: a reaction cell passes its raw reaction
 * string, and the add cell calls onAddClicked. Each bind sets the visibility of both the text and
 * the button because holders are reused for either kind of cell.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.community3.CommunityUtils
import app.databinding.ReactionItemBinding

class RecentReactionsAdapter(
    private val activity: AppCompatActivity,
    private val recentReactions: ArrayList<String>,
    private val listener: EmojiListener,
) : RecyclerView.Adapter<RecentReactionsAdapter.ReactionViewHolder>() {
    private val tag = "FreeSessionAdapter"


    override fun onBindViewHolder(holder: ReactionViewHolder, position: Int) {
        // The position one past the last reaction is the add cell. With three reactions, positions
        // 0 to 2 are reactions and 3 is the add button, and an empty list shows only the add
        // button.
        if (position == recentReactions.size) {
            //plus icon
            holder.getBinding().reactionText.visibility = View.GONE
            holder.getBinding().addReactionButton.visibility = View.VISIBLE
            holder.getBinding().addReactionButton.setOnClickListener(View.OnClickListener {
                onAddClick(this, it)
            })


        } else {
            val reaction = recentReactions[position]
            holder.getBinding().reactionText.visibility = View.VISIBLE
            holder.getBinding().addReactionButton.visibility = View.GONE
            // The cell shows the unwrapped text, but the click below passes the original reaction
            // string.
            holder.getBinding().reactionText.text = CommunityUtils.unwrapText(reaction)
            holder.getBinding().reactionText.setOnClickListener(View.OnClickListener {
                onReactionClick(this, reaction, it)
            })
        }

    }


    override fun getItemCount(): Int {
        // The extra one is the trailing add cell, which is always shown.
        return recentReactions.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReactionViewHolder {
        val binding = ReactionItemBinding.inflate(
            LayoutInflater.from(activity),
            parent,
            false
        )

        return ReactionViewHolder(binding)
    }

    class ReactionViewHolder(private val binding: ReactionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        public fun getBinding(): ReactionItemBinding {
            return binding

        }


    }

    companion object {


        /**
         * Forwards the tap to the listener; the view argument is not read.
         */
        private fun onAddClick(
            adapter: RecentReactionsAdapter,
            view: View
        ) {
            adapter.listener.onAddClicked()
        }

        /**
         * Hands the raw reaction string, not the unwrapped display text, to the listener.
         */
        private fun onReactionClick(
            adapter: RecentReactionsAdapter,
            reaction: String,
            view: View
        ) {
            adapter.listener.onReactionClicked(reaction)
        }

    }


}
