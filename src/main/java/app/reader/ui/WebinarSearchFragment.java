/*
 * Shows the titles of live sessions matching a query and opens the tapped one. search posts the
 * query on a background thread, parses the reply into fresh lists and swaps them in on the UI
 * thread. A generation counter drops every reply that is no longer the latest. titles and ids are
 * parallel lists: the adapter shows titles, and a tap at position n opens ids[n].
 */
package app.reader.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galridex.reader.home.livesessions.LiveSessionsLandingPageActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import api.ApiResponse;

/**
 * The live-sessions tab of the library search: the sessions whose title matches the query
 * (livesession/get/all with search); a tap opens the session's page.
 */
public class WebinarSearchFragment extends Fragment {

    /**
     * The adapter is built over this very list, so the list is changed in place and then followed
     * by notifyDataSetChanged.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<String> ids = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private int searchGeneration;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, titles);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(getActivity(), LiveSessionsLandingPageActivity.class).putExtra("ITEM_ID", ids.get(position))));
        return list;
    }

    public void search(String query) {
        // Each call takes a new generation. If search("a") gets 1 and search("ab") gets 2, the
        // reply for "a" finds 1 != 2 and is discarded, even if it arrives last.
        int generation = ++searchGeneration;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            ArrayList<String> foundTitles = new ArrayList<>();
            ArrayList<String> foundIds = new ArrayList<>();
            try {
                Map<String, String> params = new HashMap<>();
                params.put("search", query);
                ApiResponse response = ApiClient.httpPost("livesession/get/all", params);
                // A non-200 reply or a parse failure leaves both lists empty, which clears the
                // shown results if this is still the latest search.
                if (response.getStatusCode() == 200) {
                    JSONArray data = new JSONObject(response.getBody()).optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject session = data.getJSONObject(i);
                        foundTitles.add(session.optString("title"));
                        // Falls back to _id when id is missing, and to an empty string when both
                        // are missing, so the two lists always keep the same length.
                        foundIds.add(session.optString("id", session.optString("_id")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                // Also skipped before onCreateView, when there is no adapter yet.
                if (generation != searchGeneration || adapter == null) return;
                titles.clear();
                ids.clear();
                titles.addAll(foundTitles);
                ids.addAll(foundIds);
                adapter.notifyDataSetChanged();
            });
        });
    }

    public void clearResults() {
        // Advancing the generation keeps any search still in flight from filling the list again.
        searchGeneration++;
        titles.clear();
        ids.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
