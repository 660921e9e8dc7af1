/*
 * Tells the differ that two chat messages are the same item when their uid matches, and that they
 * are unchanged when their toString output matches.
 */
package app.adapters

import androidx.recyclerview.widget.DiffUtil
import com.galridex.reader.entities.ChatMessage

class ChatMessageDiffCallback: DiffUtil.ItemCallback<ChatMessage>() {
    override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
        return oldItem.uid.equals(newItem.uid)


    }

    override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
        return oldItem.toString().equals(newItem.toString())
    }
}
