/*
 * Shows a ranked leaderboard with one extra row at position 0 acting as a column header, so
 * adapter position p shows leaders.get(p - 1). The Context constructor fills that header with
 * localized column titles and hides its image. The LeaderBoardActivity constructor uses the
 * caller's header texts and image and also enables paging. Paging fires when the last row binds
 * while the static loadMoreRequested flag is false, asking the activity for more reports once the
 * list reaches its offset plus 12.
 */
package app.adapters;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.LeaderBoardActivity;
import com.galridex.reader.entities.LeaderBoardEntity;

import java.util.ArrayList;

public class LeaderBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Set only by the second constructor; it stays null with the Context constructor.
     */
    private LeaderBoardActivity activity;

    /**
     * Chooses the header content and whether paging can run; it is true only for the activity
     * constructor.
     */
    private boolean showHeader;

    private String headerImageUrl;

    private String nameHeader;

    private String marksHeader;

    private String rankHeader;

    private Context context;

    private ArrayList<LeaderBoardEntity> leaders;

    private ApplicationLevel applicationLevel;

    private RequestManager imageLoader;

    /**
     * Static, so all instances share it; this class only sets it to true, so the owner must clear
     * it to allow the next page.
     */
    public static boolean loadMoreRequested;

    public LeaderBoardAdapter(Context context, ArrayList<LeaderBoardEntity> leaders){
        this.leaders = leaders;
        this.context = context;
        this.showHeader = false;
        this.applicationLevel = ApplicationLevel.getInstance();
        this.imageLoader = Glide.with(this.context);
    }

    public LeaderBoardAdapter(LeaderBoardActivity activity, ArrayList<LeaderBoardEntity> leaders, String nameHeader, String rankHeader, String marksHeader,String headerImageUrl){
        this.leaders = leaders;
        this.activity = activity;
        this.showHeader = true;
        this.nameHeader = nameHeader;
        this.marksHeader = marksHeader;
        this.rankHeader = rankHeader;
        this.headerImageUrl = headerImageUrl;
        this.context = activity;
        applicationLevel = ApplicationLevel.getInstance();
        this.imageLoader = Glide.with(this.context);
    }

    private void checkLoadMore(){
        // request the next page only once the current one is full
        if(leaders.size()<activity.getOffset()+ 12)
            return;
        loadMoreRequested = true;
        activity.loadReports();
    }

    private boolean isLastPosition(int position){
        // Compares with size rather than size - 1 because the header shifts data rows by one: 10
        // leaders give 11 rows, and the last position is 10.
        return leaders.size()==position;
    }

    public void refresh(){
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows one row.
        return leaders.size()+1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LeaderBoardViewHolder viewHolder = (LeaderBoardViewHolder) holder;

        // showHeader is checked first because only the activity constructor sets activity, which
        // checkLoadMore dereferences.
        if(showHeader && isLastPosition(position) && !loadMoreRequested){
            checkLoadMore();
        }

        // A holder may have shown a header or a data row before, so each branch sets the typeface
        // style again.
        if(position==0){
            viewHolder.nameView.setTypeface(viewHolder.nameView.getTypeface(),Typeface.BOLD);
            viewHolder.rankView.setTypeface(viewHolder.rankView.getTypeface(),Typeface.BOLD);
            viewHolder.marksView.setTypeface(viewHolder.marksView.getTypeface(),Typeface.BOLD);
            if(showHeader){
                viewHolder.nameView.setText(nameHeader);
                viewHolder.marksView.setText(marksHeader);
                viewHolder.rankView.setText(rankHeader);
                // The header image is cropped to a circle like the profile pictures and falls back
                // to the avatar drawable on error.
                imageLoader.load(headerImageUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .error(R.drawable.avatar).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(viewHolder.profileImageView);
            }else{
                viewHolder.nameView.setText(applicationLevel.getLocalizedString(R.string.name,"name"));
                viewHolder.marksView.setText(applicationLevel.getLocalizedString(R.string.marks,"marks"));
                viewHolder.rankView.setText(applicationLevel.getLocalizedString(R.string.rank,"rank"));
                viewHolder.profileImageView.setVisibility(View.INVISIBLE);
            }
        }else{
            // Shift by one to skip the header row.
            LeaderBoardEntity leader = leaders.get(position-1);
            viewHolder.nameView.setTypeface(viewHolder.nameView.getTypeface(),Typeface.NORMAL);
            viewHolder.rankView.setTypeface(viewHolder.rankView.getTypeface(),Typeface.NORMAL);
            viewHolder.marksView.setTypeface(viewHolder.marksView.getTypeface(),Typeface.NORMAL);
            viewHolder.nameView.setText(leader.getName());
            viewHolder.marksView.setText(leader.getMarksObtainer());
            viewHolder.rankView.setText(String.valueOf(leader.getRank()));
            imageLoader.load(leader.getProfileImageUrl())
                    .apply(RequestOptions.circleCropTransform()).error(R.drawable.avatar).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(viewHolder.profileImageView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.leaderboard_list_item, parent, false);
        return new LeaderBoardViewHolder(itemView);
    }

    private class LeaderBoardViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView rankView;
        private TextView marksView;
        private ImageView profileImageView;

        public LeaderBoardViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.profile_name);
            rankView = (TextView) itemView.findViewById(R.id.rank_text_view);
            marksView = (TextView) itemView.findViewById(R.id.marks_text_view);
            profileImageView = (ImageView) itemView.findViewById(R.id.profile_pic);
        }
    }
}
