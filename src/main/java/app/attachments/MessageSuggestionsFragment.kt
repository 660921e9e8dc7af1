/*
 * Bottom sheet that lists message suggestions passed in its arguments. newInstance stores the list
 * in a Bundle, and onCreateView inflates the data-bound layout. onViewCreated reads the list back
 * and hands it to a FreeSessionAdapter along with the host activity, the parent MessageFragment
 * and this sheet. The sheet must be shown as a child of a MessageFragment inside an
 * AppCompatActivity, because both are cast without checks.
 */
package app.attachments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.adapters2.FreeSessionAdapter
import app.databinding.MessageSuggestionsBinding
import app.resources.LayoutIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MessageSuggestionsFragment : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView, so reading it earlier throws.
     */
    lateinit var binding: MessageSuggestionsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?,
    ): android.view.View? {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.dialog_message_suggestions, group, false)
        return binding.root
    }

    override fun onViewCreated(view: android.view.View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val messageSuggestions = arguments?.getStringArrayList("MESSAGE_SUGGESTIONS")

        // A missing or empty list leaves the recycler view without an adapter.
        if (messageSuggestions.isNullOrEmpty()) {
            return
        }

        val appCompatActivity = requireActivity() as AppCompatActivity
        // Throws if the parent fragment is missing or is not a MessageFragment.
        val messageFragment = parentFragment as MessageFragment
        binding.rvMessageSuggestions.adapter = FreeSessionAdapter(
            appCompatActivity,
            messageFragment,
            this,
            messageSuggestions,
        )
    }

    companion object {
        /**
         * Putting the list in the arguments Bundle lets it survive when the system recreates the
         * fragment.
         */
        fun newInstance(messageSuggestions: ArrayList<String>): MessageSuggestionsFragment {
            val fragment = MessageSuggestionsFragment()
            val args = Bundle()
            args.putStringArrayList("MESSAGE_SUGGESTIONS", messageSuggestions)
            fragment.arguments = args
            return fragment
        }
    }
}
