/*
 * Shows chat messages in a RecyclerView, each row with the sender name, message text, an admin
 * badge and a profile thumbnail loaded through Glide. Rows are always bound from mMessages.
 * Batches of messages go through an AsyncListDiffer, and mMessages is swapped only after the
 * differ commits. addMessage appends a single message in place.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.civilstaphimachal.courses.R
import com.galridex.reader.entities.ChatMessage
import requestoptions.GlideRequestOptions
import imaging.ImageOptions

class ChatMessageAdapter(private val context: Context, var mMessages: ArrayList<ChatMessage>) :
    RecyclerView.Adapter<ChatMessageAdapter.ChatViewHolder>() {

    class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.user_name_textView)
        val messageText: TextView = itemView.findViewById(R.id.chat_message_message)
        val profileImage: ImageView = itemView.findViewById(R.id.item_profile_pic)
    }

    private val glide: RequestManager? = Glide.with(context)
    private val diffCallback = ChatMessageDiffCallback()

    private val differ = AsyncListDiffer(this, diffCallback)
    /**
     * Holds the newest list handed to the differ that has not yet committed, so back-to-back
     * submitList calls build on each other rather than on the older mMessages.
     */
    private var mPending: ArrayList<ChatMessage>? = null
    
    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val message = mMessages[position]
        holder.nameText.text = message.uname
        holder.messageText.text = message.txt
        // Both branches set the drawable because holders are recycled; without the else a badge
        // from an admin row would stay on a later row.
        if (message.isIsadmin) {
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_verified_admin, 0)
        } else {
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        glide?.load("https://profiles.example/readerapi/profile/" + mMessages[position].uid + "/thumb")
            ?.apply(GlideRequestOptions.create())
            ?.placeholder(R.drawable.avatar)
            ?.transition(ImageOptions.create())
            ?.into(holder.profileImage)
    }
    
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): ChatViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_chat_message_list_item, parent, false)
        return ChatViewHolder(itemView)
    }

    fun removeAt(index: Int) {
        mMessages.removeAt(index)
        notifyItemRemoved(index)
    }

    fun addMessage(message: ChatMessage) {
        // An empty list is replaced and handed to the differ. Otherwise the message is appended
        // and only the last index is reported, e.g. with 3 messages the new one is inserted at 3.
        if(mMessages.isNullOrEmpty()) {
            mMessages = ArrayList()
            mMessages.add(message)
            differ.submitList(mMessages)
        } else {
            mMessages.add(message)
            notifyItemInserted(mMessages.size -1)

        }


    }

    override fun getItemCount(): Int = mMessages.size

    fun submitList(newMessages: List<ChatMessage>) {
        val mu = ArrayList<ChatMessage>()
        // Starts from the pending list while a submission is still diffing, e.g. a pending list of
        // 8 plus 2 new messages gives 10. The commit callback then makes that list mMessages and
        // clears pending.
        mu.addAll(mPending ?: mMessages)
        mu.addAll(newMessages)
        mPending = mu
        differ.submitList(mu) {
            mMessages = mu
            mPending = null
        }
    }
}
