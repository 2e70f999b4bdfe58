/*
 * Shows a prompt to set a password: cancel just closes it, and confirm opens SetPswGuideActivity2
 * and closes this screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;

import org.jetbrains.annotations.NotNull;

public class SetPswGuideActivity extends BaseActivity {
    TextView tvCancle,tvOk;
    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_psw_guide);
        tvCancle = (TextView) findViewById(R.id.tv_cancle_set_password);
        tvOk = (TextView) findViewById(R.id.tv_ok_set_password);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after the launch takes this prompt off the back stack, so going back
                // from the next screen does not land here again.
                Intent intent = new Intent(SetPswGuideActivity.this, SetPswGuideActivity2.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
