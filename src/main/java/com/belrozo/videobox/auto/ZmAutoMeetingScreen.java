package com.belrozo.videobox.auto;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Template;

import us.zoom.videomeetings.R;

/** The car screen of the meeting service: it tells the driver there is no meeting to join from the car. */
public class ZmAutoMeetingScreen extends Screen {
    private final Context appContext;

    public ZmAutoMeetingScreen(@NonNull CarContext carContext, @NonNull Context appContext) {
        super(carContext);
        this.appContext = appContext;
    }

    @NonNull
    @Override
    public Template onGetTemplate() {
        return new MessageTemplate.Builder(appContext.getString(R.string.meeting_auto_no_meeting))
                .setTitle(appContext.getString(R.string.meeting_auto_title))
                .setHeaderAction(Action.APP_ICON)
                .build();
    }
}
