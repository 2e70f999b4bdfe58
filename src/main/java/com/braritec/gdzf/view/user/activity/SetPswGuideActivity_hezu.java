/*
 * A prompt that offers to set a password: cancel just closes it, and OK opens SetPswGuideActivity2
 * and then closes this prompt, so going back from the password screen skips it.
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

public class SetPswGuideActivity_hezu extends BaseActivity {
    TextView tvCancle, tvOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_psw_guide);
        tvCancle = findViewById(R.id.tv_cancle_set_password);
        tvOk = findViewById(R.id.tv_ok_set_password);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetPswGuideActivity_hezu.this, SetPswGuideActivity2.class);
                SetPswGuideActivity_hezu.this.startActivity(intent);
                // finish after startActivity removes this prompt from the back stack so it cannot
                // be returned to.
                finish();
            }
        });

    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar; the layout's cancel and OK texts are the only controls.
        return ActionBarStyle.NONE;
    }
}
