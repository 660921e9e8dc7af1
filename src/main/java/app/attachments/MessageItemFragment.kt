/*
 * Shows one chat message in its own fragment. The message comes from the "MESSAGE" argument and is
 * passed to the parent MessageFragment's adapter to prepare. The result then fills the name, text,
 * avatar, time, reactions and attachment views. The fragment must be hosted inside a
 * MessageFragment, because every cast of parentFragment to it would throw otherwise.
 */
package app.attachments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.R
import app.adapters2.MessageFilesAdapter
import app.community.Asset
import app.community.MessageModel
import app.community3.CommunityUtils
import app.community3.ImageLoader
import app.databinding.ItemMessageBinding

class MessageItemFragment: Fragment() {
    lateinit var binding: ItemMessageBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here before the root is returned, because onViewCreated reads it
        // right after.
        binding = DataBindingUtil.inflate(inflater, R.layout.item_message, container, false)
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageModel = arguments?.getParcelable<MessageModel>("MESSAGE")
        val adapter = (parentFragment as MessageFragment).messageAdapter
        // Because of the safe call, messageModel!! is only evaluated when the adapter exists. If
        // the adapter is null, message becomes null and the name, text and time stay empty.
        val message = adapter?.prepareMessage(messageModel!!)
        val member = message?.member
        // When isEducator is 1, the name is padded with a space on each side and drawn on a
        // highlight colour. Any other value, or no member at all, gets a transparent background.
        if (member?.isEducator == 1) {
            binding.nameText.text = " ${member?.let { CommunityUtils.getDisplayName(it) }} "
            binding.nameText.setBackgroundColor(Color.parseColor("#F8D372"))
        } else {
            binding.nameText.text = member?.let { CommunityUtils.getDisplayName(it) }
            binding.nameText.setBackgroundColor(Color.TRANSPARENT)
        }
        (parentFragment as MessageFragment).messageAdapter?.bindMessageText(activity as AppCompatActivity, message, binding.txtMessage)
        ImageLoader.loadAvatar(
            binding.ivUser, member?.avatar, binding.txtInitials,
            CommunityUtils.getDisplayName(member), member?.uuid
        )
        binding.txtTime.text = message?.createdAt?.let { CommunityUtils.formatRelativeTime(it) }
        // Reactions and attachments are set only when a message was prepared. Otherwise both keep
        // their layout defaults.
        message?.let {
            binding.flowReactions.visibility = View.VISIBLE
            (parentFragment as MessageFragment).showReactions(it, binding.flowReactions)
            val attachments = it.metadata?.assets
            if (!attachments.isNullOrEmpty()) {
                binding.filesList.visibility = View.VISIBLE
                // The cast to ArrayList throws if assets holds some other List type.
                binding.filesList.adapter = MessageFilesAdapter(requireActivity() as AppCompatActivity, parentFragment as MessageFragment, it, attachments as ArrayList<Asset>)
            } else {
                binding.filesList.visibility = View.GONE
            }
        }
        // In this view, all three reply-disabling labels are hidden unconditionally.
        binding.txtDisableReplies.visibility = View.GONE
        binding.txtDisableReplies2.visibility = View.GONE
        binding.txtDisableRepliesDot.visibility = View.GONE
    }

    companion object {
        fun newInstance(model: MessageModel?): MessageItemFragment {
            val fragment = MessageItemFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("MESSAGE", model)
            }
            return fragment
        }
    }
}
