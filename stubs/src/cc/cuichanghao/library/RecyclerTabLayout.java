// Stand-in for cc.cuichanghao's RecyclerTabLayout (JitPack only, not served): a row of tabs, one per page title of the
// attached ViewPager; a tap selects the page and the selected tab follows the pager.
package cc.cuichanghao.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Tabs are plain padded TextViews, and selection shows only through setSelected, so no indicator
 * line is drawn under the chosen tab, unlike the library's RecyclerTabLayout; setCurrentItem also
 * always jumps the tab row, whatever smoothScroll says.
 */
public class RecyclerTabLayout extends RecyclerView {
    private ViewPager viewPager;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setUpWithViewPager(ViewPager pager) {
        viewPager = pager;
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tab = new TextView(parent.getContext());
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                tab.setPadding(pad, pad, pad, pad);
                return new ViewHolder(tab) { };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                TextView tab = (TextView) holder.itemView;
                tab.setText(viewPager.getAdapter() == null ? null : viewPager.getAdapter().getPageTitle(position));
                tab.setSelected(position == viewPager.getCurrentItem());
                tab.setOnClickListener(v -> viewPager.setCurrentItem(holder.getBindingAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getAdapter().notifyDataSetChanged();
                scrollToPosition(position);
            }
        });
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        scrollToPosition(position);
    }
}
