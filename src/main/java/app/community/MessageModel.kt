/*
 * Holds one community message as Gson maps it from JSON keys, together with view-state flags, and
 * lets it pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must agree field for field: each nullable value is written as a 1 or 0 presence int
 * followed by its data, each list or map as presence, size and then its items, and each Boolean as
 * 1 or 0. The three alias properties forward to member, rootMessageUuid and allowReplies, while
 * equals, hashCode and toString are written out member by member.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The Parcel constructor passes values to these parameters by position, so reordering or inserting
 * a parameter means changing the reads there and the writes in writeToParcel in step.
 */
class MessageModel(
    @SerializedName("assetCount")
    val assetCount: Int? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("reactionCount")
    val reactionCount: Int? = null,
    @SerializedName("replyCount")
    var replyCount: Int? = null,
    @SerializedName("rootMessageUuid")
    val rootMessageUuid: String? = null,
    @SerializedName("user")
    val member: Member? = null,
    @SerializedName("uuid")
    var uuid: String? = null,
    @SerializedName("metadata")
    var metadata: Metadata? = null,
    @SerializedName("reactions")
    var reactions: ArrayList<Reaction>? = null,
    @SerializedName("mentions")
    val mentions: HashMap<String, Member>? = null,
    @SerializedName("showWelcomeCard")
    val showWelcomeCard: Boolean = false,
    @SerializedName("allowReplies")
    var allowReplies: Boolean = true,
    @SerializedName("blockedUser")
    var blockedUser: Boolean = false,
    @SerializedName("channel")
    val channel: ChannelModel? = null,
    @SerializedName("entity")
    val entity: ChannelEntity? = null,
    @SerializedName("repliedUsers")
    var repliedUsers: ArrayList<Member>? = null,
    @SerializedName("isUnread")
    var isUnread: Boolean? = null,
    var showAllReactions: Boolean = false,
    val isLoader: Boolean = false,
    var isHighlighted: Boolean = false,
    val isNotificationNudge: Boolean = false,
    var isNotificationPermissionGranted: Boolean = false,
    val isChannelStart: Boolean = false,
    var isDeleted: Boolean = false,
) : Parcelable {
    val sender get() = member
    val rootUuid get() = rootMessageUuid
    // repliesEnabled has no field of its own; setting it writes allowReplies, so it changes what
    // is parceled, compared in equals and hashed.
    var repliesEnabled
        get() = allowReplies
        set(value) { allowReplies = value }

    // Rebuilds a model by reading values in exactly the order writeToParcel wrote them; a nullable
    // int is a flag and then the value, so a null id comes back from a single 0 and id 5 from the
    // pair 1, 5. A read that falls out of step shifts every later field.
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it == 0) null else parcel.readInt()
        },
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) null else parcel.readInt()
        },
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) null else parcel.readInt()
        },
        parcel.readInt().let {
            if (it == 0) null else parcel.readInt()
        },
        parcel.readString(),
        parcel.readInt().let {
            // A 0 flag means no member was written, so the Member creator is not called and the
            // next read starts at uuid.
            if (it == 0) null else Member.CREATOR.createFromParcel(parcel)
        },
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) null else Metadata.CREATOR.createFromParcel(parcel)
        },
        parcel.readInt().let {
            // Flag 1 is followed by a count and that many Reaction records; an empty list is
            // written as 1 then 0 and comes back as an empty ArrayList rather than null.
            if (it == 0) null else ArrayList<Reaction>().also { arrayList ->
                repeat(parcel.readInt()) {
                    arrayList.add(Reaction.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt().let { flag ->
            if (flag == 0) null else HashMap<String, Member>().also { hashMap ->
                repeat(parcel.readInt()) {
                    // Each entry is stored as its key string and then its Member; writeToParcel
                    // writes every key from a non-null String, so the !! holds for a parcel this
                    // class wrote.
                    hashMap[parcel.readString()!!] = Member.CREATOR.createFromParcel(parcel)
                }
            }
        },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt().let { if (it == 0) null else ChannelModel.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else ChannelEntity.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let {
            if (it == 0) null else ArrayList<Member>().also { arrayList ->
                repeat(parcel.readInt()) {
                    arrayList.add(Member.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
    )

    // Each ?.let block ends with a write that returns Unit, which is non-null, so the ?: run
    // branch writes the 0 flag only when the field itself is null.
    override fun writeToParcel(out: Parcel, flags: Int) {
        assetCount?.let { out.writeInt(1); out.writeInt(assetCount) } ?: run { out.writeInt(0) }
        out.writeString(createdAt)
        id?.let { out.writeInt(1); out.writeInt(id) } ?: run { out.writeInt(0) }
        out.writeString(message)
        reactionCount?.let { out.writeInt(1); out.writeInt(reactionCount) } ?: run { out.writeInt(0) }
        replyCount?.let { out.writeInt(1); out.writeInt(replyCount!!) } ?: run { out.writeInt(0) }
        out.writeString(rootMessageUuid)
        member?.let { out.writeInt(1); member.writeToParcel(out, flags) } ?: run { out.writeInt(0) }
        out.writeString(uuid)
        metadata?.let { out.writeInt(1); metadata!!.writeToParcel(out, flags) } ?: run { out.writeInt(0) }
        reactions?.let {
            out.writeInt(1)
            out.writeInt(reactions!!.size)
            reactions!!.forEach { item ->
                item.writeToParcel(out, flags)
            }
        } ?: run { out.writeInt(0) }
        mentions?.let {
            out.writeInt(1)
            out.writeInt(mentions.size)
            // The HashMap's iteration order sets the entry order in the parcel; the reader puts
            // entries back by key, so that order has no effect on the result.
            mentions.forEach {
                out.writeString(it.key)
                it.value.writeToParcel(out, flags)
            }
        } ?: run { out.writeInt(0) }
        out.writeInt(if (showWelcomeCard) 1 else 0)
        out.writeInt(if (allowReplies) 1 else 0)
        out.writeInt(if (blockedUser) 1 else 0)
        channel?.let { out.writeInt(1); channel.writeToParcel(out, flags) } ?: run { out.writeInt(0) }
        entity?.let { out.writeInt(1); entity.writeToParcel(out, flags) } ?: run { out.writeInt(0) }
        repliedUsers?.let {
            out.writeInt(1)
            out.writeInt(repliedUsers!!.size)
            repliedUsers!!.forEach {
                it.writeToParcel(out, flags)
            }
        } ?: run { out.writeInt(0) }
        // The inner it is the non-null Boolean, written as 1 or 0 after the presence flag to match
        // the three-state read.
        isUnread?.let { out.writeInt(1); out.writeInt(if (it) 1 else 0) } ?: run { out.writeInt(0) }
        out.writeInt(if (showAllReactions) 1 else 0)
        out.writeInt(if (isLoader) 1 else 0)
        out.writeInt(if (isHighlighted) 1 else 0)
        out.writeInt(if (isNotificationNudge) 1 else 0)
        out.writeInt(if (isNotificationPermissionGranted) 1 else 0)
        out.writeInt(if (isChannelStart) 1 else 0)
        out.writeInt(if (isDeleted) 1 else 0)
    }

    // 0 declares that no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR gives the class a static CREATOR field, which is where Android
    // looks for the factory when it rebuilds MessageModel instances; it only delegates to the
    // Parcel constructor.
    companion object CREATOR : Parcelable.Creator<MessageModel> {
        override fun createFromParcel(parcel: Parcel): MessageModel {
            return MessageModel(parcel)
        }

        /**
         * Every slot starts as null and is left for the caller to fill.
         */
        override fun newArray(size: Int): Array<MessageModel?> {
            return arrayOfNulls(size)
        }
    }

    // Nested models, lists and maps appear through their own toString, and null values print as
    // null.
    override fun toString(): String {
        val sb = StringBuilder("MessageModel(")
        sb.append("assetCount=$assetCount, ")
        sb.append("createdAt=$createdAt, ")
        sb.append("id=$id, ")
        sb.append("message=$message, ")
        sb.append("reactionCount=$reactionCount, ")
        sb.append("replyCount=$replyCount, ")
        sb.append("rootMessageUuid=$rootMessageUuid, ")
        sb.append("member=$member, ")
        sb.append("uuid=$uuid, ")
        sb.append("metadata=$metadata, ")
        sb.append("reactions=$reactions, ")
        sb.append("mentions=$mentions, ")
        sb.append("showWelcomeCard=$showWelcomeCard, ")
        sb.append("allowReplies=$allowReplies, ")
        sb.append("blockedUser=$blockedUser, ")
        sb.append("channel=$channel, ")
        sb.append("entity=$entity, ")
        sb.append("repliedUsers=$repliedUsers, ")
        sb.append("isUnread=$isUnread, ")
        sb.append("showAllReactions=$showAllReactions, ")
        sb.append("isLoader=$isLoader, ")
        sb.append("isHighlighted=$isHighlighted, ")
        sb.append("isNotificationNudge=$isNotificationNudge, ")
        sb.append("isNotificationPermissionGranted=$isNotificationPermissionGranted")
        sb.append(")")
        return sb.toString()
    }

    // Compares field by field with ==, so lists, maps and nested models are checked through their
    // own equals; a field meant to take part in equality must be added here and in hashCode
    // together.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageModel) return false
        if (assetCount != other.assetCount) return false
        if (createdAt != other.createdAt) return false
        if (id != other.id) return false
        if (message != other.message) return false
        if (reactionCount != other.reactionCount) return false
        if (replyCount != other.replyCount) return false
        if (rootMessageUuid != other.rootMessageUuid) return false
        if (member != other.member) return false
        if (uuid != other.uuid) return false
        if (metadata != other.metadata) return false
        if (reactions != other.reactions) return false
        if (mentions != other.mentions) return false
        if (showWelcomeCard != other.showWelcomeCard) return false
        if (allowReplies != other.allowReplies) return false
        if (blockedUser != other.blockedUser) return false
        if (channel != other.channel) return false
        if (entity != other.entity) return false
        if (repliedUsers != other.repliedUsers) return false
        if (isUnread != other.isUnread) return false
        if (showAllReactions != other.showAllReactions) return false
        if (isLoader != other.isLoader) return false
        if (isHighlighted != other.isHighlighted) return false
        if (isNotificationNudge != other.isNotificationNudge) return false
        if (isNotificationPermissionGranted != other.isNotificationPermissionGranted) return false
        return true
    }

    // Folds each field into result with the multiply-by-31 step, mapping null to 0 and the plain
    // booleans to 1 or 0; for example, assetCount 2 and createdAt null give 31 * 2 + 0 = 62 after
    // the second line.
    override fun hashCode(): Int {
        var result = assetCount?.hashCode() ?: 0
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (reactionCount?.hashCode() ?: 0)
        result = 31 * result + (replyCount?.hashCode() ?: 0)
        result = 31 * result + (rootMessageUuid?.hashCode() ?: 0)
        result = 31 * result + (member?.hashCode() ?: 0)
        result = 31 * result + (uuid?.hashCode() ?: 0)
        result = 31 * result + (metadata?.hashCode() ?: 0)
        result = 31 * result + (reactions?.hashCode() ?: 0)
        result = 31 * result + (mentions?.hashCode() ?: 0)
        result = 31 * result + (if (showWelcomeCard) 1 else 0)
        result = 31 * result + (if (allowReplies) 1 else 0)
        result = 31 * result + (if (blockedUser) 1 else 0)
        result = 31 * result + (channel?.hashCode() ?: 0)
        result = 31 * result + (entity?.hashCode() ?: 0)
        result = 31 * result + (repliedUsers?.hashCode() ?: 0)
        // isUnread is a nullable Boolean, so it adds its Boolean hash code rather than 1 or 0.
        result = 31 * result + (isUnread?.hashCode() ?: 0)
        result = 31 * result + (if (showAllReactions) 1 else 0)
        result = 31 * result + (if (isLoader) 1 else 0)
        result = 31 * result + (if (isHighlighted) 1 else 0)
        result = 31 * result + (if (isNotificationNudge) 1 else 0)
        result = 31 * result + (if (isNotificationPermissionGranted) 1 else 0)
        return result
    }
}
