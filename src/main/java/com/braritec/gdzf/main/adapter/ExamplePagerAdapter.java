/*
 * Pages a list of strings, each shown in a centred black 24sp TextView that is also the page key:
 * instantiateItem adds and returns it, isViewFromObject compares identity, and destroyItem removes
 * that same view. getItemPosition maps a page back to its string's index, so list changes move or
 * drop pages.
 */
package com.braritec.gdzf.main.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {

    private List<String> mDataList;

    public ExamplePagerAdapter(List<String> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView text = new TextView(container.getContext());
        text.setText(mDataList.get(position));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setTextSize(24);

        container.addView(text);
        return text;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        String str = ((TextView) object).getText().toString();
        // indexOf returns the first match, so duplicate strings share one index; with ["A","B"]
        // after removing "A", page "B" gets 0 and page "A" gets POSITION_NONE.
        int index = mDataList.indexOf(str);
        if (index >= 0) {
            return index;
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }
}
