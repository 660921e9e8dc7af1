package app.community

import android.os.Parcel
import android.os.Parcelable

class BlockedUserList : ArrayList<BlockedUser>(), Parcelable {

    // Only a marker value is written; the list contents are not parceled.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlockedUserList> {
        override fun createFromParcel(parcel: Parcel): BlockedUserList {
            // The marker int is consumed to keep the parcel position aligned, and any entries
            // written before it are lost, so the result is always empty.
            parcel.readInt()
            return BlockedUserList()
        }

        override fun newArray(size: Int): Array<BlockedUserList?> {
            return arrayOfNulls(size)
        }
    }
}
