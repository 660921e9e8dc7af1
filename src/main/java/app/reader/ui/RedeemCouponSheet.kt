/*
 * Shows a bottom sheet where the user enters a credit code and sends it to
 * CourseApi.redeemCreditCode. A positive reply leads to retryRedeem, which reloads the first
 * credit record and passes its balance to the BalanceListener. Before the request, the apply
 * button is put into a disabled progress state. showToast is the only place that re-enables the
 * button and restores its label, so most outcomes end there. The binding set in onCreateView is
 * shared by the show listener, the click handler and the callbacks, so all of them depend on the
 * view having been inflated.
 */
package app.reader.ui

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.civilstaphimachal.courses.R
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.showProgress
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.applicationlevel.ApplicationLevel
import app.databinding2.RedeemCreditCodeBottomSheetBinding
import errors.ApiError
import org.json.JSONObject
import app.util.CourseApi

class RedeemCouponSheet : BottomSheetDialogFragment() {

    private lateinit var binding: RedeemCreditCodeBottomSheetBinding
    /**
     * Stays null until setListener receives a non-null value; a later null call keeps the previous
     * listener.
     */
    private var listener: BalanceListener? = null

    fun setListener(balanceListener: BalanceListener?) {
        if (balanceListener != null) {
            listener = balanceListener
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): RedeemCouponSheet {
            // The arguments bundle is empty, and this class reads nothing from it.
            return RedeemCouponSheet().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(
            STYLE_NORMAL,
            R.style.CustomBottomSheetDialog
        )
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle)
        // The peek height is set only when the dialog is shown, because topContainer has no
        // measured height before layout, so the sheet opens showing exactly that container.
        dialog.setOnShowListener { di ->
            val bottomSheet = (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            BottomSheetBehavior.from(bottomSheet).run {
                peekHeight = binding.topContainer.height
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        binding = RedeemCreditCodeBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.titleText.text = ApplicationLevel.getInstance().getLocalizedString(R.string.redeem_credit_code, "redeem_credit_code")
        binding.creditCodeInput.hint = ApplicationLevel.getInstance().getLocalizedString(R.string.enter_credit_code, "enter_credit_code")
        binding.btnApply.text = ApplicationLevel.getInstance().getLocalizedString(R.string.apply, "apply")

        binding.btnApply.setOnClickListener {
            val code = binding.creditCodeInput.text.toString()
            // Only a truly empty string is rejected; whitespace-only input is still sent.
            if (code.isEmpty()) {
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            bindProgressButton(binding.btnApply)
            binding.btnApply.isPressed = true
            binding.btnApply.showProgress {
                progressColor = Color.WHITE
                gravity = DrawableButton.GRAVITY_CENTER
            }
            // Disabling the button blocks repeat submissions while the request is pending;
            // showToast enables it again.
            binding.btnApply.isEnabled = false

            CourseApi.redeemCreditCode(code, object : CourseApi.RedeemCodeCallback {
                override fun onError(error: ApiError) {
                    // getString needs an attached fragment, so a detached sheet stays silent here.
                    if (!isAdded) return
                    showToast(getString(R.string.somethingwentwrong))
                }

                override fun onSuccess(response: String) {
                    val json = JSONObject(response)
                    // A missing "response" counts as false. For example, {"response":true} goes to
                    // retryRedeem, {"error":"x"} shows "x", and {} shows the generic message.
                    if (json.optBoolean("response", false)) {
                        retryRedeem()
                    } else if (json.has("error")) {
                        showToast(json.getString("error"))
                    } else if (isAdded) {
                        showToast(getString(R.string.somethingwentwrong))
                    }
                }
            })
        }
    }

    // Reloads the user's credit balance and reports it to the listener.
    private fun retryRedeem() {
        // limit 1 and skip 0 request a single record, which onSuccess reads as index 0 of "data".
        val params = HashMap<String, String>()
        params["limit"] = "1"
        params["skip"] = "0"

        CourseApi.fetchUserCredits(params, object : CourseApi.UserCreditsCallback {
            override fun onSuccess(userCredits: String) {
                val json = JSONObject(userCredits)
                val data = json.getJSONArray("data").getJSONObject(0)
                // A missing balance is reported as 0.
                val balance = data.optLong("balance", 0L)

                val successMessage = ApplicationLevel.getInstance().getLocalizedString(R.string.redeem_coupon_success_msg, "redeem_coupon_success_msg")
                showToast(successMessage)

                // The listener hears the new balance before the sheet closes;
                // dismissAllowingStateLoss still closes it if the activity's state has already
                // been saved.
                listener?.onBalanceUpdated(balance)
                if (isAdded) dismissAllowingStateLoss()
            }

            override fun onError(error: ApiError) {
                if (!isAdded) return
                showToast(getString(R.string.somethingwentwrong))
            }
        })
    }

    private fun showToast(message: String) {
        binding.btnApply.isEnabled = true
        // The label is restored to the fixed text "Apply", not the localized text set in
        // onViewCreated.
        binding.btnApply.hideProgress("Apply")
        // Without an activity, the button is still restored but no toast appears.
        Toast.makeText(activity ?: return, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Implemented by the host to receive the balance read after a successful redeem.
     */
    interface BalanceListener {
        fun onBalanceUpdated(balance: Long)
    }
}
