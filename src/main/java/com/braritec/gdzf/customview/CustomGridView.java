package com.braritec.gdzf.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content 时让 GridView 按内容展开全部高度
        int heightSpec;  //重新定义高度的限制规则
        // Assumes layout params are already set.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT)
        {
            //AT_MOST 表示 View 的宽受约束并且有一个上限，此时 View的宽能取一个最大值。
            //对于自定义控件，当执行 wrap_content 时，对于MeasureSpec的高类型 也应该定义为 此类型。

            //The child can be as large as it wants up to the specified size.
            //子view可以尽可能多的大到达到指定的大小。
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        else
        {
            // Fixed or match_parent heights keep the parent's spec.
            heightSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
