/*
 * Turns a scheduled meeting's protobuf record into a serializable bean and renders a localized
 * recurrence summary from it. The constructors copy the id, number and status into plain fields
 * and keep the raw record in a transient field. toString reads only that record and picks a string
 * resource by recurrence type, end type and interval length, using the two static helpers for
 * ordinal words and weekday names. After the bean is serialized and read back, the record is null
 * and toString yields an empty string, while the copied fields remain.
 */
package com.belrozo.videobox.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.IMProtos;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.videomeetings.R;

public class ScheduleMeetingBean implements Serializable {
    private static final long serialVersionUID = -1712326049170123618L;

    public static final String DAILY = "DAILY";
    public static final String WEEKLY = "WEEKLY";
    public static final String MONTHLY = "MONTHLY";
    public static final String CLASSIC = "CLASSIC";

    public static final String END_DATETIME = "END_DATETIME";

    /**
     * Transient, so Java serialization does not write it and it is null in a deserialized bean;
     * toString depends on it entirely.
     */
    transient IMProtos.ScheduleMeetingInfo mScheduleMeetingInfo;

    @SuppressWarnings("NullableProblems")
    private String meetingId;
    private long meetingNumber;
    private long meetingStatus;

    private String sessionId;

    /**
     * A null record leaves id, number and status at null, 0 and 0 but is still stored, so toString
     * returns an empty string.
     */
    public ScheduleMeetingBean(IMProtos.ScheduleMeetingInfo scheduleMeetingInfo) {
        mScheduleMeetingInfo = scheduleMeetingInfo;
        if (scheduleMeetingInfo == null) {
            return;
        }
        meetingId = scheduleMeetingInfo.getId();
        meetingNumber = scheduleMeetingInfo.getNumber();
        meetingStatus = scheduleMeetingInfo.getStatus();
    }

    public ScheduleMeetingBean(IMProtos.ScheduleMeetingInfo scheduleMeetingInfo, String sessionId) {
        this(scheduleMeetingInfo);
        this.sessionId = sessionId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public long getMeetingNumber() {
        return meetingNumber;
    }

    public long getMeetingStatus() {
        return meetingStatus;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingNumber(long meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public void setMeetingStatus(long meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Maps a week-of-month position to a localized ordinal word: -1 selects the last-position
     * string and 1 to 4 select first through fourth. Any other value, including 0 and 5, returns
     * an empty string, which toString inserts unchanged into the monthly sequence text.
     */
    static String getSequenceName(@NonNull Context context, long occ) {
        int nameId;
        if (occ == -1) {
            nameId = R.string.zm_schedule_meeting_meeting_last_403153;
        } else if (occ == 1) {
            nameId = R.string.zm_schedule_meeting_meeting_first_403153;
        } else if (occ == 2) {
            nameId = R.string.zm_schedule_meeting_meeting_second_403153;
        } else if (occ == 3) {
            nameId = R.string.zm_schedule_meeting_meeting_third_403153;
        } else if (occ == 4) {
            nameId = R.string.zm_schedule_meeting_meeting_fourth_403153;
        } else {
            return "";
        }
        return context.getString(nameId);
    }

    /**
     * Resolves a day-of-week name from a java.util.Calendar constant, where 1 is Sunday and 7 is
     * Saturday. For example, index 2 yields Monday when the default locale is English.
     */
    static String getWeekDayName(int index) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        c.set(Calendar.DAY_OF_WEEK, index);
        return c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
    }

    @Override
    public String toString() {
        Context context = ZmBaseApplication.getAppContext();
        if (context == null) {
            return "";
        }

        if (mScheduleMeetingInfo == null) {
            return "";
        }
        String repeatEndType = mScheduleMeetingInfo.getEndType();
        int dayOfIntervalCount = mScheduleMeetingInfo.getDayOfIntervalCount();
        StringBuilder dayName = new StringBuilder();
        // Joins the weekdays with a bare comma and no space, so indexes 2 and 4 give
        // "Monday,Wednesday". The list is built even for daily recurrences, which never use it.
        for (int i = 0; i < dayOfIntervalCount; i++) {
            long index = mScheduleMeetingInfo.getDayOfInterval(i);
            String eachDayName = getWeekDayName((int) index);
            if (i != 0) {
                dayName.append(",");
            }
            dayName.append(eachDayName);
        }
        int intervalLength = (int) mScheduleMeetingInfo.getIntervalLength();
        String type = mScheduleMeetingInfo.getRecurringIntervalType();
        int sessionCount = mScheduleMeetingInfo.getMeetingOccurrencesInfoCount();
        int totalCount = (int) mScheduleMeetingInfo.getOccurrencesCount();
        // Abbreviated date with the year and no time; only the end-date wording below uses it.
        String endTime = DateUtils.formatDateTime(context,
                mScheduleMeetingInfo.getRecurringEndTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL
        );
        // With no occurrence entries, only the type is shown: the localized anytime string for
        // CLASSIC, the raw type text as received for the three recurring types, and an empty
        // string for anything else.
        if (sessionCount == 0) {
            if (CLASSIC.equalsIgnoreCase(type)) {
                return context.getResources().getString(R.string.zm_schedule_meeting_meeting_anytime_403153);
            } else if (DAILY.equalsIgnoreCase(type) || WEEKLY.equalsIgnoreCase(type)
                    || MONTHLY.equalsIgnoreCase(type)) {
                return type;
            }
            return "";
        }
        String sessionName;
        // The session phrase is built first and passed as the last format argument of whichever
        // recurrence string is chosen. The end-date form takes the end date and the total count.
        // Any other end type uses a plural keyed on the total count, so 5 occurrences select the
        // plural form for 5.
        if (END_DATETIME.equalsIgnoreCase(repeatEndType)) {
            sessionName = context.getResources().getString(
                    R.string.zm_schedule_meeting_end_datetime_v1_403153, endTime, totalCount);
        } else {
            sessionName = context.getResources().getQuantityString(
                    R.plurals.zm_schedule_meeting_end_datetime_v2_403153, totalCount, totalCount);
        }
        if (DAILY.equalsIgnoreCase(type)) {
            // An interval of 1 uses quantity 1 and leaves the interval number out of the
            // arguments. Larger intervals pass the number first, so the format can include it.
            if (intervalLength == 1) {
                return context.getResources().getQuantityString(
                        R.plurals.zm_schedule_meeting_everyday_403153, 1, sessionName);
            }
            return context.getResources().getQuantityString(R.plurals.zm_schedule_meeting_everyday_403153,
                    intervalLength, intervalLength, sessionName);
        } else if (WEEKLY.equalsIgnoreCase(type)) {
            if (intervalLength == 1) {
                return context.getResources().getQuantityString(R.plurals.zm_schedule_meeting_everyweek_403153, 1,
                        dayName.toString(), sessionName
                );
            }
            return context.getResources().getQuantityString(R.plurals.zm_schedule_meeting_everyweek_403153,
                    intervalLength, intervalLength, dayName.toString(), sessionName
            );
        } else if (MONTHLY.equalsIgnoreCase(type)) {
            // A non-zero month date selects the day-of-month wording; for example, month date 15
            // with interval 2 formats (2, 15, sessionName). A zero month date falls through to the
            // weekday-position wording below.
            if (mScheduleMeetingInfo.getMonthDate() != 0) {
                int monthDay = (int) mScheduleMeetingInfo.getMonthDate();
                if (intervalLength == 1) {
                    return context.getResources().getQuantityString(R.plurals.zm_schedule_meeting_everymonth_403153, 1,
                            monthDay, sessionName
                    );
                }

                return context.getResources().getQuantityString(R.plurals.zm_schedule_meeting_everymonth_403153,
                        intervalLength, intervalLength, monthDay, sessionName
                );
            }
            // For the weekday-position form, the ordinal from getSequenceName is combined with the
            // joined weekday names. For example, week -1 and day index 6 give the last-position
            // word with Friday.
            long weekOfInterval = mScheduleMeetingInfo.getWeekOfInterval();
            String sequenceName = getSequenceName(context, weekOfInterval);
            if (intervalLength == 1) {
                return context.getResources().getQuantityString(R.plurals.zm_schedule_meeting_everymonth_sequence_403153, 1,
                        sequenceName, dayName.toString(), sessionName);
            }
            return context.getResources().getQuantityString(R.plurals.zm_schedule_meeting_everymonth_sequence_403153, intervalLength,
                    intervalLength, sequenceName, dayName.toString(), sessionName);
        }
        // Any other recurrence type that still has occurrence entries yields an empty summary.
        return "";
    }
}
