/*
 * Shows the continue-signing layout with no action bar; onCreate only inflates
 * activity_continue_sign_contract and wires no behavior.
 */
package com.braritec.gdzf.view.user.activity;

import android.os.Bundle;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;

import org.jetbrains.annotations.NotNull;

public class ContinueSignContractActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_sign_contract);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
}
