/*
 * Shows purchasable plans as selectable cards, with one selected at a time through each variant's
 * isSelected flag. Each card is described from the first validity variant of its product: free,
 * recurring with an optional trial and setup fee, or a one-time price. Clicking a card or its
 * radio button moves the selection and redraws every card.
 */
package app.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.civilstaphimachal.courses.R
import com.google.android.material.card.MaterialCardView
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.entities.ProductVariantOld

class PricingPlansAdapter(
    private val mContext: Context,
    val mDataList: ArrayList<ProductVariantOld>,
    private val mCurrencySymbol: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val applicationLevel: ApplicationLevel = ApplicationLevel.getInstance()
    /**
     * Looked up once and reused for every tax-exclusive price line.
     */
    private val excludingTaxesText = applicationLevel.getLocalizedString(R.string.excluding_taxes, "excluding_taxes")

    init {
        // the first plan starts out selected
        if (mDataList.size > 0) {
            mDataList[0].isSelected = true
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }
    /**
     * The item id is simply the row position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val productVariant = mDataList[position]
        // Each product must have at least one validity variant; only the first one is shown.
        val validityVariant = productVariant.validityVariants[0]

        (holder as PlanViewHolder).nameText.text = productVariant.productType
        holder.subText.text = validityVariant.label

        if(validityVariant.pricingPlanType == "FREE") {
            holder.detailsText.text = applicationLevel.getLocalizedString(R.string.free,"free")
            holder.setupFeeLabel.visibility = View.GONE
            holder.freeTrialLabel.visibility = View.GONE
        } else if (validityVariant.pricingPlanType == "RECURRING") {
            // With a tax-exclusive price the text is HTML: the price, the label with "Every"
            // replaced by "/", then the excluding-taxes note in small type on a new line. For
            // example, symbol "$", priceWithoutTax 10 and label "Every month" give "$10/ month".
            if(validityVariant.priceWithoutTax != null) {
                holder.detailsText.text =
                    Html.fromHtml(
                        mCurrencySymbol + validityVariant.priceWithoutTax + validityVariant.label.replace(
                            "Every",
                            "/"
                        ) + "<br/> <small>" + excludingTaxesText + "</small>"
                    )
            } else {
                // Without a tax-exclusive price, the full price is shown as plain text in the same
                // format.
                holder.detailsText.text =
                    mCurrencySymbol + validityVariant.price + validityVariant.label.replace(
                        "Every",
                        "/"
                    )
            }
            if(validityVariant.isFreeTrial) {
                holder.freeTrialLabel.text = applicationLevel.getLocalizedFormat(R.string.free_trial,"free_trial",validityVariant.trialDays)
                holder.freeTrialLabel.visibility = View.VISIBLE
            } else {
                holder.freeTrialLabel.visibility = View.GONE
            }

            // The setup fee label is hidden only when setupFee is exactly the string "0".
            if(validityVariant.setupFee != "0") {
                holder.setupFeeLabel.text = applicationLevel.getLocalizedFormat(R.string.set_up_fee,"set_up_fee",mCurrencySymbol,validityVariant.setupFee)
                holder.setupFeeLabel.visibility = View.VISIBLE
            } else {
                holder.setupFeeLabel.visibility = View.GONE
            }
        } else {
            // Any other plan type is treated as a one-time price, so the trial and setup fee
            // labels are hidden.
            holder.setupFeeLabel.visibility = View.GONE
            holder.freeTrialLabel.visibility = View.GONE
            if(validityVariant.priceWithoutTax != null) {
                holder.detailsText.text = Html.fromHtml(mCurrencySymbol + validityVariant.priceWithoutTax + "<br/> <small>" + excludingTaxesText + "</small>")
            } else {
                holder.detailsText.text = mCurrencySymbol + validityVariant.price
            }
        }

        // The stroke and check state are set in both branches because holders are recycled.
        if(productVariant.isSelected) {
            holder.cardView.strokeColor = ContextCompat.getColor(mContext, R.color.colorPrimary)
            holder.radioButton.isChecked = true
        } else {
            holder.cardView.strokeColor = ContextCompat.getColor(mContext, R.color.dark_grey)
            holder.radioButton.isChecked = false
        }

        // The position is captured at bind time. Clearing every flag before setting one keeps a
        // single selection. notifyDataSetChanged redraws all cards because the previously selected
        // position is not tracked.
        holder.itemView.setOnClickListener(View.OnClickListener {
            for(product in mDataList) {
                product.isSelected = false
            }
            mDataList[position].isSelected = true
            notifyDataSetChanged()
        })
        // The radio button gets the same handler because it consumes its own clicks, so they do
        // not reach the card's listener.
        holder.radioButton.setOnClickListener(View.OnClickListener {
            for(product in mDataList) {
                product.isSelected = false
            }
            mDataList[position].isSelected = true
            notifyDataSetChanged()
        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewLayout = LayoutInflater.from(parent.context).inflate(R.layout.pricing_plan_item_new,parent,false)
        return PlanViewHolder(viewLayout)
    }

    inner class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val parentContainer: LinearLayoutCompat = itemView.findViewById(R.id.parent_container)
        val cardView: MaterialCardView = itemView.findViewById(R.id.card_main)
        val nameText: AppCompatTextView = itemView.findViewById(R.id.plan_name_textview)
        val subText: AppCompatTextView = itemView.findViewById(R.id.plan_sub_text_textview)
        val detailsText: AppCompatTextView = itemView.findViewById(R.id.plan_details_textview)
        val freeTrialLabel: AppCompatTextView = itemView.findViewById(R.id.free_trial_label)
        val setupFeeLabel: AppCompatTextView = itemView.findViewById(R.id.setup_fee_label)
        val radioButton: AppCompatRadioButton = itemView.findViewById(R.id.pricing_plan_radio_button)
    }
}
