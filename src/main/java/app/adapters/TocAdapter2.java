/*
 * Adapts a table-of-contents tree, keyed by Long node ids, for a reader screen. Each node's entry
 * in the titles map holds a chapter id, an optional section id after a dash, then "#" and the
 * display title. A row shows the title, and in sample mode for the current reader format it shows
 * an indicator icon on chapters the listener reports as not downloaded. Tapping a row opens that
 * chapter when it is already the current one (with its section for reflow books, "no" for fixed
 * and pdf). Otherwise it makes that chapter current through the listener and records it in the
 * static currentChapterId.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.FixedFormatReaderActivity;
import com.galridex.reader.activity.PdfReaderActivity;
import com.galridex.reader.activity.ReflowReaderActivity;

import com.galridex.reader.customviews.treeviews.AbstractTreeViewAdapter;
import com.galridex.reader.customviews.treeviews.TreeNodeInfo;
import com.galridex.reader.customviews.treeviews.TreeStateManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TocAdapter2 extends AbstractTreeViewAdapter<Long> {

    /**
     * Static, so it is shared by all instances. For reflow books it is copied from
     * ReflowReaderActivity before each comparison.
     */
    public static String currentChapterId = "";
    private Drawable indicatorIcon;
    /**
     * "fixed" and "pdf" pick those readers' sample flags and opening behaviour. Any other value is
     * handled as reflow.
     */
    String format;
    private Map<Long, String> titles;
    private TocListener listener;

    public TocAdapter2(Activity context, Set<Long> collapsedGroups, TreeStateManager<Long> ds, int gid,
                       HashMap<Long, String> titles, String format) {
        super(context, ds, gid);
        this.format = format;
        this.titles = titles;
        indicatorIcon = context.getResources().getDrawable(R.drawable.ic_list_indicator);

    }

    /**
     * updateView and the row click call the listener without a null check, so it has to be set
     * before rows are built in sample mode or tapped.
     */
    public void setListener(TocListener l) {
        listener = l;
    }

    @Override
    public long getItemId(int i) {
        return getTreeId(i);
    }

    @Override
    public View getNewChildView(final TreeNodeInfo<Long> group) {

        RelativeLayout gid = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.toc_list_group, null);
        return updateView(gid, group);
    }


    @Override
    public RelativeLayout updateView(View view, TreeNodeInfo<Long> group) {
        RelativeLayout layout = (RelativeLayout) view;
        final TextView headerTitle = (TextView) layout.findViewById(R.id.headerTitle);

        final long groupId = group.getId();

        String mTitle = titles.get(groupId).split("#")[1];
        String mChapterId = titles.get(groupId).split("#")[0].split("-")[0];


        headerTitle.setText(mTitle);

        // All three branches apply the same rule for their own reader's sample flag: no icon with
        // zero padding if the chapter is downloaded, otherwise the indicator icon with 5px
        // padding. In a non-sample reflow book the icon is left untouched.
        if (format.equals("fixed") && FixedFormatReaderActivity.sample) {
            if (listener.isChapterDownloaded(mChapterId)) {
                headerTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                headerTitle.setCompoundDrawablePadding(0);
            } else {
                headerTitle.setCompoundDrawablesWithIntrinsicBounds(indicatorIcon, null, null, null);
                headerTitle.setCompoundDrawablePadding(5);
            }

        } else if (format.equals("pdf") && (PdfReaderActivity.isSample)) {
            if (listener.isChapterDownloaded(mChapterId)) {
                headerTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                headerTitle.setCompoundDrawablePadding(0);
            } else {
                headerTitle.setCompoundDrawablesWithIntrinsicBounds(indicatorIcon, null, null, null);
                headerTitle.setCompoundDrawablePadding(5);
            }
        } else {
            if (ReflowReaderActivity.isSample) {
                if (listener.isChapterDownloaded(mChapterId)) {
                    headerTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    headerTitle.setCompoundDrawablePadding(0);
                } else {
                    headerTitle.setCompoundDrawablesWithIntrinsicBounds(indicatorIcon, null, null, null);
                    headerTitle.setCompoundDrawablePadding(5);
                }
            }


        }

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The section id is everything after the first dash, or "no" if there is no dash.
                // For example, "12-3" gives "3" and "12" gives "no".
                String abc = titles.get(groupId).split("#")[0];
                String section_id = "no";

                if (abc.split("-").length > 1) {
                    section_id = abc.substring(abc.indexOf('-') + 1);
                }

                if (!format.equals("fixed") && !format.equals("pdf")) {
                    currentChapterId = ReflowReaderActivity.currentChapterId;
                }
                // A tap on the chapter that is already current opens it. Any other chapter first
                // becomes current, and only a second tap opens it.
                if (currentChapterId.equals(abc.split("-")[0])) {
                    if (format.equals("fixed") || (format.equals("pdf"))) {
                        listener.openChapter("no");
                    } else {
                        listener.openChapter(section_id);
                    }
                } else {
                    currentChapterId = abc.split("-")[0];
                    listener.setCurrentChapter(currentChapterId);

                }

            }
        });
        return layout;
    }

    /**
     * Only clicks on expanded nodes reach the base class's default handling. Collapsed nodes rely
     * on the row's own listener.
     */
    @Override
    public void handleItemClick(View groupView, Object object) {
        Long groupId = (Long) object;
        if (getManager().getNodeInfo(groupId).isExpanded()) {
            super.handleItemClick(groupView, object);
        }
    }

    public interface TocListener {
        void openChapter(String chapterUrl);

        void setCurrentChapter(String chapterUrl);

        boolean isChapterDownloaded(String id);

    }

}
