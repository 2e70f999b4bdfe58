package com.braritec.gdzf.view.webview;

import android.os.Bundle;

/**
 * The user agreement page opened from the register screen, shown by the app's web screen
 * {@link WebViewActivity2}; a "url" extra, when given, is shown instead.
 */
public class WebViewActivity extends WebViewActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("url") == null) {
            getIntent().putExtra("url", "file:////android_asset/use.html");
        }
        super.onCreate(savedInstanceState);
    }
}
