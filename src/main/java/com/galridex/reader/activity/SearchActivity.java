/*
 * Runs a search screen that loads query suggestions in a background task and shows a tabbed result
 * pager once a query is chosen. In onCreate, a PRE_SEARCH_QUERY extra opens results at once.
 * Otherwise a tab-specific hint is set, or empty-query suggestions are loaded. Each edit goes
 * through queryWatcher, which hides results and calls runSearch. runSearch replaces any running
 * SuggestionTask, whose onPostExecute fills the suggestion list. Choosing a suggestion leads to
 * showResults. The FROM_TAB value held in fromTab is shared state that picks hints, endpoints,
 * response parsing and pager setup throughout.
 */
package com.galridex.reader.activity;

import app.adapters.SearchSuggestionAdapter;
import app.adapters.StoreTabsAdapter;

import app.util.AppUtils;
import app.util.AppPreferences;
import app.util.GenUtil;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.customviews.UnScrollableViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

import home.HomeTab;

import models.SuggestionItem;

public class SearchActivity extends AppCompatActivity {

    private AppCompatEditText searchEdit;
    private RecyclerView suggestionsList;
    private AppCompatImageButton clearButton;
    private AppCompatImageButton backButton;
    private ProgressBar progressBar;
    private ApplicationLevel app;
    /**
     * Holds only the latest suggestion task, so runSearch can cancel it before starting another.
     */
    private SuggestionTask searchTask;

    private LinearLayout searchContainer;
    private AppCompatTextView recentSearchesLabel;
    private TabLayout tabLayout;
    private UnScrollableViewPager resultPager;
    private StoreTabsAdapter pagerAdapter;
    /**
     * Starts as an empty string, so the equalsIgnoreCase checks still work when no FROM_TAB extra
     * was passed.
     */
    private String fromTab = "";
    private LinearLayoutCompat emptyView;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = ApplicationLevel.getInstance();
        // The window gets FLAG_SECURE only when the application reports a token refresh at
        // creation time; the flag is set before the content view.
        if (app.isTokenRefreshing()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_search);
        searchEdit = (AppCompatEditText) findViewById(R.id.edt_search);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        recentSearchesLabel = (AppCompatTextView) findViewById(R.id.txt_recent_searches);
        suggestionsList = (RecyclerView) findViewById(R.id.rv_suggestions);
        clearButton = (AppCompatImageButton) findViewById(R.id.ib_clear_search);
        backButton = (AppCompatImageButton) findViewById(R.id.ib_back);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        resultPager = (UnScrollableViewPager) findViewById(R.id.search_result_view_pager);
        searchContainer = (LinearLayout) findViewById(R.id.search_container);
        emptyView = findViewById(R.id.ll_empty);
        recentSearchesLabel.setText(app.getLocalizedString(R.string.recent_searches,"recent_searches"));

        Intent preJoinIntent = getIntent();
        if (preJoinIntent.hasExtra("FROM_TAB")) {
            fromTab = preJoinIntent.getStringExtra("FROM_TAB");
        }
        if (preJoinIntent.hasExtra("PRE_SEARCH_QUERY")) {
            searchEdit.setText(preJoinIntent.getStringExtra("PRE_SEARCH_QUERY"));
            // A preset query skips suggestions and builds the result pager directly, with no
            // assessment id.
            showResults(preJoinIntent.getStringExtra("PRE_SEARCH_QUERY"), null);
        } else {
            if (fromTab.equalsIgnoreCase(HomeTab.COMMUNITY.name())) {
                searchEdit.setHint(app.getLocalizedString(R.string.search_in_discussion_hint,"search_in_discussion_hint"));
            } else if (fromTab.equalsIgnoreCase(HomeTab.AFFILIATE.name())) {
                searchEdit.setHint(app.getLocalizedString(R.string.course_search_hint,"course_search_hint"));
            } else if (fromTab.equalsIgnoreCase(HomeTab.BOOKMARKS.name())) {
                searchEdit.setHint(app.getLocalizedString(R.string.bookmark_search_hint,"bookmark_search_hint"));
            } else {
                // Only tabs other than community, affiliate and bookmarks preload suggestions on
                // open; those three just show a hint until the user types.
                runSearch("", true);
            }

        }

        backButton.setOnClickListener(this::onBackClicked);

        searchEdit.addTextChangedListener(queryWatcher);
        clearButton.setOnClickListener(this::onClearClicked);
        searchEdit.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * The text watcher is removed while the text is set, so this programmatic change doesn't hide
     * the results just requested or start a new suggestion fetch. The cursor is then moved to the
     * end of the inserted text.
     */
    public void onSuggestionSelected(SuggestionItem suggestionItem) {
        suggestionsList.setVisibility(View.GONE);
        searchEdit.removeTextChangedListener(queryWatcher);
        searchEdit.setText(suggestionItem.text);
        searchEdit.addTextChangedListener(queryWatcher);
        showResults(suggestionItem.text, suggestionItem.id);
        searchEdit.setSelection(suggestionItem.text.length());
    }

    /**
     * The first call creates the pager adapter from the query and fromTab, and later calls reuse
     * it through updateSearch. So community extras and a bookmark assessment id are applied only
     * when the adapter is created.
     */
    private void showResults(String query, String assessmentId) {
        if (pagerAdapter != null) {
            pagerAdapter.updateSearch(query, assessmentId);
        } else {
            pagerAdapter = new StoreTabsAdapter(getSupportFragmentManager(), this, query, fromTab);
            if (fromTab.equalsIgnoreCase(HomeTab.COMMUNITY.name())) {
                pagerAdapter.setArgs(getIntent().getExtras());
            }
            if (fromTab.equalsIgnoreCase(HomeTab.BOOKMARKS.name())) {
                pagerAdapter.setAssessmentId(assessmentId);
            }
            resultPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(resultPager);
        }

        // With a single result page the tab strip is hidden; nothing in this class makes it
        // visible again.
        if (pagerAdapter.getCount() == 1) {
            tabLayout.setVisibility(View.GONE);
        }

        searchContainer.setVisibility(View.VISIBLE);
    }

    private void hideResults() {
        // INVISIBLE rather than GONE keeps the container's layout space while the user edits.
        searchContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills suggestions on a worker thread and renders them on the UI thread in onPostExecute. A
     * cancelled task does not reach onPostExecute, so a superseded query can't overwrite newer
     * suggestions.
     */
    private class SuggestionTask extends AsyncTask<String, Void, String> {
        ArrayList<SuggestionItem> suggestions = new ArrayList<>();
        private final boolean forceLoad;

        private SuggestionTask(boolean forceLoad) {
            this.forceLoad = forceLoad;
        }

        @Override
        protected String doInBackground(String... params) {
            AppPreferences prefs = AppPreferences.getInstance(SearchActivity.this);
            boolean apiCall = false;
            boolean isAffiliate = fromTab.equalsIgnoreCase(HomeTab.AFFILIATE.name());
            boolean isBookmark = fromTab.equalsIgnoreCase(HomeTab.BOOKMARKS.name());
            // An empty query outside the affiliate tab uses the comma-separated
            // defaultSearchSuggest preference. For example, "maths,physics" yields two
            // history-icon items. The API is called only when that preference is blank.
            if (params[0].equals("") && !isAffiliate) {
                String defaultSearchSuggest = prefs.getOrgString("defaultSearchSuggest");
                if (defaultSearchSuggest.length() > 0) {
                    for (String text : defaultSearchSuggest.split(",")) {
                        SuggestionItem suggestionItem = new SuggestionItem(text, getResources().getDrawable(R.drawable.ic_history));
                        suggestions.add(suggestionItem);
                    }
                } else {
                    apiCall = true;
                }
            } else {
                apiCall = true;
            }

            if (apiCall) {
                // Starts with a placeholder response, so res is never null when httpGet throws and
                // the status check below still runs.
                ApiResponse res = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> queryParams = new HashMap<>();
                // The default type depends on course access; the affiliate branch overwrites it
                // with "course".
                queryParams.put("type", prefs.hasCourseAccess() ? "courses" : "eBooks");
                String path;
                if (isAffiliate) {
                    queryParams.put("type", "course");
                    queryParams.put("key", "galridex:resource.galridex:title");
                    queryParams.put("pubId", "");
                    queryParams.put("circleId", "");
                    // All three endpoints receive the query lowercased, under a different
                    // parameter name: value, name or query.
                    queryParams.put("value", params[0].toLowerCase());
                    path = "organizations/suggestions";
                } else if (isBookmark) {
                    queryParams.put("name", params[0].toLowerCase());
                    path = "assessments/suggestions/quizlivetest";
                } else {
                    queryParams.put("query", params[0].toLowerCase());
                    path = "bs/organizations/" + app.getOrganisationId() + "/suggest";
                }
                try {
                    res = ApiClient.httpGet(path, queryParams);
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
                if (res.getStatusCode() == 200) {
                    try {
                        //do update content based on response
                        if (isBookmark) {
                            // Bookmark responses are an object whose "data" array holds items. The
                            // title at galridex:resource/galridex:title becomes the text, and _id
                            // becomes the item id later passed to showResults.
                            JSONArray jsonResponse = new JSONObject(res.getBody()).getJSONArray("data");
                            for (byte i = 0; i < jsonResponse.length(); i++) {
                                SuggestionItem suggestionItem = new SuggestionItem(jsonResponse.getJSONObject(i).getJSONObject("galridex:resource").getString("galridex:title"), getResources().getDrawable(R.drawable.ic_history), jsonResponse.getJSONObject(i).getString("_id"));
                                suggestions.add(suggestionItem);
                            }
                            return "true";
                        }
                        // Other responses are a bare JSON array. In the affiliate tab the entries
                        // are plain strings; otherwise each entry's _id is used as the suggestion
                        // text.
                        JSONArray jsonResponse = new JSONArray(res.getBody());
                        for (byte i = 0; i < jsonResponse.length(); i++) {
                            SuggestionItem suggestionItem = isAffiliate ? new SuggestionItem(jsonResponse.getString(i), getResources().getDrawable(R.drawable.ic_history)) : new SuggestionItem(jsonResponse.getJSONObject(i).getString("_id"), getResources().getDrawable(R.drawable.ic_history));
                            suggestions.add(suggestionItem);
                        }
                        return "true";
                    } catch (Exception exception) {
                        // A parse failure leaves whatever items were added before the exception.
                        return "false";
                    }
                } else {
                    // A non-200 status returns with no suggestions, so the screen shows the
                    // no-results view.
                    return "true";
                }
            } else {
                return "true";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            suggestionsList.setVisibility(View.VISIBLE);
            // Reads the field's current text, not the query the task ran with, to decide the label
            // and the adapter's empty-query mode.
            Boolean isEmptyQuery = searchEdit.getText().toString().isEmpty();
            if (isEmptyQuery) {
                recentSearchesLabel.setVisibility(View.VISIBLE);
            } else {
                recentSearchesLabel.setVisibility(View.GONE);
            }
            SearchSuggestionAdapter adapter = new SearchSuggestionAdapter(SearchActivity.this, suggestions, isEmptyQuery);
            suggestionsList.setAdapter(adapter);

            // The empty view depends only on the list size. A failed request or a response with no
            // items therefore shows the localized no-results message.
            if (suggestions != null && !suggestions.isEmpty()) {
                emptyView.setVisibility(View.GONE);
            } else {
                AppCompatTextView noResultTitle = emptyView.findViewById(R.id.txt_no_result_title);
                AppCompatTextView noResultMessage = emptyView.findViewById(R.id.txt_no_result_message);
                noResultTitle.setText(app.getLocalizedString(R.string.no_results_found,"no_results_found"));
                noResultMessage.setText(app.getLocalizedString(R.string.we_couldnt_find_what_youre_looking_for,"we_couldnt_find_what_youre_looking_for"));
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    TextWatcher queryWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i2, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any edit, including clearing, hides the result pager until a suggestion is picked
            // again.
            hideResults();
            if (editable.toString().isEmpty()) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            // The community tab never fetches suggestions while typing; only its hint and
            // preset-query path apply.
            if (fromTab == null || !fromTab.equalsIgnoreCase(HomeTab.COMMUNITY.name())) {
                runSearch(editable.toString(), false);
            }
        }
    };

    /**
     * Shows the spinner in place of the clear button while loading, and restores the clear button
     * afterwards.
     */
    public void setLoading(Boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    private void runSearch(String query, boolean forceLoad) {
        if (searchTask != null) {
            // Passing true may interrupt the worker thread mid-request; the cancelled task's
            // results are discarded either way.
            searchTask.cancel(true);
        }
        searchTask = new SuggestionTask(forceLoad);
        // The thread-pool executor lets a new task start without waiting behind a cancelled one on
        // the serial executor.
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
    }

    private void onBackClicked(final View v) {
        // The keyboard is hidden before finish so it does not linger over the previous screen.
        GenUtil.INSTANCE.hideKeyboard(this, searchEdit);
        finish();
    }

    private void onClearClicked(View v) {
        // Clearing goes through queryWatcher. It hides the clear button and, outside the community
        // tab, reloads the empty-query suggestions.
        searchEdit.setText("");
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action only hides the keyboard; it doesn't run a search or open results.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            GenUtil.INSTANCE.hideKeyboard(this, searchEdit);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
