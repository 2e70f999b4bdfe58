/*
 * Shows the activity_new layout and adds no behaviour beyond what BaseActivity already provides.
 */
package com.braritec.gdzf.view.user.activity;

import android.os.Bundle;

import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;

public class NewActivity extends BaseActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);



    }



}
