/*
 * Search screen with a search box, a list of recent searches and two pager tabs, one for courses
 * and one for live sessions, each backed by a fragment. Pressing the keyboard search key with more
 * than two characters hides the suggestions, sends the term to the fragment on the current page
 * and records it in that tab's history in PreferenceHelper. Tapping a suggestion runs the same
 * search without recording it. Selecting a tab clears the box and both fragments, then rebuilds
 * the suggestions from the new tab's history. The two fragment fields are filled by
 * SearchPagerAdapter, so the search and reset paths depend on the pager having created its
 * fragments.
 */
package com.galridex.reader.activity;

import app.adapters.SearchSuggestionAdapter;

import app.util.StoreKeys;
import util.PreferenceHelper;
import app.util.GenUtil;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.google.android.material.tabs.TabLayout;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.BaseActivity;

import ui.MyCoursesFragment;
import app.reader.ui.WebinarSearchFragment;

import java.util.ArrayList;

import models.SuggestionItem;

public class LibrarySearchActivity extends BaseActivity {

    private TabLayout tabLayout;
    private AppCompatEditText searchEditText;
    private ViewPager viewPager;
    private MyCoursesFragment coursesFragment;
    private WebinarSearchFragment liveSessionsFragment;
    private PreferenceHelper searchManager;
    private AppCompatTextView recentSearchesText;
    private RecyclerView suggestionsList;
    private AppCompatImageButton clearButton;
    private AppCompatImageButton backButton;

    private String[] tabTitles;
    private ApplicationLevel appLevel;

    /**
     * Any IME search action is consumed and returns true, even when the term is too short to run:
     * "ab" (2 characters) is ignored, while "abc" runs a search. Other actions return false so the
     * default editor handling still applies.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            String searchTerm = searchEditText.getText().toString();

            if (searchTerm.length() > 2) {

                setSuggestionsVisibility(View.GONE);

                GenUtil.INSTANCE.hideKeyboard(LibrarySearchActivity.this, searchEditText);

                // Page 0 is courses and any other page is live sessions, matching the positions in
                // SearchPagerAdapter.
                if (viewPager.getCurrentItem() == 0)
                {
                    coursesFragment.reloadWithSearch(searchTerm);
                    searchManager.addCourseSearch(searchTerm);
                }
                else {
                    liveSessionsFragment.search(searchTerm);
                    searchManager.addWebinarSearch(searchTerm);
                }
            }
            return true;
        }
        return false;
    }

    private void onClearClicked(View view) {
        resetSearch();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The starting tab comes from the StoreKeys.position extra and defaults to 0, the courses tab.
     */
    private void selectTabFromIntent() {
        viewPager.setCurrentItem(getIntent().getIntExtra(StoreKeys.position, 0));
    }

    /**
     * Clearing the text also hides the clear button through the TextWatcher. Both fragments are
     * emptied, not just the visible one, and then the box regains focus and the history list is
     * shown again.
     */
    private void resetSearch() {
        searchEditText.setText("");
        coursesFragment.resetCourseList();
        liveSessionsFragment.clearResults();
        searchEditText.requestFocus();

        GenUtil.INSTANCE.showKeyboard(searchEditText, LibrarySearchActivity.this);

        updateSuggestions();
    }

    private void setupListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                if (s.toString().isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        searchEditText.setOnEditorActionListener(this::onSearchAction);

        clearButton.setOnClickListener(this::onClearClicked);

        backButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * The tab is read from tabLayout here, while searches read viewPager; setupWithViewPager keeps
     * the two in step. An empty history hides both the list and its header. Each call builds a
     * fresh adapter.
     */
    private void updateSuggestions() {
        ArrayList<SuggestionItem> suggestions = new ArrayList<>();

        if(tabLayout.getSelectedTabPosition() == 0) {
            for (String search : searchManager.getCourseSearchHistory()) {
                suggestions.add(new SuggestionItem(search));
            }
        }else{
            for (String search : searchManager.getWebinarSearchHistory()) {
                suggestions.add(new SuggestionItem(search));
            }
        }


        if(suggestions.size() >0){
            setSuggestionsVisibility(View.VISIBLE);
            SearchSuggestionAdapter searchSuggestionAdapter = new SearchSuggestionAdapter(LibrarySearchActivity.this, suggestions, true);
            suggestionsList.setAdapter(searchSuggestionAdapter);
        }else{
            setSuggestionsVisibility(View.GONE);
        }
    }

    /**
     * The pager adapter has to be attached before setupWithViewPager so the tabs are created from
     * its two pages. Each tab's default title is then replaced by a custom TextView.
     */
    private void setupTabs() {
        SearchPagerAdapter adapter = new SearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        for (byte i = 0; i < tabLayout.getTabCount(); i++) {

            LayoutInflater inflater = LayoutInflater.from(LibrarySearchActivity.this);
            TextView textView = (TextView) inflater.inflate(R.layout.custom_tab, null);
            textView.setText(tabTitles[i]);
            textView.setTypeface(ResourcesCompat.getFont(this, R.font.manrope_bold));
            // Tab 0 starts in the selected colour because it is selected by default. The listener
            // added below recolours tabs on later changes.
            textView.setTextColor(ContextCompat.getColor(this, i == 0 ? us.zoom.videomeetings.R.color.colorPrimary : R.color.colorNeutral10));
            tabLayout.getTabAt(i).setCustomView(textView);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab change wipes the current query and results, so a search never carries
                // over between courses and live sessions.
                resetSearch();
                TextView tabTitle = tab.view.findViewById(R.id.tab);
                tabTitle.setTextColor(ContextCompat.getColor(LibrarySearchActivity.this, us.zoom.videomeetings.R.color.colorPrimary));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTitle = tab.view.findViewById(R.id.tab);
                tabTitle.setTextColor(ContextCompat.getColor(LibrarySearchActivity.this, R.color.colorNeutral10));
            }

            // Reselecting the current tab does nothing, so the current search stays.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs on this thread's looper after onCreate has returned. If the requested tab is not 0,
        // onTabSelected fires and resets the search.
        new Handler().postDelayed(() -> selectTabFromIntent(), 100);
    }

    /**
     * The list and its "recent searches" header are always shown or hidden together.
     */
    private void setSuggestionsVisibility(int visibility) {
        suggestionsList.setVisibility(visibility);
        recentSearchesText.setVisibility(visibility);
    }

    /**
     * Unlike onSearchAction, this skips the length check and adds nothing to history. The cursor
     * is placed after the last character of the inserted term.
     */
    public void onSuggestionClicked(SuggestionItem item) {
        GenUtil.INSTANCE.hideKeyboard(LibrarySearchActivity.this, searchEditText);

        setSuggestionsVisibility(View.GONE);

        searchEditText.setText(item.searchItem);
        searchEditText.setSelection(item.searchItem.length());

        if (viewPager.getCurrentItem() == 0)
            coursesFragment.reloadWithSearch(item.searchItem);
        else
            liveSessionsFragment.search(item.searchItem);
    }

    @Override
    public void onBackPressed() {
        // Back from the live sessions tab first returns to courses, and only a back press on
        // courses closes the screen. The toolbar back button calls finish directly and skips this
        // step.
        if (tabLayout.getSelectedTabPosition() == 1) {
            viewPager.setCurrentItem(0);
        } else
            super.onBackPressed();
    }

    /**
     * The views and searchManager must be assigned before setupListeners, setupTabs and
     * updateSuggestions, since all three use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_search);

        appLevel = ApplicationLevel.getInstance();
        searchManager = PreferenceHelper.getInstance(appLevel);

        // Each localized title passes a key string as its second argument, along with the resource
        // id.
        tabTitles = new String[]{
                appLevel.getLocalizedString(R.string.courses, "courses"),
                appLevel.getLocalizedString(R.string.live_sessions,  "live_sessions")
        };

        tabLayout = findViewById(R.id.tabs);
        searchEditText = findViewById(R.id.edt_search);
        viewPager = findViewById(R.id.view_pager);
        recentSearchesText = findViewById(R.id.txt_recent_searches);
        suggestionsList = findViewById(R.id.rv_suggestions);
        clearButton = findViewById(R.id.ib_clear_search);
        backButton = findViewById(R.id.ib_back);

        recentSearchesText.setText(appLevel.getLocalizedString(R.string.your_recent_searches, "your_recent_searches"));

        setupListeners();
        setupTabs();

        searchEditText.requestFocus();

        GenUtil.INSTANCE.showKeyboard(searchEditText, LibrarySearchActivity.this);

        updateSuggestions();
    }

    /**
     * Two fixed pages. The fragments are cached in the activity's fields, so search and reset
     * calls reach the same instances the pager shows.
     */
    class SearchPagerAdapter extends FragmentPagerAdapter {
        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created once, lazily, with isFromSearch set to true. Any position
            // other than 1 yields the courses fragment.
            switch (position) {
                case 1: {
                    if (liveSessionsFragment == null) {
                        liveSessionsFragment = new WebinarSearchFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(StoreKeys.isFromSearch, true);
                        liveSessionsFragment.setArguments(bundle);
                    }
                    return liveSessionsFragment;
                }
                case 0:
                default: {
                    if (coursesFragment == null) {
                        coursesFragment = new MyCoursesFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(StoreKeys.isFromSearch, true);
                        coursesFragment.setArguments(bundle);
                    }
                    return coursesFragment;
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored fragments bypass getItem, so keep the fields pointing at the attached ones.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Position 1 is live sessions and any other position is courses, matching getItem.
            if (position == 1) {
                liveSessionsFragment = (WebinarSearchFragment) fragment;
            } else {
                coursesFragment = (MyCoursesFragment) fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles feed setupWithViewPager, and setupTabs then covers them with its custom
            // views. Any unknown position falls back to "courses".
            switch (position) {
                case 1:
                    return appLevel.getLocalizedString(R.string.live_sessions, "live_sessions");
                case 0:
                    return appLevel.getLocalizedString(R.string.courses, "courses");
                default:
                    return appLevel.getLocalizedString(R.string.courses, "courses");
            }
        }
    }
}
