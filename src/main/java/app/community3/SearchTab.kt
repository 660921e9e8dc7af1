/*
 * Lets the two search tabs travel in a Parcel by writing the constant's name and restoring it
 * through valueOf.
 */
package app.community3

import android.os.Parcel
import android.os.Parcelable

enum class SearchTab : Parcelable {
    SEARCH,
    MENTIONS;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchTab> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SearchTab> {
        /**
         * A missing or unknown name makes the !! or valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): SearchTab = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<SearchTab?> = arrayOfNulls(size)
    }
}
