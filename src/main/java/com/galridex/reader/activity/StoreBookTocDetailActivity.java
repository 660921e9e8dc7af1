/*
 * Builds a collapsible table-of-contents tree from the JSON string in the BOOK_TOC extra. parseToc
 * adds each top-level entry and calls addBranch, which recurses into nested "branch" arrays. Nodes
 * get sequential ids from nodeCounter, and each id maps to an "id#label" string in tocLabels. The
 * deepest level reached is kept in maxDepth. The tree manager and builder must exist before
 * parsing, and the adapter is built afterwards so it receives the final depth and labels.
 */
package com.galridex.reader.activity;

import app.adapters.TocAdapter;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.customviews.treeviews.TreeViewList;

import com.galridex.reader.customviews.treeviews.TreeBuilder;
import com.galridex.reader.customviews.treeviews.TreeStateManager;
import com.galridex.reader.customviews.treeviews.InMemoryTreeStateManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreBookTocDetailActivity extends AppCompatActivity {


    private TreeViewList treeView;
    private Toolbar toolbar;
    /**
     * The counter starts at 1 and is incremented before each use, so the first node id is 2.
     */
    long nodeCounter = 1;
    private TreeStateManager<Long> nodeStore = null;
    private TreeBuilder<Long> treeHelper = null;
    /**
     * Static, so it is shared across instances. onDestroy resets it to 1.
     */
    private static int maxDepth = 1;
    private TocAdapter adapter;
    Map<Long, String> tocLabels = new HashMap<Long, String>();

    /**
     * Any exception aborts the rest of the parse, but the nodes already added stay in the tree.
     */
    public void parseToc(String tocJson) {
        try {

            JSONObject toc_json = new JSONObject(tocJson);
            JSONArray jsonArray = toc_json.getJSONArray("toc");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);

                nodeCounter++;
                long nodeId = nodeCounter;
                // Top-level entries are added at level 0, in order.
                treeHelper.sequentiallyAddNextNode(nodeId, 0);
                // For example, id "c1" and label "Intro" are stored as "c1#Intro".
                tocLabels.put(nodeCounter, item.getString("id") + "#" + item.getString("label"));

                if (!item.isNull("branch")) {
                    addBranch(item, nodeCounter, 1);
                }

                // Each top-level node starts collapsed after its children are added.
                nodeStore.collapseChildren(nodeId);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_toc_fragment);

        treeView = (TreeViewList) findViewById(R.id.store_main_tree_view);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("BOOK_TITLE"));
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_back));

        nodeStore = new InMemoryTreeStateManager<Long>();
        // The cast holds because nodeStore was just created as an InMemoryTreeStateManager.
        treeHelper = new TreeBuilder<Long>((InMemoryTreeStateManager<Long>) nodeStore);
        treeView.setDivider(null);
        // Parsing happens before the adapter is built, so maxDepth is final by then.
        parseToc(getIntent().getStringExtra("BOOK_TOC"));

        try {
            adapter = new TocAdapter(this, nodeStore,
                    maxDepth, (HashMap<Long, String>) tocLabels);
            treeView.setAdapter(adapter);
            treeView.setCollapsible(true);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        nodeStore = null;
        treeHelper = null;
        treeView = null;
        adapter = null;
        tocLabels = null;
        // Resets the shared static depth so the next instance starts from 1.
        maxDepth = 1;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Top-level children are entered with depth 1, so the first nesting level counts as 2.
     * maxDepth records the deepest level seen. The branch is read with getString and parsed again,
     * so it may be a JSON array or a string that contains one.
     */
    public void addBranch(JSONObject node, long parentId, int currentDepth) {

        currentDepth++;
        if (currentDepth > maxDepth) {
            maxDepth = currentDepth;
        }


        try {

            JSONArray arr = new JSONArray(node.getString("branch"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item2 = arr.getJSONObject(i);
                nodeCounter++;
                // Links each child to its parent, with ids continuing from the shared counter.
                treeHelper.addRelation(parentId, nodeCounter);
                tocLabels.put(nodeCounter, item2.getString("id") + "#" + item2.getString("label"));
                if (!item2.isNull("branch")) {
                    addBranch(item2, nodeCounter, currentDepth);
                }
            }

        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
