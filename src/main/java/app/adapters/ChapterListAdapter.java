/*
 * Shows a list of assessment chapters in a ListView, one row per chapter. Each row shows the
 * chapter name, the titles of its goals joined by commas, and a running number. Rows are recycled:
 * the first time a row view is built, its three TextViews are looked up once and kept in a holder
 * attached as the view's tag, and later binds reuse that holder.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.entities.AssessmentChaptersEntity;
import com.galridex.reader.entities.AssessmentGoalsEntity;

import java.util.ArrayList;

public class ChapterListAdapter extends BaseAdapter {

    /**
     * The adapter reads this list directly. getCount, getItem and getView all index into it, so it
     * must not be null when the list asks for rows.
     */
    private ArrayList<AssessmentChaptersEntity> chapters;
    private LayoutInflater inflater;
    private Context context;

    public ChapterListAdapter(Context context, ArrayList<AssessmentChaptersEntity> chapters){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.chapters = chapters;

    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public AssessmentChaptersEntity getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps in the caller's list as is, without copying it, and notifies the ListView so every
     * visible row is rebound.
     */
    public void setChapters( ArrayList<AssessmentChaptersEntity> chaptersList){
    	chapters = chaptersList;
    	notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChapterViewHolder holder = null;

        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are cached. Otherwise the holder stored in the tag is reused and no findViewById
        // calls are made.
        if (convertView == null) {
            holder = new ChapterViewHolder();
            convertView = inflater.inflate(R.layout.assessment_chapters_listview_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.assessment_chapter_title);
            holder.goalsText = (TextView) convertView.findViewById(R.id.assessment_goals_titles);
            holder.countText = (TextView) convertView.findViewById(R.id.chapter_count);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }

        
        holder.titleText.setText(chapters.get(position).getChapterName());
        
        // Each goal title is appended with a comma after it. For example, goals "Loads" and
        // "Beams" give "Loads,Beams,", which the check below trims to "Loads,Beams".
        String goalsTitles = "";
        for(AssessmentGoalsEntity goals : chapters.get(position).getGoalList()){
        	goalsTitles+= goals.getGoalTitle()+",";
        }
        // drop the trailing comma
        if (goalsTitles.length() > 0) {
            goalsTitles = goalsTitles.substring(0, goalsTitles.length()-1);
        }
        holder.goalsText.setText(goalsTitles);
        // Positions start at 0, so the first row shows "1".
        holder.countText.setText(""+(position+1)); 

        return convertView;

    }

    static class ChapterViewHolder {
        TextView titleText;
        TextView goalsText;
        TextView countText;
    }
}
