/*
 * Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview), written from the
 * app's callers: a date/time picker with a column for each of year, month, day, hour,
 * minute and second that setType(..) shows. It opens at the current time, kept within the range
 * (setRangDate; else the years 1900 to 2100), and each column offers only values inside that
 * range. returnData() (the submit button) hands the picked Date to the OnTimeSelectListener;
 * hidden fields keep the opening time's values.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerColumn[] columns = new PickerColumn[6];
    /** Picked year, month (1..12), day, hour, minute, second. */
    private final int[] values = new int[6];
    /** The value each column's first item stands for. */
    private final int[] firsts = new int[6];
    private final int[] start;
    private final int[] end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = fields(options.startDate, new int[]{1900, 1, 1, 0, 0, 0});
        end = fields(options.endDate, new int[]{2100, 12, 31, 23, 59, 59});
        int[] now = fields(Calendar.getInstance(), null);
        if (compare(now, start) < 0) {
            now = start.clone();
        } else if (compare(now, end) > 0) {
            now = end.clone();
        }
        System.arraycopy(now, 0, values, 0, 6);
        for (int i = 0; i < 6; i++) {
            final int col = i;
            columns[i] = addColumn(new String[]{"year", "month", "day", "hour", "min", "second"}[i]);
            boolean shown = options.type != null && i < options.type.length && options.type[i];
            columns[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            if (options.labels != null && i < options.labels.length) {
                columns[i].setLabel(options.labels[i]);
            }
            columns[i].setOnPickListener(new PickerColumn.OnPickListener() {
                @Override
                public void onPick(PickerColumn column, int index) {
                    values[col] = firsts[col] + index;
                    refreshColumns();
                }
            });
        }
        refreshColumns();
    }

    private static int[] fields(Calendar c, int[] fallback) {
        if (c == null) {
            return fallback;
        }
        int[] out = new int[6];
        for (int i = 0; i < 6; i++) {
            out[i] = c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        return out;
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 6; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }

    /** Works out each column's values from the columns before it and the range. */
    private void refreshColumns() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int lo = atStart ? start[i] : minOf(i);
            int hi = atEnd ? end[i] : maxOf(i);
            if (i == 2) {
                hi = Math.min(hi, daysInMonth(values[0], values[1]));
            }
            if (hi < lo) {
                hi = lo;
            }
            values[i] = Math.max(lo, Math.min(values[i], hi));
            firsts[i] = lo;
            List<String> texts = new ArrayList<>();
            for (int v = lo; v <= hi; v++) {
                texts.add(i >= 3 ? String.format(Locale.ROOT, "%02d", v) : String.valueOf(v));
            }
            columns[i].setItems(texts);
            columns[i].setSelectedIndex(values[i] - lo);
            atStart = atStart && values[i] == start[i];
            atEnd = atEnd && values[i] == end[i];
        }
    }

    private static int minOf(int field) {
        return field == 1 || field == 2 ? 1 : 0;
    }

    private static int maxOf(int field) {
        switch (field) {
            case 0:
                return 9999;
            case 1:
                return 12;
            case 2:
                return 31;
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), rootView);
    }
}
