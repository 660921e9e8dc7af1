/*
 * Shows a list of RSS blog items in a RecyclerView and opens a tapped item in NewsDetailActivity.
 * The list arrives through the fragment arguments. In favorites mode it is instead reloaded from
 * NewsDatabase on a background task, both at start and whenever the static needsRefresh flag is
 * set and the page resumes or becomes visible. onCreateView binds the views that onActivityCreated
 * and loadBlogs later use, so it must run first. Taps on items that need a membership open a plan
 * sheet instead of the article.
 */
package app.reader.ui;

import app.adapters.BlogAdapter;

import app.fragments.MembershipPlanSheet;

import app.localdb.NewsDatabase;

import app.util.Analytics2;

import app.util.AppPreferences;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.NewsDetailActivity;
import com.galridex.reader.entities.RSSItem;

import java.util.ArrayList;

public class BlogListFragment extends Fragment implements BlogAdapter.OnBlogClickListener {
    private BlogAdapter blogAdapter;
    /**
     * Starts empty so the size check in onActivityCreated still works when no arguments were
     * passed; loadBlogs later replaces it with the database result.
     */
    private ArrayList<RSSItem> blogItems = new ArrayList<>();
    private LinearLayoutCompat emptyLayout;
    private RecyclerView blogRecycler;
    private AppCompatTextView emptyMessage;
    private ProgressBar footerProgress;
    /**
     * Shared by every instance of this fragment. Setting it asks a favorites list to reload on its
     * next resume or visibility change, and the first instance to react clears it.
     */
    public static boolean needsRefresh = false;
    private ProgressBar loadingProgress;
    private boolean isFavorites = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // This list object is handed to the adapter as it is, so the adapter and this field
            // start out sharing the same list.
            blogItems = (ArrayList<RSSItem>) bundle.getSerializable("BLOG_ITEM_LIST");
            isFavorites = bundle.getBoolean("IS_FAV");

            blogAdapter = new BlogAdapter(getActivity(),
                    blogItems, this);
            blogRecycler.setLayoutManager(new LinearLayoutManager(getActivity(),
                    RecyclerView.VERTICAL, false));
            blogRecycler.setAdapter(blogAdapter);
        }

        // Favorites mode ignores the passed list and shows whatever the database holds. Other
        // modes only toggle the empty message based on the size of the passed list.
        if (isFavorites) {
            loadBlogs();
        } else {
            if (blogItems.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyMessage.setText(R.string.blogs_aren_t_available_yet);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rss_item_list, container, false);
        blogRecycler = view.findViewById(R.id.rss_item_list);
        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyMessage = emptyLayout.findViewById(R.id.txt_error_message);
        footerProgress = view.findViewById(R.id.news_feed_footer_progress_bar);
        loadingProgress = view.findViewById(R.id.rss_progress_bar);

        return view;
    }

    public void loadBlogs() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                footerProgress.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(Void... voids) {
                String status = "";
                if (getActivity() != null) {
                    blogItems = NewsDatabase.getNewsItems(getActivity());
                    status = blogItems.size() > 0 ? "true" : "no_data";
                    return status;
                } else {
                    status = "false";
                    return status;
                }

            }

            @Override
            protected void onPostExecute(String status) {
                loadingProgress.setVisibility(View.GONE);
                footerProgress.setVisibility(View.GONE);

                if (blogItems != null) {
                    blogAdapter.setItems(blogItems);
                }

                // A "false" status leaves the empty layout exactly as it was.
                if (status.equals("no_data")) {
                    emptyMessage.setText(R.string.blogs_aren_t_available_yet);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else if (status.equals("true")) {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }.execute(null, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading so one request causes one reload. A visible main
        // spinner means a load is already running, so no second one is started.
        if (isFavorites && needsRefresh) {
            needsRefresh = false;
            if (loadingProgress.getVisibility() != View.VISIBLE) {
                loadBlogs();
            }
        }
    }

    @Override
    public void onBlogClick(RSSItem item, boolean authRequired) {
        ApplicationLevel applicationLevel = ApplicationLevel.getInstance();
        AppPreferences appPreferences = AppPreferences.getInstance(ApplicationLevel.getInstance());

        // When course purchases are switched off, taps on items do nothing at all.
        if(!appPreferences.canPurchaseCourses()){
            return;
        }

        if(authRequired) {
            DialogFragment membershipPlansSheet = MembershipPlanSheet.Companion.newInstance("blog", null);
            Analytics2.AnalyticsBridge.trackMembershipSheet("blog");

            if (getActivity() != null) {
                membershipPlansSheet.show(getActivity().getSupportFragmentManager(), "membership_sheet_tag");
            }
        }else {
            // A link opened before carries the parameters added then; they are dropped before
            // they are added again.
            String plainLink = item.getLink();
            // For example, a stored link "post?authToken=A&userId=B" is cut back to "post". The
            // current session values are appended again only for a logged-in member with
            // membership enabled.
            if (plainLink.contains("?authToken=")) plainLink = plainLink.substring(0, plainLink.indexOf("?authToken="));
            String link = plainLink;
            if(appPreferences.isMembershipEnabled() && appPreferences.isLoggedIn()){
                link += "?authToken="+applicationLevel.getSessionId()+"&userId="+applicationLevel.getUserId()+"&orgId="+applicationLevel.getOrganisationId()+"&mobile=mobile";
            }
            // the logged link is the one without the session token
            Log.d("mURL", "handleAppLinks: "+plainLink);
            // The link is written back into the item before the item is sent as the ITEM extra, so
            // the detail screen receives the link with any session parameters attached.
            item.setLink(link);
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("ITEM", item);
            intent.putExtra("IS_FROM_BLOG", true);
            startActivity(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Uses the same refresh rule as onResume but without the running-load check, so a load
            // can start while another is still in progress.
            if (isFavorites && needsRefresh) {
                needsRefresh = false;
                loadBlogs();
            }
        }
    }
}
