/*
 * Shows the items in one list whose adapter colors the selected row orange and the others grey.
 * selectedPosition starts at 0, so the first entry is marked before any tap. A tap updates the
 * selection, redraws the rows and reports the choice.
 */
package com.zaldetia.dropdownmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A one-level list of choices (e.g. sex, sort order). A tap marks the entry and reports its
 * position and text through OnSelectListener.
 */
public class SingleMenuView extends LinearLayout implements ViewBaseAction {

    public interface OnSelectListener {
        void getValue(int position, String showText);
    }

    private final String[] items;
    /**
     * Starts at 0, so the first entry is marked even though nothing has been reported yet.
     */
    private int selectedPosition = 0;
    private OnSelectListener onSelectListener;

    public SingleMenuView(Context context, String[] items) {
        super(context);
        this.items = items == null ? new String[0] : items;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        final ListView listView = new ListView(context);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, this.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because each simple_list_item_1 row is a TextView.
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTextColor(position == selectedPosition
                        ? Color.parseColor("#FF6000") : Color.parseColor("#666666"));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // Redrawing re-runs getView, so the previously selected row goes back to grey.
                adapter.notifyDataSetChanged();
                if (onSelectListener != null) {
                    // Reads from the same array the adapter shows, so the text matches the tapped
                    // row.
                    onSelectListener.getValue(position, SingleMenuView.this.items[position]);
                }
            }
        });
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * DropDownMenu calls show and hide when this panel opens or closes; here both do nothing.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }
}
