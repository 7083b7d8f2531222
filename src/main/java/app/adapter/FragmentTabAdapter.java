/*
 * Pager adapter that serves a fixed list of fragments, one per page, with an empty title for each.
 * A null list gives zero pages.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    public List<? extends Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    // page count
    @Override
    public int getCount() {
        // A null list reports no pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        // Every tab title is empty.
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
