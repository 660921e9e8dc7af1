/*
 * Shows a bottom-anchored dialog that lists a message's reactions in tabs. There is one tab per
 * distinct emoji and name pair, plus an "All" tab. The window is styled in onCreateDialog and set
 * again in onStart. onViewCreated groups the reactions from the "MESSAGE" argument and hands the
 * map to a ChatTabPagerAdapter, wrapped in WrappedPagerAdapter, behind the tab layout.
 */
package app.attachments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.R
import app.adapters2.ChatTabPagerAdapter
import app.community.MessageModel
import app.community.Reaction
import app.databinding.TabLayoutBinding
import pager.WrappedPagerAdapter

class ReactionsDialogFragment: DialogFragment() {
    lateinit var binding: TabLayoutBinding
    private lateinit var pagerAdapter: ChatTabPagerAdapter
    private lateinit var wrappedAdapter: WrappedPagerAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature has to run before the dialog's content is set, which is why it happens
        // here and not in onStart.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true)
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_all_reactions,
            container,
            false
        )
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Full width and the transparent background are applied again once the dialog is
            // starting and its content view exists.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = arguments?.getParcelable<MessageModel>("MESSAGE")
        // Reactions grouped by "emoji^^^name"; "All" collects every reaction
        val hashMap = HashMap<String, ArrayList<Reaction>>()
        model?.reactions?.forEach { reaction ->
            val key = reaction.emoji!! + "^^^" + reaction.name
            val item = hashMap[key] ?: ArrayList()
            item.add(reaction)
            hashMap[key] = item
            // Each iteration adds a reaction to "All", so once created it is never empty. The
            // fallback only creates the list on the first reaction.
            val all = hashMap["All"].takeUnless { it.isNullOrEmpty() } ?: ArrayList()
            all.add(reaction)
            hashMap["All"] = all
        }

        pagerAdapter = ChatTabPagerAdapter(childFragmentManager)
        wrappedAdapter = WrappedPagerAdapter(pagerAdapter)
        wrappedAdapter.setMode(1)
        binding.viewPager.adapter = wrappedAdapter
        // Tabs are filled after the wrapper is attached to the pager. notifyPagesChanged then lets
        // the wrapper pick up the new page set.
        pagerAdapter.updateTabs(hashMap)
        wrappedAdapter.notifyPagesChanged()
        binding.tabLayout.setUpWithViewPager(binding.viewPager)
        // The starting page is set only on first creation, so a restored dialog is not moved back
        // to offsetAmount.
        if (savedInstanceState == null) {
            binding.tabLayout.setCurrentItem(binding.viewPager.offsetAmount, false)
        }
    }

    companion object {
        fun newInstance(messageModel: MessageModel): ReactionsDialogFragment {
            val fragment = ReactionsDialogFragment()
            val args = Bundle()
            args.putParcelable("MESSAGE", messageModel)
            fragment.arguments = args
            return fragment
        }
    }
}
