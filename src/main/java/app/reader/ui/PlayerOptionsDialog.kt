/*
 * Shows a bottom sheet of player options whose captions and quality rows are shown or hidden by
 * two boolean arguments. onCreate copies the arguments into the visibility flags before
 * onCreateView inflates the binding and applies them, so the flags are ready in time. Each row's
 * click calls a method on the host, which must be an ExoPlayerActivity, and then dismisses the
 * sheet. After layout, the sheet is forced fully expanded.
 */
package app.reader.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.civilstaphimachal.courses.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.util.StoreKeys
import com.galridex.reader.activity.ExoPlayerActivity
import app.databinding2.PlayerSettingsBinding

class PlayerOptionsDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(
                showCaption: Boolean,
                showQuality: Boolean
        ): PlayerOptionsDialog {
            val dialog = PlayerOptionsDialog()
            val args = Bundle()
            args.putBoolean(StoreKeys.showCaption, showCaption)
            args.putBoolean(StoreKeys.showQuality, showQuality)
            dialog.arguments = args
            return dialog
        }
    }

    lateinit var binding: PlayerSettingsBinding

    /**
     * Both stay true when arguments is null. If arguments exist but a key is missing, getBoolean
     * returns false and hides that row.
     */
    private var showFirstButton = true
    private var showSecondButton = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        super.onCreate(savedInstanceState)

        arguments?.apply {
            showFirstButton = getBoolean(StoreKeys.showCaption)
            showSecondButton = getBoolean(StoreKeys.showQuality)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PlayerSettingsBinding.inflate(inflater, container, false)
        applyButtonVisibility()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every global layout pass, so the sheet is expanded again each time the layout
        // changes. design_bottom_sheet is the Material container that holds this view.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            (dialog as BottomSheetDialog).apply {
                findViewById<FrameLayout>(R.id.design_bottom_sheet)!!.apply {
                    BottomSheetBehavior.from(this).apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        // With a peek height of 0, a collapsed sheet shows none of its content.
                        peekHeight = 0
                    }
                }
            }
        }
    }

    private fun applyButtonVisibility() {
        if (showFirstButton)
            binding.captionsLabel.visibility = View.VISIBLE
        else
            binding.captionsLabel.visibility = View.GONE

        if (showSecondButton)
            binding.quality.visibility = View.VISIBLE
        else
            binding.quality.visibility = View.GONE

        (activity as ExoPlayerActivity).apply {
            binding.speed.setOnClickListener {
                this.releasePlayer()
                this@PlayerOptionsDialog.dismiss()
            }

            binding.quality.setOnClickListener {
                this.resumePlayer()
                this@PlayerOptionsDialog.dismiss()
            }

            binding.captionsLabel.setOnClickListener {
                this.pausePlayer()
                this@PlayerOptionsDialog.dismiss()
            }
        }
    }
}
