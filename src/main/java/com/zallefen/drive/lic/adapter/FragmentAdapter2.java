/*
 * Feeds a list of fragments to a ViewPager2 through FragmentStateAdapter, with count and
 * fragment-by-position both read from that list.
 */
package com.zallefen.drive.lic.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zallefen.drive.lic.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {
    private ArrayList<BaseFragment> fragments;

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    protected FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        // The list is kept as passed, with no null check, so it must be non-null before the pager
        // asks for the count.
        this.fragments = fragments;
    }
}
