/*
 * Turns a session's status string, registration, payment, recording and time-to-start into what
 * the list shows: a call-to-action label, a button with a hurry-up line, and a status chip. Every
 * entry point first maps the status through SessionStatus.fromValue. Unknown text therefore falls
 * to NONE, which yields an empty label, leaves the button views untouched, or hides the chip.
 * getHurryUpText recognizes a state only by comparing against the exact strings getStatusLabel
 * returns, so the two must stay in step. updateStatusChip may start a countdown and hand it back
 * for the caller to keep.
 */
package com.galridex.reader.home.livesessions

import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.civilstaphimachal.courses.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.galridex.applicationlevel.ApplicationLevel

object LiveSessionUiHelper {

    /**
     * Returns the button text without touching any view. Within each status, registration is
     * checked before payment, so a registered user of a paid session gets no price label. price is
     * only passed to the paid format strings.
     */
    fun getStatusLabel(
        mApp: ApplicationLevel,
        hasRecording: Boolean,
        isPaid: Boolean,
        isRegistered: Boolean,
        price: String?,
        sessionStatus: String?,
        minutesUntilStart: Long
    ): String {
        return when (SessionStatus.fromValue(sessionStatus)) {
            SessionStatus.LIVE -> {
                when {
                    isRegistered -> mApp.getSpString(R.string.join_now, "join_now")
                    isPaid -> mApp.getLocalizedFormat(R.string.paid_registration_label, "paid_registration_label", price)
                    else -> mApp.getSpString(R.string.claim_free_seat, "claim_free_seat")
                }
            }
            SessionStatus.EXPIRED -> mApp.getSpString(R.string.hide, "hide")
            SessionStatus.ENDED -> {
                if (hasRecording) {
                    when {
                        isRegistered -> mApp.getSpString(R.string.watch_recording, "watch_recording")
                        // With a recording, registered users get watch, paid users get the
                        // price-formatted recording label, and everyone else gets free access.
                        isPaid -> mApp.getLocalizedFormat(
                            R.string.paid_recording_label, "paid_recording_label", price
                        )
                        else -> mApp.getSpString(R.string.access_free_recording, "access_free_recording")
                    }
                } else {
                    // With no recording, only registered users get an action; everyone else gets
                    // the hide text.
                    if (isRegistered) mApp.getSpString(
                        R.string.claim_invite_to_community,
                        "claim_invite_to_community"
                    ) else mApp.getSpString(R.string.hide, "hide")
                }
            }
            SessionStatus.SCHEDULED -> {
                when {
                    // Below ten minutes, negative values included, registered users get the
                    // waiting-room label. For example, 5 minutes left and registered gives
                    // join_waiting_room.
                    minutesUntilStart < 10 -> {
                        when {
                            isRegistered -> mApp.getSpString(R.string.join_waiting_room, "join_waiting_room")
                            isPaid -> mApp.getLocalizedFormat(R.string.paid_registration_label, "paid_registration_label", price)
                            else -> mApp.getSpString(R.string.claim_free_seat, "claim_free_seat")
                        }

                    }
                    else -> {
                        // At ten minutes or more there is no one-day cut-off, unlike
                        // updateRegisterButton, and registered users are offered the community
                        // invite.
                        when {
                            isRegistered -> mApp.getSpString(
                                R.string.claim_invite_to_community,
                                "claim_invite_to_community"
                            )
                            isPaid -> mApp.getLocalizedFormat(R.string.paid_registration_label, "paid_registration_label", price)
                            else -> mApp.getSpString(R.string.claim_free_seat, "claim_free_seat")
                        }
                    }
                }
            }
            else -> ""
        }
    }

    /**
     * Derives the hurry-up line from a label by string equality, so it relies on both calls
     * returning the same localized strings. Any other label, including the paid and free-seat
     * ones, gives an empty string.
     */
    fun getHurryUpText(mApp: ApplicationLevel, label: String): String {
        return if (label == mApp.getSpString(R.string.join_now, "join_now")) {
            mApp.getSpString(R.string.hurry_webinar_is_in_progress, "hurry_webinar_is_in_progress")
        } else if (label == mApp.getSpString(R.string.join_waiting_room, "join_waiting_room")) {
            mApp.getSpString(R.string.your_webinar_is_starting_soon, "your_webinar_is_starting_soon")
        } else if (label == mApp.getSpString(R.string.claim_invite_to_community, "claim_invite_to_community")) {
            mApp.getSpString(R.string.join_exclusive_discussions_with_members_label, "join_exclusive_discussions_with_members_label")
        } else {
            ""
        }
    }

    /**
     * Sets button text and the hurry-up label on a view, possibly a recycled one; statuses that
     * can show the button make both views visible before setting text.
     */
    fun updateRegisterButton(
        mApp: ApplicationLevel,
        registerButton: MaterialButton,
        hurryUpLabel: AppCompatTextView,
        hasRecording: Boolean,
        isPaid: Boolean,
        isRegistered: Boolean,
        price: String,
        sessionStatus: String,
        minutesUntilStart: Long
    ) {
        // Each status sets both visibilities before any text, because the views may carry state
        // from an earlier binding. Branches that hide the hurry-up label do so after making it
        // visible, so it ends up hidden.
        when (SessionStatus.fromValue(sessionStatus)) {
            SessionStatus.LIVE -> {
                registerButton.visibility = View.VISIBLE
                hurryUpLabel.visibility = View.VISIBLE
                if (isRegistered) {
                    registerButton.text = mApp.getSpString(R.string.join_now, "join_now")
                    // Registered users of a live session get no hurry-up line; any earlier text
                    // stays on the label but is hidden.
                    hurryUpLabel.visibility = View.GONE
                } else {
                    registerButton.text =
                        if (isPaid) mApp.getLocalizedFormat(R.string.paid_registration_label,"paid_registration_label", price)
                        else mApp.getSpString(R.string.claim_free_seat, "claim_free_seat")
                    hurryUpLabel.text =
                        mApp.getSpString(R.string.hurry_webinar_is_in_progress, "hurry_webinar_is_in_progress")
                }
            }
            SessionStatus.EXPIRED -> {
                registerButton.visibility = View.GONE
                hurryUpLabel.visibility = View.GONE
            }
            SessionStatus.ENDED -> {
                registerButton.visibility = View.VISIBLE
                hurryUpLabel.visibility = View.VISIBLE
                if (hasRecording) {
                    registerButton.text =
                        if (isRegistered) mApp.getSpString(R.string.watch_recording, "watch_recording")
                        else if (isPaid) mApp.getLocalizedFormat(
                            R.string.paid_recording_label,"paid_recording_label",price
                        )
                        else mApp.getSpString(R.string.access_free_recording, "access_free_recording")
                    // When a recording exists, the hurry-up line shows for everyone, registered or
                    // not.
                    hurryUpLabel.text = mApp.getSpString(R.string.learn_at_your_own_pace, "learn_at_your_own_pace")
                } else if (isRegistered) {
                    registerButton.text = mApp.getSpString(
                        R.string.claim_invite_to_community,
                        "claim_invite_to_community"
                    )
                    hurryUpLabel.text =
                        mApp.getSpString(R.string.start_learning_with_the_members, "start_learning_with_the_members")
                } else {
                    // Ended without a recording and not registered hides both views, overriding
                    // the visible state set above.
                    registerButton.visibility = View.GONE
                    hurryUpLabel.visibility = View.GONE
                }
            }
            SessionStatus.SCHEDULED -> {
                registerButton.visibility = View.VISIBLE
                hurryUpLabel.visibility = View.VISIBLE
                // Below ten minutes the method returns early, skipping the one-day checks below.
                // For example, 5 minutes left, not registered and free gives claim_free_seat with
                // hurry_starting_soon.
                if (minutesUntilStart < 10) {
                    if (isRegistered) {
                        registerButton.text =
                            mApp.getSpString(R.string.join_waiting_room, "join_waiting_room")
                        // Registered users within ten minutes see only the waiting-room button.
                        hurryUpLabel.visibility = View.GONE
                    } else {
                        registerButton.text =
                            if (isPaid) mApp.getLocalizedFormat(
                                R.string.paid_registration_label, "paid_registration_label", price
                            )
                            else mApp.getSpString(R.string.claim_free_seat, "claim_free_seat")
                            hurryUpLabel.text =
                                mApp.getSpString(R.string.hurry_starting_soon, "hurry_starting_soon")
                    }
                    return
                }

                // 1440 minutes is one day; within it, unregistered users see the last-chance line.
                if (minutesUntilStart < 1440) { //within one day
                    if (isRegistered) {
                        registerButton.text = mApp.getSpString(
                            R.string.claim_invite_to_community,
                            "claim_invite_to_community"
                        )
                        hurryUpLabel.text =
                            mApp.getSpString(R.string.start_learning_with_the_members, "start_learning_with_the_members")
                    } else {
                        registerButton.text =
                            if (isPaid) mApp.getLocalizedFormat(
                                R.string.paid_registration_label,"paid_registration_label",price
                            )
                            else mApp.getSpString(R.string.claim_free_seat, "claim_free_seat")
                        hurryUpLabel.text =
                            mApp.getSpString(R.string.its_your_last_chance, "its_your_last_chance")
                        return
                    }

                }
                else {
                    // Beyond a day, the registered case matches the within-a-day one; only
                    // unregistered users get different text.
                    if (isRegistered) {
                        registerButton.text = mApp.getSpString(
                            R.string.claim_invite_to_community,
                            "claim_invite_to_community"
                        )
                        hurryUpLabel.text =
                            mApp.getSpString(R.string.start_learning_with_the_members, "start_learning_with_the_members")
                    } else {
                        // Unregistered sessions more than a day away get an urgency line that
                        // depends on payment: limited_seats_only for paid, before_its_too_late for
                        // free.
                        if (isPaid) {
                            registerButton.text =
                                mApp.getLocalizedFormat(R.string.paid_registration_label,"paid_registration_label",price)
                            hurryUpLabel.text =
                                mApp.getSpString(R.string.limited_seats_only, "limited_seats_only")
                        } else {
                            registerButton.text =
                                mApp.getSpString(R.string.claim_free_seat, "claim_free_seat")
                            hurryUpLabel.text =
                                mApp.getSpString(R.string.before_its_too_late, "before_its_too_late")
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Styles the chip for the status and returns a started countdown only for a scheduled session
     * 10 to 1439 minutes away; otherwise it returns null. The caller holds the returned timer. If
     * it is not cancelled, it keeps writing text into this same chip until it finishes.
     */
    fun updateStatusChip(
        mApp: ApplicationLevel,
        chip: Chip,
        hasRecording: Boolean,
        sessionStatus: String,
        minutesUntilStart: Long
    ): CountDownTimer? {
        when (SessionStatus.fromValue(sessionStatus)) {
            SessionStatus.LIVE -> {
                chip.text = mApp.getSpString(R.string.live_now_label, "live_now_label")
                chip.setTextColor(mApp.getColor(R.color.white))
                chip.setChipBackgroundColorResource(R.color.red_live_now)
                chip.setChipStrokeColorResource(R.color.red_live_now)
                chip.setChipIconResource(R.drawable.ic_signal_stream)
                chip.visibility = View.VISIBLE
                return null
            }
            // Expired sessions still get a visible chip, unlike the button views, which are hidden
            // for this status.
            SessionStatus.EXPIRED -> {
                chip.text = mApp.getSpString(R.string.webinar_lapsed, "webinar_lapsed")
                chip.setTextColor(mApp.getColor(R.color.textColorPrimary))
                chip.setChipBackgroundColorResource(R.color.white)
                chip.setChipStrokeColorResource(R.color.white)
                chip.setChipIconResource(R.drawable.ic_lapsed_session)
                chip.visibility = View.VISIBLE
                return null
            }
            // Ended sessions differ only in text and icon, depending on whether a recording
            // exists.
            SessionStatus.ENDED -> {
                if (hasRecording) {
                    chip.text = mApp.getSpString(R.string.recording_available, "recording_available")
                    chip.setTextColor(mApp.getColor(R.color.textColorPrimary))
                    chip.setChipBackgroundColorResource(R.color.white)
                    chip.setChipStrokeColorResource(R.color.white)
                    chip.setChipIconResource(R.drawable.ic_video_recording)
                } else {
                    chip.text = mApp.getSpString(R.string.webinar_conducted, "webinar_conducted")
                    chip.setTextColor(mApp.getColor(R.color.textColorPrimary))
                    chip.setChipBackgroundColorResource(R.color.white)
                    chip.setChipStrokeColorResource(R.color.white)
                    chip.setChipIconResource(R.drawable.ic_check_green)
                }
                chip.visibility = View.VISIBLE
                return null
            }
            SessionStatus.SCHEDULED -> {
                // Negative minutes hide the chip and clear its text instead of showing a
                // countdown.
                if (minutesUntilStart < 0) {
                    chip.text = ""
                    chip.visibility = View.GONE
                    return null
                }

                // From 0 to 9 minutes the chip shows a fixed "soon" text in green instead of a
                // countdown. For example, 9 minutes gives that text, while 10 starts the timer.
                if (minutesUntilStart < 10) {
                    chip.text = mApp.getSpString(R.string.webinar_will_begin_soon,"webinar_will_begin_soon")
                    chip.setTextColor(mApp.getColor(R.color.white))
                    chip.setChipBackgroundColorResource(R.color.colorCheckGreen)
                    chip.setChipStrokeColorResource(R.color.colorCheckGreen)
                    chip.setChipIconResource(R.drawable.ic_signal_stream)
                    chip.visibility = View.VISIBLE
                    return null
                }
                if (minutesUntilStart < 1440) { //within a day
                    // Minutes are converted to milliseconds, so 90 minutes becomes 5,400,000 ms.
                    // The chip text comes from the timer's ticks, while the colors and icon are
                    // set here.
                    val countDownTimer = ChipCountdownTimer(
                        chip,
                        mApp,
                        minutesUntilStart * 60 * 1000
                    ).start()
                    chip.setTextColor(mApp.getColor(R.color.white))
                    chip.setChipBackgroundColorResource(R.color.colorCheckGreen)
                    chip.setChipStrokeColorResource(R.color.colorCheckGreen)
                    chip.setChipIconResource(R.drawable.ic_signal_stream)
                    chip.visibility = View.VISIBLE
                    return countDownTimer
                }
                // A day or more away leaves the chip hidden with no text and falls through to
                // return null.
                chip.text = ""
                chip.visibility = View.GONE
            }
            else -> {
                // Statuses that fromValue does not recognize map to NONE and land here.
                chip.text = ""
                chip.visibility = View.GONE
            }
        }
        return null
    }

}
