/*
 * Builds and shows the table of contents of a fixed-format book inside the reader's drawer.
 * onActivityCreated creates a fresh tree state manager and builder. It then loads the TOC at once
 * or, for a sample book, first fetches the book description and loads the TOC only if that
 * succeeds. The TOC JSON comes from the activity's stored metadata when the book is downloaded and
 * from the API otherwise. It is turned into tree nodes in the background, and on success a
 * TocAdapter2 is attached to the tree view. Node taps return through the TocListener methods,
 * which forward to FixedFormatReaderActivity.
 */
package com.galridex.reader.fragments;

import app.adapters.TocAdapter2;

import app.util.AppPreferences;
import app.util.AppUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.FixedFormatReaderActivity;
import com.galridex.reader.customviews.treeviews.TreeViewList;

import api.ApiClient;
import api.ApiResponse;

import com.galridex.reader.customviews.treeviews.TreeBuilder;
import com.galridex.reader.customviews.treeviews.TreeStateManager;
import com.galridex.reader.customviews.treeviews.InMemoryTreeStateManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FixedFormatTocFragment extends Fragment implements TocAdapter2.TocListener {

    public static ProgressDialog progressDialog;
    public ProgressBar progressBar;
    /**
     * Handed to TocAdapter2 as it is; this class never adds to it.
     */
    private final Set<Long> expandedIds = new HashSet<>();
    /**
     * Static deepest level seen, shared by all instances; reset to 1 in onActivityCreated and
     * onDestroyView. loadToc runs only while it is 1, so a second load before the reset is skipped.
     */
    private static int treeDepth = 1;
    private TreeViewList treeView;
    private TocAdapter2 treeAdapter;
    private TocAdapter2.TocListener treeListener;
    /**
     * Last node id handed out. Each chapter or branch node takes the next value, so the first
     * chapter gets id 2. onDestroyView does not reset it, so a recreated view on the same instance
     * keeps counting upward.
     */
    long lastNodeId = 1;
    private TreeStateManager<Long> idGenerator = null;
    private TreeBuilder<Long> nodeTree = null;
    private BookDescriptionTask descriptionTask;
    private TocLoadTask tocTask;
    /**
     * Maps each node id to "id#label"; for example, an item with id ch1 and label Intro is stored
     * as "ch1#Intro".
     */
    Map<Long, String> nodeLabels = new HashMap<Long, String>();
    private FixedFormatReaderActivity readerActivity;
    private AppPreferences session;
    private String country;

    private void loadToc() {
        if (treeDepth == 1) {
            tocTask = new TocLoadTask();
            // The book id comes from the host intent's BOOK_ID_EXIST extra and arrives in
            // doInBackground as params[0].
            tocTask
                .executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, getActivity().getIntent().getStringExtra("BOOK_ID_EXIST"));
        }
    }

    public void addBranchNodes(JSONObject chapterItem, long sourceId, int treeDepth) {

        // The parameter shadows the static field. It is raised to this branch's level, so children
        // of a top-level chapter (called with 1) sit at depth 2. The static maximum is lifted
        // whenever that level exceeds it.
        treeDepth++;

        if (treeDepth > FixedFormatTocFragment.treeDepth) {

            FixedFormatTocFragment.treeDepth = treeDepth;
        }

        try {

            // The branch value is read as a string and parsed again. A parse failure stops the
            // remaining siblings at this level but keeps the nodes already added.
            JSONArray branch = new JSONArray(chapterItem.getString("branch"));

            for (int bnc = 0; bnc < branch.length(); bnc++) {

                JSONObject branchItem = branch.getJSONObject(bnc);
                lastNodeId++;
                // Children are linked to the parent id passed in, and recursion runs depth first,
                // so ids follow pre-order: chapter 2, its first child 3, that child's first child
                // 4.
                nodeTree.addRelation(sourceId, lastNodeId);
                nodeLabels.put(lastNodeId, branchItem.getString("id") + "#" + branchItem.getString("label"));

                if (!branchItem.isNull("branch")) {

                    addBranchNodes(branchItem, lastNodeId, treeDepth);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addTocNodes(String metadataString) {

        try {

            JSONArray toc = new JSONArray(metadataString);

            for (int bnc = 0; bnc < toc.length(); bnc++) {

                JSONObject chapterItem = toc.getJSONObject(bnc);
                // Chapters are added in order at level 0. After a chapter's subtree is built it is
                // collapsed, so each chapter starts closed.
                long chapterNodeId = ++lastNodeId;
                nodeTree.sequentiallyAddNextNode(chapterNodeId, 0);
                nodeLabels.put(lastNodeId, chapterItem.getString("id") + "#" + chapterItem.getString("label"));
                if (!chapterItem.isNull("branch")) {
                    addBranchNodes(chapterItem, lastNodeId, 1);
                }
                idGenerator.collapseChildren(chapterNodeId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openChapter(String documentId) {

        readerActivity.closeDrawer();

    }

    @Override
    public void setCurrentChapter(String documentId) {

        try {
            readerActivity.goToDocument(documentId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isChapterDownloaded(String documentId) {
        // Answers with the activity's isSamplePage result for this id.
        return readerActivity.isSamplePage(documentId);
    }

    private class TocLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            String metadata;

            // For a downloaded book, the metadata held by the activity is used as it is.
            if (FixedFormatReaderActivity.bookDownloaded) {
                metadata = readerActivity.loadBookMetadata();
            } else {

                // Starts as an empty response with the NO_RESPONSE code, so if the request throws,
                // the status check below returns "false".
                ApiResponse apiResponse = new ApiResponse("", AppUtils.NO_RESPONSE);
                Map<String, String> query = new HashMap<String, String>();
                try {
                    apiResponse = ApiClient.get("/books/" + params[0] + "/toc", query);

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (apiResponse.getStatusCode() != 200) {
                    return "false";
                }
                String response = apiResponse.getBody();
                // This exact body, after trimming, is returned unchanged so onPostExecute can log
                // the user out.
                if (response.trim().equals("Auth token do not match")) {
                    return response;
                }
                // falls back to the raw response when it cannot be parsed
                metadata = response;
                // Registers chapterIds with the activity, then replaces metadata with just the toc
                // array. If either key is missing, metadata stays the raw body, which addTocNodes
                // can use only if it is itself an array.
                try {
                    JSONObject jsonBookData = new JSONObject(response);
                    JSONArray chapterArray = jsonBookData.getJSONArray("chapterIds");

                    readerActivity.addDocuments(chapterArray);
                    metadata = new JSONObject(apiResponse.getBody()).getJSONArray("toc").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Tree nodes are built here, on the background thread, before "true" is returned.
            if (metadata != null && metadata != "") {
                addTocNodes(metadata);
                return "true";
            }

            return "false";
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);

            // On the auth message the user is logged out and the reader closed, with no tree
            // shown.
            if (result.equals("Auth token do not match")) {
                cancel(true);
                AppUtils.logout(readerActivity);
                readerActivity.finish();

            } else if (result.equals("true")) {
                try {
                    // treeDepth here is the static maximum reached while building, and nodeLabels
                    // is cast to HashMap for the adapter.
                    treeAdapter = new TocAdapter2(readerActivity, expandedIds, idGenerator, treeDepth,
                        (HashMap) nodeLabels, "fixed");
                    treeAdapter.setListener(treeListener);
                    treeView.setAdapter(treeAdapter);
                    treeView.setCollapsible(true);

                    readerActivity.refreshPager();
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(readerActivity, readerActivity.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
            }
        }

    }

    private class BookDescriptionTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            ApiResponse apiResponse = new ApiResponse("", AppUtils.NO_RESPONSE);
            String queryString = null;
            Map<String, String> query = new HashMap<String, String>();
            query.put("detailed", "true");

            // The country is added only when the preferences held one.
            if(country != null) {
                query.put("country", country);
            }

            try {

                // The book's web URL from the intent is URL-encoded as a single path segment, so
                // any slashes in it become %2F.
                queryString = "books/description/" + URLEncoder.encode(getActivity().getIntent().getStringExtra("BOOK_WEB_URL"),
                        "UTF-8");
                apiResponse = ApiClient.get(queryString, query);

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (apiResponse.getStatusCode() == 200) {

                try {

                    // Only the first element of data is used; its sampleSectionIds are registered
                    // as sample documents.
                    JSONObject jsonBookData = new JSONObject(apiResponse.getBody()).getJSONArray("data").getJSONObject(0);

                    readerActivity.setBookEntity(AppUtils.parseBookEntity(jsonBookData, "eBooks", country));
                    JSONArray chapterArray = jsonBookData
                        .getJSONArray("sampleSectionIds");
                    readerActivity.addSampleDocuments(chapterArray);
                    return "true";


                } catch (JSONException e) {
                    e.printStackTrace();
                    return "no_data";
                }

            } else {
                return "no_data";
            }

        }

        @Override
        protected void onPostExecute(String response) {

            super.onPostExecute(response);

            // The TOC is loaded only after the description step returned "true".
            if (response.equals("true")) {

                loadToc();

            } else {
                Toast.makeText(readerActivity, readerActivity.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        treeListener = this;

        session = AppPreferences.getInstance(readerActivity);
        if (session.hasCountry()) {
            country = session.getCountry();
        }
        idGenerator = new InMemoryTreeStateManager<Long>();
        nodeTree = new TreeBuilder<Long>((InMemoryTreeStateManager<Long>) idGenerator);
        // Reset here so the loadToc below is not skipped by a depth left over from an earlier
        // load.
        treeDepth = 1;
        // The tree view is looked up in the activity's layout, not in this fragment's inflated
        // view.
        treeView = (TreeViewList) getActivity().findViewById(R.id.mainTreeView);
        treeView.setDivider(null);

        if (FixedFormatReaderActivity.sample) {

            descriptionTask = new BookDescriptionTask();
            descriptionTask
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            loadToc();
        }

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        readerActivity = (FixedFormatReaderActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ff_toc_fragment, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.bs_booktoc_progress_bar);

        return view;
    }

    @Override
    public void onDestroyView() {

        progressDialog = null;
        idGenerator = null;
        nodeTree = null;
        treeView = null;
        treeAdapter = null;
        // Replaced with a new map rather than cleared, so any reference already passed to
        // TocAdapter2 is left untouched.
        nodeLabels = new HashMap<Long, String>();
        treeDepth = 1;

        // Cancelling with true interrupts running work, and a cancelled AsyncTask skips
        // onPostExecute, so no adapter is attached to the discarded views.
        if (descriptionTask != null) {
            descriptionTask.cancel(true);
        }
        if (tocTask != null) {
            tocTask.cancel(true);
        }
        super.onDestroyView();
    }

}
