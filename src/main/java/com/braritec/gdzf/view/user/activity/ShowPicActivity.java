/*
 * Shows one picture full screen by appending the "url" extra to AppValue.APP_URL and loading the
 * result with Glide. The back image closes the screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;

import org.jetbrains.annotations.NotNull;

public class ShowPicActivity extends BaseActivity {
    ImageView imageBack;
    ImageView imageShow;

    /**
     * Starts as "" but is replaced in onCreate by getStringExtra, which gives null when the extra
     * is absent; the isEmpty check below covers both cases.
     */
    String imageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);

        imageBack = findViewById(R.id.image_back_show_pic);
        imageShow = findViewById(R.id.image_show_pic);

        imageUrl = getIntent().getStringExtra("url");

        // With an empty or missing path, no Glide request is made and imageShow keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(imageUrl)) {
            // One image stands in while loading, on a failed load and for a null model, so all
            // three cases look the same.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.image_null)
                    .error(R.mipmap.image_null)
                    .fallback(R.mipmap.image_null);
            Glide.with(this)
                    .load(AppValue.APP_URL + imageUrl)
                    .apply(options)
                    .into(imageShow);
        }

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
}
