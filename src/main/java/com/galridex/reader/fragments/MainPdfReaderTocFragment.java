/*
 * Builds a collapsible table-of-contents tree for the hosting MainPdfReaderActivity from JSON that
 * the activity supplies. onActivityCreated makes a fresh tree state, builder and titles map, then
 * starts TocLoadTask. Its background step asks the activity for the JSON and parses it through
 * loadTocJson and addBranchNodes. Its main-thread step wraps the tree, the deepest level reached
 * and the titles in a TocAdapter3 and then calls activity.loadContent. Adapter callbacks come back
 * through the TocListener methods, and onDestroyView drops the tree references and cancels the
 * task.
 */
package com.galridex.reader.fragments;

import app.adapters.TocAdapter3;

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
import com.galridex.reader.activity.MainPdfReaderActivity;
import com.galridex.reader.customviews.treeviews.TreeViewList;

import com.galridex.reader.customviews.treeviews.TreeBuilder;
import com.galridex.reader.customviews.treeviews.InMemoryTreeStateManager;
import com.galridex.reader.customviews.treeviews.TreeStateManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPdfReaderTocFragment extends Fragment implements TocAdapter3.TocListener
{
    private TocAdapter3.TocListener adapterListener;
    private TreeViewList treeView;
    private MainPdfReaderActivity activity;

    private TocAdapter3 adapter;
    /**
     * Incremented before each use, so the first node gets id 2 and every node in one load gets a
     * distinct id; onActivityCreated does not reset it, so a second load on the same instance
     * continues the numbering.
     */
    long lastNodeId = 1;
    private TocLoadTask loadTask;

    private TreeStateManager<Long> treeNodes = null;
    private TreeBuilder<Long> treeBuilder = null;
    /**
     * This is static, so it is shared by every instance. onActivityCreated resets it before
     * loading, and onDestroyView resets it.
     */
    private static int maxDepth = 1;
    public static ProgressDialog progressDialog;
    /**
     * Maps each node id to the chapter's "id" and "label" joined by '#', and is handed to the
     * adapter as its display data; it is replaced in onActivityCreated and set to null in
     * onDestroyView.
     */
    Map<Long, String> titles = new HashMap<Long, String>();
    public ProgressBar progressBar;

    /**
     * Adds every element of the "branch" array as a child of startingId and recurses into nested
     * branches. depth is raised before the check, so children of a root (called with depth 1) sit
     * at depth 2. For example, root A with a branch [B] where B has a branch [C] gives A=2, B=3
     * under 2, C=4 under 3, and maxDepth becomes 3. A JSON error stops the remaining siblings at
     * that level, but nodes already added stay in the tree.
     */
    public void addBranchNodes(JSONObject jsonObject, long startingId, int depth) {
        depth++;
        if(depth > maxDepth)
            maxDepth = depth;

        try
        {
            // getString returns the value's text even when it is a nested array, so the branch is
            // re-parsed from that text into a JSONArray.
            JSONArray jBranch = new JSONArray(jsonObject.getString("branch"));
            for(int i=0; i< jBranch.length(); i++) {
                JSONObject jBranchObj = jBranch.getJSONObject(i);

                lastNodeId++;
                long internalId = lastNodeId;
                // adding content nodes
                treeBuilder.addRelation(startingId, internalId); // parent id, child id
                titles.put(internalId, (jBranchObj.getString("id") + "#" + jBranchObj.getString("label")));

                if(!jBranchObj.isNull("branch")) {
                    // lastNodeId still equals internalId here, because nothing increments it
                    // between the two lines, so the recursion attaches the children to this node.
                    this.addBranchNodes(jBranchObj, lastNodeId, depth);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the task's worker thread. Each top-level element becomes a root at level 0, its
     * subtree is added, and only then are its children collapsed, because they must exist first.
     * Any exception ends the loop, and chapters parsed before it remain.
     */
    public void loadTocJson(String jsonString) {
        try
        {
            JSONArray jChapters = new JSONArray(jsonString);
            for(int i=0; i< jChapters.length(); i++) {
                JSONObject jsonObj = jChapters.getJSONObject(i);

                lastNodeId++;
                long internalId = lastNodeId;

                //adding root nodes
                treeBuilder.sequentiallyAddNextNode(internalId, 0);
                titles.put(internalId, (jsonObj.getString("id") + "#" + jsonObj.getString("label")));

                if(!jsonObj.isNull("branch")) {
                    this.addBranchNodes(jsonObj, lastNodeId, 1);
                }
                treeNodes.collapseChildren(internalId);
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onGroupOpened(String chapter)
    {
        activity.goToSection(chapter);
    }

    @Override
    public void onGroupClosed(String chapter)
    {
        activity.closeDrawer();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Kept so that the task's onPostExecute can register this fragment as the adapter's
        // listener.
        adapterListener = this;

        // Every onActivityCreated starts from an empty tree, builder and titles map, so a
        // recreated view does not reuse nodes from an earlier load.
        InMemoryTreeStateManager<Long> groupSource = new InMemoryTreeStateManager<Long>();
        treeNodes = groupSource;
        treeBuilder = new TreeBuilder<Long>(groupSource);
        titles = new HashMap<Long, String>();
        maxDepth = 1;

        // The tree view is looked up in the activity's layout, not in the view inflated by
        // onCreateView.
        treeView = (TreeViewList) getActivity().findViewById(R.id.mainTreeView);
        treeView.setDivider(null);

        // maxDepth is reset above, so a depth left by another instance or a still-running
        // earlier task does not skip the load.
        if(maxDepth == 1)
        {
            loadTask = new TocLoadTask();
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // queuing behind them. The book-id extra is passed as a parameter, but doInBackground
            // does not read it.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    getActivity().getIntent().getStringExtra("BOOK_ID_EXIST"));
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast requires the host to be a MainPdfReaderActivity; any other host throws
        // ClassCastException here.
        this.activity = (MainPdfReaderActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ff_toc_fragment, container, false);
        // Shown by the task's onPreExecute and hidden again in onPostExecute.
        progressBar = (ProgressBar) view.findViewById(R.id.bs_booktoc_progress_bar);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        progressDialog = null;
        treeNodes = null ;
        treeBuilder = null;
        treeView = null;
        adapter = null;
        titles = null;
        maxDepth = 1;

        if(loadTask != null)
        {
            // With cancel(true), AsyncTask skips onPostExecute, so no adapter is built after these
            // fields have been set to null.
            loadTask.cancel(true);
        }

        super.onDestroyView();
    }

    private class TocLoadTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            String tocResponse = null;

            // Called on the worker thread, so the activity's metadata load runs off the main
            // thread.
            tocResponse = activity.loadBookMetadata();

            if (tocResponse != null && !tocResponse.isEmpty())
            {
                loadTocJson(tocResponse);
                // The result is "true" whenever the text is non-empty, even if loadTocJson stopped
                // early on a parse error.
                return "true";
            }
            else
            {
                return "false";
            }

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);

            // Every result other than "false" builds the adapter.
            if (!result.equals("false"))
            {
                try
                {
                    // The cast holds because titles is always assigned a HashMap in this class.
                    // maxDepth tells the adapter how many levels the tree has.
                    adapter = new TocAdapter3(activity, treeNodes, MainPdfReaderTocFragment.maxDepth, (HashMap<Long, String>) titles);
                    adapter.setListener(adapterListener);
                    treeView.setAdapter(adapter);
                    treeView.setCollapsible(true);

                    // Content loading starts only after the adapter is attached, and it is skipped
                    // if any step above throws.
                    activity.loadContent();
                }
                catch (Exception e)
                {
                    // adapter setup failures are ignored
                }
            }
            else
            {
                Toast.makeText(activity, activity.getResources().getString(R.string.somethingwentwrong),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
