/*
 * Renders a list of plain strings, one per row, from the item_membership_checklist layout into a
 * single text view. Each bind copies the string at that position into the holder's label.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;

import java.util.ArrayList;

public class MembershipChecklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Public so callers can change the list. The adapter does not watch it, so any change needs a
     * matching notify call.
     */
    public ArrayList<String> items;
    private Context context;

    public MembershipChecklistAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        MembershipChecklistAdapter.ChecklistViewHolder itemHolder = (MembershipChecklistAdapter.ChecklistViewHolder) holder;
        String item = items.get(pos);

        itemHolder.label.setText(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_membership_checklist, viewGroup, false);
        return new MembershipChecklistAdapter.ChecklistViewHolder(view);
    }



    /**
     * The holder looks up the label once when the row is created, so later binds only set text.
     */
    private class ChecklistViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView label;
        public ChecklistViewHolder(View view) {
            super(view);
            label = (AppCompatTextView) view.findViewById(R.id.txt_checklist);
        }

    }
}
