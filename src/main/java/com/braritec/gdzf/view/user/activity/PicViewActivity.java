/*
 * Displays the activity_pic_view layout with no action bar. It reads nothing from the Intent,
 * binds no views and has no logic of its own.
 */
package com.braritec.gdzf.view.user.activity;

import android.os.Bundle;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;

import org.jetbrains.annotations.NotNull;

public class PicViewActivity extends BaseActivity {
    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_view);
    }
}
