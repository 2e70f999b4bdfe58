// Stand-in for the unserved HListView library: a horizontally scrolling list showing every row of its
// ListAdapter side by side; rows are rebuilt when the adapter's data changes (reusing the previous row
// views as convertView) and a tap on a row reports it to the OnItemClickListener.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {
    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mRow.removeAllViews();
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fillRow();
    }

    private void fillRow() {
        if (mAdapter == null) {
            mRow.removeAllViews();
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < mRow.getChildCount() ? mRow.getChildAt(i) : null;
            // convertView is the previous view at the same position whatever getItemViewType says,
            // whereas the library's recycler only hands back a view of the same type.
            View view = mAdapter.getView(i, old, mRow);
            if (view != old) {
                if (old != null) {
                    mRow.removeViewAt(i);
                }
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                        lp != null && lp.width != ViewGroup.LayoutParams.MATCH_PARENT ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                        lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                mRow.addView(view, i, rowLp);
            }
            final int position = i;
            final View row = view;
            // The library's list handles row taps itself. Here each row gets its own click
            // listener, which replaces any listener the adapter put on the row view.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter != null && mAdapter.isEnabled(position)) {
                        performItemClick(row, position, mAdapter.getItemId(position));
                    }
                }
            });
        }
        while (mRow.getChildCount() > count) {
            mRow.removeViewAt(mRow.getChildCount() - 1);
        }
    }
}
