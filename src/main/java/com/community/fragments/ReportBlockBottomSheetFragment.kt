/*
 * A bottom sheet that lets the user report either a message or its author. onViewCreated reads the
 * entity, channel, message and two flags from the arguments, asks the view model for report
 * reasons of type "user" or "message", and labels the sheet. Both the reasons list and the outcome
 * of a submitted report arrive in ugcResponseResult, and renderState tells them apart by whether
 * results is present. A reasons list builds the adapter and expands the sheet. A successful submit
 * is tracked, confirmed with a toast and dismisses the sheet. Submit sends ReportMessage or
 * ReportUser with the adapter's selected items.
 */
package com.community.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.adapters2.ReportBlockAdapter
import app.community.ChannelEntity
import app.community.ChannelModel
import app.community.MessageModel
import app.community.ReportMessageOrUser
import app.community3.CommunityUtils
import app.community3.CommunityUtils.showLongToast
import app.community3.EventTracker
import app.databinding.ReportBlockBinding
import app.mvi.ChannelsViewModel
import app.mvi.CommunityAction
import app.mvi.CommunityViewState
import app.mvi.MviBottomSheetFragment
import app.mvi.UgcReasonsResult
import app.resources.ColorIds
import app.resources.LayoutIds
import app.resources.StyleIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ReportBlockBottomSheetFragment : MviBottomSheetFragment<CommunityViewState, CommunityAction, ChannelsViewModel>() {
    override val viewModel: ChannelsViewModel by viewModels()

    /**
     * Every state emission runs through here, so a later emission carrying results again would
     * replace the adapter and drop any current selection.
     */
    override fun renderState(viewState: CommunityViewState) {
        viewState.ugcResponseResult?.run {
            when (this) {
                is UgcReasonsResult.Success -> {
                    binding.progressBar.visibility = View.GONE
                    this.ugcReasonsModel?.results?.let {
                        adapter = ReportBlockAdapter(this@ReportBlockBottomSheetFragment, it)
                        binding.rvReportBlock.adapter = adapter
                        // The cast and the !! require the dialog to be a BottomSheetDialog that
                        // contains the design_bottom_sheet frame.
                        val bottomSheet = (this@ReportBlockBottomSheetFragment.dialog as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet!!)
                        // Expanded so the whole reasons list is visible once it is loaded, not
                        // only the peek height.
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    } ?: run {
                        // No reasons list in the result: this is the response to a submitted report
                        if (this.ugcReasonsModel?.success == true) {
                            // The message flag is checked first, so if both flags were set this is
                            // reported as a message.
                            if (this@ReportBlockBottomSheetFragment.isReportMessage) {
                                EventTracker.sendRename(
                                    this@ReportBlockBottomSheetFragment.message?.uuid,
                                    adapter?.getSelectedItems().toString()
                                )
                                requireActivity().showLongToast("Message reported successfully")
                            } else if (this@ReportBlockBottomSheetFragment.isReportUser) {
                                EventTracker.sendStatusDetails(
                                    this@ReportBlockBottomSheetFragment.message?.uuid,
                                    adapter?.getSelectedItems().toString(),
                                    this@ReportBlockBottomSheetFragment.message?.member?.uuid,
                                    CommunityUtils.getDisplayName(this@ReportBlockBottomSheetFragment.message?.member)
                                )
                                requireActivity().showLongToast("User reported successfully")
                            } else {
                                // With neither flag set, this leaves renderState with no toast and
                                // no dismiss.
                                return
                            }
                            dismiss()
                        }
                    }
                }
                is UgcReasonsResult.Error -> {
                    binding.progressBar.visibility = View.GONE
                    // A null or empty error string only hides the progress bar and leaves the
                    // sheet open.
                    this.error?.errorBody?.error?.let {
                        if (it.isNotEmpty()) {
                            requireActivity().showLongToast(it)
                            dismiss()
                        }
                    }
                }
                UgcReasonsResult.Empty -> {}
            }
        }
    }

    /**
     * Assigned in onCreateView. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ReportBlockBinding
    /**
     * Stays null until reasons load. A submit before then counts as having no selection.
     */
    private var adapter: ReportBlockAdapter? = null
    private var isReportMessage = false
    private var isReportUser = false
    private var channel: ChannelModel? = null
    private var entity: ChannelEntity? = null
    private var message: MessageModel? = null

    /**
     * Enabled state and tint change together, so the button's colour matches whether it accepts
     * clicks.
     */
    fun updateSubmitButtonState(isEnable: Boolean) {
        binding.submitButton.isEnabled = isEnable
        val color =
            if (isEnable) ColorIds.colorPrimary else ColorIds.colorDisabled
        binding.submitButton.backgroundTintList =
                ContextCompat.getColorStateList(requireActivity(), color)
    }

    override fun getTheme(): Int {
        return StyleIds.CustomBottomSheetDialog;
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener is attached before the dialog is shown, so it sees the first show.
        dialog.setOnShowListener { dialogInterface -> onBottomSheetShown(dialogInterface) }
        return dialog
    }

    private fun onBottomSheetShown(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog

        // Bottom sheet container inside the dialog
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)

        // Peek height follows the height of the sheet content, in px
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet!!)
        // Measured when the dialog is shown. That height reflects whatever the layout holds at
        // that moment.
        behavior.peekHeight = binding.rootLayout.height

    }

    companion object {
        /**
         * Null flags become false. The parcelables may be null, and later reads use safe calls on
         * them.
         */
        fun newInstance(
            entity: ChannelEntity?,
            channel: ChannelModel?,
            message: MessageModel?,
            isReportMessage: Boolean?,
            isReportUser: Boolean?
        ) = ReportBlockBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ENTITY", entity)
                putParcelable("CHANNEL", channel)
                putParcelable("MESSAGE", message)
                putBoolean("IS_REPORT_MESSAGE", isReportMessage ?: false)
                putBoolean("IS_REPORT_USER", isReportUser ?: false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.fragment_report_and_block, container, false)
        // The value returned by super is discarded, and the fragment's view is binding.root.
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays visible until a Success or Error result hides it.
        binding.progressBar.visibility = View.VISIBLE
        channel = arguments?.getParcelable("CHANNEL")
        entity = arguments?.getParcelable("ENTITY")
        message = arguments?.getParcelable("MESSAGE")
        // Comparing with == true turns missing arguments into false.
        isReportMessage = arguments?.getBoolean("IS_REPORT_MESSAGE") == true
        isReportUser = arguments?.getBoolean("IS_REPORT_USER") == true
        // Fetches "message" reasons whenever the user flag is false, including when neither flag
        // is set.
        viewModel.handleViewEvent(CommunityAction.FetchUGCReasons(if (isReportUser) "user" else "message"))
        if (isReportMessage) {
            binding.submitButton.text = "Report message"
            binding.titleText.text = "Report this message"
        } else if (isReportUser) {
            // Only the first word of the display name is used, so a two-word name gives "Report"
            // plus its first word. Without a message or member, the label reads "Report member".
            // With neither flag set, the layout's own texts remain.
            val reportedName = message?.member?.let { CommunityUtils.getDisplayName(it).split(" ")[0] }?: run { "member"}
            binding.titleText.text = "Report $reportedName"
            binding.submitButton.text = "Report $reportedName"
        }
        binding.submitButton.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onSubmitClicked(view: View) {
        val selectedOptions = adapter?.getSelectedItems()
        // Null covers reasons not loaded yet, and empty covers nothing ticked. Both only show a
        // toast.
        if (selectedOptions.isNullOrEmpty()) {
            requireActivity().showLongToast("Please select reasons")
        } else {
            // Hidden again by renderState when the report result arrives.
            binding.progressBar.visibility = View.VISIBLE
            if (isReportMessage) {
                viewModel.handleViewEvent(CommunityAction.ReportMessage(entity?.externalId, channel?.uuid, message?.uuid, ReportMessageOrUser(adapter?.getSelectedItems())))
            } else if (isReportUser) {
                // A user report carries the member uuid in userUuid and no message uuid.
                val `object` = ReportMessageOrUser(adapter?.getSelectedItems()).apply {
                    userUuid = message?.member?.uuid
                }
                viewModel.handleViewEvent(CommunityAction.ReportUser(entity?.externalId, channel?.uuid, `object`))
            }
        }
    }
}
