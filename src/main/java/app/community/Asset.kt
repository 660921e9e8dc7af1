package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

/** A file attached to a chat message (image, video, audio, document), as the community API returns it. */
data class Asset(
    @c_2("id") var id: String? = null,
    @c_2("url") var url: String? = null,
    @c_2("title") var title: String? = null,
    @c_2("type") var type: String? = null,
    @c_2("extension") val extension: String? = null,
    @c_2("fileName") val fileName: String? = null,
    @c_2("name") val name: String? = null,
    @c_2("thumbnail") var thumbnail: String? = null,
    @c_2("thumbnailUrl") val thumbnailUrl: String? = null,
    @c_2("duration") var duration: Long? = null,
    @c_2("fileSize") val fileSize: String? = null,
    @c_2("size") val size: Long? = null,
    @c_2("bucketKey") val bucketKey: String? = null,
    @c_2("timestamp") val timestamp: String? = null,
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

    companion object CREATOR : Parcelable.Creator<Asset> {
        override fun createFromParcel(parcel: Parcel): Asset = Asset(parcel)

        override fun newArray(size: Int): Array<Asset?> = arrayOfNulls(size)
    }
}
