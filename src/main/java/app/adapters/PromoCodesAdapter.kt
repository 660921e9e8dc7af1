/*
 * Lists promo codes that apply to a cart, showing each code, the amount saved, a description and
 * an Apply button. Apply hands the code back to the hosting screen. An OrderDetailsActivity
 * applies it directly; otherwise the payment fragment of a BillingDetailsActivity applies it.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.PromoCodeItemBinding
import app.util.GenUtil
import app.util.formatDouble
import com.civilstaphimachal.courses.R
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.activity.BillingDetailsActivity
import com.galridex.reader.activity.OrderDetailsActivity
import com.galridex.reader.models.ApplicablePromoCodesItem

class PromoCodesAdapter(
    private val activity: Activity,
    private val currenySymbol: String,
    private val appliedCode: String?,
    private val cartTotal: Double,
    private val items: ArrayList<ApplicablePromoCodesItem>
) :
    RecyclerView.Adapter<PromoCodesAdapter.PromoViewHolder>() {

    private val TAG = "PromoCodeAdapter"
    private val applicationLevel: ApplicationLevel = ApplicationLevel.getInstance()
    private fun bindButtonLabels(holder: PromoViewHolder) {
        holder.binding.txtRecommended.text = applicationLevel.getLocalizedString(R.string.recommended,"recommended")
        holder.binding.txtApply.text = applicationLevel.getLocalizedString(R.string.apply,"apply")
    }

    override fun onBindViewHolder(holder: PromoViewHolder, position: Int) {
        bindButtonLabels(holder)
        val promoCode = items[position]
        holder.binding.txtCouponCode.text = promoCode.code
        // Savings are the cart total minus the discounted amount, with a missing amount treated as
        // 0. For example, cartTotal 1000 and discountedAmount 850 show the save label, the symbol
        // and 150 as formatted by formatDouble.
        holder.binding.txtCouponDiscount.text = applicationLevel.getLocalizedString(R.string.save,"save") + " " + currenySymbol + formatDouble(cartTotal - (promoCode.discountedAmount?: 0.0))
        // The recommended badge marks the code equal to appliedCode, and only when more than one
        // code is listed.
        if(promoCode.code.equals(appliedCode) && items.size > 1) {
            holder.binding.txtRecommended.visibility = View.VISIBLE
        } else {
            holder.binding.txtRecommended.visibility = View.GONE
        }
        // The description is HTML built from localized pieces, with the code, the percentage and
        // the maximum discount in bold.
        with(GenUtil) { holder.binding.txtDescription.setHtmlText(
            applicationLevel.getLocalizedString(R.string.use,"use") +
                    " <b>"+promoCode.code
                    +"</b> "
                    + applicationLevel.getLocalizedString(R.string.and_get_upto,"and_get_upto")+" <b>"+formatDouble(promoCode.discountValue)
                    +"% "
                    + applicationLevel.getLocalizedString(R.string.off,"off")
                    +"</b>. "
                    + applicationLevel.getLocalizedString(R.string.max_discount,"max_discount")+": <b>"
                    + currenySymbol
                    + formatDouble(promoCode.maxDiscountValue)+"</b>"
        ) }
        holder.binding.txtApply.setOnClickListener(View.OnClickListener {
            // Any activity other than OrderDetailsActivity must be a BillingDetailsActivity, or
            // the cast throws; if its paymentFragment is null, nothing is applied.
            if(activity is OrderDetailsActivity)
                activity.applyBestPromo(promoCode.code)
            else {
                (activity as BillingDetailsActivity).paymentFragment?.applyPromo(promoCode.code)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoViewHolder {
        val binding = PromoCodeItemBinding.inflate(LayoutInflater.from(activity), parent, false)
        return PromoViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    class PromoViewHolder(val binding: PromoCodeItemBinding) : RecyclerView.ViewHolder(binding.root)


}
