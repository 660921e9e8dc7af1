/*
 * Shows a locked-community prompt: localized texts and a button that opens a membership plan sheet
 * and logs an analytics event. onCreateView inflates the layout, onViewCreated fills the three
 * texts through applicationLevel.getSpString and wires the button, and a click goes to
 * openJoinDialog.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding2.ActionButtonBaseBinding
import app.util.Analytics2
import com.civilstaphimachal.courses.R

class CommunityLockedFragment : BaseFragment() {



    lateinit var binding: ActionButtonBaseBinding

    companion object CommunityLockedFragmentFactory

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_community_locked, container, false
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * The sheet is shown on the host activity's supportFragmentManager rather than
     * childFragmentManager, so the activity owns it. The same "community_dashboard" string is
     * passed to the sheet and used as the analytics event name.
     */
    private fun openJoinDialog(fragment: Fragment,view: View) {
        val bottomSheetDialogFragment = MembershipPlanSheet.newInstance("community_dashboard")
        bottomSheetDialogFragment.show(
            fragment.requireActivity().supportFragmentManager,
            bottomSheetDialogFragment.tag
        )
        Analytics2.event("community_dashboard")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each getSpString call gets a resource id and a key string with the same name.
        binding.secondaryText.text = applicationLevel.getSpString(
            R.string.want_to_participate_in_this_conversation,
            "want_to_participate_in_this_conversation"
        )
        binding.primaryText.text = applicationLevel.getSpString(
            R.string.join_any_community_to_chat_or_ask_your_questions,
            "join_any_community_to_chat_or_ask_your_questions"
        )
        binding.actionButton.text = applicationLevel.getSpString(R.string.become_a_member, "become_a_member")
        // The click passes this fragment to openJoinDialog, which calls requireActivity and throws
        // if the fragment is no longer attached.
        binding.actionButton.setOnClickListener {
            openJoinDialog(this,it)
        }
    }
}
