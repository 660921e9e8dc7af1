/*
 * Holds a subscription plan's gateway and pricing settings, read from JSON by Gson names, and
 * flattens them into an Android Parcel. writeToParcel writes the fields in declaration order, and
 * Creator.createFromParcel reads them back in that same order, so adding, removing or reordering a
 * field means changing both. Each nullable number and the Boolean is stored as a presence int
 * followed by the value, while strings go straight through writeString.
 */
package com.galridex.reader.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Subscription(

        @SerializedName("enabled")
        val enabled: Boolean? = null,

        @SerializedName("paymentGateway")
        val paymentGateway: String? = null,

        @SerializedName("paymentGatewayKeyId")
        val paymentGatewayKeyId: String? = null,

        @SerializedName("subscriptionAmount")
        var subscriptionAmount: Double? = null,

        @SerializedName("subscriptionDiscount")
        var subscriptionDiscount: Double? = null,

        @SerializedName("subscriptionDiscountedAmount")
        var subscriptionDiscountedAmount: Double? = null,

        @SerializedName("subscriptionInterval")
        val subscriptionInterval: Int? = null,

        @SerializedName("subscriptionPlanId")
        val subscriptionPlanId: String? = null,

        @SerializedName("subscriptionRecurPeriod")
        val subscriptionRecurPeriod: String? = null
) : Parcelable {

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Null is written as a lone 0. Otherwise 1 is written and then the value, so false becomes
        // 1, 0 and reads back as false rather than null.
        if (enabled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (enabled) 1 else 0)
        }
        out.writeString(paymentGateway)
        out.writeString(paymentGatewayKeyId)
        if (subscriptionAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The !! is needed because these properties are var, so Kotlin cannot smart-cast them
            // after the null check as it does for the val enabled.
            out.writeDouble(subscriptionAmount!!)
        }
        if (subscriptionDiscount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(subscriptionDiscount!!)
        }
        if (subscriptionDiscountedAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(subscriptionDiscountedAmount!!)
        }
        if (subscriptionInterval == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(subscriptionInterval!!)
        }
        out.writeString(subscriptionPlanId)
        out.writeString(subscriptionRecurPeriod)
    }

    class Creator : Parcelable.Creator<Subscription> {
        /**
         * Each flag read must come right before its value read. For subscriptionInterval, the
         * first readInt is the flag and the second is the value.
         */
        override fun createFromParcel(parcel: Parcel): Subscription {
            return Subscription(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Subscription?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Subscription> = Creator()
    }
}
