package com.braritec.gdzf.view.user.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.seltador.nqd.base.actionbar.ActionBarStyle;

import org.jetbrains.annotations.NotNull;

/**
 * Where a filed house lies (extras "latitude" and "longitude", as text). No map SDK is at hand,
 * so the place is shown as its coordinates; the back button closes the screen.
 */
public class MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        String latitude = getIntent().getStringExtra("latitude");
        String longitude = getIntent().getStringExtra("longitude");
        ((TextView) findViewById(R.id.tv_location_map)).setText("房屋位置：纬度 " + latitude + "，经度 " + longitude);
        findViewById(R.id.image_back_map).setOnClickListener(v -> finish());
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
}
