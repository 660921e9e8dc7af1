/*
 * Renders a course table of contents as an expandable list, with sections as parent rows and their
 * items as child rows, bound by the two holders defined here. In summary mode rows are drawn
 * compact, without icons, dividers or preview handling. Otherwise rows show type icons, and in a
 * sample course, items whose ids occur in the sample-sections string get a preview button. A
 * preview tap goes through openItem, which picks a target activity from the item type, fills its
 * extras and starts it. Sections expand and collapse from the arrow or the title, with the arrow
 * rotating as they do.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import app.util.AppUtils;
import app.util.CourseTocCache;
import app.util.DownloadUtils;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.CourseAssignmentActivity;
import com.galridex.reader.activity.CourseFileDownloaderActivity;
import com.galridex.reader.activity.PreviewIntermediateActivity;
import com.galridex.reader.activity.ScormActivity;
import com.galridex.reader.activity.WebviewActivity;
import com.galridex.reader.entities.CourseTocItem;
import com.galridex.reader.entities.CourseTocParent;

import java.io.File;
import java.util.List;

/**
 * The generic arguments are, in order, the section type, the item type, the section holder and the
 * item holder.
 */
public class CourseTocAdapter extends com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter<CourseTocParent,CourseTocItem,CourseTocAdapter.ParentViewHolder,CourseTocAdapter.ChildViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    private final boolean summaryMode;
    private final boolean isSample;
    /**
     * Defaults to empty, so the contains checks during binding never receive null when the
     * constructor is given null.
     */
    private String sampleSections = "";
    /**
     * Taken once from the list size at construction and used only to spot the last section, which
     * gets no divider.
     */
    private final int sectionCount;
    private final ApplicationLevel appLevel;
    private final String courseId;
    /**
     * The same list handed to the superclass. openItem stores it in the per-course cache.
     */
    private final List<CourseTocParent> parentItems;

    public CourseTocAdapter(Context context, String courseId, List<CourseTocParent> parentItemList, boolean summaryMode, boolean isSample, String sampleSections) {
        super(parentItemList);
        sectionCount = parentItemList.size();
        inflater = LayoutInflater.from(context);
        this.summaryMode = summaryMode;
        this.isSample = isSample;
        if(sampleSections!=null)
            this.sampleSections = sampleSections;
        this.context = context;
        // Supplies the user, organisation and session ids and the localized strings used in
        // openItem.
        this.appLevel =  ApplicationLevel.getInstance();
        this.courseId = courseId;
        this.parentItems = parentItemList;
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        final View view = inflater.inflate(R.layout.course_toc_item_parent2, parentViewGroup, false);
        return new ParentViewHolder(view);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        final View view = inflater.inflate(R.layout.course_toc_item_child2, childViewGroup, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder p_parentViewHolder, int parentPosition, CourseTocParent p_parent) {
        p_parentViewHolder.bindParent(p_parent, parentPosition);
    }

    /**
     * Turns the arrow from 180° to 360° about its centre over 300 ms. fillAfter keeps the final
     * angle after the animation ends. Used when a section collapses.
     */
    private void rotateArrowUp(ImageView view){
        RotateAnimation rotate = new RotateAnimation(180,360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        view.setAnimation(rotate);
    }

    /**
     * The reverse turn, from 360° to 180°, used when a section expands, leaving the arrow at 180°.
     */
    private void rotateArrowDown(ImageView view){
        RotateAnimation rotate = new RotateAnimation(360,180,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        view.setAnimation(rotate);
    }

    /**
     * Ends at the same angle as rotateArrowDown but takes only 10 ms. Binding an expanded section
     * calls it so its arrow shows the expanded angle almost at once.
     */
    private void resetArrowDown(ImageView view){
        RotateAnimation rotate = new RotateAnimation(360,180,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        rotate.setDuration(10);
        rotate.setFillAfter(true);
        view.setAnimation(rotate);
    }

    /**
     * Builds an Intent for the item's type and starts it. Label items and unknown types return
     * without starting anything.
     */
    private void openItem(CourseTocItem selectedItem){
        // Being offline only shows a toast, and the method carries on with the item.
        if(!AppUtils.isNetworkConnected(context))
            Toast.makeText(context,appLevel.getLocalizedString(R.string.nointernet,"nointernet"),Toast.LENGTH_SHORT).show();
        // "label" and the web types are matched ignoring case, while the other types are matched
        // exactly. A type of "PDF" therefore falls through to the unsupported-item toast.
        final String itemType = selectedItem.getType();
        Intent intent = null;

        // Labels are headings with nothing to open.
        if(itemType.equalsIgnoreCase("label")){
            return;
        }
        else if(itemType.equals("pdf") || itemType.equals("video") || itemType.equals("audio")
                || itemType.equals("assessment") || itemType.equals("livetest")){

            // Stores the whole section list in the per-course cache before the preview screen is
            // started.
            CourseTocCache.forCourse(courseId).setTocParents(parentItems);
            // The path is the download directory, then the user id, then the course id, joined
            // with File.separator.
            String downloadPath = DownloadUtils.getDownloadDirectory(context)
                    + File.separator + appLevel.getUserId()
                    + File.separator + courseId;

            intent = new Intent(context, PreviewIntermediateActivity.class);
            intent.putExtra("TITLE", selectedItem.getTitle());
            intent.putExtra("COURSE_ID", courseId);
            intent.putExtra("COURSE_PATH", downloadPath);
            intent.putExtra("COURSE_TYPE", "normal");
            intent.putExtra("SAMPLE_SECTIONS", sampleSections);
            // The chosen item's id is passed as OPEN_ITEM, alongside the title, course id, path
            // and sample sections.
            intent.putExtra("OPEN_ITEM", selectedItem.getId());
        }
        else if(itemType.equals("scorm")){
            // SCORM items open a preview render address built from the course id, item id and
            // organisation id. IS_DOWNLOADED and IS_COMPLETED are always false here.
            intent = new Intent(context,ScormActivity.class);
            intent.putExtra("TITLE", selectedItem.getTitle());
            intent.putExtra("IS_DOWNLOADED", false);
            intent.putExtra("URL","https://content-api.example/readerapi/preview/courses/"+courseId+"/scorms/"+selectedItem.getId()+"/render/index.html?orgId="+appLevel.getOrganisationId()+"&mobile=mobile&os=android");
            intent.putExtra("ITEM_ID",selectedItem.getId());
            intent.putExtra("COURSE_ID",courseId);
            intent.putExtra("COURSE_TYPE","normal");
            intent.putExtra("INDEX", "");
            intent.putExtra("IS_SAMPLE", isSample);
            intent.putExtra("ALLOW_DISCUSSION", false);
            intent.putExtra("IS_COMPLETED", false);
        }
        else if(itemType.equalsIgnoreCase("code") || itemType.equalsIgnoreCase("article") || itemType.equalsIgnoreCase("link")
                || itemType.equalsIgnoreCase("activity") || itemType.equalsIgnoreCase("form")){
            // The web-type branch covers code, article, link, activity and form. Its address
            // carries the session id, user id and organisation id as query parameters.
            intent = new Intent(context,WebviewActivity.class);
            intent.putExtra("TITLE", selectedItem.getTitle());
            intent.putExtra("IS_DOWNLOADED", false);
            intent.putExtra("URL","https://content-api.example/readerapi//courses/"+courseId+"/articles/"+selectedItem.getId()+"/get?authToken="+appLevel.getSessionId() +"&userId="+appLevel.getUserId()+"&orgId="+appLevel.getOrganisationId());

            intent.putExtra("ITEM_ID",selectedItem.getId());
            intent.putExtra("ITEM_TYPE",selectedItem.getType());
            // Only activity items also carry their activity JSON.
            if (itemType.equalsIgnoreCase("activity")){
                intent.putExtra("ACTIVITY_DATA", selectedItem.getActivityDataJson());
            }
            intent.putExtra("COURSE_ID",courseId);
            intent.putExtra("COURSE_TYPE","normal");
            intent.putExtra("INDEX", "");
            intent.putExtra("IS_SAMPLE", isSample);
            intent.putExtra("ALLOW_DISCUSSION", false);
            intent.putExtra("IS_COMPLETED", selectedItem.isCompleted());
        }
        else if(itemType.equals("assignment")){
            // Assignments open with controlled flow off, and with the item's own completion flag.
            intent = new Intent(context,CourseAssignmentActivity.class);
            intent.putExtra("TITLE", selectedItem.getTitle());
            intent.putExtra("IS_DOWNLOADED", false);
            intent.putExtra("ITEM_ID",selectedItem.getId());
            intent.putExtra("ITEM_TYPE",selectedItem.getType());
            intent.putExtra("COURSE_ID",courseId);
            intent.putExtra("COURSE_TYPE","normal");
            intent.putExtra("INDEX", "");
            intent.putExtra("IS_CONTROLLED_FLOW", false);
            intent.putExtra("IS_SAMPLE", isSample);
            intent.putExtra("IS_COMPLETED", selectedItem.isCompleted());
        }
        else if(itemType.equals("file")){
            // The file downloader takes the title under ITEM_TITLE rather than TITLE.
            intent = new Intent(context,CourseFileDownloaderActivity.class);
            intent.putExtra("ALLOW_DISCUSSION", false);
            intent.putExtra("ITEM_TITLE",selectedItem.getTitle());
            intent.putExtra("ITEM_ID",selectedItem.getId());
            intent.putExtra("COURSE_ID",courseId);
            intent.putExtra("IS_SAMPLE", isSample);
            intent.putExtra("IS_COMPLETED",selectedItem.isCompleted());
            intent.putExtra("INDEX", "");
        }
        else{
            // Any other type shows a toast and returns, so startActivity is never reached with a
            // null intent.
            Toast.makeText(context,appLevel.getLocalizedString(R.string.item_not_supported_msg,"item_not_supported_msg"), Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder c_childViewHolder, int parentPosition, int childPosition, CourseTocItem c_child) {
        c_childViewHolder.bindChild(c_child);
    }

    /**
     * Binds one section row and handles its expand and collapse through the library's isExpanded,
     * expandView and collapseView.
     */
    public class ParentViewHolder extends com.bignerdranch.expandablerecyclerview.ParentViewHolder{
        private final TextView title;
        private final TextView subTitle;
        private final AppCompatImageView icon;
        private final AppCompatImageView expandArrow;
        private final LinearLayout expandField;
        private final View alternateView;
        private final AppCompatImageView previewIcon;
        private final LinearLayout titleContainer;
        private final View parentDivider;
        private final LinearLayout topContainer;
        private final View topMargin;

        private ParentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.course_toc_title);
            subTitle = itemView.findViewById(R.id.course_toc_sub_title);
            icon = itemView.findViewById(R.id.course_toc_icon);
            expandArrow = itemView.findViewById(R.id.image_view);
            expandField = itemView.findViewById(R.id.expand_field);
            alternateView = itemView.findViewById(R.id.alternate_view);
            previewIcon = itemView.findViewById(R.id.iv_item_preview);
            titleContainer = itemView.findViewById(R.id.title_container);
            parentDivider = itemView.findViewById(R.id.parent_divider);
            topContainer = itemView.findViewById(R.id.ll_top_container);
            topMargin = itemView.findViewById(R.id.top_margin);
            // The arrow listener is set once here because it only uses this holder's own expansion
            // state. The title and preview listeners are rebound per section.
            expandArrow.setOnClickListener(v->onArrowClick(v));
        }

        private void onChildPreviewClick(CourseTocItem courseTocItem, View view){
            openItem(courseTocItem);
        }

        /**
         * Sections with no children ignore title taps, so they never expand to an empty body.
         * onArrowClick has no such check; outside summary mode the arrow is hidden for those
         * sections.
         */
        private void onTitleClick(CourseTocParent courseTocParent,View view){

            if(courseTocParent.getChildList().size() == 0){
                return;
            }

            // When expanded, the arrow turns back and the section collapses. Otherwise the arrow
            // turns and the section expands. invalidate asks the expand area to redraw.
            if (isExpanded()){
                rotateArrowUp(expandArrow);
                expandField.invalidate();
                collapseView();
            }
            else{
                rotateArrowDown(expandArrow);
                expandField.invalidate();
                expandView();
            }
        }

        private void onArrowClick(View view){
            if (isExpanded()){
                rotateArrowUp(expandArrow);
                expandField.invalidate();
                collapseView();
            }
            else{
                rotateArrowDown(expandArrow);
                expandField.invalidate();
                expandView();
            }
        }

        /**
         * Returning false stops the library from toggling on any row tap, leaving only the arrow
         * and the title container to do it.
         */
        @Override
        public boolean shouldItemViewClickToggleExpansion(){
            return false;
        }

        /**
         * Applies the layout for the current mode, then sets the title, subtitle and title tap for
         * the section's own item.
         */
        public void bindParent(CourseTocParent p_parent, int position) {


            CourseTocItem courseTocItem = p_parent.getItem();

            // Summary mode hides the margin, divider and icon and always shows the arrow, whatever
            // the child count.
            if (summaryMode){
                topMargin.setVisibility(View.GONE);
                parentDivider.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                expandArrow.setVisibility(View.VISIBLE);
                // A recycled holder bound to an expanded section gets its arrow snapped to the
                // expanded angle.
                if (isExpanded()){
                    resetArrowDown(expandArrow);
                }
                title.setTypeface(null, Typeface.BOLD);
                topContainer.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary99));
            }
            else{
                topMargin.setVisibility(View.VISIBLE);
                // With 5 sections, position 4 is the last and gets no divider. All others show
                // one.
                if (position == sectionCount-1)
                    parentDivider.setVisibility(View.GONE);
                else
                    parentDivider.setVisibility(View.VISIBLE);
                if (p_parent.getChildList().size() == 0)
                    expandArrow.setVisibility(View.GONE);
                else{
                    if (isExpanded()){
                        resetArrowDown(expandArrow);
                    }
                    expandArrow.setVisibility(View.VISIBLE);
                }


                // Label sections show no icon. Other types show the drawable returned by
                // getResourceId.
                if(courseTocItem.getType().equalsIgnoreCase("label")){
                    icon.setVisibility(View.GONE);
                }
                else{
                    icon.setImageResource(courseTocItem.getResourceId());
                    icon.setVisibility(View.VISIBLE);
                }

                topContainer.setBackgroundColor(context.getResources().getColor(com.paytm.pgsdk.R.color.white));

                // The preview button appears only in sample courses when the section id occurs in
                // sampleSections. The test is String.contains over the whole string, not a split
                // list.
                if (isSample && sampleSections.contains(courseTocItem.getId())){
                    previewIcon.setVisibility(View.VISIBLE);
                    previewIcon.setOnClickListener(v->onChildPreviewClick(courseTocItem ,v));
                }
                else{
                    previewIcon.setVisibility(View.GONE);
                }
            }

            // The alternate view is hidden on every section row in both modes.
            alternateView.setVisibility(View.GONE);
            title.setText(courseTocItem.getTitle());
            // The bold font is loaded from resources on each bind and applied to the title.
            Typeface boldFont = ResourcesCompat.getFont(context, R.font.manrope_bold);
            title.setTypeface(boldFont);


            // The subtitle is shown only when it is non-null and non-empty, and is hidden
            // otherwise so recycled rows keep no stale text.
            if (courseTocItem.getSubTitle() != null && courseTocItem.getSubTitle().length() > 0) {
                subTitle.setText(courseTocItem.getSubTitle());
                subTitle.setVisibility(View.VISIBLE);
            }
            else {
                subTitle.setVisibility(View.GONE);
            }

            // Rebound on every bind so the listener captures the section now shown.
            titleContainer.setOnClickListener(v->onTitleClick(p_parent, v));
        }
    }

    /**
     * Binds one item row inside an expanded section. Items have no arrow and never expand.
     */
    public class ChildViewHolder extends com.bignerdranch.expandablerecyclerview.ChildViewHolder{
        private final TextView title;
        private final TextView subTitle;
        private final AppCompatImageView icon;
        private final AppCompatImageView expandArrow;
        private final View alternateView;
        private final AppCompatImageView previewIcon;
        private final View childDivider;
        private final LinearLayout topContainer;
        private final View topMargin;


        private ChildViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.course_toc_title);
            subTitle = itemView.findViewById(R.id.course_toc_sub_title);
            icon = itemView.findViewById(R.id.course_toc_icon);
            expandArrow = itemView.findViewById(R.id.image_view);
            alternateView = itemView.findViewById(R.id.alternate_view);
            previewIcon = itemView.findViewById(R.id.iv_item_preview);
            childDivider = itemView.findViewById(R.id.child_divider);
            topContainer = itemView.findViewById(R.id.ll_top_container);
            topMargin = itemView.findViewById(R.id.top_margin);
        }

        private void onPreviewClick(CourseTocItem courseTocItem,View view){
            openItem(courseTocItem);
        }

        public void bindChild(CourseTocItem c_child) {
            // Child rows never expand, so the shared layout's arrow is always hidden.
            expandArrow.setVisibility(View.GONE);
            title.setText(c_child.getTitle());
            if (c_child.getSubTitle() != null && c_child.getSubTitle().length() > 0) {
                subTitle.setText(c_child.getSubTitle());
                subTitle.setVisibility(View.VISIBLE);
            }
            else{
                subTitle.setVisibility(View.GONE);
            }

            // Summary mode strips the margin, alternate view, icon and divider and uses a plain
            // typeface on the tinted background.
            if (summaryMode){
                topMargin.setVisibility(View.GONE);
                alternateView.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                childDivider.setVisibility(View.GONE);
                title.setTypeface(null, Typeface.NORMAL);
                topContainer.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary99));
            }
            else {
                topMargin.setVisibility(View.VISIBLE);
                childDivider.setVisibility(View.VISIBLE);
                alternateView.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(c_child.getResourceId());
                topContainer.setBackgroundColor(context.getResources().getColor(com.paytm.pgsdk.R.color.white));
                // Same preview rule as for sections: a sample course and the item id contained in
                // sampleSections. Tapping calls openItem.
                if (isSample && sampleSections.contains(c_child.getId())) {
                    previewIcon.setVisibility(View.VISIBLE);
                    previewIcon.setOnClickListener(v -> onPreviewClick(c_child, v));
                } else {
                    previewIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
