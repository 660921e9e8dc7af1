/*
 * Bottom sheet that lists the promo codes that apply to an order and lets the user type a code.
 * create stores the PromoCodeModel and the payable amount in the arguments. onViewCreated reads
 * them back, moves the best code to the top, and passes the list, a currency symbol and the amount
 * to PromoCodesAdapter. The apply button sends the typed code to the host activity. The public
 * showInvalidState and resetInput switch the input card between its error look and its normal,
 * empty look.
 */
package app.reader.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.adapters.PromoCodesAdapter
import app.databinding2.PromoCodesBaseBinding
import app.util.AppPreferences
import com.civilstaphimachal.courses.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.activity.BillingDetailsActivity
import com.galridex.reader.activity.OrderDetailsActivity
import com.galridex.reader.models.ApplicablePromoCodesItem
import com.galridex.reader.models.PromoCodeModel

class PromoCodeBottomSheet : BottomSheetDialogFragment() {

    private val TAG = "PromoCodeBottomSheetFragment"
    lateinit var binding: PromoCodesBaseBinding
    /**
     * Assigned in onViewCreated and used there right away to pick the currency symbol.
     */
    private lateinit var sessionUtility: AppPreferences


    companion object {
        @JvmStatic
        fun create(response: PromoCodeModel?, totalPayableAmount: Double): PromoCodeBottomSheet {
            val fragment = PromoCodeBottomSheet()
            val args = Bundle()
            // A null response is allowed and leads to the no-promo-codes layout.
            args.putParcelable("RESPONSE_PROMO_CODE", response)
            args.putDouble("TOTAL_PAYABLE_AMOUNT", totalPayableAmount)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Has to be set in onCreate, before the dialog is built, for the custom style to apply.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<PromoCodesBaseBinding>(
            inflater,
            R.layout.fragment_promo_codes,
            container,
            false
        )


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupTexts()
        sessionUtility = AppPreferences.getInstance(requireActivity())

        val promoCodeModel = arguments?.getParcelable<PromoCodeModel>("RESPONSE_PROMO_CODE")
        // Uses the organisation's currency code as the symbol, or the string resource when that
        // code is empty.
        var currencySymbol = sessionUtility.orgCurrencyCode
        currencySymbol =
            if (currencySymbol.isEmpty()) resources.getString(R.string.currency_symbol)
            else currencySymbol

        // A null model, a null list and an empty list all show the no-codes layout.
        if (promoCodeModel?.applicablePromoCodes?.isNotEmpty() == true) {
            binding.promoCodesLayout.visibility = View.VISIBLE
            binding.noPromoCodesLayout.visibility = View.GONE

            // Assumes the parceled list is an ArrayList. The reordering below changes that same
            // list in place.
            val list = promoCodeModel.applicablePromoCodes!! as ArrayList<ApplicablePromoCodesItem>
            // Move the best promo code to the top of the list
            val bestPromoIndex = list.indexOfFirst {
                it.code?.contains(promoCodeModel.bestPromoCode ?: "", false) == true
            }
            // Example: a match at index 3 moves to index 0, and the items that were at 0 to 2 move
            // down one place. Index 0 or -1 leaves the list unchanged.
            if (bestPromoIndex > 0) {
                val first = list[bestPromoIndex]
                list.removeAt(bestPromoIndex)
                list.add(0, first)
            }


            binding.promoCodesList.adapter = PromoCodesAdapter(
                requireActivity(),
                currencySymbol,
                promoCodeModel.bestPromoCode,
                arguments?.getDouble("TOTAL_PAYABLE_AMOUNT")!!,
                list
            )

        } else {
            binding.promoCodesLayout.visibility = View.GONE
            binding.noPromoCodesLayout.visibility = View.VISIBLE
        }

        binding.clearCodeButton.setOnClickListener {
            onResetClick(it)
        }

        binding.applyButton.setOnClickListener {
            onApplyClick(it)
        }
    }

    private fun onResetClick(view: View) {
        resetInput()
    }

    private fun onApplyClick(view: View) {
        // Empty input does nothing and shows no message.
        if (binding.promoCodeInput.text?.isNotEmpty() == true) {
            // Any host that is not OrderDetailsActivity is cast to BillingDetailsActivity. If its
            // paymentFragment is null the code is dropped.
            if (activity is OrderDetailsActivity) {
                (activity as OrderDetailsActivity).applyBestPromo(binding.promoCodeInput.text.toString())
            } else {
                val paymentFragment =
                    (activity as BillingDetailsActivity).paymentFragment
                paymentFragment?.applyPromo(binding.promoCodeInput.text.toString())
            }
        }
    }

    private fun setupTexts() {
        // Each label is looked up by its resource id together with a key name.
        val applicationLevel = ApplicationLevel.getInstance()

        binding.applyButton.text = applicationLevel.getLocalizedString(R.string.apply, "apply")
        binding.availableOffersText.text =
            applicationLevel.getLocalizedString(R.string.available_offers, "available_offers")
        binding.promoCodeInput.hint =
            applicationLevel.getLocalizedString(R.string.enter_promo_code, "enter_promo_code")

        binding.oopsNoPromoCodesText.text = applicationLevel.getLocalizedString(
            R.string.oops_nno_promo_codes_available,
            "oops_nno_promo_codes_available"
        )
        binding.invalidPromoCodeText.text = applicationLevel.getLocalizedString(
            R.string.invalid_promo_code_try_again,
            "invalid_promo_code_try_again"
        )
    }

    /**
     * Brings back the normal state: the error text and clear button are hidden, apply is shown,
     * the card gets the primary stroke and the input is emptied.
     */
    fun resetInput() {
        binding.invalidPromoCodeText.visibility = View.GONE
        binding.clearCodeButton.visibility = View.GONE
        binding.applyButton.visibility = View.VISIBLE

        binding.cardCode.strokeColor =
            ContextCompat.getColor(requireContext(), us.zoom.videomeetings.R.color.colorPrimary)

        binding.promoCodeInput.setText("")
    }


    /**
     * Keeps the typed text, so clearing it is left to the clear button, which calls resetInput.
     */
    fun showInvalidState() {
        binding.invalidPromoCodeText.visibility = View.VISIBLE
        binding.clearCodeButton.visibility = View.VISIBLE
        binding.applyButton.visibility = View.GONE

        binding.cardCode.strokeColor =
            ContextCompat.getColor(requireContext(), R.color.colorError40)
    }
}
