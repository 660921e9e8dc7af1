/*
 * Groups the assets, links and details attached to a message, mapped by Gson and parceled inside
 * MessageModel through its writeToParcel and CREATOR. The Parcel constructor reads exactly what
 * writeToParcel writes: for each list a presence flag, its size and its items, then a flag
 * followed by the details record. equals and hashCode compare and hash the same three fields, so
 * equal instances hash alike.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Metadata(
    @SerializedName("assets")
    val assets: List<Asset>? = null,
    @SerializedName("links")
    var links: List<LinkInfo>? = null,
    @SerializedName("details")
    val details: Details? = null,
) : Parcelable {
    /**
     * The lists come back as ArrayList whatever List type was written; null and empty stay
     * distinct, because null writes only 0 while an empty list writes 1 then 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it == 0) null else ArrayList<Asset>().also { arrayList ->
                repeat(parcel.readInt()) {
                    arrayList.add(Asset.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt().let {
            // Links are read second, after all asset records, because writeToParcel writes the
            // whole assets block first.
            if (it == 0) null else ArrayList<LinkInfo>().also { arrayList ->
                repeat(parcel.readInt()) {
                    arrayList.add(LinkInfo.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt().let {
            if (it == 0) null else Details.CREATOR.createFromParcel(parcel)
        }
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        assets?.let {
            out.writeInt(1)
            out.writeInt(assets.size)
            assets.forEach {
                it.writeToParcel(out, flags)
            }
        } ?: run { out.writeInt(0) }
        links?.let {
            out.writeInt(1)
            out.writeInt(links!!.size)
            links!!.forEach {
                it.writeToParcel(out, flags)
            }
        } ?: run { out.writeInt(0) }
        // Here it is details itself, so the nested record is written right after its 1 flag,
        // matching the read order in the constructor.
        details?.let { out.writeInt(1); it.writeToParcel(out, flags) } ?: run { out.writeInt(0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Metadata> {
        override fun createFromParcel(parcel: Parcel): Metadata {
            return Metadata(parcel)
        }

        override fun newArray(size: Int): Array<Metadata?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        val sb = StringBuilder("Metadata(")
        sb.append("assets=$assets, ")
        sb.append("links=$links, ")
        sb.append("details=$details")
        sb.append(")")
        return sb.toString()
    }

    /**
     * Lists and details are compared through their own equals, so two instances with equal
     * contents but different list objects compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Metadata) return false
        if (assets != other.assets) return false
        if (links != other.links) return false
        if (details != other.details) return false
        return true
    }

    /**
     * With all three fields null, result stays 0; with only details set, it becomes 31 * (31 * 0 +
     * 0) + details.hashCode(), which is details.hashCode().
     */
    override fun hashCode(): Int {
        var result = assets?.hashCode() ?: 0
        result = 31 * result + (links?.hashCode() ?: 0)
        result = 31 * result + (details?.hashCode() ?: 0)
        return result
    }
}
