/*
 * Adapts a tree of table-of-contents node ids to rows whose text comes from an id-to-title map.
 * Each row uses the group layout and shows the part of its title after the first '#'. Only nodes
 * with children pass clicks on to the base tree adapter.
 */
package app.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.StoreBookTocDetailActivity;

import com.galridex.reader.customviews.treeviews.AbstractTreeViewAdapter;
import com.galridex.reader.customviews.treeviews.TreeNodeInfo;
import com.galridex.reader.customviews.treeviews.TreeStateManager;

import java.util.HashMap;
import java.util.Map;

public class TocAdapter extends AbstractTreeViewAdapter<Long> {

    /**
     * Titles are looked up by each row's node id, so every node id shown needs an entry here.
     */
    private Map<Long, String> titles;
    private StoreBookTocDetailActivity activity;


    public TocAdapter(StoreBookTocDetailActivity activity, TreeStateManager<Long> tocGroupSource,
                      int groupItemLayoutId, HashMap<Long, String> titles) {
        super(activity, tocGroupSource, groupItemLayoutId);
        this.titles=titles;
        this.activity=activity;

    }

    @Override
    public long getItemId(int i) {
        return getTreeId(i);
    }

    @Override
    public View getNewChildView(TreeNodeInfo<Long> item) {
        // Inflated without a parent, then filled in by updateView.
        RelativeLayout groupView =(RelativeLayout) getActivity().getLayoutInflater().inflate(
                R.layout.toc_list_group, null);
        return updateView(groupView, item);
    }

    @Override
    public void handleItemClick(View convertView, Object item) {

        // Only nodes that have children react to clicks
        if(getManager().getNodeInfo((Long)item).isWithChildren()){
         super.handleItemClick(convertView,item);
          }
    }

    @Override
    public RelativeLayout updateView(View groupView, TreeNodeInfo<Long> item) {
        RelativeLayout rl = (RelativeLayout) groupView;
        TextView tv = (TextView) rl.findViewById(R.id.headerTitle);

        long id = item.getId();

        String title = titles.get(id);

        // Takes the second '#'-separated segment, so "3#Introduction#x" shows "Introduction".
        // Every title needs at least one '#', or indexing [1] throws.
        String name = title.split("#")[1];
        tv.setText(name);
        tv.setTextColor(activity.getResources().getColor(R.color.light_black));

        return rl;
    }
}
