/*
 * Builds the whole header in code: a 180 dp FrameLayout holding the picture, a back arrow at the
 * top start and a title block at the bottom, followed by a 44 dp row of equal-width tab labels.
 * setupWithViewPager creates the tabs from the pager's adapter and listens for page changes. A tab
 * click and a swipe both end in showPage, which swaps the picture and the tab row colour and bolds
 * the selected tab. Picture and colour arrays may be set before or after the pager, because
 * setImageArray also calls showPage.
 */
package com.braritec.gdzf.customview.coordinatortablayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Header of a topic screen above its pages: a picture (one per page, changing with the page),
 * a back button, the title, a line of text (setNum), the avatars of people who took part, and a
 * row of tabs bound to a ViewPager (titles from the pager's adapter).
 */
public class CoordinatorTabLayout extends LinearLayout {

    public interface OnBackClickListener {
        void onBackClickListener();
    }

    public interface OnTabClickListener {
        void onTabClickListener(int position);
    }

    /**
     * Cap on avatars shown by setHeadUrl; with 8 addresses, only the first 5 appear.
     */
    private static final int MAX_HEADS = 5;

    private final ImageView imageHeader;
    private final TextView tvTitle;
    private final TextView tvNum;
    private final LinearLayout llHeads;
    private final LinearLayout llTabs;
    private final FrameLayout header;
    /**
     * Indexed by page position; a page past the end of either array keeps the picture or colour
     * shown before it.
     */
    private int[] imageArray;
    private int[] colorArray;
    private ViewPager viewPager;
    private OnBackClickListener onBackClickListener;
    private OnTabClickListener onTabClickListener;

    public CoordinatorTabLayout(Context context) {
        this(context, null);
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new FrameLayout(context);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(180)));
        imageHeader = new ImageView(context);
        imageHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(imageHeader, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView back = new TextView(context);
        back.setText("\u2190");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        back.setPadding(dp(12), dp(12), dp(12), dp(12));
        // The back arrow only reports the click; leaving the screen is up to the listener.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.onBackClickListener();
                }
            }
        });
        header.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        LinearLayout info = new LinearLayout(context);
        info.setOrientation(VERTICAL);
        info.setPadding(dp(16), 0, dp(16), dp(12));
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        info.addView(tvTitle);
        tvNum = new TextView(context);
        tvNum.setTextColor(Color.WHITE);
        info.addView(tvNum);
        llHeads = new LinearLayout(context);
        llHeads.setOrientation(HORIZONTAL);
        info.addView(llHeads);
        // Bottom-aligned over the picture, so the title, the text line and the avatars overlay its
        // lower part.
        header.addView(info, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        llTabs = new LinearLayout(context);
        llTabs.setOrientation(HORIZONTAL);
        llTabs.setBackgroundColor(Color.WHITE);
        addView(llTabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
    }

    private int dp(int value) {
        // Converts dp to whole pixels by truncation: 24 dp at density 1.33 is 31.92, kept as 31
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Lets the header picture run under a see-through status bar. */
    public CoordinatorTabLayout setTranslucentStatusBar(Activity activity) {
        // Acts only on Lollipop and later; earlier versions keep their status bar as it is.
        // LAYOUT_FULLSCREEN lets the content, and so the picture, be laid out under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        return this;
    }

    public CoordinatorTabLayout setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /** One header picture and one tab colour (a colour resource) per page. */
    public CoordinatorTabLayout setImageArray(int[] imageArray, int[] colorArray) {
        this.imageArray = imageArray;
        this.colorArray = colorArray;
        // Uses the pager's current page when a pager is bound, else page 0.
        showPage(viewPager != null ? viewPager.getCurrentItem() : 0);
        return this;
    }

    /** Makes one tab per page of the pager's adapter; a tab click turns to its page. */
    public CoordinatorTabLayout setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Old tabs are dropped so a rebound pager gets exactly one tab per page; a pager with no
        // adapter gets none.
        llTabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // A missing title shows as an empty tab.
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title : "");
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning to another page fires onPageSelected, and so showPage, before the
                    // listener hears of the click.
                    CoordinatorTabLayout.this.viewPager.setCurrentItem(position);
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClickListener(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            llTabs.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Styles the tabs for the page the pager is on now, since no selection event comes for it.
        showPage(viewPager.getCurrentItem());
        return this;
    }

    private void showPage(int position) {
        if (imageArray != null && position < imageArray.length) {
            imageHeader.setImageResource(imageArray[position]);
        }
        if (colorArray != null && position < colorArray.length) {
            llTabs.setBackgroundColor(ContextCompat.getColor(getContext(), colorArray[position]));
        }
        // Every child of the tab row is a TextView made in setupWithViewPager, which is why the
        // cast holds.
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            TextView tab = (TextView) llTabs.getChildAt(i);
            boolean selected = i == position;
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setTextColor(selected ? Color.BLACK : Color.GRAY);
        }
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.onBackClickListener = listener;
    }

    public void setmOnTabSelectedListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /** The line under the title, e.g. how many took part. */
    public void setNum(String num) {
        tvNum.setText(num);
    }

    /** Avatars (addresses) of people who took part, the first few of them; "" shows an empty one. */
    public void setHeadUrl(List<String> urls) {
        // Clears earlier avatars first, so each call shows only the new list; null leaves the row
        // empty.
        llHeads.removeAllViews();
        if (urls == null) {
            return;
        }
        RequestOptions options = new RequestOptions().circleCrop();
        for (int i = 0; i < urls.size() && i < MAX_HEADS; i++) {
            ImageView head = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(dp(24), dp(24));
            lp.rightMargin = dp(4);
            llHeads.addView(head, lp);
            // An empty address still takes a 24 dp slot with a 4 dp gap, so later avatars keep
            // their places; the others are loaded by Glide and cropped round.
            if (!TextUtils.isEmpty(urls.get(i))) {
                Glide.with(getContext()).load(urls.get(i)).apply(options).into(head);
            }
        }
    }
}
