/*
 * Keeps one Socket.IO client for the community backend, turns its inbound events into typed
 * objects posted on the default EventBus, and sends messages, reactions and a join request as JSON
 * payloads. connect() creates the socket only if none exists, clears and re-registers every
 * listener, and on connection posts CONNECTED and emits the join request. Inbound handlers need at
 * least three arguments and parse the third with Gson; failures are printed and dropped. Outbound
 * calls all go through emit(). The only shared state is the nullable socket, which disconnect()
 * clears so the next connect() builds a fresh one.
 */
package unnamed

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.community3.AppConfig
import app.community3.CommunityUtils
import app.community.Asset
import app.community.ChannelEntity
import app.community.ChannelUpdateEvent
import app.community.LinkInfo
import app.community.LinkPreview
import app.community.Member
import app.community.MessageDeleted
import app.community.MessageModel
import app.community.Reaction
import app.community.ReplyToggled
import app.events.SocketEvent
import app.events.eventName
import org.json.JSONArray
import org.json.JSONObject
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.client.SocketOptionBuilder
import org.greenrobot.eventbus.EventBus
import java.net.URI
import java.util.ArrayList
import java.util.Collections

object SocketManager {

    /**
     * Null before the first connect() and after disconnect(); while null, emit() does nothing and
     * no event is sent.
     */
    private var socket: Socket? = null

    fun connect() {
        val uri = URI.create(api.ApiClient.resolveUrl("https://backend.example")) // socket.io: https = wss origin
        // Built on every call but only used when a new socket is created below, so an existing
        // socket keeps the token it was first built with until disconnect() clears it.
        val options = SocketOptionBuilder.builder()
            .setAuth(Collections.singletonMap("token", "Bearer ${AppConfig.userToken}"))
            .setTransports(arrayOf("websocket"))
            .build()
        // Calling connect() twice without disconnect() reuses the same socket instance; the off()
        // calls below stop the second call from stacking duplicate handlers on it.
        if (socket == null) {
            socket = IO.socket(uri, options)
        }
        // Drop any listeners left from an earlier connect before registering them again
        socket?.off("connect")
        socket?.off("disconnect")
        socket?.off("connect_error")
        socket?.off(SocketEvent.MESSAGE_SENT.eventName)
        socket?.off(SocketEvent.CHANNEL_JOINED.eventName)
        socket?.off(SocketEvent.REACTION_SENT.eventName)
        socket?.off(SocketEvent.REACTION_DELETED.eventName)
        socket?.off(SocketEvent.EVENT_STATUS.eventName)
        socket?.off(SocketEvent.LINKS_PREVIEW_UPDATED.eventName)
        socket?.off(SocketEvent.AUDIO_ROOM_ENDED.eventName)
        socket?.off(SocketEvent.ENTITY_ACTIVITIES_STATUS.eventName)
        socket?.off(SocketEvent.CHANNEL_CREATED.eventName)
        socket?.off(SocketEvent.CHANNEL_DELETED.eventName)
        socket?.off(SocketEvent.CHANNEL_UPDATED.eventName)
        socket?.off(SocketEvent.ENTITY_UPDATED.eventName)
        socket?.off(SocketEvent.REPLIES_TOGGLED.eventName)
        socket?.connect()
        // Each inbound event name maps to one private handler; the connect handler is what starts
        // the join request, so joining happens on every (re)connection.
        socket!!.on("connect") { os -> onConnect(os = os) }
        socket?.on(SocketEvent.EVENT_STATUS.eventName) { os -> onEventStatus(os) }
        socket!!.on("connect_error") { os -> onConnectError(os) }
        socket?.on(SocketEvent.MESSAGE_SENT.eventName) { os -> onMessageSent(os) }
        socket?.on(SocketEvent.REPLIES_TOGGLED.eventName) { os -> onRepliesToggled(os) }
        socket?.on(SocketEvent.REACTION_SENT.eventName) { os -> onReactionSent(os) }
        socket?.on(SocketEvent.REACTION_DELETED.eventName) { os -> onReactionDeleted(os) }
        socket?.on(SocketEvent.LINKS_PREVIEW_UPDATED.eventName) { os -> onLinksPreviewUpdated(os) }
        socket?.on(SocketEvent.AUDIO_ROOM_ENDED.eventName) { os -> onAudioRoomEnded(os) }
        socket?.on(SocketEvent.ENTITY_ACTIVITIES_STATUS.eventName) { os -> onEntityActivitiesStatus(os) }
        socket?.on(SocketEvent.CHANNEL_CREATED.eventName) { os -> onChannelCreated(os) }
        socket?.on(SocketEvent.CHANNEL_DELETED.eventName) { os -> onChannelDeleted(os) }
        socket?.on(SocketEvent.CHANNEL_UPDATED.eventName) { os -> onChannelUpdated(os) }
        socket?.on(SocketEvent.ENTITY_UPDATED.eventName) { os -> onEntityUpdated(os) }

    }

    private fun onConnect(os: Array<Any>) {
        // Subscribers see CONNECTED before the join request is emitted.
        EventBus.getDefault().post(SocketEvent.CONNECTED)
        Log.d("SocketManager", "initSocket: EVENT_CONNECT")
        joinChannel()
    }

    private fun onEventStatus(os: Array<Any>) {
        Log.d("SocketManager", "EVENT_STATUS: ${os.contentToString()}")
        // The status payload is read from the third argument; a payload with "joined" true posts
        // CHANNEL_JOINED, while a false or missing flag posts nothing.
        if (os.size >= 3) {
            val jsonObject = JSONObject(os[2].toString())
            if (jsonObject.has("joined") && jsonObject.getBoolean("joined")) {
                Log.d("SocketManager", "CHANNEL_JOINED: ${os[0]}")
                EventBus.getDefault().post(SocketEvent.CHANNEL_JOINED)
            }
        }
    }

    private fun onConnectError(os: Array<Any>) {
        Log.d("SocketManager", "initSocket: EVENT_CONNECT_ERROR")
        // A connection error is reported to subscribers the same way as a disconnect.
        EventBus.getDefault().post(SocketEvent.DISCONNECTED)
    }

    private fun onMessageSent(os: Array<Any>) {
        if (os.isNotEmpty()) {
            Log.d("SocketManager", "MESSAGE_SENT: ${os.contentToString()}")
            // Any non-empty argument array is logged, but only arrays of three or more are parsed
            // and posted.
            if (os.size >= 3) {
                try {
                    // Any parse failure is printed and the event is dropped; nothing is passed on
                    // to EventBus.
                    val messageModel = Gson().fromJson(os[2].toString(), MessageModel::class.java)
                    EventBus.getDefault().post(messageModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun onRepliesToggled(os: Array<Any>) {
        if (os.size >= 3) {
            Log.d("SocketManager", "REPLIES_TOGGLED: ${os.contentToString()}")
            try {
                // Posted as a ReplyToggled object, so only subscribers for that type receive it.
                EventBus.getDefault().post(Gson().fromJson(os[2].toString(), ReplyToggled::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onReactionSent(os: Array<Any>) {
        if (os.size >= 3) {
            Log.d("SocketManager", "REACTION_SENT: ${os.contentToString()}")
            try {
                val reaction = Gson().fromJson(os[2].toString(), Reaction::class.java)
                // Sent and deleted reactions are posted as the same Reaction type; isAdded is what
                // lets subscribers tell them apart.
                reaction.isAdded = true
                EventBus.getDefault().post(reaction)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onReactionDeleted(os: Array<Any>) {
        if (os.size >= 3) {
            Log.d("SocketManager", "REACTION_DELETED: ${os.contentToString()}")
            try {
                val reaction = Gson().fromJson(os[2].toString(), Reaction::class.java)
                // The payload is parsed a second time as raw JSON so that, when "reactionUuid" is
                // present, its value overwrites whatever Gson put in that field; if absent, the
                // Gson value stays.
                if (JSONObject(os[2].toString()).has("reactionUuid"))
                    reaction.reactionUuid = JSONObject(os[2].toString()).getString("reactionUuid")
                reaction.isAdded = false
                EventBus.getDefault().post(reaction)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onLinksPreviewUpdated(os: Array<Any>) {
        if (os.size >= 3) {
            try {
                Log.d("SocketManager", "LINKS_PREVIEW_UPDATED: ${os.contentToString()}")
                val linkPreview = Gson().fromJson(os[2].toString(), LinkPreview::class.java)
                EventBus.getDefault().post(linkPreview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onAudioRoomEnded(os: Array<Any>) {
        if (os.size >= 3) {
            try {
                Log.d("SocketManager", "AUDIO_ROOM_ENDED: ${os.contentToString()}")
                val messageDeleted = Gson().fromJson(os[2].toString(), MessageDeleted::class.java)
                // Audio room endings reuse the MessageDeleted type, flagged so subscribers can
                // separate them from ordinary deletions.
                messageDeleted.isAudioRoomEnded = true
                EventBus.getDefault().post(messageDeleted)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onEntityActivitiesStatus(os: Array<Any>) {
        if (os.size >= 3) {
            try {
                Log.d("SocketManager", "ENTITY_ACTIVITIES_STATUS: ${os.contentToString()}")
                val channelEntity = Gson().fromJson(os[2].toString(), ChannelEntity::class.java)
                // When the payload has "entityUuid", it replaces the uuid Gson mapped, so uuid
                // holds the entity's id; otherwise the Gson value is kept.
                if (JSONObject(os[2].toString()).has("entityUuid"))
                    channelEntity.uuid = JSONObject(os[2].toString()).getString("entityUuid")
                EventBus.getDefault().post(channelEntity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onChannelCreated(os: Array<Any?>) {
        if (os.size >= 3) {
            try {
                Log.d("SocketManager", "CHANNEL_CREATED: ${os.contentToString()}")
                val channelEntity = Gson().fromJson(os[2].toString(), ChannelUpdateEvent::class.java)
                // EventBus routes by class, and these four handlers all post ChannelUpdateEvent,
                // so socketEvent is the only field that tells created, deleted, updated and
                // entity-updated events apart.
                channelEntity.socketEvent = SocketEvent.CHANNEL_CREATED
                EventBus.getDefault().post(channelEntity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onChannelDeleted(os: Array<Any?>) {
        if (os.size >= 3) {
            try {
                Log.d("SocketManager", "CHANNEL_DELETED: ${os.contentToString()}")
                val channelEntity = Gson().fromJson(os[2].toString(), ChannelUpdateEvent::class.java)
                channelEntity.socketEvent = SocketEvent.CHANNEL_DELETED
                EventBus.getDefault().post(channelEntity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onChannelUpdated(os: Array<Any?>) {
        if (os.size >= 3) {
            try {
                Log.d("SocketManager", "CHANNEL_UPDATED: ${os.contentToString()}")
                val channelEntity = Gson().fromJson(os[2].toString(), ChannelUpdateEvent::class.java)
                channelEntity.socketEvent = SocketEvent.CHANNEL_UPDATED
                EventBus.getDefault().post(channelEntity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onEntityUpdated(os: Array<Any?>) {
        if (os.size >= 3) {
            try {
                Log.d("SocketManager", "ENTITY_UPDATED: ${os.contentToString()}")
                val channelEntity = Gson().fromJson(os[2].toString(), ChannelUpdateEvent::class.java)
                channelEntity.socketEvent = SocketEvent.ENTITY_UPDATED
                EventBus.getDefault().post(channelEntity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    public fun sendMessage(
        msg: String?,
        channelUuid: String?,
        rootMessageUuid: String?,
        filesURLSList: ArrayList<Asset>,
        mentions: java.util.ArrayList<Member?>?,
        links: ArrayList<LinkInfo>?
    ) {
        // Android's org.json removes a key when put() gets null, so a null msg, channelUuid or
        // rootMessageUuid is left out of the payload rather than sent as null.
        val obj = JSONObject()
        obj.put("message", msg)
        obj.put("channelUuid", channelUuid)
        obj.put("rootMessageUuid", rootMessageUuid)

        val metadataObj = JSONObject()

        // The "files" key is only added when there is at least one asset; each asset always
        // carries bucketKey, type, title and size.
        if (filesURLSList.isNotEmpty()) {
            val jsonArray = JSONArray()
            for (asset in filesURLSList) {
                val jsonObject = JSONObject()
                jsonObject.put("bucketKey", asset.bucketKey)
                jsonObject.put("type", asset.type)
                jsonObject.put("title", asset.title)
                jsonObject.put("size", asset.size)
                // Optional fields are written only when present: thumbnail must be non-null and
                // non-empty, duration only non-null.
                if (!asset.thumbnail.isNullOrEmpty()) {
                    jsonObject.put("thumbnail", asset.thumbnail)
                }
                if (asset.duration != null) {
                    jsonObject.put("duration", asset.duration)
                }
                jsonArray.put(jsonObject)
            }
            metadataObj.put("files", jsonArray)
        }

        if (links != null) {
            // The list is serialized with Gson, turned into text, cleaned, and parsed back into a
            // JSONArray; an empty list yields "[]" and so an empty "links" array, while null skips
            // the key.
            var format = Gson().toJsonTree(links, object: TypeToken<ArrayList<LinkInfo>>() {

            }.type).toString()
            // The Kotlin literal is two backslash characters, so every escaped backslash in the
            // JSON text is removed; a title serialized as "C:\\x" becomes "C:x" before parsing.
            format = format.replace("\\\\", "", false)
            Log.d("SocketManager", "format: $format")

            val jsonArray = JSONArray(format)
            metadataObj.put("links", jsonArray)
        }

        // Metadata is always sent, as an empty object when there are no files and links is null.
        obj.put("metadata", metadataObj)

        // Mentions are added only for a non-null, non-empty list; entries that qualify for neither
        // branch are skipped, so the array can still be sent empty.
        if (mentions?.isNotEmpty() == true) {
            val mentionsArray = JSONArray()
            mentions.forEach {
                // A member with a non-empty uuid is mentioned by that uuid.
                if (it?.uuid.isNullOrEmpty().not()) {
                    mentionsArray.put(it!!.uuid)
                } else if (it!!.firstName?.contains("@channel", false) == true) {
                    mentionsArray.put(it.firstName?.let { firstName -> firstName.replace("@", "", false) })
                }
            }
            obj.put("mentions", mentionsArray)
        }



        Log.d("SocketManager", "sendMessage: $obj")
        emit(SocketEvent.SEND_MESSAGE, obj)
    }

    public fun sendReaction(
        emojiName: String?,
        channelUuid: String?,
        messageUuid: String?,
        unicode: String?
    ) {
        // Stays null when unicode is null, and the put() below then omits the "unicode" key.
        var unicodeUpdated: String? = null
        if (unicode != null) {
            // This strips an HTML hex entity down to its hex digits, e.g. "&#x1F600;" becomes
            // "1F600". A null unicode is sent as-is.
            unicodeUpdated = unicode.replace("&#x", "", false)
            unicodeUpdated = unicodeUpdated.replace(";", "", false)
        }
        val obj = JSONObject()
        obj.put("emojiName", emojiName)
        obj.put("channelUuid", channelUuid)
        obj.put("messageUuid", messageUuid)
        obj.put("unicode", unicodeUpdated)
        Log.d("SocketManager", "sendReaction: $obj")
        emit(SocketEvent.SEND_REACTION, obj)
    }


    public fun deleteReaction(reactionUuid: String?, channelUuid: String?) {
        // Null arguments drop their keys through the same org.json put() rule.
        val obj = JSONObject()
        obj.put("reactionUuid", reactionUuid)
        obj.put("channelUuid", channelUuid)
        Log.d("SocketManager", "deleteReaction: $obj")
        emit(SocketEvent.DELETE_REACTION, obj)
    }

    private fun joinChannel() {
        // The join request carries an empty object; joining is confirmed only through the status
        // event handled in onEventStatus.
        val obj = JSONObject()
        Log.d("SocketManager", "joinChannel: $obj")
        emit(SocketEvent.JOIN_CHANNEL, obj)
    }

    private fun emit(eventName: SocketEvent, value: JSONObject) {

        // Each emit sends three values: the event's eventName, a fresh value from
        // CommunityUtils.randomAlphanumeric(), and the JSON payload.
        socket?.emit(eventName.eventName, CommunityUtils.randomAlphanumeric(), value)
    }

    fun disconnect() {
        // Clearing the field after disconnecting makes the next connect() build a new socket with
        // the token current at that time.
        socket?.disconnect()
        socket = null
    }
}
