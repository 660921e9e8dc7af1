/*
 * Lists store categories in a vertical RecyclerView and opens StoreCategoryActivity for the one
 * tapped. onCreateView sets up the list and keeps the arguments. onActivityCreated then reads the
 * category list, breadcrumbs, query, item type and level from them and attaches
 * StoreCategoryAdapter with this fragment as its click listener. A click passes the stored values
 * plus the category title on to the new activity.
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
import com.galridex.reader.activity.StoreCategoryActivity;
import com.galridex.reader.entities.StoreCategoryEntity;

import java.util.ArrayList;

public class StoreCategoriesFragment extends Fragment implements StoreCategoryAdapter.OnCategoryClickListener {

    Bundle arguments;
    private RecyclerView recyclerView;
    private ArrayList<StoreCategoryEntity> categories;
    private ArrayList<String> breadCrumbs = new ArrayList<>();
    private String itemType = "";
    private int itemLevel = 1;
    private String queryData = "";

    /**
     * The current activity is finished before the next one starts, so moving to another category
     * replaces this screen instead of stacking on top of it.
     */
    @Override
    public void onCategoryClick(StoreCategoryEntity category) {
        Intent intent = new Intent(getActivity(), StoreCategoryActivity.class);
        intent.putExtra("ITEM_TYPE", itemType);
        intent.putExtra("ITEM_LEVEL", itemLevel);
        intent.putExtra("ITEM_TITLE", category.getTitle());
        intent.putExtra("QUERY_DATA", queryData);
        intent.putStringArrayListExtra("BREAD_CRUM", breadCrumbs);
        getActivity().finish();
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments the fields keep their defaults: level 1, empty type and query, an
        // empty breadcrumb list, and no category list.
        if (arguments != null) {
            categories = (ArrayList<StoreCategoryEntity>) arguments.getSerializable("ITEM_VRT_LIST");
            breadCrumbs = arguments.getStringArrayList("BREAD_CRUM");
            queryData = arguments.getString("QUERY_DATA");
            itemType = arguments.getString("ITEM_TYPE");
            itemLevel = arguments.getInt("ITEM_LEVEL");
        }
        StoreCategoryAdapter storeCategoryAdapter = new StoreCategoryAdapter(categories, this);
        recyclerView.setAdapter(storeCategoryAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_categories_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.store_categories_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        arguments = getArguments();
        return view;
    }
}
