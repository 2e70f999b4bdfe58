// Stand-in for the unserved WheelView library: a ListView showing three rows with the selected item in
// the middle; scrolling snaps to the nearest item, tapping an item selects it, and each selection is
// reported to the OnWheelItemSelectedListener. The selected row's text takes the style's colour/size.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * setSkin only stores the skin and draws nothing, and Skin offers only None. The library also has
 * Common and Holo skins that draw a frame around the selected row. The wheel here is always three
 * rows high and never loops, with no setWheelSize or setLoop as in the library.
 */
public class WheelView<T> extends ListView {
    /** Decoration drawn around the selected row; None draws nothing. */
    public enum Skin {
        None
    }

    /** Look of the rows; unset values (-1) keep the adapter's own look. */
    public static class WheelViewStyle {
        public int selectedTextColor = -1;
        /** In sp. */
        public int selectedTextSize = -1;
        public float selectedTextZoom = -1;
        /** Alpha of the rows that are not selected. */
        public float textAlpha = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private static final int WHEEL_SIZE = 3;
    private static final int HALF = WHEEL_SIZE / 2;

    private BaseWheelAdapter<T> mWheelAdapter;
    private final Wrapper mWrapper = new Wrapper();
    private WheelViewStyle mStyle = new WheelViewStyle();
    private Skin mSkin = Skin.None;
    private OnWheelItemSelectedListener<T> mListener;
    private int mSelection;
    private final int mItemHeight;
    private final Map<TextView, Float> mOriginalSizes = new WeakHashMap<>();
    private final Map<TextView, Integer> mOriginalColors = new WeakHashMap<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToCentre();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - HALF;
                if (index >= 0 && index < getWheelCount()) {
                    select(index, true);
                }
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        super.setAdapter(mWrapper);
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                mWrapper.notifyDataSetChanged();
            }
        });
    }

    public void setWheelData(List<T> list) {
        if (mWheelAdapter == null) {
            throw new IllegalStateException("setWheelAdapter must come before setWheelData");
        }
        mWheelAdapter.setData(list);
        if (mSelection >= getWheelCount()) {
            mSelection = 0;
        }
        super.setSelection(mSelection);
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style == null ? new WheelViewStyle() : style;
        mWrapper.notifyDataSetChanged();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    /** Puts item {@code selection} in the middle row and reports it once the wheel has settled. */
    @Override
    public void setSelection(final int selection) {
        mSelection = selection;
        super.setSelection(selection);
        mWrapper.notifyDataSetChanged();
        post(new Runnable() {
            @Override
            public void run() {
                notifySelected();
            }
        });
    }

    public int getCurrentPosition() {
        return mSelection;
    }

    private int getWheelCount() {
        return mWheelAdapter == null ? 0 : mWheelAdapter.getCount();
    }

    private void select(int index, boolean report) {
        boolean changed = index != mSelection;
        mSelection = index;
        super.setSelection(index);
        mWrapper.notifyDataSetChanged();
        if (report && changed) {
            notifySelected();
        }
    }

    private void notifySelected() {
        if (mListener != null && mSelection >= 0 && mSelection < getWheelCount()) {
            mListener.onItemSelected(mSelection, mWheelAdapter.getItem(mSelection));
        }
    }

    private void snapToCentre() {
        if (getChildCount() == 0 || getWheelCount() == 0) {
            return;
        }
        int top = getFirstVisiblePosition();
        View first = getChildAt(0);
        if (first.getBottom() < mItemHeight / 2) {
            top++;
        }
        // The middle row shows list row top + HALF, which is item "top".
        int index = Math.max(0, Math.min(getWheelCount() - 1, top));
        select(index, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeight * WHEEL_SIZE, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyStyle(View row, boolean selected) {
        TextView text = findText(row);
        if (text == null) {
            row.setAlpha(selected || mStyle.textAlpha < 0 ? 1f : mStyle.textAlpha);
            return;
        }
        if (!mOriginalSizes.containsKey(text)) {
            mOriginalSizes.put(text, text.getTextSize());
            mOriginalColors.put(text, text.getCurrentTextColor());
        }
        float size = mOriginalSizes.get(text);
        int color = mOriginalColors.get(text);
        if (selected) {
            if (mStyle.selectedTextSize > 0) {
                size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mStyle.selectedTextSize,
                        getResources().getDisplayMetrics());
            }
            if (mStyle.selectedTextZoom > 0) {
                size *= mStyle.selectedTextZoom;
            }
            if (mStyle.selectedTextColor != -1) {
                color = mStyle.selectedTextColor;
            }
            text.setAlpha(1f);
        } else {
            text.setAlpha(mStyle.textAlpha >= 0 ? mStyle.textAlpha : 1f);
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        text.setTextColor(color);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The wheel adapter's rows with one blank row above and below, so every item can reach the middle. */
    private class Wrapper extends BaseAdapter {
        @Override
        public int getCount() {
            int count = getWheelCount();
            return count == 0 ? 0 : count + 2 * HALF;
        }

        @Override
        public Object getItem(int position) {
            int index = position - HALF;
            return index >= 0 && index < getWheelCount() ? mWheelAdapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - HALF;
            return index >= 0 && index < getWheelCount() ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - HALF;
            View row;
            if (index < 0 || index >= getWheelCount()) {
                row = convertView != null ? convertView : new View(getContext());
            } else {
                row = mWheelAdapter.getView(index, convertView, parent);
                applyStyle(row, index == mSelection);
            }
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            return row;
        }
    }
}
