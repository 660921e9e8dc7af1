/*
 * Shows a vertical list of blog categories passed in the BLOG_CATEGORIES_LIST argument, and opens
 * BlogsCategoryListActivity with the tapped category's title. onCreateView finds the views;
 * onActivityCreated fills the list and shows the empty message when there are no categories.
 */
package app.reader.ui;

import app.adapters.StoreCategoryAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.BlogsCategoryListActivity;
import com.galridex.reader.entities.StoreCategoryEntity;

import java.util.ArrayList;

public class BlogCategoriesFragment extends Fragment implements StoreCategoryAdapter.OnCategoryClickListener {

    /**
     * Starts empty, so without arguments the empty message is shown.
     */
    private ArrayList<StoreCategoryEntity> categories = new ArrayList<StoreCategoryEntity>();

    private RecyclerView categoryList;

    private LinearLayoutCompat emptyLayout;

    private AppCompatTextView emptyText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Replaces the list with the serialized one from the arguments; the adapter is only
            // created when arguments exist.
            categories = (ArrayList<StoreCategoryEntity>) bundle.getSerializable("BLOG_CATEGORIES_LIST");
            StoreCategoryAdapter storeCategoryAdapter = new StoreCategoryAdapter(categories, this);
            categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            categoryList.setAdapter(storeCategoryAdapter);
        }

        // The empty layout is hidden when categories exist, and shown with the localized no-data
        // message when there are none.
        int visibility = View.GONE;
        if (categories.size() > 0)
            visibility = View.GONE;
        else {
            emptyText.setText(ApplicationLevel.getInstance().getLocalizedString(R.string.no_data_message, "no_data_message"));
            visibility = View.VISIBLE;
        }
        emptyLayout.setVisibility(visibility);
    }

    @Override
    public void onCategoryClick(StoreCategoryEntity category) {
        Intent intent = new Intent(getActivity(), BlogsCategoryListActivity.class);
        // The activity receives the category title, not an id, under the "category" extra.
        intent.putExtra("category", category.getTitle());
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rss_item_list, container, false);
        categoryList = (RecyclerView) view.findViewById(R.id.rss_item_list);
        emptyLayout = (LinearLayoutCompat) view.findViewById(R.id.ll_empty);
        // The message view is looked up inside the empty layout rather than the whole view.
        emptyText = (AppCompatTextView) emptyLayout.findViewById(R.id.txt_error_message);
        return view;
    }
}
