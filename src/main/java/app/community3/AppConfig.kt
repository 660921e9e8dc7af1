/*
 * Holds session settings for the whole process in a singleton whose properties anyone can read but
 * only initialize can write. initialize must run before unregisterPush, which dereferences the
 * stored application context with !!. When a notification key is supplied, initialize also
 * refreshes the push token through ApiCallManager. Unread-status listeners are handed straight to
 * ApiCallManager, and the emoji provider to EmojiManager.
 */
package app.community3

import android.app.Application
import app.community2.ApiCallManager
import com.vanniktech.emoji.EmojiManager
import emoji.AppEmojiProvider

object AppConfig {
    var deviceId: String? = null
        private set

    var baseUrl: String? = null
        private set

    var userToken: String? = null
        private set

    var featureFlag: Boolean? = null
        private set
    var sessionId: String? = null
        private set
    private var notificationKey: String? = null

    var instanceId: String? = null
        private set

    var serverUrl: String? = null
        private set

    var organization: String? = null
        private set
    var accountId: String? = null
        private set

    var callback: ActionCallback? = null
        private set

    var isNotStudent: Boolean = false
        private set
    private var defaultRole = "admin"

    private var appContext: Application? = null

    fun addUnreadListener(onUnReadMessageStatus: ApiCallManager.UnReadStatusListener) {
        ApiCallManager.fetchUnReadMessageStatus(onUnReadMessageStatus)
    }

    fun initialize(
        context: Application,
        organization: String?, instanceId: String?, accountId: String?,
        deviceId: String?, serverUrl: String?, baseUrl: String?,
        userToken: String?, sessionId: String?, role: String?,
        notificationKey: String?, featureFlag: Boolean?, actionCallback: ActionCallback?
    ) {
        appContext = context
        this.sessionId = sessionId
        this.deviceId = deviceId
        this.instanceId = instanceId
        this.serverUrl = serverUrl
        this.accountId = accountId
        this.organization = organization
        this.baseUrl = baseUrl
        this.userToken = userToken
        this.notificationKey = notificationKey
        this.featureFlag = featureFlag
        // The refresh runs only for a non-null key. A null key is still stored, so later
        // unregisterPush calls do nothing.
        if (notificationKey != null)
            ApiCallManager.refreshFcmToken(appContext!!, notificationKey)
        callback = actionCallback
        // Kotlin's nullable equals with ignoreCase is used here, so "Student" gives false, while
        // "admin" or a null role gives true.
        isNotStudent = !role.equals("student", true)
    }

    fun installEmojiProvider() {
        EmojiManager.install(AppEmojiProvider())
    }


    fun unregisterPush() {
        notificationKey?.let { ApiCallManager.registerFcmToken(appContext!!, it) }
    }

    interface ActionCallback {
        fun onAction()
    }
}
