package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.AssessmentEntity;

import imaging.ImageOptions;

import java.util.ArrayList;

public class AssessmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<AssessmentEntity> assessments;
    private RequestManager glide;
    private Context context;

    public AssessmentAdapter(Context context, ArrayList<AssessmentEntity> assessments) {
        this.assessments = assessments;
        this.context = context;
        this.glide = Glide.with(context);
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setAssessments(ArrayList<AssessmentEntity> assessments) {
        this.assessments = assessments;
        notifyDataSetChanged();
    }

    /**
     * Returns the total size of the assessments data
     */
    @Override
    public int getItemCount() {
        // Returns -1 for a null list rather than 0.
        return assessments != null ? assessments.size() : - 1;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given
     * position.
     *
     * @param holder   The view holder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        AssessmentViewHolder mHolder = (AssessmentViewHolder) holder;
        mHolder.publisher.setText(assessments.get(position).getPublisher());
        mHolder.title.setText(assessments.get(position).getTitle());

        // A new Glide request on the same view replaces any pending load from the holder's
        // previous position.
        String thumbnailUrl = assessments.get(position).getThumbnailUrl();
        glide.load(thumbnailUrl)
                .transition(ImageOptions.defaultTransition())
                .into(mHolder.thumbnail);
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View bookView = inflater.inflate(R.layout.bookstore_package_detail_page_gridview_item, parent, false);
        return new AssessmentViewHolder(bookView);
    }

    private class AssessmentViewHolder extends RecyclerView.ViewHolder {
        TextView publisher;
        TextView title;
        ImageView thumbnail;

        public AssessmentViewHolder(@NonNull View itemView) {
            super(itemView);
            publisher = itemView.findViewById(R.id.bs_package_item_publisher);
            title = itemView.findViewById(R.id.bs_package_item_title);
            thumbnail = itemView.findViewById(R.id.bs_package_item_thumnail);
        }
    }
}
