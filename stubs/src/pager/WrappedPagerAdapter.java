// Stand-in for the infinite view pager library's wrapping adapter (cuichanghao InfiniteViewPager, JitPack-only, not
// served): it shows the wrapped adapter's pages as they are (no endless looping).
package pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class WrappedPagerAdapter extends PagerAdapter {
    private final PagerAdapter adapter;
    private int mode;

    public WrappedPagerAdapter(PagerAdapter adapter) { this.adapter = adapter; }

    /** 0: endless, 1: plain; the stand-in always shows the pages plainly. */
    public void setMode(int mode) { this.mode = mode; }

    public void notifyPagesChanged() { notifyDataSetChanged(); }

    public PagerAdapter getWrappedAdapter() { return adapter; }

    @Override public int getCount() { return adapter.getCount(); }
    @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return adapter.isViewFromObject(view, object); }
    @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) { return adapter.instantiateItem(container, position); }
    @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) { adapter.destroyItem(container, position, object); }
    @Override public void startUpdate(@NonNull ViewGroup container) { adapter.startUpdate(container); }
    @Override public void finishUpdate(@NonNull ViewGroup container) { adapter.finishUpdate(container); }
    @Override public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) { adapter.setPrimaryItem(container, position, object); }
    @Override public CharSequence getPageTitle(int position) { return adapter.getPageTitle(position); }
    @Override public Parcelable saveState() { return adapter.saveState(); }
    @Override public void restoreState(Parcelable state, ClassLoader loader) { adapter.restoreState(state, loader); }
    @Override public int getItemPosition(@NonNull Object object) { return POSITION_NONE; }
    @Override public void registerDataSetObserver(@NonNull DataSetObserver observer) { super.registerDataSetObserver(observer); }
}
