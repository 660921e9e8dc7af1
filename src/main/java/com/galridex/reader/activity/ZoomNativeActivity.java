package com.galridex.reader.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The in-meeting screen the meeting SDK opens after a native join (set with setNewMeetingUI by the live-class
 * activity). The static fields are handed over by the live-class activity before the join starts.
 */
public class ZoomNativeActivity extends AppCompatActivity {
    public static String courseId;
    public static String liveClassId;
    public static boolean isJoining;
    public static boolean hasLeftMeeting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isJoining = false;
        TextView view = new TextView(this);
        view.setText(liveClassId);
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        hasLeftMeeting = true;
        super.onDestroy();
    }
}
