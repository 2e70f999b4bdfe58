/*
 * Lets the user frame one picture and turns it into a new image file. The picture named by the
 * "uri" argument is decoded to screen size into oriBitmap and shown both in the zoomable cropImage
 * view and in imageCenter. Ratio buttons resize the frame and reset the zoom, btnCropType switches
 * between cropping and a padded square frame, and tapping imageCenter flips the padding between
 * black and white. Pressing the picked button or receiving a MsgCropingPic event runs cropImage or
 * wrapImage off the main thread, and each hands its bitmap to saveImageToCache. That method writes
 * a cache file keyed by position and posts a MsgCropPicFinish carrying the position and the file
 * uri.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.imagezoom.ImageViewTouch;
import com.braritec.gdzf.MyApp;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.utils.FileUtils;
import com.braritec.gdzf.utils.IOUtil;
import com.braritec.gdzf.utils.ImageUtils;
import com.braritec.gdzf.view.user.message.MsgCropPicFinish;
import com.braritec.gdzf.view.user.message.MsgCropingPic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CropPicFragment_hezu extends BaseFragment {
    /**
     * Caps the side of the square built by wrapImage; a 3000 px long side yields a 2048 px square,
     * with the picture scaled by 2048/3000.
     */
    private static final int MAX_WRAP_SIZE = 2048; // 最大2048 * 2048

    /**
     * BitmapRegionDecoder is not available below API level 10 (GINGERBREAD_MR1), so on those
     * devices cropImage goes straight to inMemoryCrop.
     */
    private static final boolean IN_MEMORY_CROP = Build.VERSION.SDK_INT < 10;

    ImageViewTouch cropImage;
    ViewGroup drawArea;
    View wrapImage;
    View btnCropType; // 裁剪 或 纯色框
    ImageView imageCenter;

    TextView tvOriginRate;
    TextView tvRate43;
    TextView tvRate169;
    TextView tvRate11;
    TextView tvRate34;
    TextView tvRate916;

    /**
     * Only set by cropPic, and onDestroy cancels it while it is running; the picked button runs
     * its work on a plain Thread that is not kept here.
     */
    CropTask cropTask;

    /**
     * Screen-sized decode of the chosen picture; every crop, wrap and preview reads from it, and
     * initWidth and initHeight hold its size. It stays null if initView fails.
     */
    private Bitmap oriBitmap;
    private Uri fileUri;
    String uri = "";

    /**
     * Multiplied by the screen width to give the cropImage height for the original-ratio button,
     * so it acts as height over width.
     */
    float rateBitmap_hw = 1;
    float rateImageView_hw = 1;

    /**
     * Passed to ImageViewTouch as the minimum zoom when most ratio buttons reload the picture.
     */
    float zoom_min = 1;
    private int initWidth;
    private int initHeight;

    /**
     * Slot index from the arguments; it names the cache file and is echoed back in
     * MsgCropPicFinish so the receiver can tell which picture finished.
     */
    int position = 0;

    /**
     * Reads the "uri" and "position" arguments, binds views, then decodes and shows the picture
     * before attaching listeners; EventBus registration comes last, so MsgCropingPic is only
     * delivered after initView has run.
     */
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_crop_pic);
        Bundle bundle = getArguments();
        // getArguments() must return a bundle here, or this line throws; initView later reads
        // fileUri through getPath(), so the string has to carry a file path.
        uri = bundle.getString("uri");
        position = bundle.getInt("position");

        cropImage = (ImageViewTouch) findViewById(R.id.crop_image);
        cropImage.setAdjustViewBounds(true);
        drawArea = (ViewGroup) findViewById(R.id.draw_area);
        wrapImage = findViewById(R.id.wrap_image);
        btnCropType = findViewById(R.id.btn_crop_type); // 裁剪 或 纯色框
        imageCenter = (ImageView) findViewById(R.id.image_center);

        tvOriginRate = (TextView) findViewById(R.id.tv_origin_rate);
        tvRate43 = (TextView) findViewById(R.id.tv_43_rate);
        tvRate169 = (TextView) findViewById(R.id.tv_169_rate);
        tvRate11 = (TextView) findViewById(R.id.tv_11_rate);
        tvRate34 = (TextView) findViewById(R.id.tv_34_rate);
        tvRate916 = (TextView) findViewById(R.id.tv_916_rate);

        fileUri = Uri.parse(uri);

        initView();
        initEvent();

        EventBus.getDefault().register(this);

    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN; each event starts a new CropTask and
     * replaces the reference to the previous one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cropPic(MsgCropingPic msg) {
        cropTask = new CropTask();
        cropTask.execute("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering stops further MsgCropingPic events; a CropTask still RUNNING is cancelled
        // with interruption.
        if (cropTask != null && cropTask.getStatus() == AsyncTask.Status.RUNNING) {
            cropTask.cancel(true);
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * Each ratio button sets the frame width to the screen width and its height to that width
     * times the ratio, then reloads oriBitmap with a fresh Matrix so zoom and pan start over.
     */
    private void initEvent() {
        tvOriginRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NotNull View view) {
                // Only cropImage is resized here, to the picture's own height-to-width ratio;
                // wrapImage keeps its last size.
                ViewGroup.LayoutParams params= cropImage.getLayoutParams();
                params.width = MyApp.getApp().getScreenWidth();
                params.height = (int)(MyApp.getApp().getScreenWidth()* rateBitmap_hw);
                cropImage.setLayoutParams(params);

                cropImage.setImageBitmap(oriBitmap,new Matrix(),zoom_min,10);
                imageCenter.setImageBitmap(oriBitmap);
            }
        });

        tvRate43.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NotNull View view) {
                ViewGroup.LayoutParams params = cropImage.getLayoutParams();
                params.width = MyApp.getApp().getScreenWidth();
                // 4:3 frame: the height is 0.75 of the width, so 1080 px wide gives 810 px.
                params.height = (int)(MyApp.getApp().getScreenWidth() * 0.75);
                cropImage.setLayoutParams(params);

                ViewGroup.LayoutParams params2= wrapImage.getLayoutParams();
                params2.width = MyApp.getApp().getScreenWidth();
                params2.height = (int)(MyApp.getApp().getScreenWidth() *0.75);
                wrapImage.setLayoutParams(params2);

                cropImage.setImageBitmap(oriBitmap,new Matrix(),zoom_min,10);
                imageCenter.setImageBitmap(oriBitmap);
            }
        });

        tvRate169.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NotNull View view) {
                ViewGroup.LayoutParams params= cropImage.getLayoutParams();
                params.width = MyApp.getApp().getScreenWidth();
                // 16:9 frame: 1080 * 0.5625 = 607.5, truncated to 607.
                params.height = (int)(MyApp.getApp().getScreenWidth()* 0.5625);
                cropImage.setLayoutParams(params);

                ViewGroup.LayoutParams params2= wrapImage.getLayoutParams();
                params2.width = MyApp.getApp().getScreenWidth();
                params2.height = (int)(MyApp.getApp().getScreenWidth()* 0.5625);
                wrapImage.setLayoutParams(params2);

                // Passes a literal 1f where the other buttons pass zoom_min.
                cropImage.setImageBitmap(oriBitmap,new Matrix(),1f,10);
                imageCenter.setImageBitmap(oriBitmap);
            }
        });

        tvRate11.setOnClickListener(view-> {
            ViewGroup.LayoutParams params = cropImage.getLayoutParams();
            params.width = MyApp.getApp().getScreenWidth();
            // Square frame: both sides equal the screen width.
            params.height = MyApp.getApp().getScreenWidth();
            cropImage.setLayoutParams(params);

            ViewGroup.LayoutParams params2= wrapImage.getLayoutParams();
            params2.width = MyApp.getApp().getScreenWidth();
            params2.height = MyApp.getApp().getScreenWidth();
            wrapImage.setLayoutParams(params2);

            cropImage.setImageBitmap(oriBitmap,new Matrix(),zoom_min,10);
            imageCenter.setImageBitmap(oriBitmap);
        });

        tvRate916.setOnClickListener(view->{
            ViewGroup.LayoutParams params = cropImage.getLayoutParams();
            params.width = MyApp.getApp().getScreenWidth();
            // 9:16 frame: 1080 * 1.78 = 1922.4, truncated to 1922.
            params.height = (int)(MyApp.getApp().getScreenWidth()* 1.78);
            cropImage.setLayoutParams(params);

            ViewGroup.LayoutParams params2= wrapImage.getLayoutParams();
            params2.width = MyApp.getApp().getScreenWidth();
            params2.height = (int)(MyApp.getApp().getScreenWidth()* 1.78);
            wrapImage.setLayoutParams(params2);

            cropImage.setImageBitmap(oriBitmap,new Matrix(),zoom_min,10);
            imageCenter.setImageBitmap(oriBitmap);
        });

        tvRate34.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(@NotNull View view) {
                ViewGroup.LayoutParams params= cropImage.getLayoutParams();
                params.width = MyApp.getApp().getScreenWidth();
                // 3:4 frame: 1080 * 1.33 = 1436.4, truncated to 1436.
                params.height = (int)(MyApp.getApp().getScreenWidth()* 1.33);
                cropImage.setLayoutParams(params);

                ViewGroup.LayoutParams params2= wrapImage.getLayoutParams();
                params2.width = MyApp.getApp().getScreenWidth();
                params2.height = (int)(MyApp.getApp().getScreenWidth()* 1.33);
                wrapImage.setLayoutParams(params2);

                cropImage.setImageBitmap(oriBitmap,new Matrix(),zoom_min,10);
                imageCenter.setImageBitmap(oriBitmap);
            }

        });

        // The button's selected state decides whether wrapImage or cropImage runs at save time; it
        // also shows only one of the two views at a time.
        btnCropType.setOnClickListener(view->{
            if (cropImage.getVisibility() == View.VISIBLE) {
                btnCropType.setSelected(true);
                cropImage.setVisibility(View.GONE);
                wrapImage.setVisibility(View.VISIBLE);
            } else {
                btnCropType.setSelected(false);
                cropImage.setVisibility(View.VISIBLE);
                wrapImage.setVisibility(View.GONE);
            }
        });

        // wrapImage's selected flag picks the padding colour read in wrapImage(): selected gives
        // black, otherwise white.
        imageCenter.setOnClickListener(view-> wrapImage.setSelected(!wrapImage.isSelected()));

        // The toast is shown on the main thread before the work moves to a new Thread, so decoding
        // and file writing stay off the UI thread.
        findViewById(R.id.picked).setOnClickListener(view -> {
            Toast.makeText(getContext(), "图片处理中...", Toast.LENGTH_SHORT).show();
            new Thread() {
                @Override
                public void run() {
                    if (btnCropType.isSelected()) {
                        wrapImage();
                    } else {
                        cropImage();
                    }
                }
            }.start();
        });
    }

    /**
     * Puts the whole picture into a square filled black or white, with a side equal to the long
     * side capped at MAX_WRAP_SIZE, and centres it along the short axis.
     */
    protected void wrapImage() {
        int longSide = initWidth > initHeight ? initWidth : initHeight;
        int wrapSize = longSide < MAX_WRAP_SIZE ? longSide : MAX_WRAP_SIZE; // 避免OOM 最大2048 * 2048
        // Portrait 1000x3000: longSide 3000, wrapSize 2048, offset = 1000 / 3000 * 2048 = 682,
        // which centres the 683 px wide scaled picture. For landscape the difference is negative,
        // hence the minus on translateY.
        int offset = (int) (((initHeight - initWidth) / 2) / (float) longSide * wrapSize);
        int translateX = initWidth < initHeight ? offset : 0;
        int translateY = initHeight < initWidth ? -offset : 0;

        Bitmap wrap = null;
        try {
            // RGB_565 uses 2 bytes per pixel and has no alpha; the rectangle drawn next covers
            // every pixel.
            wrap = Bitmap.createBitmap(wrapSize, wrapSize, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(wrap);

            Paint paint = new Paint();
            paint.setColor(wrapImage.isSelected() ? Color.BLACK : Color.WHITE);
            canvas.drawRect(0, 0, wrapSize, wrapSize, paint);

            Matrix matrix = new Matrix();
            float scale = wrapSize / (float) longSide;
            matrix.postScale(scale, scale);
            // The translate comes after the scale, so the offset is in output pixels, not original
            // ones.
            matrix.postTranslate(translateX, translateY);
            canvas.drawBitmap(oriBitmap,matrix, null);
        } catch (OutOfMemoryError e) {
            Log.e("OOM cropping image: " + e.getMessage(), e.toString());
            System.gc();
        }

        saveImageToCache(wrap);
    }

    /**
     * Reads the picture's ratios through the content resolver, decodes it to at most screen size
     * and shows it; any exception is only printed.
     */
    private void initView() {
        try {
            // k_hw is passed as the first minimum zoom; the ratio buttons later replace it with
            // zoom_min.
            double k_hw = ImageUtils.getImageRadio(getActivity().getContentResolver(), fileUri);
            rateBitmap_hw = ImageUtils.getImageRadioH_W(getActivity().getContentResolver(), fileUri);
            // initWidth and initHeight come from this decoded bitmap, so all crop arithmetic is in
            // decoded-bitmap pixels, not file pixels.
            oriBitmap = ImageUtils.decodeBitmapWithOrientationMax(fileUri.getPath(), MyApp.getApp().getScreenWidth(), MyApp.getApp().getScreenHeight());
            initWidth = oriBitmap.getWidth();
            initHeight = oriBitmap.getHeight();
            cropImage.setImageBitmap(oriBitmap, new Matrix(),(float) k_hw,10);
            imageCenter.setImageBitmap(oriBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeStream(null);
        }
    }

    /**
     * Makes the same choice between wrap and crop as the picked button, on AsyncTask's background
     * thread; no onPostExecute is defined, so the returned string goes nowhere.
     */
    private class CropTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... msg) {
            if (btnCropType.isSelected()) {
                wrapImage();
            } else {
                cropImage();
            }
            return "";
        }
    }

    /**
     * Prefers region decoding and falls back to drawing in memory when the decoder throws
     * IllegalArgumentException or returns null. Both paths give a side x side square, side being
     * the short edge of oriBitmap, whatever ratio button was chosen.
     */
    private void cropImage() {
        Bitmap bitmap = null;
        if (IN_MEMORY_CROP) {
            bitmap = inMemoryCrop(cropImage);
        } else {
            try {
                bitmap = decodeRegionCrop(cropImage);
            } catch (IllegalArgumentException e) {
                bitmap = inMemoryCrop(cropImage);
            }
            if (bitmap == null) {
                bitmap = inMemoryCrop(cropImage);
            }
        }
        saveImageToCache(bitmap);
    }

    /**
     * Writes to "croppedcache" plus position under the cache dir, so a later crop for the same
     * slot reuses the name. A null bitmap is skipped and no event is sent. Errors raise a toast
     * through a main-looper Handler because this runs on a worker thread.
     */
    private void saveImageToCache(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                String path_ = ImageUtils.saveToFile(FileUtils.getInst().getCacheDir()+"/croppedcache"+position,false,bitmap);
                Uri uri = Uri.parse(path_);
                MsgCropPicFinish msgCropPicFinish = new MsgCropPicFinish();
                msgCropPicFinish.setPosition(position);
                msgCropPicFinish.setUri(uri);
                EventBus.getDefault().post(msgCropPicFinish);
            } catch (Exception e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getContext(), "裁剪图片异常，请稍后重试", Toast.LENGTH_SHORT).show());
            }
        }
    }

    /**
     * Maps the on-screen bitmap rectangle back to oriBitmap pixels and decodes that square region;
     * screen pixels become bitmap pixels through side / w / scale.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private Bitmap decodeRegionCrop(ImageViewTouch imageViewTouch) {
        Bitmap croppedImage = null;

        // Get the scale and offset of the current view
        int side = initWidth > initHeight ? initHeight : initWidth;
        int w = MyApp.getApp().getScreenWidth();
        float scale = imageViewTouch.getScale() / getImageRadio();
        RectF rect = imageViewTouch.getBitmapRect();

        // Calculate the rectangle area that will be clipped
        int x = (int) (rect.left * side / (float) w / scale);
        int y = (int) (rect.top * side / (float) w / scale);
        int s = (int) (side / scale);
        Rect cropArea = new Rect(-x, -y, -x + s, -y + s);
        System.gc();

        // Clip the portion of the image that is in the selection area
        ByteArrayInputStream oriInputStream = null;
        // Any Throwable, including out-of-memory errors, ends in a null return, which cropImage
        // treats as the cue to crop in memory.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // BitmapRegionDecoder reads encoded image data, not a Bitmap, so oriBitmap is
            // re-encoded in memory as JPEG at quality 100.
            oriBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            oriInputStream = new ByteArrayInputStream(bos.toByteArray());
            BitmapRegionDecoder brd = BitmapRegionDecoder.newInstance(oriInputStream, false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            croppedImage = brd.decodeRegion(cropArea, options);
            brd.recycle();

        } catch (Throwable t) {
            // decoding failed, null is returned
        } finally {
            IOUtil.closeStream(oriInputStream);
        }
        return croppedImage;
    }

    /**
     * Long side over short side; 1500x1000 gives 1.5. Both crop methods divide the view scale by
     * it.
     */
    private float getImageRadio() {
        // 长边 / 短边
        return Math.max(initWidth, initHeight) / (float) Math.min(initWidth, initHeight);
    }

    /**
     * Draws oriBitmap into a side x side bitmap using the mapping of decodeRegionCrop in the
     * forward direction: it scales the source by scale / ratio and shifts it by the screen offset
     * times side / w.
     */
    private Bitmap inMemoryCrop(ImageViewTouch mImageView) {

        // Get the crop side and the screen width
        int side = initWidth > initHeight ? initHeight : initWidth;
        int w = MyApp.getApp().getScreenWidth();


        // Crop the subset in a new bitmap as big as the rectangle
        Bitmap croppedImage = null;
        System.gc();
        try {
            // Allocated before the matrix is built, so an OutOfMemoryError here leaves
            // croppedImage null.
            croppedImage = Bitmap.createBitmap(side, side, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(croppedImage);

            float scale = mImageView.getScale();
            RectF rect = mImageView.getBitmapRect();

            Matrix matrix = new Matrix();
            matrix.postScale((scale / getImageRadio()), (scale / getImageRadio()));
            matrix.postTranslate(rect.left * side / (float) w,
                    rect.top * side / (float) w);

            canvas.drawBitmap(oriBitmap, matrix, null);
        } catch (OutOfMemoryError e) {
            Log.e("OOM cropping image: " + e.getMessage(), e.toString());
            System.gc();
        }

        return croppedImage;
    }

    public void saveBitmap(Bitmap bitmap) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = format.format(date) + ".png";
        File f = new File("/sdcard/crop/", fileName);
        String imgUri = "file:///sdcard/crop/" + fileName;
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
            out.flush();
            out.close();
            Log.i("EMClient", "保存成功");
            MsgCropPicFinish msgCropPicFinish = new MsgCropPicFinish();
            msgCropPicFinish.setPosition(position);
            msgCropPicFinish.setUri(Uri.parse(imgUri));
            EventBus.getDefault().post(msgCropPicFinish);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales bm to exactly newWidth x newHeight with filtering; width and height scale separately,
     * so 400x200 to 200x200 halves only the width.
     */
    public static Bitmap zoomImg(Bitmap bm, final int newWidth, final int newHeight) {
        // 获得图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }
}
