/*
 * Shows a vertical list of categories passed in through the fragment arguments and, on a tap,
 * replaces the hosting activity with a LibraryVideoCategoryActivity for that category.
 * onCreateView inflates the list and keeps the arguments. onActivityCreated reads the category
 * list, breadcrumb, query data, item type and level from them, then attaches the adapter with this
 * fragment as its click listener.
 */
package app.reader.ui;

import app.adapters.StoreCategoryAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.LibraryVideoCategoryActivity;
import com.galridex.reader.entities.StoreCategoryEntity;

import java.util.ArrayList;

public class StoreCategoryFragment extends Fragment implements StoreCategoryAdapter.OnCategoryClickListener {
    private RecyclerView categoriesList;
    private ArrayList<StoreCategoryEntity> categories;
    private ArrayList<String> breadCrumb = new ArrayList<>();
    private String itemType = "";
    private int itemLevel = 1;
    private String queryData = "";

    /**
     * Captured in onCreateView and read in onActivityCreated, which relies on the view being
     * created first.
     */
    Bundle arguments;

    @Override
    public void onCategoryClick(StoreCategoryEntity category) {
        // Carries the current type, level, query data and breadcrumb forward unchanged, adding
        // only the tapped category's title.
        Intent intent = new Intent(getActivity(), LibraryVideoCategoryActivity.class);
        intent.putExtra("ITEM_TYPE", itemType);
        intent.putExtra("ITEM_LEVEL", itemLevel);
        intent.putExtra("ITEM_TITLE", category.getTitle());
        intent.putExtra("QUERY_DATA", queryData);
        intent.putStringArrayListExtra("BREAD_CRUM", breadCrumb);
        // Finishing the current activity means Back does not return to this list.
        getActivity().finish();
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the field defaults stay and categories is still null when the adapter
        // is built.
        if (arguments != null) {
            categories = (ArrayList<StoreCategoryEntity>) arguments.getSerializable("ITEM_VRT_LIST");
            breadCrumb = arguments.getStringArrayList("BREAD_CRUM");
            queryData = arguments.getString("QUERY_DATA");
            itemType = arguments.getString("ITEM_TYPE");
            itemLevel = arguments.getInt("ITEM_LEVEL");
        }

        categoriesList.setAdapter(new StoreCategoryAdapter(categories, this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_categories_fragment, container, false);
        categoriesList = (RecyclerView) view.findViewById(R.id.store_categories_list);
        categoriesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        arguments = getArguments();
        return view;
    }
}
