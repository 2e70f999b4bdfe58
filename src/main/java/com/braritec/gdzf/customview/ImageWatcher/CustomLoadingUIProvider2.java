/*
 * Gives the viewer a new indeterminate progress bar for each initialView call. The bar starts
 * hidden, and start and stop only switch the given view between visible and gone, so one view
 * serves repeated loads.
 */
package com.braritec.gdzf.customview.ImageWatcher;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.github.ielse.imagewatcher.ImageWatcher;

/**
 * Loading view of the picture viewer: a spinning progress bar shown while a picture loads.
 */
public class CustomLoadingUIProvider2 implements ImageWatcher.LoadingUIProvider {

    @Override
    public View initialView(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        return progressBar;
    }

    @Override
    public void start(View loadView) {
        loadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stop(View loadView) {
        loadView.setVisibility(View.GONE);
    }
}
