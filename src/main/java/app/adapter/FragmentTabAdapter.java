package app.adapter;

import androidx.fragment.app.Fragment;

import c.k.a.o;

import java.util.List;

public class FragmentTabAdapter extends o {
    public List<? extends Fragment> fragments;

    public FragmentTabAdapter(c.k.a.h_2 fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    // page count
    @Override
    public int c() {
        // A null list counts as zero pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }

    // page title
    @Override
    public CharSequence d(int position) {
        // Every tab gets an empty title.
        return "";
    }
}
