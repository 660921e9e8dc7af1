/*
 * Maps pager positions to feed pages. Positions 0 and 1 both build a discussion fragment, with
 * FEED_TYPE set to "All" or "Mine", and position 2 builds a trending fragment with no arguments.
 * The page count and titles come from the caller's array.
 */
package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.reader.ui.DiscussionFragment;
import app.reader.ui.TrendingFragment;

public class FeedPagerAdapter extends FragmentPagerAdapter {

   private final String[] tabTitles;

   public FeedPagerAdapter(final FragmentManager fm, final String[] titles) {
      super(fm);
      this.tabTitles = titles;
   }

   @Override
   public Fragment getItem(int position) {

      Bundle args;
      Fragment fragment = null;
      switch (position) {
         case 0:
            fragment = new DiscussionFragment();
            args = new Bundle();
            args.putString("FEED_TYPE", "All");
            fragment.setArguments(args);
            break;
         case 1:
            fragment = new DiscussionFragment();
            args = new Bundle();
            args.putString("FEED_TYPE", "Mine");
            fragment.setArguments(args);
            break;
         case 2:
            fragment = new TrendingFragment();
            break;
      }

      return fragment;
   }

   @Override
   public int getCount() {
      // The caller's titles array decides how many pages exist, while the switch covers positions
      // 0 to 2, so the array is expected to hold three titles in that order.
      return tabTitles.length;
   }

   @Override
   public CharSequence getPageTitle(int position) {
      return tabTitles[position];
   }
}
