package app.community2

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.community.AudioRoom
import app.community.ChannelModel
import app.community.Member
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The community calls made outside the channel screens' view model (audio rooms, blocking, unread badge, push token). */
object ApiCallManager {
    private const val TAG = "ApiCallManager"
    private val liveChannel = MutableLiveData<ChannelModel>()

    private fun api(): ApiService = CommunityApiClient.factory.buildClient().create(ApiService::class.java)

    private fun <T> call(call: Call<T>, onDone: (T?) -> Unit) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) onDone(response.body()) else Log.d(TAG, "failed: ${response.code()}")
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                Log.d(TAG, "onFailure: ${t.message}")
            }
        })
    }

    /** The channel whose audio room state the community screen shows; refreshed on every call. */
    fun getLiveData(): LiveData<ChannelModel> {
        call(api().getLiveChannel()) { channel -> if (channel != null) liveChannel.postValue(channel) }
        return liveChannel
    }

    fun createAudioRoom(activity: Activity, entityExternalId: String?, channelUuid: String?, listener: AudioRoomCreatedListener) {
        call(api().createAudioRoom(entityExternalId.orEmpty(), channelUuid.orEmpty())) { room ->
            if (room != null && !activity.isFinishing) listener.onAudioRoomCreated(room)
        }
    }

    fun endRoom(entityExternalId: String?, channelUuid: String?, listener: RoomEndedListener) {
        call(api().endRoom(entityExternalId.orEmpty(), channelUuid.orEmpty())) { listener.onRoomEnded() }
    }

    fun blockUser(userId: String) {
        call(api().blockUser(userId)) { }
    }

    fun unblockUser(userId: String) {
        call(api().unblockUser(userId)) { }
    }

    fun fetchUnReadMessageStatus(listener: UnReadStatusListener) {
        call(api().getUnreadStatus()) { status -> listener.onUnReadStatus(status?.get("unread") == true) }
    }

    fun refreshFcmToken(context: Context, token: String) {
        call(api().registerFcmToken(mapOf("token" to token))) { }
    }

    fun registerFcmToken(context: Context, token: String) {
        call(api().unregisterFcmToken(token)) { }
    }

    interface AudioRoomCreatedListener {
        fun onAudioRoomCreated(audioRoom: AudioRoom)
    }

    interface RoomEndedListener {
        fun onRoomEnded()
    }

    interface UnReadStatusListener {
        fun onUnReadStatus(hasUnread: Boolean)
    }

    interface UserInfoListener {
        fun onUserInfo(member: Member)
    }
}
