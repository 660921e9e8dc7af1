/*
 * Builds the car screen's template each time the host asks for it: a message template with a title
 * from app resources and the app icon as header action. While the meeting SDK reports an
 * in-meeting status, the text names the current meeting number; otherwise it says there is no
 * meeting.
 */
package com.belrozo.videobox.auto;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Template;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

/** The car screen of the meeting service: the meeting the meeting service is in, or that there is none. */
public class ZmAutoMeetingScreen extends Screen {
    private final Context appContext;

    public ZmAutoMeetingScreen(@NonNull CarContext carContext, @NonNull Context appContext) {
        super(carContext);
        this.appContext = appContext;
    }

    @NonNull
    @Override
    public Template onGetTemplate() {
        ZoomSDK sdk = ZoomSDK.getInstance();
        MeetingService meetings = sdk.getMeetingService();
        // A null meeting service counts as no meeting, so the in-meeting service is only asked for
        // the number during a meeting.
        String message = meetings != null && meetings.getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING
                ? appContext.getString(R.string.meeting_auto_in_meeting, sdk.getInMeetingService().getCurrentMeetingNumber())
                : appContext.getString(R.string.meeting_auto_no_meeting);
        return new MessageTemplate.Builder(message)
                .setTitle(appContext.getString(R.string.meeting_auto_title))
                .setHeaderAction(Action.APP_ICON)
                .build();
    }
}
