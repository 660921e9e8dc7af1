/*
 * Shows a paged list of sales transactions with summary totals, filtered by date period, payment
 * status, channel and item. The date spinner, the custom range button, the filter sheet and the
 * removable filter tags update the filter fields, usually clear the shared transactions list, and
 * then call setLoading. setLoading cancels any running TransactionsLoadTask and starts a new one.
 * The task's onPreExecute moves or resets skipCount, doInBackground builds the query from the
 * filter fields and parses the response, and onPostExecute appends the rows to the list the
 * adapter reads and fills in the summary texts. onCreateView must bind the views before any load,
 * because the task writes to them.
 */
package app.reader.ui;

import app.adapters.TransactionAdapter;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.TransactionEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;
import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * Serves as the adapter's paging listener through getTotalCount and setLoading, and as the filter
 * sheet's listener through onFiltersApplied and onFiltersCleared, so both feed into the same load
 * path.
 */
public class TransactionsFragment extends Fragment implements TransactionAdapter.PagingListener, TransactionFilterSheet.FilterListener {

    /**
     * One list is shared with the adapter built in reloadTransactions. It is changed only on the
     * main thread: the filter and date handlers clear it, and onPostExecute appends each loaded
     * page.
     */
    private final ArrayList<TransactionEntity> transactions = new ArrayList<>();

    private RecyclerView transactionsRecycler;
    private ProgressBar transactionsProgress, footerProgress;
    private TextView totalTransactionsText, successfulTransactionsText, transactionAmountText,
            affiliateCommissionText, noDataText;
    /**
     * Supplies the affiliate rate during summary parsing in doInBackground. It is assigned in
     * reloadTransactions, which must have run before a load reaches that point.
     */
    private AppPreferences affiliateSettings;
    private DatePickerDialog datePickerDialog;
    private TextInputEditText fromDateInput, toDateInput;
    private LinearLayout datePickerContainer, statusTagParent, itemTagParent, channelTagParent;
    private TransactionAdapter transactionsAdapter;
    private AppCompatSpinner dateSpinner;
    /**
     * Put in front of every row amount in parseTransaction. It is read from the currency_symbol
     * resource on each reloadTransactions.
     */
    private String currencySymbol;
    private TransactionFilterSheet filtersSheet;
    private TextView statusTagText, channelTagText, itemTagText;
    private HorizontalScrollView tagsScrollView;
    /**
     * Holds the most recently started load, so that setLoading can cancel it before starting the
     * next one.
     */
    private TransactionsLoadTask loadTask;
    private ApplicationLevel appLevel;
    /**
     * Tells onPreExecute whether to fetch the next page or the first page. onPostExecute sets it
     * back to false.
     */
    private boolean isLoadingMore = false;
    /**
     * Offset sent as "skip". It moves in steps of 12 to match the "limit" parameter, so the third
     * page is requested with skip 24.
     */
    private int skipCount = 0;
    /**
     * Sent as the createdDate value of the query. It holds "7days", "30days", "date_range", or
     * "custom-" followed by the from text, "-" and the to text as built in onApplyDateRange.
     */
    private String dateFilter = "7days";

    /**
     * Written by the background task while it parses, then read in onPostExecute to fill the
     * summary texts.
     */
    private int totalCount = 0, successfulCount = 0;
    /**
     * "All" for status and channel, and an empty itemFilter, each mean the filter is off.
     * itemFilter is the id sent to the server; itemTitleFilter is only the text shown on the item
     * tag.
     */
    private String statusFilter = "All", channelFilter = "All", itemFilter = "", itemTitleFilter = "";
    /**
     * True while the spinner is on the date range entry. It shows the from/to container and stops
     * reloadTransactions from loading until a range is applied.
     */
    private boolean isDateRange = false;

    // Spinner state: 0 = last 7 days, 1 = last 30 days, 2 = date range
    private int selectedDateIndex = -1;

    /**
     * Gives the raw offset in minutes with its sign flipped, and without daylight saving. A zone
     * at UTC+5:30 has a raw offset of 19,800,000 ms, which is 330 minutes, so this returns -330;
     * zones west of UTC give positive values.
     */
    private int getTimezoneOffsetMinutes() {
        TimeZone tz = TimeZone.getDefault();
        // returns offset in minutes
        return -(int) TimeUnit.MILLISECONDS
                .toMinutes(tz.getRawOffset());
    }

    @Override
    public void onFiltersCleared() {
        // Resets the three query filters and starts a first-page load. setLoading(false) also
        // makes onPreExecute set skipCount to 0.
        statusFilter = "All";
        channelFilter = "All";
        itemFilter = "";
        transactions.clear();
        skipCount = 0;
        setLoading(false);
    }

    /**
     * The from date is checked first, so if both inputs are empty only the from message appears
     * and nothing loads. Only when both inputs hold text is the list cleared and a custom range
     * requested.
     */
    private void onApplyDateRange(View view) {
        if (fromDateInput.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), appLevel.getLocalizedString(R.string.from_date_empty, "from_date_empty"), Toast.LENGTH_SHORT).show();
        } else if (toDateInput.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), appLevel.getLocalizedString(R.string.to_date_empty, "to_date_empty"), Toast.LENGTH_SHORT).show();
        } else {
            transactions.clear();
            // Keeping isDateRange true means the updateDatePickerVisibility call in onPostExecute
            // leaves the from/to container showing.
            isDateRange = true;
            // The input texts come from onDateSet in the unpadded day/month/year form, so the
            // filter reads "custom-", the from date, "-", then the to date.
            dateFilter = "custom-" + fromDateInput.getText() + "-" + toDateInput.getText();
            setLoading(false);
        }
    }

    private void onFromCalendarClick(View view) {
        showDatePicker(true);
    }

    private void onToCalendarClick(View view) {
        showDatePicker(false);
    }

    private void onFromDateClick(View view) {
        showDatePicker(true);
    }

    private void onToDateClick(View view) {
        showDatePicker(false);
    }

    /**
     * Each tag icon turns off a single filter and reloads through onFiltersApplied, which clears
     * the list and the offset. Hiding the tag here takes effect at once; updateTagViews checks
     * every tag again after the load.
     */
    private void onStatusTagClick(View view) {
        statusFilter = "All";
        statusTagParent.setVisibility(View.GONE);
        onFiltersApplied(statusFilter, channelFilter, itemFilter, itemTitleFilter);
    }

    private void onChannelTagClick(View view) {
        channelFilter = "All";
        channelTagParent.setVisibility(View.GONE);
        onFiltersApplied(statusFilter, channelFilter, itemFilter, itemTitleFilter);
    }

    private void onItemTagClick(View view) {
        itemFilter = "";
        itemTitleFilter = "";
        itemTagParent.setVisibility(View.GONE);
        onFiltersApplied(statusFilter, channelFilter, itemFilter, itemTitleFilter);
    }

    private void onFilterButtonClick(View view) {
        showFiltersSheet();
    }

    /**
     * DatePicker months start at zero, so one is added. Day 4 with month index 0 is written as
     * "4/1/" followed by the year, with no zero padding.
     */
    private void onDateSet(boolean isFrom, DatePicker view, int year, int month, int day) {
        if (isFrom) {
            fromDateInput.setText(day + "/" + (month + 1) + "/" + year);
        } else {
            toDateInput.setText(day + "/" + (month + 1) + "/" + year);
        }
    }

    /**
     * Builds one row from a server object. getString, getDouble and getJSONArray throw if a field
     * is missing, and that fails the whole page in doInBackground. The amount text joins the
     * symbol and the double, so 250 becomes the symbol followed by "250.0". The profile picture
     * URL is built from userId.
     */
    private TransactionEntity parseTransaction(JSONObject json) throws JSONException {
        final TransactionEntity transaction = new TransactionEntity();
        transaction.setAmount(currencySymbol + json.getDouble("TXNAMOUNT"));
        transaction.setChannel(json.getString("CHANNELID"));
        transaction.setDate(AppUtils.formatIsoDateTime(json.getJSONObject("createdDate").getString("$date")));
        transaction.setStatus(json.getString("STATUS"));
        transaction.setUserName(json.getString("userName"));
        transaction.setUserPhone(json.getString("userPhone"));
        transaction.setTxnId(json.getString("TXNID"));
        transaction.setOrderId(json.getString("ORDERID"));

        final StringBuilder itemsBuilder = new StringBuilder();
        // Item titles are joined in order, so titles "A" and "B" give "A, B". An empty items array
        // leaves the builder empty and sets "".
        JSONArray itemsJson = json.getJSONArray("items");
        for (byte j = 0; j < itemsJson.length(); j++) {
            itemsBuilder.append(", ").append(itemsJson.getJSONObject(j).getString("title"));
        }
        // Each title was added after a ", " separator. substring(2) removes that whole prefix
        // from the first title.
        transaction.setItems(itemsBuilder.length() > 0 ? itemsBuilder.substring(2) : "");
        transaction.setProfilePicUrl("https://api.example/readerapi/profile/"
                + json.getString("userId") + "/thumb");
        return transaction;
    }

    /**
     * Each tag is shown only while its filter is active, and the scroll view that holds them is
     * shown when at least one tag is. The tag texts are set in every case.
     */
    private void updateTagViews() {
        boolean showParent = false;
        if (statusFilter.equalsIgnoreCase("All")) {
            statusTagParent.setVisibility(View.GONE);
        } else {
            statusTagParent.setVisibility(View.VISIBLE);
            showParent = true;
        }
        if (channelFilter.equalsIgnoreCase("All")) {
            channelTagParent.setVisibility(View.GONE);
        } else {
            channelTagParent.setVisibility(View.VISIBLE);
            showParent = true;
        }
        if (itemFilter.isEmpty()) {
            itemTagParent.setVisibility(View.GONE);
        } else {
            itemTagParent.setVisibility(View.VISIBLE);
            showParent = true;
        }
        statusTagText.setText(statusFilter);
        channelTagText.setText(channelFilter);
        // The item tag shows the item's title, not the id sent in the query.
        itemTagText.setText(itemTitleFilter);
        if (showParent) {
            tagsScrollView.setVisibility(View.VISIBLE);
        } else {
            tagsScrollView.setVisibility(View.GONE);
        }
    }

    private void updateDatePickerVisibility() {
        datePickerContainer.setVisibility(isDateRange ? View.VISIBLE : View.GONE);
    }

    /**
     * The three entries are added in a fixed order that matches positions 0 to 2 in the selection
     * switch below.
     */
    private void setupDateSpinner() {
        ArrayList<String> spinnerItems = new ArrayList<>();
        spinnerItems.add(appLevel.getLocalizedString(R.string.last_7_days, "last_7_days"));
        spinnerItems.add(appLevel.getLocalizedString(R.string.last_30_days, "last_30_days"));
        spinnerItems.add(appLevel.getLocalizedString(R.string.date_range, "date_range"));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireActivity(),
                R.layout.item_course_search, R.id.autoCompleteItem, spinnerItems);

        dateSpinner.setAdapter(arrayAdapter);

        // selectedDateIndex stays -1 until the first selection. When the view is created again for
        // the same fragment instance, the earlier choice is restored and reloaded here.
        if (selectedDateIndex != -1) {
            dateSpinner.setSelection(selectedDateIndex);
            reloadTransactions();
        }

        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a selection that matches the stored index. The callback for a restored
                // position therefore does not clear and load a second time.
                if (selectedDateIndex == position) return; // No change
                selectedDateIndex = position;
                switch (position) {
                    case 0:
                        dateFilter = "7days";
                        break;
                    case 1:
                        dateFilter = "30days";
                        break;
                    case 2:
                        // With "date_range", reloadTransactions only shows the inputs and does not
                        // load. onApplyDateRange later replaces this value with the custom range.
                        dateFilter = "date_range";
                        break;
                    default:
                        dateFilter = "7days";
                        break;
                }
                // The list is cleared before reloading because reloadTransactions loads only when
                // the list is empty. For the date range entry it stays empty until a range is
                // applied.
                transactions.clear();
                reloadTransactions();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showDatePicker(boolean isFrom) {
        // Dismisses any dialog already showing so that only one is open. The new dialog opens at
        // today's date.
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
            datePickerDialog = null;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // isFrom is captured by the lambda and decides which input receives the picked date.
        datePickerDialog = new DatePickerDialog(getActivity(), (view, y, m, d) -> {
            onDateSet(isFrom, view, y, m, d);
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * One sheet instance is reused. It is dismissed if it is still attached and then shown again
     * with arguments carrying the current filters, so it opens with them already set.
     */
    private void showFiltersSheet() {
        if (filtersSheet == null) {
            filtersSheet = new TransactionFilterSheet();
        } else if (filtersSheet.isAdded()) {
            filtersSheet.dismiss();
        }
        Bundle args = new Bundle();
        args.putString("CHANNEL", channelFilter);
        args.putString("STATUS", statusFilter);
        args.putString("ITEM_ID", itemFilter);
        args.putString("ITEM_TITLE", itemTitleFilter);
        filtersSheet.setArguments(args);
        filtersSheet.setFilterListener(this);
        // When the fragment has no manager, for example while it is not attached, the sheet is not
        // shown.
        if (getFragmentManager() != null) {
            filtersSheet.show(getFragmentManager(), "TransactionFiltersBottomSheet");
        }
    }

    /**
     * Rebuilds the adapter over the shared list. It starts a first-page load only when the list is
     * empty and no date range is waiting to be applied.
     */
    void reloadTransactions() {
        isDateRange = dateFilter != null && dateFilter.equalsIgnoreCase("date_range");
        updateDatePickerVisibility();

        if (getActivity() != null) {
            getActivity().setTitle(appLevel.getLocalizedString(R.string.sales, "sales"));
        }
        // The currency symbol and the preferences are refreshed on every reload, and both must be
        // in place before the task parses a response.
        currencySymbol = getString(R.string.currency_symbol);
        affiliateSettings = AppPreferences.getInstance(getActivity());
        transactionsAdapter = new TransactionAdapter(getActivity(), transactions, this);
        transactionsRecycler.setAdapter(transactionsAdapter);

        if (transactions.size() == 0 && !isDateRange) {
            setLoading(false);
        }
    }

    @Override
    public void onFiltersApplied(String status, String channel, String events, String itemTitle) {
        statusFilter = status;
        channelFilter = channel;
        itemFilter = events;
        itemTitleFilter = itemTitle;
        transactions.clear();
        skipCount = 0;
        setLoading(false);
    }

    @Override
    public int getTotalCount() {
        return skipCount;
    }

    @Override
    public void setLoading(boolean isLoading) {
        isLoadingMore = isLoading;
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new TransactionsLoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appLevel = ApplicationLevel.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.transactions_fragment, container, false);

        transactionsRecycler = root.findViewById(R.id.transactions_recycler_view);
        transactionsProgress = root.findViewById(R.id.transactions_progress_bar);
        footerProgress = root.findViewById(R.id.footer_progress_bar);
        totalTransactionsText = root.findViewById(R.id.total_transactions_text_view);
        successfulTransactionsText = root.findViewById(R.id.successful_transactions_text_view);
        transactionAmountText = root.findViewById(R.id.transaction_amount_text_view);
        affiliateCommissionText = root.findViewById(R.id.affiliate_commission_text_view);
        noDataText = root.findViewById(R.id.no_data_text);

        TextView filterButton = root.findViewById(R.id.filter_btn);
        MaterialButton dateRangeButton = root.findViewById(R.id.date_range_button);
        fromDateInput = root.findViewById(R.id.from_date);
        toDateInput = root.findViewById(R.id.to_date);
        ImageView fromCalendar = root.findViewById(R.id.from_date_calendar);
        ImageView toCalendar = root.findViewById(R.id.to_date_calendar);
        datePickerContainer = root.findViewById(R.id.date_picker_container);
        dateSpinner = root.findViewById(R.id.date_spinner);
        statusTagParent = root.findViewById(R.id.status_tag_parent);
        channelTagParent = root.findViewById(R.id.channel_tag_parent);
        itemTagParent = root.findViewById(R.id.item_tag_parent);
        ImageView statusTagIcon = root.findViewById(R.id.status_tag_icon);
        ImageView channelTagIcon = root.findViewById(R.id.channel_tag_icon);
        ImageView itemTagIcon = root.findViewById(R.id.item_tag_icon);
        statusTagText = root.findViewById(R.id.status_tag_text);
        channelTagText = root.findViewById(R.id.channel_tag_text);
        itemTagText = root.findViewById(R.id.item_tag_text);
        tagsScrollView = root.findViewById(R.id.tags_parent);

        TextView totalTransactionsLabel = root.findViewById(R.id.total_transactions_label),
                successfulTransactionsLabel = root.findViewById(R.id.successful_transactions_label),
                transactionAmountLabel = root.findViewById(R.id.transaction_amount_label),
                affiliateCommissionLabel = root.findViewById(R.id.affiliate_commission_label),
                transactionsLabel = root.findViewById(R.id.transactions);

        appLevel = ApplicationLevel.getInstance();
        totalTransactionsLabel.setText(appLevel.getLocalizedString(R.string.total_transactions_label, "total_transactions_label"));
        successfulTransactionsLabel.setText(appLevel.getLocalizedString(R.string.successful_transactions_label, "successful_transactions_label"));
        transactionAmountLabel.setText(appLevel.getLocalizedString(R.string.transaction_amount_label, "transaction_amount_label"));
        affiliateCommissionLabel.setText(appLevel.getLocalizedString(R.string.affiliate_commission_label, "affiliate_commission_label"));
        transactionsLabel.setText(appLevel.getLocalizedString(R.string.transactions, "transactions"));
        filterButton.setText(appLevel.getLocalizedString(R.string.filters, "filters"));

        dateRangeButton.setOnClickListener(view -> onApplyDateRange(view));
        fromCalendar.setOnClickListener(view -> onFromCalendarClick(view));
        toCalendar.setOnClickListener(view -> onToCalendarClick(view));
        fromDateInput.setOnClickListener(view -> onFromDateClick(view));
        toDateInput.setOnClickListener(view -> onToDateClick(view));
        statusTagIcon.setOnClickListener(view -> onStatusTagClick(view));
        channelTagIcon.setOnClickListener(view -> onChannelTagClick(view));
        itemTagIcon.setOnClickListener(view -> onItemTagClick(view));
        filterButton.setOnClickListener(view -> onFilterButtonClick(view));

        // The number of grid columns comes from an integer resource, so it can differ between
        // resource configurations.
        transactionsRecycler.setLayoutManager(new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.store_courses_columns_count_list)));

        setupDateSpinner();

        return root;
    }

    /**
     * Loads one page of 12 transactions. As an inner class it reads the fragment's filter fields
     * directly, including from the background thread.
     */
    public class TransactionsLoadTask extends AsyncTask<Void, String, String> {

        /**
         * These are built in the background and shown in onPostExecute. They stay null when the
         * response has no successfulTransactionData or it is empty.
         */
        String amountSummary, commissionSummary;
        final ArrayList<TransactionEntity> loadedRows = new ArrayList<>();

        @Override
        protected String doInBackground(Void... voids) {
            // If building the query or the request throws, resp keeps this first value, and the
            // status check below decides the outcome.
            ApiResponse resp = new ApiResponse("", AppUtils.retryCount);
            final Map<String, String> params = new HashMap<>();

            // A page holds 12 rows, which matches the skip step in onPreExecute. Rows are sorted
            // by createdDate, newest first.
            params.put("limit", "12");
            params.put("skip", "" + skipCount);
            params.put("sortBy", "createdDate");
            params.put("sortDir", "-1");
            // pass timezone offset (minutes)
            params.put("timezoneOffset", String.valueOf(getTimezoneOffsetMinutes()));

            try {
                // Status is sent as RESPCODE and channel as CHANNELID, with Android sent as "WAP".
                // "All", or any value not listed, adds no key. A chosen item goes under
                // "items.id", and the date filter always goes under "createdDate".
                final JSONObject filterJson = new JSONObject();
                if (statusFilter.equalsIgnoreCase("Success")) {
                    filterJson.put("RESPCODE", "01");
                } else if (statusFilter.equalsIgnoreCase("Initiated")) {
                    filterJson.put("RESPCODE", "123456"); // initiated
                } else if (statusFilter.equalsIgnoreCase("Refund")) {
                    filterJson.put("RESPCODE", "REFUND");
                }

                if (channelFilter.equalsIgnoreCase("Web")) {
                    filterJson.put("CHANNELID", "WEB");
                } else if (channelFilter.equalsIgnoreCase("Android")) {
                    filterJson.put("CHANNELID", "WAP");
                } else if (channelFilter.equalsIgnoreCase("iOS")) {
                    filterJson.put("CHANNELID", "iOS");
                }

                if (!itemFilter.isEmpty()) {
                    filterJson.put("items.id", itemFilter);
                }
                filterJson.put("createdDate", dateFilter);
                params.put("queryData", filterJson.toString());

                // The request path includes the organisation id, and the filter JSON is sent as
                // the queryData parameter.
                resp = ApiClient.httpGet("/transactions/" + appLevel.getOrganisationId() + "/get", params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a 200 response is parsed. Any other status returns "false", which leads to the
            // error toast.
            if (resp.getStatusCode() == 200) {
                try {
                    final JSONObject json = new JSONObject(resp.getBody());
                    totalCount = json.optInt("total", 0);

                    JSONObject successfulData = json.optJSONObject("successfulTransactionData");
                    // The rate is a percentage: an amount of 2000 at rate 10 gives a commission of
                    // 200.0.
                    double affiliateRate = affiliateSettings.getAffiliateRate();

                    if (successfulData != null) {
                        // With exactly one currency, the count, amount and commission come
                        // straight from that entry. An amount of zero or less shows "-" as the
                        // commission.
                        if (successfulData.length() == 1) {
                            // Single currency
                            Iterator<String> keys = successfulData.keys();
                            while (keys.hasNext()) {
                                String currency = keys.next();
                                JSONObject currencyData = successfulData.getJSONObject(currency);
                                successfulCount = currencyData.optInt("count", 0);
                                double amount = currencyData.optDouble("amount", 0.0);
                                amountSummary = AppUtils.getCurrencySymbol(currency) + amount;
                                if (amount > 0) {
                                    commissionSummary = AppUtils.getCurrencySymbol(currency) + (amount * affiliateRate / 100);
                                } else {
                                    commissionSummary = "-";
                                }
                            }
                        } else if (successfulData.length() > 1) {
                            StringBuilder amountBuilder = new StringBuilder();
                            StringBuilder commissionBuilder = new StringBuilder();
                            successfulCount = 0;
                            Iterator<String> keys = successfulData.keys();
                            while (keys.hasNext()) {
                                String currency = keys.next();
                                JSONObject currencyData = successfulData.getJSONObject(currency);
                                successfulCount += currencyData.optInt("count", 0);
                                double amount = currencyData.optDouble("amount", 0.0);
                                amountBuilder.append("|").append(AppUtils.getCurrencySymbol(currency)).append(amount);
                                if (amount > 0) {
                                    commissionBuilder.append("|").append(AppUtils.getCurrencySymbol(currency)).append(amount * affiliateRate / 100);
                                } else {
                                    commissionBuilder.append("|").append("-");
                                }
                            }
                            amountSummary = amountBuilder.substring(1);
                            commissionSummary = commissionBuilder.substring(1);
                        }
                    }

                    // Parsed rows are collected here and appended to the list in onPostExecute
                    // rather than replacing it. A fresh load relies
                    // on callers clearing transactions first, as the filter and date handlers do.
                    final JSONArray data = json.getJSONArray("data");
                    // A missing "data" array or one bad row throws JSONException, so the whole
                    // page returns "false" and no rows are appended.
                    for (byte index = 0; index < data.length(); index++) {
                        loadedRows.add(parseTransaction(data.getJSONObject(index)));
                    }
                    return "true";
                } catch (JSONException jsonEx) {
                    jsonEx.printStackTrace();
                    return "false";
                }
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have been detached while the load ran. In that case the results are
            // dropped.
            if (!isAdded() || getActivity() == null) return;

            footerProgress.setVisibility(View.GONE);
            transactionsProgress.setVisibility(View.GONE);
            isLoadingMore = false;
            // For this result the login message is shown and the host activity is finished.
            if (result.equals("Auth token do not match")) {
                cancel(true);
                AppUtils.showSecondLoginMessage(getActivity());
                getActivity().finish();
            } else if (result.equalsIgnoreCase("true")) {
                // The new page goes onto the end of the shared list. A fresh load starts from an
                // empty list because the callers cleared it beforehand.
                transactions.addAll(loadedRows);
                transactionsAdapter.refresh();
                updateDatePickerVisibility();
                updateTagViews();

                totalTransactionsText.setText("" + totalCount);
                successfulTransactionsText.setText("" + successfulCount);
                transactionAmountText.setText(amountSummary);
                affiliateCommissionText.setText(commissionSummary);
                // noDataText was hidden in onPreExecute and is shown again only when the list is
                // still empty after appending.
                if (transactionsAdapter.getItemCount() == 0) {
                    noDataText.setText(appLevel.getLocalizedString(R.string.no_data_found, "no_data_found"));
                    noDataText.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(getActivity(), appLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
            }

            // Clears the adapter's static pagingRequested flag after every finished load, whether
            // it succeeded or failed.
            if (TransactionAdapter.pagingRequested) {
                TransactionAdapter.pagingRequested = false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            noDataText.setVisibility(View.GONE);
            if (isLoadingMore) {
                skipCount += 12;
                transactionsProgress.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
            } else {
                skipCount = 0;
                transactionsProgress.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
            }
        }
    }
}
