/*
 * Each row binds one suggestion string. Its click handler writes that string into
 * MessageFragment's chat input and then dismisses the sheet, so the adapter holds both fragments.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.attachments.MessageFragment
import app.attachments.MessageSuggestionsFragment
import app.databinding.MessageSuggestionItemBinding

/** The rows of the message-suggestions sheet: a tap puts the suggestion in the chat input and closes the sheet. */
class FreeSessionAdapter(
    private val activity: AppCompatActivity,
    private val fragment: MessageFragment,
    private val sheet: MessageSuggestionsFragment,
    private val suggestions: ArrayList<String>,
) : RecyclerView.Adapter<FreeSessionAdapter.SuggestionViewHolder>() {

    class SuggestionViewHolder(val binding: MessageSuggestionItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = suggestions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SuggestionViewHolder(MessageSuggestionItemBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        val suggestion = suggestions[position]
        holder.binding.txtMessage.text = suggestion
        // The listener is replaced on every bind with this position's text, so a recycled row
        // never inserts the text it showed before.
        holder.binding.root.setOnClickListener {
            // setText replaces whatever was already typed rather than appending to it.
            fragment.binding.edtChat.setText(suggestion)
            sheet.dismiss()
        }
    }
}
