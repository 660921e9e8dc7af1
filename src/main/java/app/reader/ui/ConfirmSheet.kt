/*
 * Shows a bottom sheet with a title read from its arguments and two buttons whose labels come from
 * ApplicationLevel's localized strings. Each button runs a callback set by the caller. Callers
 * create the sheet through newInstance so the title sits in the arguments bundle. They register
 * callbacks with the setters. A tap with no callback set does nothing.
 */
package app.reader.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.civilstaphimachal.courses.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.applicationlevel.ApplicationLevel
import app.databinding2.CancelTransactionBinding

class ConfirmSheet : BottomSheetDialogFragment() {
    /**
     * Null until onCreateView inflates it, so every access goes through safe calls.
     */
    private var binding: CancelTransactionBinding? = null
    private var onYesClick: (() -> Unit)? = null
    private var onResumeClick: (() -> Unit)? = null

    private fun notifyYesClicked(view: View) {
        this.onYesClick?.invoke()
    }

    private fun notifyResumeClicked(view: View) {
        this.onResumeClick?.invoke()
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // Inflates with the fragment's own inflater and no parent, so the root is not attached to
        // the container here.
        binding = CancelTransactionBinding.inflate(getLayoutInflater())
        super.onCreateView(layoutInflater, viewGroup, bundle)
        return binding?.getRoot()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val applicationLevel = ApplicationLevel.getInstance()
        binding?.firstButton?.setText(applicationLevel.getLocalizedString(R.string.tag_resume, "tag_resume"))
        binding?.secondButton?.setText(applicationLevel.getLocalizedString(R.string.tag_yes, "tag_yes"))
        binding?.let {
            val bundle = getArguments()
            if (bundle != null) {
                val string = bundle.getString("title")
                // If the title argument is missing, the layout's default title text stays.
                if (string != null) {
                    it.title.setText(string)
                }
            }
            it.firstButton.setOnClickListener { view -> notifyResumeClicked(view) }
            it.secondButton.setOnClickListener { view -> notifyYesClicked(view) }
        }
    }

    fun setOnYesClick(onYesClick: (() -> Unit)?) {
        this.onYesClick = onYesClick
    }

    fun setOnResumeClick(onResumeClick: (() -> Unit)?) {
        this.onResumeClick = onResumeClick
    }

    companion object {
        fun newInstance(title: String): ConfirmSheet {
            val confirmBottomSheet = ConfirmSheet()
            val bundle = Bundle()
            // Stored under the same "title" key that onViewCreated reads back.
            bundle.putString("title", title)
            confirmBottomSheet.setArguments(bundle)
            return confirmBottomSheet
        }
    }
}
