/*
 * Shows the activity_xie_yi layout; tapping the OK text view finishes the activity, and nothing is
 * loaded or sent.
 */
package com.braritec.gdzf.view.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;

import org.jetbrains.annotations.NotNull;

public class XieYiActivity_hezu extends BaseActivity {

    TextView tvOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xie_yi);
        tvOk = findViewById(R.id.tv_ok_xieyi);

        // This is the only exit the layout itself offers; finish returns to the screen that opened
        // this one.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
}
