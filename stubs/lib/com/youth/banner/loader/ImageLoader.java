/*
 * Stand-in for the unserved banner library 1.4.x (com.youth.banner), written from the app's
 * callers: how a banner makes and fills the ImageView of each page (the app subclasses it with
 * Glide). Used by the app's own customview.banner.Banner.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows path (a URL, file, resource id, ...) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view for one page; a plain ImageView unless overridden. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
