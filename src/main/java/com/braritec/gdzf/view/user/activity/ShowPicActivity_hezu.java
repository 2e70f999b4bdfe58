/*
 * Shows one image full-screen. The relative path passed in the intent extra "url" is appended to
 * AppValue.APP_URL and loaded by Glide into the image view, and the back button closes the screen.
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

/**
 * 展示图片
 */
public class ShowPicActivity_hezu extends BaseActivity {
    ImageView imageBack;
    ImageView imageShow;
    String imageUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        imageBack=findViewById(R.id.image_back_show_pic);
        imageShow=findViewById(R.id.image_show_pic);
        imageUrl=getIntent().getStringExtra("url");
        // With a null or empty "url" extra, no request is made, so the image view keeps whatever
        // the layout gives it.
        if(!TextUtils.isEmpty(imageUrl)){
            // The same placeholder image is shown while loading, when loading fails, and when the
            // model given to Glide is null.
            RequestOptions myOptions = new RequestOptions().placeholder(R.mipmap.image_null).error(R.mipmap.image_null).fallback(R.mipmap.image_null);
            Glide.with(this).load(AppValue.APP_URL+imageUrl).apply(myOptions).into(imageShow);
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
