package com.braritec.gdzf.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Shows pictures of the app's own resources or of local files in an image view (through Glide),
 * with the given options or, when null, Glide's defaults.
 */
public class ImageLoaderUtils {

    /** drawableId is the resource id written as text, e.g. "2131165312". */
    public static void displayDrawableImage(String drawableId, ImageView imageView, RequestOptions options) {
        Glide.with(imageView.getContext())
                .load(Integer.valueOf(drawableId))
                .apply(options == null ? new RequestOptions() : options)
                .into(imageView);
    }

    /** uri is a file path, with or without the file:// scheme. */
    public static void displayLocalImage(String uri, ImageView imageView, RequestOptions options) {
        String path = uri != null && uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
        Glide.with(imageView.getContext())
                .load(path == null ? null : new File(path))
                .apply(options == null ? new RequestOptions() : options)
                .into(imageView);
    }
}
