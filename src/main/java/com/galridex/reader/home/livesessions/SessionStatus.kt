/*
 * Maps the server's status string to a fixed set of states. fromValue matches exactly and
 * case-sensitively, so null, "Live" or any unknown text yields NONE.
 */
package com.galridex.reader.home.livesessions

enum class SessionStatus(private val statusValue: String) {
    ENDED("ended"),
    LIVE("live"),
    EXPIRED("expired"),
    SCHEDULED("scheduled"),
    NONE("none");

    val value
        get() = this.statusValue

    companion object {
        fun fromValue(value: String?): SessionStatus {
            for (status in values()) {
                if (status.value == value) {
                    return status
                }
            }
            return NONE
        }
    }
}
