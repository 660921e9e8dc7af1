/*
 * Shows a bottom sheet that confirms a live-session registration or points the user to a
 * recording. The sheet reports the confirm button's text back to a listener. newInstance packs the
 * order id and two labels into the fragment arguments, and onCreate unpacks them. onViewCreated
 * fills the views and picks the heading by comparing the button label with a string resource. When
 * the dialog shows, the peek height is set to the content container's height.
 */
package com.galridex.reader.home.livesessions

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.civilstaphimachal.courses.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.RegistrationSuccessBinding

class RegistrationSuccessBottomSheet : BottomSheetDialogFragment() {

    /**
     * These three fields come only from arguments, so they are restored whenever the fragment is
     * recreated from its arguments.
     */
    private var buttonLabel: String? = null
    private var supportingLabel: String? = null
    private var orderId: String? = null

    private lateinit var binding: RegistrationSuccessBinding
    /**
     * The listener is not kept in arguments, so after recreation it stays null until setListener
     * is called again.
     */
    private var listener: ConfirmListener? = null

    interface ConfirmListener {
        /**
         * The callback receives the button text rather than a code, so callers tell actions apart
         * by comparing label strings.
         */
        fun onConfirm(buttonLabel: String)
    }

    companion object {
        fun newInstance(orderId: String, buttonLabel: String, supportingLabel: String): RegistrationSuccessBottomSheet {
            val fragment = RegistrationSuccessBottomSheet()
            val bundle = Bundle()
            // These keys must match the ones read in onCreate.
            bundle.putString("ORDER_ID", orderId)
            bundle.putString("button_label", buttonLabel)
            bundle.putString("supporting_label", supportingLabel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            buttonLabel = it.getString("button_label")
            supportingLabel = it.getString("supporting_label")
            orderId = it.getString("ORDER_ID")
        }
        // setStyle must run before the dialog is created, so it sits in onCreate rather than
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The peek height is set when the dialog shows, after onCreateView has assigned binding.
        dialog.setOnShowListener {
            adjustPeekHeight(it)
        }
        return dialog
    }

    private fun adjustPeekHeight(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        // design_bottom_sheet is the Material component's sheet container; the !! throws if the
        // dialog lacks it.
        val bottomSheetInternal = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheetInternal)
        val container = binding.container
        val containerHeight = container.height
        // The peek height equals the container's pixel height, so a 600 px container opens with
        // all 600 px showing.
        behavior.peekHeight = containerHeight
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RegistrationSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvOrderId.text = orderId
        binding.btnConfirm.text = buttonLabel

        // In recording mode, set by the label matching watch_recording, the description and
        // supporting text are blanked. In any other mode the registration texts and
        // supportingLabel are shown.
        if (buttonLabel == getString(R.string.watch_recording)) {
            binding.tvHeading.text = getString(R.string.access_the_recording_from_your_account)
            binding.tvDescription.text = ""
            binding.tvSupporting.text = ""
        } else {
            binding.tvHeading.text = getString(R.string.registration_successful)
            binding.tvDescription.text = getString(R.string.check_updates_about_this_webinar_directly_in_your_inbox)
            binding.tvSupporting.text = supportingLabel
        }

        binding.btnDismiss.setOnClickListener {
            onDismissClick()
        }

        binding.btnConfirm.setOnClickListener {
            onConfirmClick()
        }
    }

    // Handle dismiss button click
    private fun onDismissClick() {
        dismiss()
    }

    private fun onConfirmClick() {
        // The listener is notified before dismissal, and with no listener the sheet only closes;
        // dismissAllowingStateLoss avoids the exception a commit would throw after state is saved.
        listener?.onConfirm(binding.btnConfirm.text.toString())
        dismissAllowingStateLoss()
    }

    fun setListener(l: ConfirmListener?) {
        // A null argument is ignored, so an earlier listener stays in place.
        if (l != null) {
            listener = l
        }
    }
}
