/*
 * Shows a bottom sheet that asks the user to confirm blocking or unblocking the member who wrote a
 * given message. newInstance packs the message and mode into the fragment arguments, and onCreate
 * reads them back, taking the display name and external id from the message's member.
 * onViewCreated fills the icon, title, text and confirm button for the chosen mode. Confirming
 * calls ApiCallManager, shows a toast, posts a BlockUnBlockUser event and dismisses the sheet. The
 * binding must be inflated before the dialog is shown, because the show listener reads the content
 * height from it.
 */
package com.community.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.community.BlockUnBlockUser
import app.community.MessageModel
import app.community2.ApiCallManager
import app.databinding.FragmentBlockUserBottomSheetBinding
import app.events.EventDispatcher
import com.google.android.material.R
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.StringIds
import app.resources.StyleIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BlockUserBottomSheet : BottomSheetDialogFragment() {

    /**
     * When the sheet comes from newInstance, exactly one of the two mode flags is true. If the
     * arguments are missing, both stay false, no text is set and confirm does nothing.
     */
    private var isBlockUser = false
    private var isUnblockUser = false
    private var isFromComments = false
    private var displayName: String? = null
    private var userId: String? = null
    private var messageModel: MessageModel? = null
    lateinit var binding: FragmentBlockUserBottomSheetBinding

    override fun getTheme(): Int = StyleIds.CustomBottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            isBlockUser = it.getBoolean(ARG_IS_BLOCK_USER, false)
            isUnblockUser = it.getBoolean(ARG_IS_UNBLOCK_USER, false)
            isFromComments = it.getBoolean(ARG_IS_FROM_COMMENTS, false)
            messageModel = it.getParcelable(ARG_MESSAGE_MODEL)

            // Without a message model, both displayName and userId stay null.
            messageModel?.let { msg ->
                displayName = msg.member?.firstName
                userId = msg.member?.externalId
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Make the sheet open tall enough to show its whole content
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            // R here is the Material library's R, so this id names the dialog's sheet container.
            val sheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(sheet as FrameLayout)

            // The listener runs on show, after onCreateView has assigned binding. Setting the peek
            // height to the content's measured height lets the sheet open showing all of its
            // content.
            behavior.peekHeight = binding.layoutContent.height
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This assignment must happen before onViewCreated and before the show listener use
        // binding.
        binding = DataBindingUtil.inflate(inflater, LayoutIds.fragment_block_user_bottom_sheet, container, false)

        super.onCreateView(inflater, container, savedInstanceState)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Takes the first space-separated word of the name, so "Ana Maria Lopez" gives "Ana". A
        // null name gives "".
        val firstName = displayName?.split(" ")?.getOrNull(0) ?: ""

        // Block mode is checked first. If neither flag is set, the views keep their layout
        // defaults.
        when {
            isBlockUser -> {
                binding.ivIcon.setImageResource(DrawableIds.ic_block_new)
                binding.btnConfirm.text = getString(StringIds.yes_block_them)
                binding.tvMessage.text = getString(StringIds.block_user_message, firstName)
                binding.tvTitle.text = getString(StringIds.block_user_, displayName)
                // This is the button's final text, so the button shows the first name while the
                // title shows the full name.
                binding.btnConfirm.text = getString(StringIds.block_user_, firstName)

            }

            isUnblockUser -> {
                binding.ivIcon.setImageResource(DrawableIds.ic_unblock_new)
                binding.btnConfirm.text = getString(StringIds.yes_unblock_them)
                binding.tvMessage.text = getString(StringIds.unblock_user_message)
                binding.tvTitle.text = getString(StringIds.un_block_user_, displayName)
                binding.btnConfirm.text = getString(StringIds.un_block_user_, firstName)
            }
        }

        binding.btnConfirm.setOnClickListener { onActionClick() }

    }

    /**
     * The toast and the event follow the API call directly, and this code does not check any
     * result from the call.
     */
    private fun onActionClick() {
        // Block or unblock the user, then post the result to listeners
        if (isBlockUser) {
            ApiCallManager.blockUser(userId!!)
            Toast.makeText(requireActivity(), getString(StringIds.blocked_success), Toast.LENGTH_LONG).show()
            val event = BlockUnBlockUser()
            event.messageModel = messageModel
            event.isBlock = true
            // The event carries the original message model, and isBlock tells listeners which
            // action was taken.
            EventDispatcher.instance().post(event)
        } else if (isUnblockUser) {
            ApiCallManager.unblockUser(userId!!)
            Toast.makeText(requireActivity(),getString(StringIds.unblocked_success), Toast.LENGTH_LONG).show()
            val event = BlockUnBlockUser()
            event.messageModel = messageModel
            event.isBlock = false
            EventDispatcher.instance().post(event)
        } else {
            // Leaves the sheet open when neither mode flag is set.
            return
        }
        dismiss()
    }

    companion object {
        /**
         * The same constants are used to write and read the bundle, so the keys always match.
         */
        private const val ARG_MESSAGE_MODEL = "message_modal"
        private const val ARG_IS_BLOCK_USER = "is_block_user"
        private const val ARG_IS_UNBLOCK_USER = "is_unblock_user"
        private const val ARG_IS_FROM_COMMENTS = "is_from_comments"

        /**
         * isBlockUser = false means unblock mode, because the unblock flag is stored as its
         * negation.
         */
        fun newInstance(
            messageModel: MessageModel,
            isBlockUser: Boolean,
            isFromComments: Boolean,
        ): BlockUserBottomSheet {
            val fragment = BlockUserBottomSheet()
            val args = Bundle()
            args.putParcelable(ARG_MESSAGE_MODEL, messageModel)
            args.putBoolean(ARG_IS_BLOCK_USER, isBlockUser)
            args.putBoolean(ARG_IS_UNBLOCK_USER, !isBlockUser)
            args.putBoolean(ARG_IS_FROM_COMMENTS, isFromComments)
            fragment.arguments = args
            return fragment
        }
    }
}
