/*
 * Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview), written from the
 * app's callers: collects the settings of an options picker (1 to 3 columns of items) and
 * builds it. Colours are ARGB ints, sizes are sp.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    /** The given layout replaces the title bar; customListener.customLayout(view) wires it. */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener customListener) {
        // In the real library this layout replaces the whole picker, wheel area included (it must
        // hold the optionspicker container itself), not only the title bar.
        options.layoutRes = res;
        options.customListener = customListener;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        options.outSideCancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        options.textColorCancel = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        options.textColorSubmit = color;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        options.textContentCancel = text;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        options.textContentSubmit = text;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        options.textContentTitle = text;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int sp) {
        options.textSizeContent = sp;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        options.dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        options.textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        options.optionsSelectChangeListener = listener;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}
