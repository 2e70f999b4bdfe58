package com.braritec.gdzf.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the shop's goods cards, one fragment each, in the order of the list. The list is refilled
 * when the shop reloads, so pages are not kept by position.
 */
public class FragmentPagerAdapter_Good extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public FragmentPagerAdapter_Good(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
