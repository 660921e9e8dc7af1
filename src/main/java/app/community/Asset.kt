/*
 * Describes one chat attachment as the community API sends it, plus two fields the app sets
 * itself: the local file path and the upload status of a file still being sent. Gson fills the
 * annotated fields from JSON. Parcelable lets an Asset travel in an Intent or Bundle. The private
 * constructor and writeToParcel have to read and write the same sixteen fields in the same order.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A file attached to a chat message (image, video, audio, document), as the community API returns it. */
data class Asset(
    @SerializedName("id") var id: String? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("extension") val extension: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("thumbnail") var thumbnail: String? = null,
    @SerializedName("thumbnailUrl") val thumbnailUrl: String? = null,
    @SerializedName("duration") var duration: Long? = null,
    @SerializedName("fileSize") val fileSize: String? = null,
    @SerializedName("size") val size: Long? = null,
    @SerializedName("bucketKey") val bucketKey: String? = null,
    @SerializedName("timestamp") val timestamp: String? = null,
    var localPath: String? = null,
    var status: UploadStatus? = null
) : Parcelable {

    // The strings in declaration order, the two longs as typed values, the status by its name.
    private constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as Long?, parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as Long?, parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString()?.let { UploadStatus.valueOf(it) })

    /**
     * Writes the fields in the order the private constructor reads them, so adding, removing or
     * reordering a field must change both. The two Longs go through writeValue so that null stays
     * distinct from 0. The status is written as its name: FINISHED is written as the string
     * "FINISHED" and read back with valueOf, while a null status writes a null string and reads
     * back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id); writeString(url); writeString(title); writeString(type)
            writeString(extension); writeString(fileName); writeString(name); writeString(thumbnail); writeString(thumbnailUrl)
            writeValue(duration); writeString(fileSize)
            writeValue(size); writeString(bucketKey); writeString(timestamp)
            writeString(localPath); writeString(status?.name)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * A companion object named CREATOR becomes the static CREATOR field that Android looks up when
     * it unparcels an Asset.
     */
    companion object CREATOR : Parcelable.Creator<Asset> {
        override fun createFromParcel(parcel: Parcel): Asset = Asset(parcel)

        /**
         * Gives Android an empty array of the requested size, with every slot null, when it
         * unparcels arrays.
         */
        override fun newArray(size: Int): Array<Asset?> = arrayOfNulls(size)
    }
}
