/*
 * Holds the preview of one link in a message: its URL, a nullable success flag, title, image and
 * favicon lists, site name and description. Gson fills it from the link preview answer or a socket
 * event. It can travel as a Parcelable, with the write order matching the private constructor.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** Preview data of one link inside a message. */
data class LinkInfo(
    @SerializedName("url") var url: String? = null,
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("images") val images: ArrayList<String>? = null,
    @SerializedName("favicons") val favicons: ArrayList<String>? = null,
    @SerializedName("siteName") val siteName: String? = null,
    @SerializedName("description") val description: String? = null
) : Parcelable {

    // The nullable success flag is a typed value; the lists keep null apart from empty.
    private constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readValue(Boolean::class.java.classLoader) as Boolean?, parcel.readString(),
        parcel.createStringArrayList(), parcel.createStringArrayList(), parcel.readString(), parcel.readString())

    /**
     * The field order must match the private constructor. The success flag uses writeValue, so it
     * keeps null, true and false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(url); writeValue(success); writeString(title)
            // writeStringList writes a null list as a null marker, and createStringArrayList reads
            // that back as null. An empty list comes back as an empty list.
            writeStringList(images); writeStringList(favicons); writeString(siteName); writeString(description)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LinkInfo> {
        override fun createFromParcel(parcel: Parcel): LinkInfo = LinkInfo(parcel)

        override fun newArray(size: Int): Array<LinkInfo?> = arrayOfNulls(size)
    }
}
