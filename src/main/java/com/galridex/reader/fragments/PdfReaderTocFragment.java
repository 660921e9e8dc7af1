/*
 * Builds the collapsible table-of-contents tree for PdfReaderActivity, either from the activity's
 * own book data or, in sample mode, from network responses. In sample mode, onActivityCreated
 * first runs BookDescriptionTask, which fetches the book description, gives the activity its book
 * and sample section ids, and starts the TOC load only on success. Otherwise startTocLoad runs at
 * once. TocLoadTask either takes JSON from activity.openBook or fetches the book's toc, passes its
 * chapter ids to the activity and keeps the "toc" array. Both paths feed loadTocJson and
 * addBranchNodes. On success it installs a TocAdapter2 and calls activity.initPager; an
 * auth-mismatch reply instead closes the activity. Adapter callbacks map to page navigation,
 * opening the drawer and sample-page checks.
 */
package com.galridex.reader.fragments;

import app.adapters.TocAdapter2;

import api.ApiClient;
import api.ApiResponse;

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
import com.galridex.reader.activity.PdfReaderActivity;
import com.galridex.reader.customviews.treeviews.TreeViewList;

import com.galridex.reader.customviews.treeviews.TreeBuilder;
import com.galridex.reader.customviews.treeviews.InMemoryTreeStateManager;
import com.galridex.reader.customviews.treeviews.TreeStateManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfReaderTocFragment extends Fragment implements TocAdapter2.TocListener
{
    private TocAdapter2.TocListener adapterListener;
    private TreeViewList treeView;
    private PdfReaderActivity activity;

    private TocAdapter2 adapter;
    /**
     * Handed to the adapter empty; this class never adds ids to it.
     */
    private final Set<Long> collapsedIds = new HashSet<Long>();
    long lastNodeId = 1;
    private TocLoadTask tocTask;

    private TreeStateManager<Long> treeNodes = null;
    private TreeBuilder<Long> treeBuilder = null;
    /**
     * Static, so it is shared by every instance. It is reset to 1 in onActivityCreated and
     * onDestroyView, raised while parsing, and read by startTocLoad and by the adapter.
     */
    private static int maxDepth = 1;
    public static ProgressDialog progressDialog;
    /**
     * Set only when the session is multi-currency; while null, the description request omits the
     * country argument and parseStoreItem receives null.
     */
    private String country;

    Map<Long, String> titles = new HashMap<Long, String>();
    private BookDescriptionTask descriptionTask;

    public ProgressBar progressBar;
    private AppPreferences session;

    /**
     * Starts the TOC load only while maxDepth is still 1, that is, while no nested level has been
     * parsed since the last reset. It is called either directly from onActivityCreated or later
     * from BookDescriptionTask once the description has loaded.
     */
    private void startTocLoad(){

        if(maxDepth == 1)
        {
            tocTask = new TocLoadTask();
            // The book-id extra becomes params[0], which only the sample path uses to build the
            // toc request.
            tocTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    getActivity().getIntent().getStringExtra("BOOK_ID_EXIST"));
        }

    }
    /**
     * Adds each "branch" element under startingId, numbering nodes from lastNodeId and recursing
     * into nested branches. depth is raised first, so a root's children (called with depth 1) are
     * at depth 2 and maxDepth tracks the deepest level seen. A JSON error stops only the remaining
     * siblings at this level.
     */
    public void addBranchNodes(JSONObject jsonObject, long startingId, int depth) {
        depth++;
        if(depth > maxDepth)
            maxDepth = depth;

        try
        {
            JSONArray jBranch = new JSONArray(jsonObject.getString("branch"));
            for(int i=0; i< jBranch.length(); i++) {
                JSONObject jBranchObj = jBranch.getJSONObject(i);

                lastNodeId++;
                long internalId = lastNodeId;
                // adding content nodes
                treeBuilder.addRelation(startingId, internalId); // parent id, child id
                titles.put(internalId, (jBranchObj.getString("id") + "#" + jBranchObj.getString("label")));

                if(!jBranchObj.isNull("branch")) {
                    // lastNodeId equals this child's internalId at this point, so nested children
                    // attach to it.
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
     * Each top-level chapter becomes a level-0 root titled "id#label". Its subtree is added, and
     * then its children are collapsed, so the list first shows only roots. For example, two
     * chapters where the first has one child give ids 2 (root), 3 (child of 2) and 4 (root). An
     * exception ends the loop but keeps the nodes already added.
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
    public void setCurrentChapter(String chapter)
    {
        activity.goToPage(chapter);
    }

    @Override
    public void openChapter(String chapter)
    {
        activity.openDrawer();
    }

    @Override
    public boolean isChapterDownloaded(String link)
    {
        // The adapter's downloaded check is answered by the activity's sample-page lookup for the
        // given link.
        return activity.isSamplePage(link);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        adapterListener = this;
        session = AppPreferences.getInstance(activity);
        // The country code is read only for multi-currency sessions and is later sent with the
        // description request.
        if(session.isMultiCurrency())
            country = session.getCountryCode();

        InMemoryTreeStateManager<Long> groupSource = new InMemoryTreeStateManager<Long>();
        treeNodes = groupSource;
        treeBuilder = new TreeBuilder<Long>(groupSource);
        titles = new HashMap<Long, String>();
        maxDepth = 1;

        treeView = (TreeViewList) getActivity().findViewById(R.id.mainTreeView);
        treeView.setDivider(null);
        // In sample mode the description must load first, because it supplies the book and its
        // sample section ids. The TOC load then starts from that task's onPostExecute.
        if(PdfReaderActivity.isSample) {
            descriptionTask = new BookDescriptionTask();
            descriptionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
            startTocLoad();

    }
    /**
     * Returns "true" when the description parsed, or "no_data" for a non-OK status or a JSON
     * error. Only "true" continues to the TOC load; anything else shows the error toast.
     */
    private class BookDescriptionTask extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if(result.equals("true")){
                startTocLoad();
            }else{
                Toast.makeText(activity, activity.getResources().getString(R.string.somethingwentwrong),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(Void... params)
        {
            // Default response with an empty body; if httpGet throws, this default is the one
            // whose status is checked below.
            ApiResponse response = new ApiResponse("", AppUtils.retryCount);
            String result = "";
            Map<String, String> arguments = new HashMap<String, String>();
            arguments.put("detailed","true");
            if (country != null)
                arguments.put("country", country);
            try {
                // URLEncoder turns the book's web URL into a single encoded path segment (for
                // example, '/' becomes %2F and a space becomes '+').
                response = ApiClient.httpGet("books/description/"+ URLEncoder
                        .encode(getActivity().getIntent().getStringExtra("BOOK_WEB_URL"),"UTF-8"), arguments);
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if(response.getStatusCode() == HttpURLConnection.HTTP_OK){

                try
                {
                    // Only the first element of the "data" array is used as the product.
                    JSONObject product = new JSONObject(response.getBody()).getJSONArray("data").getJSONObject(0);
                    activity.setBook(AppUtils.parseStoreItem(product, "eBooks", country));
                    // getJSONArray throws if "sampleSectionIds" is absent, and the result becomes
                    // "no_data" even though setBook has already run.
                    activity.loadSampleIds(product.getJSONArray("sampleSectionIds"));
                    result = "true";
                }catch (JSONException e){
                    e.printStackTrace();
                    result = "no_data";
                }
            }
            else{
                result = "no_data";
            }
            return result;
        }

    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = (PdfReaderActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ff_toc_fragment, container, false);
        // Shown and hidden by TocLoadTask around the load.
        progressBar = (ProgressBar) view.findViewById(R.id.bs_booktoc_progress_bar);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        progressDialog = null;
        treeBuilder = null;
        treeNodes = null ;
        treeView = null;
        adapter = null;
        titles = null;
        maxDepth = 1;
        
        // Both tasks are cancelled so that neither onPostExecute runs against the fields cleared
        // above.
        if(descriptionTask != null){
            descriptionTask.cancel(true);
        }

        if(tocTask != null)
        {
            tocTask.cancel(true);
        }

        super.onDestroyView();
    }

    private class TocLoadTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            String tocResponse = null;

            // In normal mode the TOC JSON comes from the activity's openBook, called on this
            // worker thread.
            if (!PdfReaderActivity.isSample)
            {
                tocResponse = activity.openBook();
            }
            else
            {
                ApiResponse response = new ApiResponse("", AppUtils.retryCount);
                Map<String, String> arguments = new HashMap<String, String>();

                try
                {
                    // params[0] is the book-id extra passed by startTocLoad; the request carries
                    // no query arguments.
                    response = ApiClient.httpGet("/books/" + params[0] + "/toc", arguments);
                }
                catch (IllegalStateException e1)
                {
                    e1.printStackTrace();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }

                if (response.getStatusCode() == HttpURLConnection.HTTP_OK)
                {
                    tocResponse = response.getBody();

                    // This reply is returned unchanged so that onPostExecute can recognise it and
                    // end the session.
                    if (tocResponse.trim().equals("Auth token do not match"))
                    {
                        return tocResponse;
                    }

                    try
                    {
                        // The body is parsed twice: once for "chapterIds", which go to the
                        // activity, and once for the "toc" array, which replaces tocResponse. If
                        // "chapterIds" is missing, the exception also skips the toc extraction, so
                        // tocResponse keeps the full body.
                        JSONArray arrayIds = new JSONObject(tocResponse).getJSONArray("chapterIds");
                        activity.loadPageIds(arrayIds);
                        tocResponse = new JSONObject(response.getBody()).getJSONArray("toc").toString();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }
                else
                {
                    // A non-OK status ends the load as a failure without parsing.
                    return "false";
                }
            }

            if (tocResponse != null && !tocResponse.isEmpty())
            {
                loadTocJson(tocResponse);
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

            // The auth-mismatch text shows the second-login message and finishes the activity
            // instead of building the tree.
            if (result.equals("Auth token do not match"))
            {
                this.cancel(true);
                AppUtils.showSecondLoginMessage(activity);
                activity.finish();
            }
            else if (result.equals("true"))
            {
                try
                {
                    // The "pdf" argument and the collapsed-id set are passed to TocAdapter2
                    // together with the tree, its depth and the titles; the cast holds because
                    // titles is always a HashMap here.
                    adapter = new TocAdapter2(activity, collapsedIds, treeNodes, PdfReaderTocFragment.maxDepth, (HashMap<Long, String>) titles, "pdf");
                    adapter.setListener(adapterListener);
                    treeView.setAdapter(adapter);
                    treeView.setCollapsible(true);

                    // The pager is initialised only after the adapter is attached, and it is
                    // skipped if any step above throws.
                    activity.initPager();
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
