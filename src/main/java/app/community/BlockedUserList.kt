package app.community

import android.os.Parcel
import android.os.Parcelable

class BlockedUserList : ArrayList<BlockedUser>(), Parcelable {

    // A marker value is written, followed by the list contents.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeList(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlockedUserList> {
        override fun createFromParcel(parcel: Parcel): BlockedUserList {
            // The marker int is consumed to keep the parcel position aligned, then the
            // entries written after it are read back.
            parcel.readInt()
            val list = BlockedUserList()
            parcel.readList(list, BlockedUser::class.java.classLoader)
            return list
        }

        override fun newArray(size: Int): Array<BlockedUserList?> {
            return arrayOfNulls(size)
        }
    }
}
