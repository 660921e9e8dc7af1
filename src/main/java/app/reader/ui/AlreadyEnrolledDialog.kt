/*
 * Shows a non-cancelable bottom sheet telling the user they are already enrolled, with text chosen
 * from two optional Long arguments. newInstance stores only the non-null values in the argument
 * bundle, and onViewCreated reads them back. VALID_TILL takes priority over TIME_REMAINING, and a
 * plain message is the fallback. The confirm button records an exit and closes the host activity.
 * The cancel button sends the host, which must be an OrderDetailsActivity, back into its checkout
 * flow with promo checking turned off.
 */
package app.reader.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding2.DialogBaseBinding
import app.util.Analytics2
import app.util.AppUtils
import app.util.ProgressDialogHelper
import com.civilstaphimachal.courses.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.reader.activity.OrderDetailsActivity

class AlreadyEnrolledDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(
                validTill: Long?,
                timeRemaining: Long?
        ): AlreadyEnrolledDialog {
            val dialog = AlreadyEnrolledDialog()
            val args = Bundle()

            // A null leaves the key absent, and Bundle.getLong then returns 0, which the checks
            // below treat as not set.
            validTill?.let { args.putLong("VALID_TILL", it) }
            timeRemaining?.let { args.putLong("TIME_REMAINING", it) }

            dialog.arguments = args

            return dialog
        }
    }

    lateinit var binding: DialogBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_already_enrolled, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        noOp()

        // Back presses and outside taps cannot close the sheet, so the user must tap one of the
        // two buttons.
        isCancelable = false

        binding.confirmButton.setOnClickListener {
            Analytics2.trackExit()

            dismiss()
            requireActivity().finish()
        }

        binding.cancelButton.setOnClickListener {
            dismiss()

            requireActivity().apply {
                ProgressDialogHelper.showProgress(this)

                (this as OrderDetailsActivity).apply {
                    this.trackPageView()
                    this.isPromoChecked = false
                    this.startCheckoutFlow()
                }
            }
        }

        val expiredValidTillTime = 0L
        val longVal = arguments?.getLong("VALID_TILL") ?: expiredValidTillTime
        if (longVal > expiredValidTillTime) {
            binding.descriptionText.text = getString(
                    R.string.already_enrolled_alert_1,
                    AppUtils.formatShortDate(arguments?.getLong("VALID_TILL") ?: expiredValidTillTime)
            )
        } else if ((arguments?.getLong("TIME_REMAINING") ?: 0L) > 0) {
            binding.descriptionText.text = getString(
                    R.string.already_enrolled_alert_2, (arguments?.getLong("TIME_REMAINING") ?: 0L) / 3600
            )
        } else {
            binding.descriptionText.text = getString(R.string.already_enrolled_alert)
        }
    }

    private fun noOp() {
    }
}
