/*
 * Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview), written from the
 * app's callers: a picker of up to three columns. setPicker(..) links them (the second
 * column shows the list for the first column's pick, the third for the first two); setNPicker(..)
 * gives three independent columns (a null list hides its column). Items show as
 * IPickerViewData.getPickerViewText() or toString(). returnData() hands the picked indexes to the
 * OnOptionsSelectListener; each pick in a column is told to the OnOptionsSelectChangeListener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final PickerColumn[] columns = new PickerColumn[3];
    private final int[] picked = new int[3];

    private boolean linked;
    private List<T> items1;
    private List<List<T>> linked2;
    private List<List<List<T>>> linked3;
    private List<T> items2;
    private List<T> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 3; i++) {
            final int col = i;
            columns[i] = addColumn("options" + (i + 1));
            columns[i].setOnPickListener(new PickerColumn.OnPickListener() {
                @Override
                public void onPick(PickerColumn column, int index) {
                    picked[col] = index;
                    if (linked) {
                        refreshColumns();
                    }
                    if (mPickerOptions.optionsSelectChangeListener != null) {
                        mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(
                                picked[0], picked[1], picked[2]);
                    }
                }
            });
        }
        refreshColumns();
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        linked = true;
        items1 = options1Items;
        linked2 = options2Items;
        linked3 = options3Items;
        refreshColumns();
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked = false;
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        refreshColumns();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        picked[0] = option1;
        picked[1] = option2;
        picked[2] = option3;
        refreshColumns();
    }

    /** The lists are the app's own: what they hold when the picker shows is what it offers. */
    @Override
    public void show() {
        refreshColumns();
        super.show();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(picked[0], picked[1], picked[2], rootView);
        }
    }

    /** Shows each column's current list and clamps the picked indexes to it. */
    private void refreshColumns() {
        List<?> list1 = items1;
        List<?> list2;
        List<?> list3;
        if (linked) {
            list2 = null;
            list3 = null;
            int i1 = clamp(picked[0], list1);
            if (linked2 != null && i1 < linked2.size()) {
                list2 = linked2.get(i1);
                int i2 = clamp(picked[1], list2);
                if (linked3 != null && i1 < linked3.size() && linked3.get(i1) != null
                        && i2 < linked3.get(i1).size()) {
                    list3 = linked3.get(i1).get(i2);
                }
            }
        } else {
            list2 = items2;
            list3 = items3;
        }
        List<?>[] lists = new List<?>[]{list1, list2, list3};
        for (int i = 0; i < 3; i++) {
            // A column without a list is hidden and keeps the index it was given.
            columns[i].setVisibility(lists[i] != null ? View.VISIBLE : View.GONE);
            columns[i].setItems(texts(lists[i]));
            columns[i].setSelectedIndex(picked[i]);
            if (lists[i] != null) {
                picked[i] = columns[i].getSelectedIndex();
            }
        }
    }

    private static int clamp(int index, List<?> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(index, list.size() - 1));
    }

    private static List<String> texts(List<?> list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                out.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                        : String.valueOf(item));
            }
        }
        return out;
    }
}
