/*
 * When the server confirms the room ended, leaves the current call session and closes the screen.
 */
package com.community.activities

import app.community2.ApiCallManager
import utils.CallManager

class EndSessionCallback(private val activity: AudioRoomsActivity) :
    ApiCallManager.RoomEndedListener {
    override fun onRoomEnded() {
        CallManager.currentSession()?.leave()
        activity.finish()
    }
}
