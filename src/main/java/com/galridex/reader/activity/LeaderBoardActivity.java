/*
 * Shows the name, rank, marks and picture from the launching intent as the adapter's own-row
 * header, and loads ranked learners a page at a time on a background thread. loadReports asks for
 * the next page, starting from the number of rows already held. It appends the page and clears the
 * loading flag on the UI thread, so calls made while a request is pending are dropped. loadReports
 * and getOffset are public, so further pages can be requested from outside this class.
 */
package com.galridex.reader.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.LeaderBoardEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import api.ApiResponse;
import app.adapters.LeaderBoardAdapter;

/**
 * Full leaderboard of a course assessment ("view more" on the report): the user's own row as the
 * header, then the ranked learners, 12 per page (assessments/{id}/org/reports, limit/skip).
 */
public class LeaderBoardActivity extends AppCompatActivity {

    /**
     * Twelve rows per request; after two full pages the next skip is 24.
     */
    private static final int PAGE_SIZE = 12;

    private final ArrayList<LeaderBoardEntity> leaders = new ArrayList<>();
    private LeaderBoardAdapter adapter;
    private String courseId;
    private String assessmentId;
    /**
     * The skip of the last request, which equals the number of rows held when it was made.
     */
    private int offset;
    /**
     * Prevents overlapping requests; it is cleared only on the UI thread, after the page is
     * appended.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getStringExtra("course_id");
        assessmentId = getIntent().getStringExtra("assessment_id");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(ApplicationLevel.getInstance().getLocalizedString(R.string.leaderboard, "leaderboard"));
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);
        // A missing rank extra becomes "" in the header.
        CharSequence rank = getIntent().getCharSequenceExtra("rank");
        adapter = new LeaderBoardAdapter(this, leaders, getIntent().getStringExtra("name"),
                rank == null ? "" : rank.toString(), getIntent().getStringExtra("marks"),
                getIntent().getStringExtra("profile_pic_url"));
        list.setAdapter(adapter);
        loadReports();
    }

    /** The skip of the last page requested. */
    public int getOffset() {
        return offset;
    }

    public void loadReports() {
        if (loading) return;
        loading = true;
        // The skip comes from the rows already held; with 12 loaded, the next request sends
        // skip=12 and limit=12.
        int skip = leaders.size();
        offset = skip;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            ArrayList<LeaderBoardEntity> page = new ArrayList<>();
            try {
                Map<String, String> params = new HashMap<>();
                params.put("assessmentId", assessmentId);
                params.put("courseId", courseId);
                params.put("limit", String.valueOf(PAGE_SIZE));
                params.put("skip", String.valueOf(skip));
                ApiResponse response = ApiClient.httpGet("assessments/" + assessmentId + "/org/reports", params);
                // A non-200 response leaves the page empty; the flag is still cleared below, so a
                // later call asks again from the same skip.
                if (response.getStatusCode() == 200) {
                    JSONArray data = new JSONObject(response.getBody()).getJSONArray("data");
                    // Marks are shown with two decimals, so 7.5 becomes "7.50".
                    DecimalFormat format = new DecimalFormat("0.00");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject top = data.getJSONObject(i);
                        LeaderBoardEntity entity = new LeaderBoardEntity();
                        entity.setName(top.getString("fname"));
                        entity.setMarksObtainer(format.format(top.getDouble("marksObtained")));
                        entity.setRank(top.getInt("rank"));
                        entity.setProfileImageUrl("https://profiles.example/readerapi/profile/" + top.getString("userId") + "/thumb");
                        page.add(entity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a failure, so the loading flag never stays set.
            runOnUiThread(() -> {
                leaders.addAll(page);
                loading = false;
                adapter.refresh();
            });
        });
    }
}
