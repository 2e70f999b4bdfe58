/*
 * Shows a list of picture addresses as swipeable full-screen pages and can save the current one to
 * storage. startActivity packs a PictureConfig into the intent; onCreate reads it back and builds
 * the screen in code: a pager filling a black frame, a page counter at the top, and a save button
 * at the bottom end when needDownload is set. The pager's adapter creates one image view per page
 * as pages come into range. Saving runs on a worker thread: Glide hands over the picture as a
 * cached file, the file is copied into the folder that saveDir picks, and a toast on the UI thread
 * reports the result.
 */
package com.example.pictureview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braritec.gdzf.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Full-screen pager over the pictures of a PictureConfig, loaded with Glide. The top shows "n/total";
 * a tap on a picture closes the screen; with needDownload the "保存" button copies the current picture
 * into Pictures/&lt;downloadPath&gt;.
 */
public class ImagePagerActivity extends Activity {
    /**
     * Key under which the config travels in the intent as a Serializable extra.
     */
    private static final String EXTRA_CONFIG = "picture_config";

    private PictureConfig config;
    private ViewPager pager;
    private TextView indicator;

    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which comes further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        config = (PictureConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // With no config or an empty list the screen closes at once; the code below relies on at
        // least one entry, for the clamp and for list.get.
        if (config == null || config.list.isEmpty()) {
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        pager = new ViewPager(this);
        pager.setId(R.id.pictureview_pager);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new TextView(this);
        indicator.setId(R.id.pictureview_indicator);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Pixel margins come from dp(), so spacing looks the same across screen densities.
        indicatorLp.topMargin = dp(24);
        root.addView(indicator, indicatorLp);

        // The save button exists only when needDownload is set; otherwise saveCurrent is never
        // reached.
        if (config.needDownload) {
            TextView save = new TextView(this);
            save.setId(R.id.pictureview_download);
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            save.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            save.setPadding(dp(16), dp(8), dp(16), dp(8));
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveCurrent();
                }
            });
            FrameLayout.LayoutParams saveLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            saveLp.setMargins(0, 0, dp(16), dp(24));
            root.addView(save, saveLp);
        }
        setContentView(root);

        pager.setAdapter(new PicturesAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Clamps a requested start that is out of range: position 7 with 3 pictures gives min(7,
        // 2) = 2, and -1 gives 0.
        int start = Math.max(0, Math.min(config.position, config.list.size() - 1));
        // false jumps straight to the page without the swipe animation.
        pager.setCurrentItem(start, false);
        // Set directly because no page-change callback fires when start is 0, since the pager is
        // already on page 0.
        showIndicator(start);
    }

    private void showIndicator(int position) {
        // Positions are 0-based and the label is 1-based: position 0 of 5 pictures reads "1/5".
        indicator.setText((position + 1) + "/" + config.list.size());
    }

    /**
     * The address and folder are read on the UI thread at the moment of the tap, so swiping while
     * the save runs does not change which picture is written.
     */
    private void saveCurrent() {
        final String url = config.list.get(pager.getCurrentItem());
        final Context app = getApplicationContext();
        final File dir = saveDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    // submit().get() blocks until Glide has the file, from its cache or the
                    // network, so this has to stay off the main thread; any failure lands in the
                    // catch and shows "保存失败".
                    File cached = Glide.with(app).asFile().load(url).submit().get();
                    String name = fileNameOf(url);
                    File target = new File(dir, name);
                    // FileOutputStream truncates an existing file, so a picture with the same name
                    // replaces the earlier copy.
                    copy(cached, target);
                    message = "图片已保存到 " + target.getAbsolutePath();
                } catch (Exception e) {
                    message = "保存失败";
                }
                final String text = message;
                // Toasts must be shown from the UI thread, so the result is posted back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "PictureSave").start();
    }

    private File saveDir() {
        // A null or empty downloadPath falls back to the folder name "pictureviewer".
        String folder = config.downloadPath == null || config.downloadPath.isEmpty() ? "pictureviewer" : config.downloadPath;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        // When the public Pictures folder cannot be created, the same folder name goes under the
        // app's own external Pictures folder, or under internal files when external storage is
        // unavailable (null). If that folder cannot be made either, the copy fails and the toast
        // reports it.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            File own = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir = new File(own != null ? own : getFilesDir(), folder);
            dir.mkdirs();
        }
        return dir;
    }

    /** The address's last path part, with ".jpg" added when it has no extension. */
    private static String fileNameOf(String url) {
        String path = url;
        // Examples: ".../a/b.png?x=1" gives "b.png", ".../a/photo" gives "photo.jpg", and ".../a/"
        // gives "picture_<millis>.jpg". A dot anywhere in the name counts as an extension.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = "picture_" + System.currentTimeMillis();
        }
        return name.contains(".") ? name : name + ".jpg";
    }

    private static void copy(File from, File to) throws IOException {
        // try-with-resources closes both streams even when the read or the write throws.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel: at density 1.3125, dp(8) is 10.5 + 0.5, which
        // becomes 11 rather than 10.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reads the activity's config directly. Each page is the ImageView itself, which is why
     * isViewFromObject compares by identity and destroyItem removes the object it was given.
     */
    private class PicturesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return config.list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ImagePagerActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on a picture closes the whole viewer.
                    finish();
                }
            });
            RequestOptions options = new RequestOptions();
            // A placeHolder of 0 means none is set; otherwise the same image is shown while
            // loading and on error.
            if (config.placeHolder != 0) {
                options = options.placeholder(config.placeHolder).error(config.placeHolder);
            }
            // Glide.with(activity) ties the load to this activity's lifecycle.
            Glide.with(ImagePagerActivity.this).load(config.list.get(position)).apply(options).into(image);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
