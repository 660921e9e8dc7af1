/*
 * Shows a centered, title-less dialog announcing an auto-applied promo code and its discount.
 * newInstance puts the AppliedPromoCode into the arguments as a Parcelable. onViewCreated sets the
 * localized title and button labels and loads the preferences. If the parcel is present, it then
 * builds an HTML message with the discount in bold, tinted with the primary color. The window is
 * made full width, wrap height and transparent both when the dialog is created and again in
 * onStart. The action button, an outside tap or back all dismiss it.
 */
package app.reader.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.databinding2.ButtonTextBinding
import app.util.AppPreferences
import app.util.formatDouble
import com.civilstaphimachal.courses.R
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.models.AppliedPromoCode

class AppliedPromoCodeDialog : DialogFragment() {

    companion object {
        fun newInstance(appliedPromoCode: AppliedPromoCode): AppliedPromoCodeDialog {
            val dialog = AppliedPromoCodeDialog()
            val args = Bundle()
            args.putParcelable("PROMO_CODE", appliedPromoCode)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Assigned in onViewCreated, and showPromoDiscount reads it, so the assignment must come
     * before that call.
     */
    private lateinit var mSessionUtility: AppPreferences
    lateinit var binding: ButtonTextBinding

    private fun setButtonTexts() {
        val app = ApplicationLevel.getInstance()

        binding.tvTitle.text = app.getLocalizedString(R.string.bingo, "bingo")
        binding.actionButton.text = app.getLocalizedString(R.string.continue_label, "continue_label")
    }

    private fun showPromoDiscount(appliedPromoCode: AppliedPromoCode?) {
        var currencySymbol = mSessionUtility.orgCurrencyCode
        // An empty organization currency code falls back to the app's currency_symbol resource.
        currencySymbol = if (currencySymbol.isEmpty())
            resources.getString(R.string.currency_symbol)
        else
            currencySymbol

        val discountString = "$currencySymbol${formatDouble(appliedPromoCode?.discount)}"
        // Masking with 0x00ffffff drops the alpha byte so the hex string works as a CSS color; for
        // example, 0xFF3366CC becomes #3366cc.
        val colorString = "#${Integer.toHexString(ContextCompat.getColor(requireActivity(), us.zoom.videomeetings.R.color.colorPrimary) and 0x00ffffff)}"
        binding.secondaryText.text = Html.fromHtml(
                ApplicationLevel.getInstance().getLocalizedFormat(
                        R.string.auto_applied_promocode_success_message,
                        "auto_applied_promocode_success_message",
                        "<span style='color:$colorString'><b>$discountString</b></span>"
                )
        )
        binding.secondaryText.isSelected = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = super.onCreateDialog(savedInstanceState)
        val window = d.window!!
        // requestFeature must run before the dialog's content is set, so it is done here rather
        // than after the view exists.
        d.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setCanceledOnTouchOutside(true)

        d.setCancelable(true)

        d.window?.attributes?.gravity = Gravity.CENTER

        return d
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_code_applied, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        if (dialog != null) {
            val window = dialog!!.window!!

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setButtonTexts()

        mSessionUtility = AppPreferences.getInstance(requireActivity())

        binding.actionButton.setOnClickListener { dismiss() }

        arguments?.apply {
            // Without a PROMO_CODE parcel, the secondary text keeps whatever the layout gives it.
            getParcelable<AppliedPromoCode?>("PROMO_CODE")?.let {
                showPromoDiscount(it)
            }
        }
    }
}
