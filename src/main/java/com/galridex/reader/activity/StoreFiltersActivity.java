package com.galridex.reader.activity;

import app.adapters.StoreFiltersAdapter;

import util.PreferenceHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.FiltersEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreFiltersActivity extends AppCompatActivity {
    private String queryData = "";
    private ArrayList<FiltersEntity> priceFilters;
    private ArrayList<FiltersEntity> publisherFilters;
    private ArrayList<FiltersEntity> authorFilters;
    private ArrayList<FiltersEntity> languageFilters;
    private LinearLayout filterTagsLayout;

    private TextView priceLabel;
    private TextView languageLabel;
    private TextView authorLabel;
    private TextView publisherLabel;
    StoreFiltersAdapter filterAdapter;
    public boolean filtersChanged = false;
    private ApplicationLevel applicationLevel;



    /*
     * Method: onCreate
     * Parameters: bundle savedInstanceState
     * Description: Activity life cycle callback method.
     *              - Setup the default view.
     *              - Setup tool bar.
     *              - Gets the bundle data from previous activity.
     *              - Setup view elements such as TextView, Button etc.
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize application level
        applicationLevel = ApplicationLevel.getInstance();

        // FLAG_SECURE is set only while a token refresh is in progress, which blocks screenshots
        // and recents-screen previews for this window.
        if (applicationLevel.isTokenRefreshing()){
           getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // setup view
        setContentView(R.layout.activity_store_filters);

        // setup tool bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setup tag layout
        filterTagsLayout = (LinearLayout) findViewById(R.id.filter_tags);

        // tool bar changes
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(applicationLevel.getLocalizedString(R.string.filters,"filters"));
        }

        // get bundle data from previous activity
        Bundle bundle = getIntent().getExtras();
        // getExtras() is assumed non-null; launching without extras would throw here. Any of the
        // four lists may be null, and each use below checks for that.
        queryData = bundle.getString("QUERY_DATA");
        authorFilters = (ArrayList<FiltersEntity>) bundle.getSerializable("AUTHOR_FILTER");
        priceFilters = (ArrayList<FiltersEntity>) bundle.getSerializable("PRICE_FILTER");
        languageFilters = (ArrayList<FiltersEntity>) bundle.getSerializable("LANGUAGE_FILTER");
        publisherFilters = (ArrayList<FiltersEntity>) bundle.getSerializable("PUBLISHER_FILTER");

        // setup view elements
        init();
    }



   /*
    * Method: init
    * Description: - Init the view elements such as Button, TextView, RecyclerView etc.
    *              - Refresh the RecyclerView with filter data.
    *
    * */
    private void init(){

        RecyclerView filters = (RecyclerView)findViewById(R.id.filter_item_list);

        priceLabel = (TextView)findViewById(R.id.price_label);
        languageLabel = (TextView)findViewById(R.id.language_label);
        authorLabel = (TextView)findViewById(R.id.author_label);
        publisherLabel = (TextView)findViewById(R.id.publisher_label);
        Button applyButton = (Button)findViewById(R.id.apply_filter_button);

        applyButton.setText(applicationLevel.getLocalizedString(R.string.apply,"apply"));
        publisherLabel.setText(applicationLevel.getLocalizedString(R.string.instructor,"instructor"));
        priceLabel.setText(applicationLevel.getLocalizedString(R.string.price,"price"));
        authorLabel.setText(applicationLevel.getLocalizedString(R.string.author,"author"));
        languageLabel.setText(applicationLevel.getLocalizedString(R.string.language,"language"));


        // INVISIBLE keeps the author tab's space in the layout, unlike the GONE used in
        // refreshFilterTags for empty lists.
        if(PreferenceHelper.getInstance(this).isCoursePlatform()){
            authorLabel.setVisibility(View.INVISIBLE);
        }

        // set up Recycler View
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        filters.setLayoutManager(layoutManager);

        // set up adapter to show filters
        filterAdapter = new StoreFiltersAdapter(this, priceFilters, "price");
        filters.setAdapter(filterAdapter);
        highlightTab(0);

        applyButton.setOnClickListener(view -> onApplyClicked(view));
        priceLabel.setOnClickListener(view -> onPriceClicked(view));
        languageLabel.setOnClickListener(view -> onLanguageClicked(view));
        authorLabel.setOnClickListener(view -> selectAuthorTab(view));
        publisherLabel.setOnClickListener(view -> selectPublisherTab(view));
        // Tags are rebuilt from the checked state passed in, so filters chosen on an earlier visit
        // show up again.
        refreshFilterTags();

    }


    /*
    * Method: applyFilters
    * Parameters: None
    * Description: Build the filter query and return it with the selected filters as the activity result.
    *
    * */
    private void applyFilters() throws JSONException {

        JSONObject dataJSON = null;
        String label = "";
        // An empty queryData starts a fresh query; otherwise the caller's existing query is kept
        // and only the four filter keys are added, replaced or removed. A null queryData from the
        // bundle would throw here, since length() is called on it.
        if(queryData.length() > 0) {
            dataJSON = new JSONObject(queryData);
        } else {
            dataJSON = new JSONObject();
        }

        // A null list leaves any existing key in the query untouched, while a non-null list with
        // nothing checked removes that key so a cleared filter stops applying.
        if (priceFilters != null){
            String price = getCheckedPriceLabel(priceFilters);
            if(price.length() > 0) {
                dataJSON.put("galridex:resource.galridex:price", price);
                label += ", Price";
            } else if(dataJSON.has("galridex:resource.galridex:price")) {
                dataJSON.remove("galridex:resource.galridex:price");
            }
        }

        if (languageFilters != null){
            JSONArray jsonArray = languageKeysToJson(languageFilters);
            if(jsonArray.length() > 0) {
                dataJSON.put("galridex:resource.galridex:language", jsonArray);
                label += ", Lang";
            } else if(dataJSON.has("galridex:resource.galridex:language")) {
                dataJSON.remove("galridex:resource.galridex:language");
            }
        }

        if (authorFilters != null){
            JSONArray jsonArray = labelsToJson(authorFilters);
            if(jsonArray.length() > 0) {
                dataJSON.put("galridex:resource.galridex:authors.galridex:author", jsonArray);
                label += ", Author";
            } else if(dataJSON.has("galridex:resource.galridex:authors.galridex:author")) {
                dataJSON.remove("galridex:resource.galridex:authors.galridex:author");
            }
        }

        if (publisherFilters != null){
            JSONArray jsonArray = labelsToJson(publisherFilters);
            if(jsonArray.length() > 0) {
                dataJSON.put("galridex:resource.galridex:publisher", jsonArray);
                label += ", Publisher";
            } else if(dataJSON.has("galridex:resource.galridex:publisher")) {
                dataJSON.remove("galridex:resource.galridex:publisher");
            }
        }

        // Each appended piece starts with ", ", so dropping the first character leaves a leading
        // space. For example ", Price, Lang" becomes " Price, Lang".
        if(label.length() > 0)
            label = label.substring(1);

        Intent output = new Intent();
        output.putExtra("FILTER_QUERY_DATA", dataJSON.toString());
        output.putExtra("FILTER_LABEL", label);
        output.putExtra("PRICE_FILTER", priceFilters);
        output.putExtra("LANGUAGE_FILTER", languageFilters);
        output.putExtra("AUTHOR_FILTER", authorFilters);
        output.putExtra("PUBLISHER_FILTER", publisherFilters);
        // Result code 1 is what the caller receives; the four lists are returned so the next
        // launch can restore the checked state.
        setResult(1, output);
        finish();
    }


    /*
    * Method: clearFilters
    * Parameters: None
    * Description: Reset all the filter items and tags.
    *
    * */
    private void clearFilters() {

        // remove all the filter tags
        filterTagsLayout.removeAllViews();
        // Marks that a reset happened so that onBackPressed returns the cleared filters instead of
        // discarding them.
        filtersChanged = true;

        // reset the data for view
        if (priceFilters != null && priceFilters.size() > 0){
            for (FiltersEntity item : priceFilters) item.setChecked(false);
        }

        if (authorFilters != null && authorFilters.size() > 0){
            for (FiltersEntity item : authorFilters) item.setChecked(false);
        }

        if (languageFilters != null && languageFilters.size() > 0){
            for (FiltersEntity item : languageFilters) item.setChecked(false);
        }

        if (publisherFilters != null && publisherFilters.size() > 0){
            for (FiltersEntity item : publisherFilters) item.setChecked(false);
        }
        // change the view data
        filterAdapter.updateFilters(priceFilters, "price");
        highlightTab(0);
    }



    /*
    * Method: labelsToJson
    * Parameters: ArrayList<FiltersEntity> items
    * Description: Get the labels of filters in JSON array Format.
    *
    * */
    private JSONArray labelsToJson(ArrayList<FiltersEntity> items) {

        JSONArray jsonArray = new JSONArray();
        for (FiltersEntity item : items) {
            if (item.isChecked())
                jsonArray.put(item.getLabel().trim());
        }
        return jsonArray;
    }


    /*
    * Method: languageKeysToJson
    * Parameters: ArrayList<FiltersEntity> items
    * Description: get the language key of filter items in JSON array format.
    *
    * */
    private JSONArray languageKeysToJson(ArrayList<FiltersEntity> items) {

        JSONArray jsonArray = new JSONArray();
        for (FiltersEntity item : items) {
            if (item.isChecked())
                jsonArray.put(item.getLanguageKey().trim());
        }
        return jsonArray;
    }


    /*
    * Method: getCheckedPriceLabel
    * Parameters: ArrayList<FiltersEntity> items
    * Description: Get the label of the first checked price filter without whitespace.
    *
    * */
    private String getCheckedPriceLabel(ArrayList<FiltersEntity> items) {

        for (FiltersEntity item : items) {
            if (item.isChecked())
                return item.getLabel().replaceAll("\\s+","");
        }
        return "";
    }


    /*
    * Method: onFilterTagRemoved
    * Parameters: TextView tagText, ImageView tagIcon, View botomLayout
    * Description: - Callback to the click of remove item cross button
    *              - Refresh and update view.
    *
    * */
    private void onFilterTagRemoved(TextView tagText, ImageView tagIcon, View botomLayout){

        // The clicked view sits inside the tag row, so its parent is the row that was added to
        // filterTagsLayout.
        View tagLayout = (View) botomLayout.getParent();

        // remove from view
        filterTagsLayout.removeView(tagLayout);

        // get value from tag text and tag icon
        String filterName = (String)tagText.getTag();
        // The index was stored by addFilterTag as the item's position in its own list, so it is
        // only valid while that list keeps its order and size.
        int index = (Integer)tagIcon.getTag();

        // check the filter name
        switch(filterName){

            case "price":
                priceFilters.get(index).setChecked(false);
                break;
            case "author":
                authorFilters.get(index).setChecked(false);
                break;
            case "language":
                languageFilters.get(index).setChecked(false);
                break;
            case "publisher":
                publisherFilters.get(index).setChecked(false);
                break;
        }

        // The adapter is refreshed because it may be showing the list whose item was just
        // unchecked.
        filterAdapter.notifyDataSetChanged();
    }


    /*
    * Method: refreshFilterTags
    * Parameters: None
    * Description: Refresh the Filter tag/Items from layout.
    *
    * */
    private void refreshFilterTags() {

        // remove all the items from Tag layout
        filterTagsLayout.removeAllViews();

        // add the data back to the list and update ui
        if(priceFilters != null && priceFilters.size()>0) {
            // The loop index i is stored as the tag position so removing the tag can uncheck the
            // matching list item.
            for(int i = 0; i < priceFilters.size(); i++) {
                FiltersEntity filter = priceFilters.get(i);
                if(filter.isChecked()) {
                    addFilterTag(filter.getLabel(), "price", i);
                }
            }
        } else {
            // A category with a null or empty list has its tab hidden entirely.
            priceLabel.setVisibility(View.GONE);
        }

        if(authorFilters != null && authorFilters.size()>0) {
            for(int i = 0; i < authorFilters.size(); i++) {
                FiltersEntity filter = authorFilters.get(i);
                if(filter.isChecked()) {
                    addFilterTag(filter.getLabel(), "author", i);
                }
            }
        } else {
            authorLabel.setVisibility(View.GONE);
        }

        if(languageFilters != null && languageFilters.size()>0) {
            for(int i = 0; i < languageFilters.size(); i++) {
                FiltersEntity filter = languageFilters.get(i);
                if (filter.isChecked()) {
                    addFilterTag(filter.getLabel(), "language", i);
                }
            }
        } else {
            languageLabel.setVisibility(View.GONE);
        }


        if(publisherFilters != null && publisherFilters.size()>0) {
            for(int i = 0; i < publisherFilters.size(); i++) {
                FiltersEntity filter = publisherFilters.get(i);
                if (filter.isChecked()) {
                    addFilterTag(filter.getLabel(), "publisher", i);
                }
            }
        } else {
            publisherLabel.setVisibility(View.GONE);
        }
    }


    /*
    * Method: addFilterTag
    * Parameters: String label, String filterName, int position
    * Description: Add the new layout within the tag layout.
    *              - Setup the new layout and its elements such as TextView and ImageView.
    * */
    private void addFilterTag(String label, String filterName, int position) {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // inflate the tag layout
        View tagLayout = inflater.inflate(R.layout.removable_tags, null);

        // setup margin for the tag layout
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // These margins are raw pixels, not dp, so spacing varies with screen density.
        params.setMargins(5, 10, 5, 10);

        tagLayout.setLayoutParams(params);

        // setup view elements such as TextView and ImageView
        TextView tagText = (TextView)tagLayout.findViewById(R.id.tag_text);
        // The shown text is trimmed, which removeTagByLabel relies on when matching.
        tagText.setText(label.trim());
        tagText.setTag(filterName);

        ImageView tagIcon = (ImageView)tagLayout.findViewById(R.id.tag_icon);
        tagIcon.setTag(position);
        tagIcon.setOnClickListener(view -> onFilterTagRemoved(tagText, tagIcon, view));

        // add the new layout and its elements
        filterTagsLayout.addView(tagLayout);
    }


    /*
    * Method: highlightTab
    * Parameters: int index
    * Description: Setup the tab background such as White and Gray.
    *
    * */
    private void highlightTab(int index){

        TextView labelToHighlight = null;

        // Indexes are 0 price, 1 language, 2 author, 3 publisher; any other value changes nothing.
        switch (index){

            case 0:
                languageLabel.setBackgroundColor(getResources().getColor(R.color.gray));
                authorLabel.setBackgroundColor(getResources().getColor(R.color.gray));
                publisherLabel.setBackgroundColor(getResources().getColor(R.color.gray));
                labelToHighlight = priceLabel;
                break;
            case 1:
                priceLabel.setBackgroundColor(getResources().getColor(R.color.gray));
                authorLabel.setBackgroundColor(getResources().getColor(R.color.gray));
                publisherLabel.setBackgroundColor(getResources().getColor(R.color.gray));
                labelToHighlight = languageLabel;
                break;
            case 2:
                priceLabel.setBackgroundColor(getResources().getColor(R.color.gray));
                languageLabel.setBackgroundColor(getResources().getColor(R.color.gray));
                publisherLabel.setBackgroundColor(getResources().getColor(R.color.gray));
                labelToHighlight = authorLabel;
                break;
            case 3:
                priceLabel.setBackgroundColor(getResources().getColor(R.color.gray));
                languageLabel.setBackgroundColor(getResources().getColor(R.color.gray));
                authorLabel.setBackgroundColor(getResources().getColor(R.color.gray));
                labelToHighlight = publisherLabel;
                break;
            default:
                return;
        }

        // The selected tab is turned white and the other three gray.
        labelToHighlight.setBackgroundColor(getResources().getColor(com.paytm.pgsdk.R.color.white));
    }


    /*
    * Methods with View parameters:
    * selectAuthorTab
    * selectPublisherTab
    * onApplyClicked
    * onPriceClicked
    * onLanguageClicked
    * Description: Callback to the click of different view elements  such as Apply button,
    *               Publisher TextView etc.
    *
    * */

    private void selectAuthorTab(View view) {
        filterAdapter.updateFilters(authorFilters, "author");
        highlightTab(2);
    }

    private void selectPublisherTab(View view) {
        filterAdapter.updateFilters(publisherFilters, "publisher");
        highlightTab(3);
    }

    /**
     * A malformed queryData makes applyFilters throw before setResult, so the screen stays open
     * and no result is returned.
     */
    private void onApplyClicked(View view){
        try {
            applyFilters();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onPriceClicked(View view) {
        filterAdapter.updateFilters(priceFilters, "price");
        highlightTab(0);
    }

    private void onLanguageClicked(View view) {
        filterAdapter.updateFilters(languageFilters, "language");
        highlightTab(1);
    }


    /*
    * Method: onFilterChecked
    * Parameters: String filterName, String label, boolean isChecked, int position
    * Description: - Add a tag for a checked filter (only one price tag at a time).
    *              - Remove the tag of an unchecked filter.
    * */
    public void onFilterChecked(String filterName, String label, boolean isChecked, int position) {
        // Called from the adapter when a checkbox changes; position must be the index in that
        // category's list.
        if(isChecked) {
            if(filterName.equals("price")) {
                // At most one price tag is shown; any earlier price tag is dropped before the new
                // one is added.
                removePriceTag();
            }
            addFilterTag(label, filterName, position);
        } else {
            removeTagByLabel(label);
        }
    }


    /*
    * Method: removeTagByLabel
    * Parameters: String label
    * Description: - Remove the tag and its associated UI element from the view.
    *
    * */
    private void removeTagByLabel(String label) {

        if(filterTagsLayout.getChildCount() > 0) {
            // The loop stops after the first removal, so the changing child count does not skip
            // items.
            for (int i = 0; i < filterTagsLayout.getChildCount(); i++) {
                View tagLayout = filterTagsLayout.getChildAt(i);
                TextView tagText = (TextView) tagLayout.findViewById(R.id.tag_text);
                CharSequence labelName = tagText.getText();
                // The stored tag text was trimmed in addFilterTag, so a label with surrounding
                // spaces will not match here. Only the first matching tag is removed, so two
                // filters sharing a label leave one tag behind.
                if (labelName.equals(label)) {
                    filterTagsLayout.removeView(tagLayout);
                    break;
                }
            }
        }
    }


    /*
    * Method: removePriceTag
    * Parameters: None
    * Description: Remove the price tag from the tag layout.
    *
    * */
    private void removePriceTag() {

        if(filterTagsLayout.getChildCount() > 0) {
            for (int i = 0; i < filterTagsLayout.getChildCount(); i++) {
                View tagLayout = filterTagsLayout.getChildAt(i);
                TextView tagText = (TextView) tagLayout.findViewById(R.id.tag_text);
                Object name = tagText.getTag();
                // Every tag row sets its text tag in addFilterTag, so name is expected to be
                // non-null here.
                if (name.equals("price")) {
                    filterTagsLayout.removeView(tagLayout);
                    break;
                }
            }
        }
    }


    /*
    * Method: onBackPressed
    * Description: If the filters were reset, clear them and return the result;
    *              otherwise go back to the previous activity.
    *
    * */
    @Override
    public void onBackPressed() {
        // filtersChanged is only set by clearFilters in this class, so after a reset, leaving the
        // screen re-clears everything and returns an empty-filter result instead of cancelling.
        if(filtersChanged) {
            clearFilters();
            try {
                applyFilters();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without a reset, back returns no result, so checkbox changes made without pressing
            // Apply are not returned to the caller.
            super.onBackPressed();
        }
    }


    /*
    * Method: onCreateOptionsMenu
    * Parameters: Menu menu
    * Description: Setup the options menu.
    *
    * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.store_filters_menu, menu);
        MenuItem item = menu.findItem(R.id.clear_filter);
        item.setTitle(applicationLevel.getLocalizedString(R.string.reset,"reset"));
        return true;
    }



    /*
    * Method: onOptionsItemSelected
    * Parameters: MenuItem item
    * Description: Handle the home and reset items of the tool bar.
    * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Reset clears the selection but keeps the screen open; the result is only returned by
        // Apply or back.
        if (itemId == R.id.clear_filter) {
            clearFilters();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
