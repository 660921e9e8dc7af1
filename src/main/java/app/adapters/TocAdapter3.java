/*
 * Renders table-of-contents rows for the PDF reader in a tree view and reports taps on them to a
 * TocListener as group open or close events. Each node id maps to a string holding a prefix and a
 * title separated by '#'. The title after '#' is shown, and the part before the first '-'
 * identifies the group. The last opened prefix lives in a static field, so tapping the same group
 * again reports a close instead of an open. setListener must be called before any row is tapped.
 */
package app.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.MainPdfReaderActivity;

import com.galridex.reader.customviews.treeviews.AbstractTreeViewAdapter;
import com.galridex.reader.customviews.treeviews.TreeNodeInfo;
import com.galridex.reader.customviews.treeviews.TreeStateManager;

import java.util.HashMap;
import java.util.Map;

public class TocAdapter3 extends AbstractTreeViewAdapter<Long> {

    /**
     * Static, so the open group is shared across instances and outlives any one adapter.
     */
    public static String selectedPrefix = "";
    private TocListener listener;
    private Map<Long, String> titles;
    public TocAdapter3(MainPdfReaderActivity activity, TreeStateManager<Long> source, int resId, HashMap<Long, String> tocAdapterList) {
        super(activity, source, resId);
        this.titles = tocAdapterList;
    }

    public void setListener(TocListener listener) {
        this.listener = listener;
    }

    @Override
    public RelativeLayout updateView(View view, final TreeNodeInfo<Long> model) {

        RelativeLayout group = (RelativeLayout) view;
        TextView titleView = (TextView) group.findViewById(R.id.headerTitle);

        final long groupId = model.getId();
        String text = this.titles.get(groupId);
        // Each stored value needs a '#' in it; for example, "2-4#Motion" shows "Motion", and a
        // value with no '#' has no index 1.
        titleView.setText(text.split("#")[1]);

        group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String text = titles.get(groupId).split("#")[0];
                String actualSelectedPrefix = text.split("-")[0];

                // From "2-4#Motion" the prefix is "2". Tapping the open group again reports a
                // close with "no" and keeps selectedPrefix, so further taps on that group keep
                // reporting close.
                if(selectedPrefix.equals(actualSelectedPrefix)) {
                    listener.onGroupClosed("no");
                } else {
                    selectedPrefix = text.split("-")[0];
                    listener.onGroupOpened(selectedPrefix);
                }
            }
        });

        return group;
    }

    @Override
    public long getItemId(int position) {
        // Returns the tree's own node id rather than the list position.
        return getTreeId(position);
    }

    @Override
    public View getNewChildView(TreeNodeInfo<Long> model) {

        // Inflated without a parent, then filled through updateView like a recycled row.
        RelativeLayout group = (RelativeLayout) getActivity().getLayoutInflater().inflate(
                R.layout.toc_list_group, null);
        return updateView(group, model);
    }


    @Override
    public void handleItemClick(View group, Object id) {
        Long groupId = (Long) id;
        TreeNodeInfo<Long> gmodel = getManager().getNodeInfo(groupId);
        // Clicks on nodes that the tree marks as not visible are ignored.
        if(gmodel.isVisible()) {
            super.handleItemClick(group, id);
        }

    }

    public interface TocListener {
        public void onGroupOpened(String value);
        public void onGroupClosed(String value);
    }
}
