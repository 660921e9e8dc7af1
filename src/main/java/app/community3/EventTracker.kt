/*
 * Turns analytics calls into JSON payloads and hands each one to EventDispatcher's shared
 * instance. The event name comes from ChannelRepository, or, for the track helpers, is
 * "community_" plus a fixed name. Payload keys come from SessionStore constants, and
 * channel-scoped events put the channel's slug and uuid first. Each call builds a fresh JSONObject
 * and sends it at once, so no state carries between calls and they may come in any order. Null
 * arguments go through JSONObject.put, which in Android's org.json removes the key instead of
 * storing null, so absent values simply do not appear in the payload.
 */
package app.community3

import analytics.EventDispatcher
import app.community.ChannelModel
import org.json.JSONException
import org.json.JSONObject

object EventTracker {

    /**
     * Sends a two-key payload. If both arguments are null, the event still goes out with an empty
     * object.
     */
    fun sendPair(uuid: String?, value: String?) {
        val json = JSONObject()
        json.put(SessionStore.uuidKey, uuid)
        json.put(SessionStore.valueKey, value)
        EventDispatcher.getInstance().send(ChannelRepository.pairEvent, json)
    }

    /**
     * These puts sit outside any try, so an exception from put leaves the method before anything
     * is sent.
     */
    fun sendEntryDetails(uuid: String?, type: String?, category: String?, value: String?) {
        val json = JSONObject()
        json.put(SessionStore.typeKey, type)
        json.put(SessionStore.categoryKey, category)
        json.put(SessionStore.uuidKey, uuid)
        json.put(SessionStore.valueKey, value)
        EventDispatcher.getInstance().send(ChannelRepository.entryDetailsEvent, json)
    }

    /**
     * If a put in the chain throws, the remaining keys are skipped, but the partial object is
     * still sent because the send follows the catch. The payload is built exactly as in
     * sendContactSummary and sendAccountInfo; only the event name differs.
     */
    fun sendContactDetails(
        contactId: String?,
        contactType: String?,
        name: String?,
        channelName: String?,
        email: String?
    ) {
        val json = JSONObject()
        try {
            json.put(SessionStore.contactIdKey, contactId)
                .put(SessionStore.contactTypeKey, contactType)
                .put(SessionStore.nameKey, name)
                .put(SessionStore.channelNameKey, channelName)
                .put(SessionStore.emailKey, email)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.contactDetailsEvent, json)
    }

    /**
     * count is boxed as Int?, so a null count drops the total key rather than storing zero. For
     * example, a null channel, context "list" and count 3 yield a payload holding only the context
     * and total keys.
     */
    fun sendChannelCount(channel: ChannelModel?, context: String?, count: Int?) {
        val json = JSONObject()
        try {
            json.put(SessionStore.channelSlugKey, channel?.slug)
                .put(SessionStore.channelUuidKey, channel?.uuid)
                .put(SessionStore.contextKey, context)
                .put(SessionStore.totalKey, count)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.channelCountEvent, json)
    }

    /**
     * Every argument defaults to null, so sendMediaEvent() with no arguments sends an empty
     * object. entry is stored under the context key, and timestamp is a Long here.
     */
    fun sendMediaEvent(
        channel: ChannelModel? = null, entry: String? = null,
        timestamp: Long? = null, text: String? = null, mediaUrl: String? = null
    ) {
        val json = JSONObject()
        try {
            json.put(SessionStore.channelSlugKey, channel?.slug)
                .put(SessionStore.channelUuidKey, channel?.uuid)
                .put(SessionStore.contextKey, entry).put(SessionStore.textKey, text)
                .put(SessionStore.timestampKey, timestamp)
                .put(SessionStore.mediaUrlKey, mediaUrl)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.mediaEvent, json)
    }

    /**
     * Same shape as sendEntryDetails, except the fourth key carries the account id under
     * accountKey in place of a value.
     */
    fun sendStatusDetails(uuid: String?, accountId: String?, type: String?, category: String?) {
        val json = JSONObject()
        json.put(SessionStore.typeKey, type)
        json.put(SessionStore.categoryKey, category)
        json.put(SessionStore.uuidKey, uuid)
        json.put(SessionStore.accountKey, accountId)
        EventDispatcher.getInstance().send(ChannelRepository.statusDetailsEvent, json)
    }

    /**
     * The widest channel payload: slug and uuid, then six caller values in order. size is a string
     * here, not a number.
     */
    fun sendFullEvent(
        channel: ChannelModel?,
        entry: String?,
        context: String?,
        uuid: String?,
        description: String?,
        state: String?,
        size: String?
    ) {
        val json = JSONObject()
        try {
            json.put(SessionStore.channelSlugKey, channel?.slug)
                .put(SessionStore.channelUuidKey, channel?.uuid)
                .put(SessionStore.entryKey, entry)
                .put(SessionStore.contextKey, context)
                .put(SessionStore.uuidKey, uuid)
                .put(SessionStore.descriptionKey, description)
                .put(SessionStore.stateKey, state)
                .put(SessionStore.sizeKey, size)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.fullEvent, json)
    }

    /**
     * Channel keys plus context, entry id and entry name. A null channel leaves only the three
     * caller values.
     */
    fun sendUploadEvent(
        channel: ChannelModel?,
        context: String?,
        entryId: String?,
        entryName: String?
    ) {
        val json = JSONObject()
        try {
            json.put(SessionStore.channelSlugKey, channel?.slug)
                .put(SessionStore.channelUuidKey, channel?.uuid)
                .put(SessionStore.contextKey, context)
                .put(SessionStore.entryIdKey, entryId)
                .put(SessionStore.entryNameKey, entryName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.uploadEvent, json)
    }

    /**
     * enabled is put as a boxed Boolean, so false is stored as false, while null removes the key
     * entirely.
     */
    fun sendToggleEvent(
        channel: ChannelModel?,
        flag: String?,
        context: String?,
        enabled: Boolean?,
        count: Int?
    ) {
        val json = JSONObject()
        try {
            json.put(SessionStore.channelSlugKey, channel?.slug)
                .put(SessionStore.channelUuidKey, channel?.uuid)
                .put(SessionStore.flagKey, flag)
                .put(SessionStore.contextKey, context)
                .put(SessionStore.enabledKey, enabled)
                .put(SessionStore.countKey, count)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.toggleEvent, json)
    }

    /**
     * Reuses the state and value keys that other events also use, so consumers tell the payloads
     * apart by deleteEvent.
     */
    fun sendDeleteEvent(
        channel: ChannelModel?,
        context: String?,
        state: String?,
        value: String?
    ) {
        val json = JSONObject()
        try {
            json.put(SessionStore.channelSlugKey, channel?.slug)
                .put(SessionStore.channelUuidKey, channel?.uuid)
                .put(SessionStore.contextKey, context)
                .put(SessionStore.stateKey, state)
                .put(SessionStore.valueKey, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.deleteEvent, json)
    }

    /**
     * The parameter is non-null, so the uuid key is present unless put throws. Only the event name
     * sets this apart from sendMessageDeleted.
     */
    fun sendMessageRead(messageUuid: String) {
        val json = JSONObject()
        try {
            json.put(SessionStore.uuidKey, messageUuid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.messageReadEvent, json)
    }

    fun sendMessageDeleted(messageUuid: String) {
        val json = JSONObject()
        try {
            json.put(SessionStore.uuidKey, messageUuid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.messageDeletedEvent, json)
    }

    /**
     * text and timestamp share keys with sendMediaEvent but are sent under timestampEvent without
     * any channel keys.
     */
    fun sendTimestamp(text: String?, timestamp: Long?) {
        val json = JSONObject()
        json.put(SessionStore.textKey, text)
        json.put(SessionStore.timestampKey, timestamp)
        EventDispatcher.getInstance().send(ChannelRepository.timestampEvent, json)
    }

    /**
     * Carries no data; the event name alone is the signal, as with sendDismissEvent and
     * sendRefresh.
     */
    fun sendStartEvent() {
        val json = JSONObject()
        EventDispatcher.getInstance().send(ChannelRepository.startEvent, json)
    }

    /**
     * Uses textContentKey, a different key from the textKey used by sendTimestamp and
     * sendMediaEvent.
     */
    fun sendTextEvent(text: String?) {
        val json = JSONObject()
        json.put(SessionStore.textContentKey, text)
        EventDispatcher.getInstance().send(ChannelRepository.textEvent, json)
    }

    fun sendDismissEvent() {
        val json = JSONObject()
        EventDispatcher.getInstance().send(ChannelRepository.dismissEvent, json)
    }

    fun sendContactSummary(
        contactId: String?,
        contactType: String?,
        name: String?,
        channelName: String?,
        email: String?
    ) {
        val json = JSONObject()
        try {
            json.put(SessionStore.contactIdKey, contactId)
                .put(SessionStore.contactTypeKey, contactType)
                .put(SessionStore.nameKey, name)
                .put(SessionStore.channelNameKey, channelName)
                .put(SessionStore.emailKey, email)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.contactSummaryEvent, json)
    }

    /**
     * Both parameters are non-null, so the uuid and the new status always travel together.
     */
    fun sendStatusChange(messageUuid: String, statusChangeTo: String) {
        val json = JSONObject()
        try {
            json.put(SessionStore.uuidKey, messageUuid)
                .put(SessionStore.statusChangeKey, statusChangeTo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.statusChangeEvent, json)
    }

    fun sendRefresh() {
        val json = JSONObject()
        EventDispatcher.getInstance().send(ChannelRepository.refreshEvent, json)
    }

    /**
     * All four parameters are non-null, so every key is present. The put order differs from the
     * parameter order, which a JSONObject does not preserve anyway.
     */
    fun sendSearchEvent(
        source: String,
        searchString: String,
        channelName: String,
        status: String
    ) {
        val json = JSONObject()
        try {
            json.put(SessionStore.sourceKey, source)
                .put(SessionStore.channelNameKey, channelName)
                .put(SessionStore.searchStringKey, searchString)
                .put(SessionStore.statusKey, status)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.searchEvent, json)
    }

    /**
     * Same keys as sendSearchEvent, except the message uuid takes the place of the status.
     */
    fun sendSearchMessage(
        source: String,
        searchString: String,
        channelName: String,
        messageUuid: String
    ) {
        val json = JSONObject()
        try {
            json.put(SessionStore.sourceKey, source)
                .put(SessionStore.channelNameKey, channelName)
                .put(SessionStore.searchStringKey, searchString)
                .put(SessionStore.uuidKey, messageUuid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.searchMessageEvent, json)
    }

    /**
     * Only the source and channel name are sent, with no search string.
     */
    fun sendChannelSearch(source: String, channelName: String) {
        val json = JSONObject()
        try {
            json.put(SessionStore.sourceKey, source)
                .put(SessionStore.channelNameKey, channelName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.channelSearchEvent, json)
    }

    /**
     * state and extra go out with no channel or uuid keys.
     */
    fun sendNameEvent(state: String?, extra: String?) {
        val json = JSONObject()
        try {
            json.put(SessionStore.stateKey, state)
                .put(SessionStore.extraKey, extra)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.nameEvent, json)
    }

    /**
     * isRead is stored under enabledKey, the same key sendToggleEvent uses for its flag, so the
     * two are told apart only by event name.
     */
    fun sendReadStatus(channel: ChannelModel?, context: String?, uuid: String?, isRead: Boolean?) {
        val json = JSONObject()
        try {
            json.put(SessionStore.channelSlugKey, channel?.slug)
                .put(SessionStore.channelUuidKey, channel?.uuid)
                .put(SessionStore.contextKey, context)
                .put(SessionStore.uuidKey, uuid)
                .put(SessionStore.enabledKey, isRead)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.readStatusEvent, json)
    }

    fun sendPlaceholder(
        channel: ChannelModel? = null, context: String? = null,
        uuid: String? = null, value: String? = null
    ) {
    }

    fun sendPlaceholderWide(
        channel: ChannelModel? = null,
        context: String? = null,
        uuid: String? = null,
        value: String? = null,
        state: String? = null,
        size: String? = null
    ) {
    }

    /**
     * version is boxed as Int?, so a null version drops the key. The contact keys match those of
     * the contact payloads above.
     */
    fun sendDeviceInfo(
        version: Int?,
        contactId: String?,
        contactType: String?,
        device: String?
    ) {
        val json = JSONObject()
        try {
            json.put(SessionStore.versionKey, version)
                .put(SessionStore.contactIdKey, contactId)
                .put(SessionStore.contactTypeKey, contactType)
                .put(SessionStore.deviceKey, device)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.deviceInfoEvent, json)
    }

    fun sendAccountInfo(
        contactId: String?,
        contactType: String?,
        name: String?,
        channelName: String?,
        email: String?
    ) {
        val json = JSONObject()
        try {
            json.put(SessionStore.contactIdKey, contactId)
                .put(SessionStore.contactTypeKey, contactType)
                .put(SessionStore.nameKey, name)
                .put(SessionStore.channelNameKey, channelName)
                .put(SessionStore.emailKey, email)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.accountInfoEvent, json)
    }

    /**
     * A single key whose value is the caller's key string; a null string leaves an empty payload.
     */
    fun sendKeyEvent(key: String?) {
        val json = JSONObject()
        json.put(SessionStore.keyKey, key)
        EventDispatcher.getInstance().send(ChannelRepository.keyEvent, json)
    }

    fun sendPlaceholderSix(
        channel: ChannelModel? = null, context: String? = null,
        uuid: String? = null, value: String? = null,
        state: String? = null, size: String? = null, extra: String? = null
    ) {
    }

    /**
     * timestamp is a String here, whereas sendMediaEvent and sendTimestamp take a Long, so the
     * same key can carry either type depending on the event.
     */
    fun sendMessageDetails(
        channel: ChannelModel? = null, context: String? = null,
        timestamp: String? = null, text: String? = null,
        messageUuid: String? = null, state: String? = null
    ) {
        val json = JSONObject()
        try {
            json.put(SessionStore.channelSlugKey, channel?.slug)
                .put(SessionStore.channelUuidKey, channel?.uuid)
                .put(SessionStore.contextKey, context).put(SessionStore.textKey, text)
                .put(SessionStore.timestampKey, timestamp)
                .put(SessionStore.uuidKey, messageUuid).put(SessionStore.stateKey, state)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventDispatcher.getInstance().send(ChannelRepository.messageDetailsEvent, json)
    }

    /**
     * Same two keys as sendPair, sent under deleteAckEvent.
     */
    fun sendDeleteAck(messageUuid: String?, value: String?) {
        val json = JSONObject()
        json.put(SessionStore.uuidKey, messageUuid)
        json.put(SessionStore.valueKey, value)
        EventDispatcher.getInstance().send(ChannelRepository.deleteAckEvent, json)
    }

    /**
     * accountKey is put before uuidKey; the content matches sendStatusDetails without its type and
     * category.
     */
    fun sendRename(uuid: String?, accountId: String?) {
        val json = JSONObject()
        json.put(SessionStore.accountKey, accountId)
        json.put(SessionStore.uuidKey, uuid)
        EventDispatcher.getInstance().send(ChannelRepository.renameEvent, json)
    }

    /**
     * Uses sessionCountKey, not the countKey that sendToggleEvent uses.
     */
    fun sendCount(count: Int?) {
        val json = JSONObject()
        json.put(SessionStore.sessionCountKey, count)
        EventDispatcher.getInstance().send(ChannelRepository.countEvent, json)
    }

    // The chat screen's events (MessageFragment): the channel plus the named properties.
    fun trackMessageSent(channel: ChannelModel?, assetType: String?, parentUuid: String?, characters: Int, mentions: Int) =
        track("message_sent", channel, "asset_type" to assetType, "parent_uuid" to parentUuid, "characters" to characters, "mentions" to mentions)

    /**
     * This event carries no channel, so trackRecording("start") sends "community_recording" with
     * only the state key.
     */
    fun trackRecording(state: String) = track("recording", null, "state" to state)

    fun trackFileUpload(channel: ChannelModel?, parentUuid: String?, size: Long, mimeType: String?) =
        track("file_upload", channel, "parent_uuid" to parentUuid, "size" to size, "mime_type" to mimeType)

    fun trackMessagesLoaded(channel: ChannelModel?, firstMessageTime: String?, lastMessageTime: String?) =
        track("messages_loaded", channel, "first_message_time" to firstMessageTime, "last_message_time" to lastMessageTime)

    /**
     * Passes a null channel and no properties, so the payload ends up empty.
     */
    fun trackAttachmentClicked() = track("attachment_clicked", null)

    fun trackThreadClosed(channel: ChannelModel?, parentUuid: String?, replyCount: Int) =
        track("thread_closed", channel, "parent_uuid" to parentUuid, "reply_count" to replyCount)

    fun trackReaction(
        channel: ChannelModel?, code: String?, parentUuid: String?, messageUuid: String?, shortCode: String?, source: String?, action: String?
    ) = track("reaction", channel, "code" to code, "parent_uuid" to parentUuid, "message_uuid" to messageUuid,
        "short_code" to shortCode, "source" to source, "action" to action)

    fun trackThreadOpened(channel: ChannelModel?, parentUuid: String?, source: String?, screen: String?) =
        track("thread_opened", channel, "parent_uuid" to parentUuid, "source" to source, "screen" to screen)

    /**
     * Channel keys go in first, then each property pair in argument order, so a later pair with
     * the same name overwrites an earlier value. For example, trackThreadClosed(null, "p1", 4)
     * sends "community_thread_closed" with parent_uuid "p1" and reply_count 4, and no channel
     * keys. Pairs with null values remove their key.
     */
    private fun track(name: String, channel: ChannelModel?, vararg properties: Pair<String, Any?>) {
        val json = JSONObject()
        json.put(SessionStore.channelSlugKey, channel?.slug).put(SessionStore.channelUuidKey, channel?.uuid)
        properties.forEach { json.put(it.first, it.second) }
        EventDispatcher.getInstance().send("community_$name", json)
    }
}
