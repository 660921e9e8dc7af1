/*
 * Forwards a view click to MembershipPlanSheet.onMonthlyClick with the stored membership, owner
 * sheet, plan id and subscription. The Int is read from ref.element only at click time, so later
 * changes to the ref are seen.
 */
package app.fragments

import android.view.View
import com.galridex.reader.entities.MembershipModel
import com.galridex.reader.entities.Subscription

class MembershipClickListener(
    val membership: MembershipModel,
    val owner: MembershipPlanSheet,
    val ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    val planId: String,
    val subscription: Subscription,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MembershipPlanSheet.onMonthlyClick(membership, owner, ref.element as Int, planId, subscription, v)

    }

}
