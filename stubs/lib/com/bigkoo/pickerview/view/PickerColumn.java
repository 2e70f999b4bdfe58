/*
 * Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview), written from the
 * app's callers: one column of a picker, a short list of texts of which one is
 * selected (shown in the centre colour, scrolled into view). A tap on an item selects it.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

final class PickerColumn extends ListView {

    interface OnPickListener {
        void onPick(PickerColumn column, int index);
    }

    static final int VISIBLE_ROWS = 5;

    private final PickerOptions options;
    private final List<String> items = new ArrayList<>();
    private final int rowHeight;
    private final Adapter adapter = new Adapter();
    private String label = "";
    private int selected;
    private OnPickListener listener;

    PickerColumn(Context context, PickerOptions options) {
        super(context);
        this.options = options;
        rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
        setDivider(new ColorDrawable(options.dividerColor));
        setDividerHeight(1);
        setVerticalScrollBarEnabled(false);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                if (listener != null) {
                    listener.onPick(PickerColumn.this, selected);
                }
            }
        });
    }

    int rowsHeight() {
        return rowHeight * VISIBLE_ROWS;
    }

    void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    /** New texts; the selection is kept when still in range, else it moves to the nearest end. */
    void setItems(List<String> texts) {
        items.clear();
        if (texts != null) {
            items.addAll(texts);
        }
        adapter.notifyDataSetChanged();
        setSelectedIndex(selected);
    }

    int getSelectedIndex() {
        return selected;
    }

    int size() {
        return items.size();
    }

    void setSelectedIndex(int index) {
        selected = Math.max(0, Math.min(index, items.size() - 1));
        if (!items.isEmpty()) {
            setItemChecked(selected, true);
            setSelection(Math.max(0, selected - VISIBLE_ROWS / 2));
        }
        adapter.notifyDataSetChanged();
    }

    private final class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            tv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent);
            boolean isSelected = position == selected;
            boolean showLabel = !options.isCenterLabel || isSelected;
            tv.setText(showLabel ? items.get(position) + label : items.get(position));
            tv.setTextColor(isSelected ? options.textColorCenter : options.textColorOut);
            tv.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            return tv;
        }
    }
}
