/*
 * Pages through the stored notifications from LocalStore into a list backed by one shared
 * ArrayList. onCreate reads the first page. After that, the adapter drives paging through the
 * LoadMoreListener callbacks: it asks for more with setLoading(true) and compares against
 * getTotalCount. loaded counts every stored string read so far and is the offset for the next
 * read. lastOffset remembers where the latest read started.
 */
package com.galridex.reader.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.NotificationEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.adapters.NotificationAdapter;
import app.localdb.LocalStore;
import app.util.AppPreferences;

/**
 * The push notifications received on this device (saved by MyFirebaseMessagingService), newest
 * first, 12 a page; opening the screen clears the unread count.
 */
public class NotificationActivity extends AppCompatActivity implements NotificationAdapter.LoadMoreListener {

    /**
     * This list is owned by the activity and handed to the adapter, which binds from it, so rows
     * are added here and then notifyDataSetChanged is called.
     */
    private final ArrayList<NotificationEntity> notifications = new ArrayList<>();
    private NotificationAdapter adapter;
    /**
     * This is the number of stored entries read so far, counting ones that failed to parse, so the
     * next read starts after them.
     */
    private int loaded;
    /** The offset the last page was read from: what the adapter's getTotalCount expects. */
    private int lastOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        setTitle(ApplicationLevel.getInstance().getLocalizedString(R.string.notifications, "notifications"));
        // The unread count is cleared as soon as the screen opens, before any page is read.
        AppPreferences.getInstance(this).resetNotificationCount();

        RecyclerView list = findViewById(R.id.core_notification_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationAdapter(this, this, notifications);
        list.setAdapter(adapter);
        loadPage();
    }

    /**
     * Worked example with full pages of 12: the first call reads from offset 0, so lastOffset is 0
     * and loaded becomes 12. The next call reads from 12, so lastOffset is 12 and loaded becomes
     * 24. An empty page leaves loaded unchanged, and lastOffset then equals it.
     */
    private void loadPage() {
        lastOffset = loaded;
        ArrayList<String> page = LocalStore.getNotifications(this, loaded);
        // The offset advances by the raw page size before parsing, so a malformed entry is skipped
        // for good rather than read again.
        loaded += page.size();
        for (String json : page) {
            try {
                notifications.add(toEntity(new JSONObject(json)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Every field uses optString, so a missing key gives an empty string rather than throwing.
     */
    private static NotificationEntity toEntity(JSONObject data) {
        NotificationEntity entity = new NotificationEntity();
        entity.setTitle(data.optString("title"));
        entity.setMessage(data.optString("message"));
        entity.setCategory(data.optString("category"));
        entity.setCourseId(data.optString("courseId"));
        entity.setCourseType(data.optString("courseType"));
        entity.setCustomIcon(data.optString("customIcon"));
        entity.setCustomImage(data.optString("customImage"));
        entity.setLink(data.optString("link"));
        entity.setSubLink(data.optString("subLink"));
        long time = data.optLong("timeInMillis", 0);
        // A missing or non-positive timeInMillis shows no date. Otherwise the time is shown as
        // day, short month, year and 12-hour time with AM/PM in the device locale.
        entity.setDate(time > 0 ? new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(time)) : "");
        return entity;
    }

    @Override
    public int getTotalCount() {
        return lastOffset;
    }

    @Override
    public void setLoading(boolean status) {
        if (status) {
            // Asked while the list binds its last row; the page is added after that layout pass.
            new Handler(Looper.getMainLooper()).post(() -> {
                // The adapter's static pagingRequested flag is cleared before the next page is
                // read.
                NotificationAdapter.pagingRequested = false;
                loadPage();
            });
        }
    }
}
