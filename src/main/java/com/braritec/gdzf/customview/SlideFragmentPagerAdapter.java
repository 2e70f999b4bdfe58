/*
 * Feeds a ViewPager one fragment per entry of the list given at construction, each at the same
 * position as in the list.
 */
package com.braritec.gdzf.customview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in the order of the list.
 */
public class SlideFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held as passed, not copied; getCount and getItem read it on each call.
     */
    private final List<Fragment> fragments;

    public SlideFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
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
