/*
 * Describes one emoji reaction, whether it comes from the API or from a reaction socket event.
 * Gson fills the annotated fields. isAdded, key and displayNames are set by the app. The whole
 * object can travel as a Parcelable, with the reacting Member stored as a nested parcelable.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** An emoji reaction on a chat message (also the payload of the reaction_sent / reaction_deleted socket events). */
data class Reaction(
    @SerializedName("uuid") var uuid: String? = null,
    @SerializedName("emojiName") var name: String? = null,
    @SerializedName("emoji") var emoji: String? = null,
    @SerializedName("unicode") var unicode: String? = null,
    @SerializedName("code") var code: String? = null,
    @SerializedName("user") var member: Member? = null,
    @SerializedName("messageUuid") var messageUuid: String? = null,
    @SerializedName("channelUuid") var channelUuid: String? = null,
    @SerializedName("reactionType") var reactionType: String? = null,
    @SerializedName("reactionUuid") var reactionUuid: String? = null,
    var isAdded: Boolean = false,
    var key: String? = null,
    var displayNames: String? = null
) : Parcelable {

    // The emoji's strings, the member who reacted, the uuids it belongs to, then the screen's own state.
    private constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readParcelable(Member::class.java.classLoader),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readInt() != 0, parcel.readString(), parcel.readString())

    /**
     * Writes the fields in the same order the private constructor reads them, so any added field
     * needs the same position on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(uuid); writeString(name); writeString(emoji); writeString(unicode); writeString(code)
            // The Member is written as its own parcelable. A null member comes back as null.
            writeParcelable(member, flags)
            writeString(messageUuid); writeString(channelUuid); writeString(reactionType); writeString(reactionUuid)
            // isAdded becomes 1 or 0, and the reader treats any non-zero int as true.
            writeInt(if (isAdded) 1 else 0); writeString(key); writeString(displayNames)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Android finds this creator through the static CREATOR field made from the named companion
     * object.
     */
    companion object CREATOR : Parcelable.Creator<Reaction> {
        override fun createFromParcel(parcel: Parcel): Reaction = Reaction(parcel)

        override fun newArray(size: Int): Array<Reaction?> = arrayOfNulls(size)
    }
}
