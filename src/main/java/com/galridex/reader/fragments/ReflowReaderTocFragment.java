/*
 * Loads a book's table of contents on a background task, builds it into a collapsible tree and
 * hands that tree to the reader activity. onActivityCreated creates a fresh in-memory tree state
 * and builder, then starts TocLoadTask with the book id from the activity's intent. The task reads
 * the contents from the activity for a local book or from the books API otherwise. parseToc and
 * loadBranch then give each node a rising numeric id, an "id#label" text and a parent link.
 * onPostExecute wraps the tree state, the deepest level reached and the labels in a TocAdapter2,
 * with this fragment as its listener so that taps reach the activity.
 */
package com.galridex.reader.fragments;

import app.adapters.TocAdapter2;

import app.util.AppUtils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.ReflowReaderActivity;
import com.galridex.reader.customviews.treeviews.TreeViewList;

import com.galridex.reader.customviews.treeviews.TreeBuilder;
import com.galridex.reader.customviews.treeviews.TreeStateManager;
import com.galridex.reader.customviews.treeviews.InMemoryTreeStateManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiResponse;

public class ReflowReaderTocFragment extends Fragment implements TocAdapter2.TocListener {
    /**
     * Static, so it outlives one fragment instance; onActivityCreated puts it back to 1 before
     * its load, and so does onDestroyView.
     */
    private static int treeDepth = 1;
    /**
     * Handed to TocAdapter2 as its set of expanded node ids; nothing in this fragment adds to it.
     */
    private final Set<Long> expandedNodes = new HashSet<Long>();
    /**
     * Pre-incremented before every node, so the first node gets id 2. onDestroyView does not reset
     * it, so a second load on the same instance keeps counting from where the first stopped.
     */
    long nodeCounter = 1;
    private TocAdapter2 treeAdapter;
    private TocAdapter2.TocListener treeListener;
    private TreeViewList treeView;
    private ReflowReaderActivity activity;
    private TocLoadTask tocTask;
    private TreeStateManager<Long> treeStore = null;
    private TreeBuilder<Long> nodeTree = null;
    /**
     * Node id to "id#label" text for every node at every level. The cast to HashMap in
     * onPostExecute relies on this field always holding a HashMap.
     */
    Map<Long, String> nodeLabels = new HashMap<Long, String>();
    /**
     * Only top-level entries, in JSON order, are collected here for the activity.
     */
    private ArrayList<String> tocEntries = new ArrayList<String>();
    public ProgressBar progressBar;

    /**
     * depth arrives as the parent's level and is raised by one for the children. For example,
     * parseToc passes 1, so children sit at 2 and grandchildren at 3, leaving treeDepth at 3.
     * getString returns the "branch" value as text, which is then parsed again as an array.
     */
    public void loadBranch(JSONObject branchNode, long parent, int depth) {
        depth++;

        if (depth > treeDepth) {
            treeDepth = depth;
        }

        try {
            JSONArray tocBranches = new JSONArray(branchNode.getString("branch"));

            // Each child takes the next id and recurses before its next sibling, so ids follow
            // pre-order. A JSON error ends this level, but nodes added before it stay in the tree.
            for (int branch = 0; branch < tocBranches.length(); branch++) {
                JSONObject node = tocBranches.getJSONObject(branch);
                nodeCounter++;
                nodeTree.addRelation(parent, nodeCounter);
                nodeLabels.put(nodeCounter, node.getString("id") + "#" + node.getString("label"));
                if (!node.isNull("branch")) {
                    loadBranch(node, nodeCounter, depth);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A local book's payload is a bare array, while a remote one is an object whose "toc" key
     * holds the array. Any exception stops parsing and keeps the nodes added so far.
     */
    public void parseToc(String toc) {
        try {
            JSONArray tocJson;
            if (ReflowReaderActivity.isLocalBook) {
                tocJson = new JSONArray(toc);
            } else {
                tocJson = new JSONObject(toc).getJSONArray("toc");
            }

            for (int e = 0; e < tocJson.length(); e++) {
                JSONObject node = tocJson.getJSONObject(e);
                nodeCounter++;
                long nodeId = nodeCounter;
                // Level 0 makes each top-level entry a root of the tree.
                nodeTree.sequentiallyAddNextNode(nodeId, 0);

                tocEntries.add(node.getString("id") + "#" + node.getString("label"));

                nodeLabels.put(nodeCounter, node.getString("id") + "#" + node.getString("label"));
                if (!node.isNull("branch")) {
                    loadBranch(node, nodeCounter, 1);
                }

                // nodeCounter has moved on past the branch nodes, so the top-level id is used here
                treeStore.collapseChildren(nodeId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openChapter(String chapter) {
        activity.openChapter(chapter);

    }

    @Override
    public void setCurrentChapter(String spineId) {
        // The contents panel is hidden before the activity switches chapters.
        activity.hideToc();
        activity.setCurrentChapter(spineId);

    }

    @Override
    public boolean isChapterDownloaded(String spineId) {
        boolean isChapterDownloaded = activity.isChapterDownloaded(spineId);
        return isChapterDownloaded;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Kept so onPostExecute can give this fragment to the adapter as its listener.
        treeListener = this;

        // Each load builds a new state, and the builder writes its nodes into it.
        treeStore = new InMemoryTreeStateManager<Long>();
        nodeTree = new TreeBuilder<Long>(treeStore);
        treeDepth = 1;
        treeView = (TreeViewList) getActivity().findViewById(R.id.mainTreeView);
        treeView.setDivider(null);
        // treeDepth is reset above, so a leftover deeper value from another instance or a
        // still-running earlier task does not skip the load.
        if (treeDepth == 1) {
            tocTask = new TocLoadTask();
            // The "BOOK_ID_EXIST" extra becomes params[0], which goes into the API path.
            tocTask.execute(getActivity().getIntent().getExtras().getString("BOOK_ID_EXIST"));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Attaching to any other activity type throws ClassCastException here.
        this.activity = (ReflowReaderActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ff_toc_fragment, container, false);
        // The task shows and hides this bar. onActivityCreated runs after onCreateView, so the bar
        // exists before the task starts.
        progressBar = (ProgressBar) v.findViewById(R.id.bs_booktoc_progress_bar);
        return v;
    }

    @Override
    public void onDestroyView() {
        if (tocTask != null) {
            // After cancel, AsyncTask does not call onPostExecute, so the adapter is never built
            // on the fields cleared below.
            tocTask.cancel(true);
        }
        treeStore = null;
        nodeTree = null;
        treeView = null;
        treeAdapter = null;
        nodeLabels = new HashMap<Long, String>();
        treeDepth = 1;

        super.onDestroyView();
    }


    /**
     * Returns "true", "false" or the auth-mismatch text, and onPostExecute branches on that
     * string.
     */
    private class TocLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String status = "false";
            String tocJSON = null;
            if (ReflowReaderActivity.isLocalBook) {
                tocJSON = activity.getLocalToc();
            } else {
                // This response is the one checked when httpGet throws.
                ApiResponse tocresp = new ApiResponse("", AppUtils.retryCount);
                HashMap<String, String> tocParams = new HashMap<String, String>();

                try {
                    tocresp = ApiClient.httpGet("/books/" + params[0] + "/toc", tocParams);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Any status other than 200 returns "false" without parsing.
                if (tocresp.getStatusCode() == 200) {
                    tocJSON = tocresp.getBody();
                    // A 200 body with this exact text, after trimming, is passed on so that
                    // onPostExecute can end the session.
                    if (tocJSON.trim().equals("Auth token do not match")) {
                        status = tocJSON;
                        return status;
                    }
                } else {
                    return status;
                }
            }

            // A null or empty local contents string leaves the status at "false". Parsing happens
            // here, off the main thread, so the tree is complete before the adapter is built.
            if (tocJSON != null && !tocJSON.isEmpty()) {
                parseToc(tocJSON);
                // This is set even if parseToc stopped partway, because parseToc catches its own
                // errors.
                status = "true";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);

            // Shows the login message, then closes the reader.
            if (result.equals("Auth token do not match")) {
                cancel(true);
                AppUtils.showSecondLoginMessage(activity);
                activity.finish();
            } else if (result.equals("true")) {
                try {
                    // treeDepth is the deepest level loadBranch reached, so the adapter can size
                    // its indentation.
                    treeAdapter = new TocAdapter2(
                            activity,
                            expandedNodes, treeStore, treeDepth, (HashMap<Long, String>) nodeLabels, "reflow");
                    treeAdapter.setListener(treeListener);
                    treeView.setAdapter(treeAdapter);
                    treeView.setCollapsible(true);
                    // The entries are given to the activity before it is told that loading is
                    // done.
                    activity.setTocEntries(tocEntries);
                    activity.onTocLoaded();
                } catch (Exception e) {

                }

            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}
