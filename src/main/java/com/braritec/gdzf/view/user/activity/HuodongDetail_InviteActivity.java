/*
 * Shows a fixed rule text on a screen without an action bar. Once the first layout pass gives the
 * TextView a width, it re-breaks that text to fit. Both the back image and the confirm text only
 * close the screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.TextUtils;

import org.jetbrains.annotations.NotNull;

public class HuodongDetail_InviteActivity extends BaseActivity {

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    ImageView imageBack;
    TextView tvOk;
    TextView tvRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_detail);
        imageBack=findViewById(R.id.image_back_huodong_detail);
        tvOk=findViewById(R.id.tv_yaoqing_huodong_detail);
        tvRule=findViewById(R.id.tv_huodong_rule);
        // The text is set here so the layout pass below has content to measure. It is also what
        // stays on screen if the reflow returns nothing.
        tvRule.setText("1.\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c2.\u597d\u597d\u5b66\u4e60\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c3.\u5929\u5929\u5411\u4e0a\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c\u5c0a\u8001\u7231\u5e7c4.\u5c0a\u656c\u5e08\u957f5.\u5929\u5929\u6570\u94b16.\u968f\u4fbf\u5427");
        // The TextView has no measured width yet during onCreate, so the reflow waits for the
        // global layout callback, which fires after measurement.
        tvRule.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // The listener removes itself first so the reflow runs once. Otherwise the setText
                // below would trigger another layout and run this callback again.
                tvRule.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //按控件宽度重新断行规则文本
                String str = TextUtils.autoSplitText(tvRule,"1.");
                // This is the fully qualified platform TextUtils, because the project's TextUtils
                // is imported under the same name. A null or empty result keeps the text set
                // earlier instead of blanking the view.
                if (!android.text.TextUtils.isEmpty(str)) {
                    tvRule.setText(str);
                }
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The confirm text sends nothing; like the back image, it only finishes the activity.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
