/*
 * Bottom sheet that gathers transaction filters: a status and a channel chosen from spinners, and
 * a course or package picked by title from server suggestions. onCreateView fills the current
 * values from the arguments, preselects the matching spinner entries and wires the title field so
 * each edit schedules a lookup 300 ms later through the handler. SuggestTask runs each lookup,
 * replaces any task still running, calls courses/suggestions, then refreshes the suggestion
 * adapter and opens its drop-down on the main thread. Apply passes the four values to the listener
 * and Clear only reports the clearing; both close the sheet and need the listener set.
 */
package app.reader.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.civilstaphimachal.courses.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.AutoSuggestEntity;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionFilterSheet extends BottomSheetDialogFragment {

    private FilterListener listener;
    private AutoCompleteTextView itemTitleInput;
    /**
     * Backed by the suggestions list; SuggestTask refreshes it through clear and addAll.
     */
    private ArrayAdapter suggestionAdapter;
    private final List<AutoSuggestEntity> suggestions = new ArrayList<>();
    /**
     * The most recent lookup; fetchSuggestions cancels it before starting a new one.
     */
    private SuggestTask suggestTask;
    Map<String, String> requestParams = new HashMap<>();
    ApiResponse response = new ApiResponse("", AppUtils.retryCount);

    /**
     * Selected status filter value.
     */
    private String statusFilter = "All";

    /**
     * Selected channel filter value.
     */
    private String channelFilter = "All";

    /**
     * course/package id.
     */
    private String itemId = "";

    /**
     * course/package title.
     */
    private String itemTitle = "";

    /**
     * Messages with code 100 carry the debounced lookup request from the title field's text
     * watcher.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Reads the field's text when the delay ends, so the query is the latest text, and an
            // empty field sends no request.
            if (msg.what == 100) {
                if (!TextUtils.isEmpty(itemTitleInput.getText())) {
                    fetchSuggestions(itemTitleInput.getText().toString());
                }
            }
            return false;
        }
    });

    /**
     * Passes the values held in the fields; itemId and itemTitle change only when a suggestion is
     * tapped or from the arguments, so typing without tapping leaves them as they were.
     */
    private void onApplyClicked(View view) {
        listener.onFiltersApplied(statusFilter, channelFilter, itemId, itemTitle);
        dismiss();
    }

    private void onClearClicked(View view) {
        listener.onFiltersCleared();
        dismiss();
    }

    /**
     * Keeps the id and name of the tapped suggestion; the text typed in the field is not used.
     */
    private void onSuggestionSelected(AdapterView parent, View view, int pos, long id) {
        AutoSuggestEntity selectedSuggestion = (AutoSuggestEntity) parent.getItemAtPosition(pos);
        itemId = selectedSuggestion.getId();
        itemTitle = selectedSuggestion.getFname();
    }

    /**
     * Cancelling the old task means its onPostExecute is skipped, so a slow earlier reply can't
     * overwrite newer results. The thread pool executor lets a new task start without waiting for
     * the cancelled one to finish.
     */
    private void fetchSuggestions(String query) {
        if (suggestTask != null) {
            suggestTask.cancel(true);
        }
        suggestTask = new SuggestTask();
        suggestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
    }

    private class SuggestTask extends AsyncTask<String, Void, Boolean> {
        private List<AutoSuggestEntity> results;

        /**
         * A 200 reply that parses returns true with the new list. Any other status returns true
         * with results left null, so the drop-down opens with the entries it already had.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            // requestParams is a field shared by every task and is mutated off the main thread.
            requestParams.clear();
            // The query is sent in lower case, e.g. "Math" goes out as "math", with published
            // courses and packages requested.
            requestParams.put("name", params[0].toLowerCase());
            requestParams.put("onlyPublished", "true");
            requestParams.put("packages", "true");
            try {
                response = ApiClient.httpGet("courses/suggestions", requestParams);
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }

            if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                try {
                    JSONObject data = new JSONObject(response.getBody());
                    JSONArray resultJSON = data.getJSONArray("data");
                    // Replaced only once a well-formed reply is parsed; a malformed body keeps the
                    // old list and returns false.
                    List<AutoSuggestEntity> parsed = new ArrayList<>();

                    for (int i = 0; i < resultJSON.length(); i++) {
                        AutoSuggestEntity asEntity = new AutoSuggestEntity();
                        // For an element
                        // {"_id":"a1","galridex:resource":{"galridex:title":"Algebra"}} the entity
                        // gets id "a1" and name "Algebra"; a missing key throws and ends in the
                        // catch below.
                        asEntity.setFname(resultJSON.getJSONObject(i).getJSONObject("galridex:resource").getString("galridex:title"));
                        asEntity.setId(resultJSON.getJSONObject(i).getString("_id"));
                        parsed.add(asEntity);
                    }
                    results = parsed;
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result && suggestionAdapter != null) {
                if (results != null) {
                    // Clearing and refilling the adapter also rewrites the suggestions list behind
                    // it, since the adapter was built over that list.
                    suggestionAdapter.clear();
                    suggestionAdapter.addAll(results);
                }
                suggestionAdapter.notifyDataSetChanged();
                itemTitleInput.showDropDown();
            }
        }
    }

    /**
     * Opens the sheet fully and sets the peek height to zero, so the collapsed state shows none of
     * it; it needs the dialog's design_bottom_sheet container to exist.
     */
    private void expandBottomSheet() {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();

        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(0);
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transactions_bottom_sheet, container, false);
        itemTitleInput = view.findViewById(R.id.item_title);
        Spinner statusFilterSpinner = view.findViewById(R.id.status_spinner);
        Spinner channelFilterSpinner = view.findViewById(R.id.channel_spinner);
        Button clearFilterButton = view.findViewById(R.id.clear_filter_button);
        Button applyFilterButton = view.findViewById(R.id.apply_filter_button);
        TextView filtersLabel = view.findViewById(R.id.filters);
        TextView statusLabel = view.findViewById(R.id.status);
        TextView channelLabel = view.findViewById(R.id.channel);
        ApplicationLevel appLev = ApplicationLevel.getInstance();

        itemTitleInput.setHint(appLev.getLocalizedString(R.string.item_title, "item_title"));
        clearFilterButton.setText(appLev.getLocalizedString(R.string.clear_filters, "clear_filters"));
        applyFilterButton.setText(appLev.getLocalizedString(R.string.apply_filters, "apply_filters"));
        filtersLabel.setText(appLev.getLocalizedString(R.string.filters, "filters"));
        statusLabel.setText(appLev.getLocalizedString(R.string.status, "status"));
        channelLabel.setText(appLev.getLocalizedString(R.string.channel, "channel"));

        // Argument values replace the defaults of "All", "All" and empty id and title.
        Bundle data = getArguments();
        if (data != null) {
            itemId = data.getString("ITEM_ID");
            statusFilter = data.getString("STATUS");
            channelFilter = data.getString("CHANNEL");
            itemTitle = data.getString("ITEM_TITLE");
        }

        applyFilterButton.setOnClickListener(v -> onApplyClicked(v));
        clearFilterButton.setOnClickListener(v -> onClearClicked(v));

        ArrayAdapter<CharSequence> channelAdapter = ArrayAdapter.createFromResource(getContext(), R.array.transaction_channel_list,
                android.R.layout.simple_spinner_item);
        channelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        channelFilterSpinner.setAdapter(channelAdapter);
        // getPosition gives -1 when the value is not in the array resource, and the spinner then
        // stays on its first entry.
        int channelPosition = channelAdapter.getPosition(channelFilter);
        if (channelPosition >= 0) {
            channelFilterSpinner.setSelection(channelPosition);
        }
        channelFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The spinner fires this once when it is first laid out, reporting the entry
                // preselected from the STATUS or CHANNEL argument.
                channelFilter = (String) parentView.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) { }
        });

        ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(getContext(), R.array.transaction_status_list,
                android.R.layout.simple_spinner_item);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusFilterSpinner.setAdapter(statusAdapter);
        int statusPosition = statusAdapter.getPosition(statusFilter);
        if (statusPosition >= 0) {
            statusFilterSpinner.setSelection(statusPosition);
        }
        statusFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The chosen entry's text becomes the status value passed to the listener on
                // apply.
                statusFilter = (String) parentView.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) { }
        });

        // ArrayAdapter shows each entry's toString text in the one-line drop-down rows.
        suggestionAdapter = new ArrayAdapter<AutoSuggestEntity>(getContext(),
                android.R.layout.simple_dropdown_item_1line, suggestions);
        // The field filters its drop-down only from the second character, but the handler lookup
        // runs for any non-empty text.
        itemTitleInput.setThreshold(2);
        itemTitleInput.setAdapter(suggestionAdapter);
        itemTitleInput.setOnItemClickListener((AdapterView<?> parent, View clickedView, int pos, long id) ->
                onSuggestionSelected(parent, clickedView, pos, id));
        itemTitleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit drops the pending message and schedules a new one, so typing "alg"
                // quickly leads to a single lookup for "alg" 300 ms after the last key.
                handler.removeMessages(100);
                handler.sendEmptyMessageDelayed(100, 300);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> expandBottomSheet());
    }

    @Override
    public void onDestroyView() {
        // Drops any pending lookup and cancels the running task, so no callback reaches the views
        // after they are destroyed.
        handler.removeMessages(100);
        if (suggestTask != null) {
            suggestTask.cancel(true);
        }
        super.onDestroyView();
    }

    /**
     * Receives the chosen status, channel, item id and item title on apply, or a notice that the
     * filters were cleared.
     */
    public interface FilterListener {
        void onFiltersApplied(String status, String channel, String itemId, String itemTitle);
        void onFiltersCleared();
    }
}
