package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

/** Preview data of one link inside a message. */
data class LinkInfo(
    @c_2("url") var url: String? = null,
    @c_2("success") val success: Boolean? = null,
    @c_2("title") val title: String? = null,
    @c_2("images") val images: ArrayList<String>? = null,
    @c_2("favicons") val favicons: ArrayList<String>? = null,
    @c_2("siteName") val siteName: String? = null,
    @c_2("description") val description: String? = null
) : Parcelable {

    // The nullable success flag is a typed value; the lists keep null apart from empty.
    private constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readValue(Boolean::class.java.classLoader) as Boolean?, parcel.readString(),
        parcel.createStringArrayList(), parcel.createStringArrayList(), parcel.readString(), parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(url); writeValue(success); writeString(title)
            writeStringList(images); writeStringList(favicons); writeString(siteName); writeString(description)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LinkInfo> {
        override fun createFromParcel(parcel: Parcel): LinkInfo = LinkInfo(parcel)

        override fun newArray(size: Int): Array<LinkInfo?> = arrayOfNulls(size)
    }
}
