/*
 * Serves pages straight from the fixed fragment list given at construction. The list's size is the
 * page count, and position i returns fragment i.
 */
package com.braritec.gdzf.view.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through a fixed list of fragments (the room picture cards).
 */
public class PagerAdapterSelect extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public PagerAdapterSelect(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
