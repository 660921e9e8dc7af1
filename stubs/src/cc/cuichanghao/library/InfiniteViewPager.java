// Stand-in for cc.cuichanghao's InfiniteViewPager (JitPack only, not served): a ViewPager whose adapter repeats its
// pages; offsetAmount is the first position of the middle copy, where paging starts.
package cc.cuichanghao.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getOffsetAmount() {
        return getAdapter() == null ? 0 : getAdapter().getCount() / 2;
    }
}
