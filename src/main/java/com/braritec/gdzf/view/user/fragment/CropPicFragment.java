/*
 * Shows a picked image in a zoomable view, lets the user frame it at a chosen aspect ratio or pad
 * it into a square, then saves the result and announces it. onCreated reads the image uri and a
 * slot position from the fragment arguments, decodes the image once into oriBitmap and wires the
 * buttons. The "picked" button and a MessageCropingPic event both run the save off the main
 * thread. btnCropType's selected state chooses between wrapImage, which pads the whole image into
 * a square, and cropImage, which cuts a square matching what the crop view shows. Either path ends
 * in saveImageToCache, which writes the bitmap to the cache directory and posts a
 * MessageCropPicFinish carrying the position and the file uri.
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
import com.braritec.gdzf.view.user.message.MessageCropPicFinish;
import com.braritec.gdzf.view.user.message.MessageCropingPic;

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

public class CropPicFragment extends BaseFragment
{
    String uri = ""; //带着重要的字段过来，这是带着Uri的，重要
    float rateBitmap_hw = 1; // 图片的高宽比
    float rateImageView_hw = 1; // 裁切框的高宽比
    float zoom_min = 1; // 最小缩放值，也是初始值，其实也是图片占满裁切框的默认值
    /**
     * Decoded source image, bounded by screen size in initView; the view, every ratio button and
     * both save paths draw from this one bitmap.
     */
    private Bitmap oriBitmap;
    /**
     * Parsed from uri; initView reads the image both through the content resolver and through its
     * path.
     */
    private Uri fileUri;
    /**
     * Kept so onDestroy can cancel it; each MessageCropingPic replaces it with a new task, so only
     * the latest task is tracked.
     */
    CropTask cropTask;
    /**
     * Pixel size of oriBitmap, set in initView; all crop and pad arithmetic works in these units.
     */
    private int initWidth;
    private int initHeight;

    View btnCropType;
    ImageViewTouch cropImage;
    View wrapImage;
    ImageView imageCenter;
    TextView tvOriginRate, tvRate43, tvRate169, tvRate11, tvRate34, tvRate916;
    ViewGroup drawArea;

    /**
     * True below API 10, where BitmapRegionDecoder does not exist, so cropImage must draw the crop
     * on a Canvas instead.
     */
    private static final boolean IN_MEMORY_CROP = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1;
    /**
     * Upper bound on the side of the square made by wrapImage.
     */
    private static final int MAX_WRAP_SIZE = 2048;
    /**
     * Slot this crop belongs to; echoed in the finish message and in the cache file name, so
     * results for different slots stay apart.
     */
    int position = 0;

    @Override
    public void onCreated(@Nullable Bundle savedInstanceState)
    {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_crop_pic);
        Bundle bundle = getArguments();
        uri = bundle.getString("uri");
        position = bundle.getInt("position");
        cropImage = (ImageViewTouch) findViewById(R.id.crop_image);
        cropImage.setAdjustViewBounds(true);
        drawArea = (ViewGroup) findViewById(R.id.draw_area);
        wrapImage = findViewById(R.id.wrap_image);
        btnCropType = findViewById(R.id.btn_crop_type);
        imageCenter = (ImageView) findViewById(R.id.image_center);
        tvOriginRate = (TextView) findViewById(R.id.tv_origin_rate);
        tvRate43 = (TextView) findViewById(R.id.tv_43_rate);
        tvRate169 = (TextView) findViewById(R.id.tv_169_rate);
        tvRate11 = (TextView) findViewById(R.id.tv_11_rate);
        tvRate34 = (TextView) findViewById(R.id.tv_34_rate);
        tvRate916 = (TextView) findViewById(R.id.tv_916_rate);


        // Must be parsed before initView, which reads the image through it.
        fileUri = Uri.parse(uri);
        initView();
        initEvent();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread, where the AsyncTask is created and started; each event makes a new
     * task, so a second event starts a second crop alongside the first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cropPic(MessageCropingPic messageCropingPic)
    {
        cropTask = new CropTask();
        cropTask.execute("");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Only a task still RUNNING is cancelled, and cancel(true) also interrupts its worker
        // thread. Crops started by the picked button run on a plain Thread and are not touched
        // here.
        if (cropTask != null && cropTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            cropTask.cancel(true);
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle()
    {
        return ActionBarStyle.NONE;
    }

    private void initEvent()
    {
        tvOriginRate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Height is width × rateBitmap_hw. Unlike the other ratio buttons, this one
                // leaves wrapImage's size unchanged.
                ViewGroup.LayoutParams params = cropImage.getLayoutParams();
                params.width = MyApp.getApp().getScreenWidth();
                // For example, a height/width ratio of 1.5 on a 1080-pixel-wide screen gives 1620.
                params.height = (int) (MyApp.getApp().getScreenWidth() * rateBitmap_hw);
                cropImage.setLayoutParams(params);
                // A fresh Matrix drops any earlier pan and zoom; zoom_min and 10 bound how far the
                // user can zoom.
                cropImage.setImageBitmap(oriBitmap, new Matrix(), zoom_min, 10);
                imageCenter.setImageBitmap(oriBitmap);
            }
        });

        tvRate43.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ViewGroup.LayoutParams params = cropImage.getLayoutParams();
                params.width = MyApp.getApp().getScreenWidth();
                // 4:3 frame: 1080 × 0.75 = 810 pixels high on a 1080-wide screen. The wrap view
                // gets the same size, so both modes show the same frame.
                params.height = (int) (MyApp.getApp().getScreenWidth() * 0.75);
                cropImage.setLayoutParams(params);

                params = wrapImage.getLayoutParams();
                params.width = MyApp.getApp().getScreenWidth();
                params.height = (int) (MyApp.getApp().getScreenWidth() * 0.75);
                wrapImage.setLayoutParams(params);
                cropImage.setImageBitmap(oriBitmap, new Matrix(), zoom_min, 10);
                imageCenter.setImageBitmap(oriBitmap);
            }
        });

        tvRate169.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ViewGroup.LayoutParams params = cropImage.getLayoutParams();
                params.width = MyApp.getApp().getScreenWidth();
                // 16:9 frame: 1080 × 0.5625 = 607.5, truncated to 607.
                params.height = (int) (MyApp.getApp().getScreenWidth() * 0.5625);
                cropImage.setLayoutParams(params);

                params = wrapImage.getLayoutParams();
                params.width = MyApp.getApp().getScreenWidth();
                params.height = (int) (MyApp.getApp().getScreenWidth() * 0.5625);
                wrapImage.setLayoutParams(params);
                cropImage.setImageBitmap(oriBitmap, new Matrix(), 1, 10);
                imageCenter.setImageBitmap(oriBitmap);
            }
        });

        tvRate11.setOnClickListener(v ->
        {
            ViewGroup.LayoutParams params = cropImage.getLayoutParams();
            params.width = MyApp.getApp().getScreenWidth();
            // Square frame: the height equals the screen width.
            params.height = MyApp.getApp().getScreenWidth();
            cropImage.setLayoutParams(params);

            params = wrapImage.getLayoutParams();
            params.width = MyApp.getApp().getScreenWidth();
            params.height = MyApp.getApp().getScreenWidth();
            wrapImage.setLayoutParams(params);
            cropImage.setImageBitmap(oriBitmap, new Matrix(), zoom_min, 10);
            imageCenter.setImageBitmap(oriBitmap);
        });

        tvRate916.setOnClickListener(v ->
        {
            ViewGroup.LayoutParams params = cropImage.getLayoutParams();
            params.width = MyApp.getApp().getScreenWidth();
            // 9:16 frame through the rounded factor 1.78: 1080 × 1.78 = 1922.4, truncated to 1922.
            params.height = (int) (MyApp.getApp().getScreenWidth() * 1.78);
            cropImage.setLayoutParams(params);

            params = wrapImage.getLayoutParams();
            params.width = MyApp.getApp().getScreenWidth();
            params.height = (int) (MyApp.getApp().getScreenWidth() * 1.78);
            wrapImage.setLayoutParams(params);
            cropImage.setImageBitmap(oriBitmap, new Matrix(), zoom_min, 10);
            imageCenter.setImageBitmap(oriBitmap);
        });

        tvRate34.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ViewGroup.LayoutParams params = cropImage.getLayoutParams();
                params.width = MyApp.getApp().getScreenWidth();
                // 3:4 frame through 1.33: 1080 × 1.33 = 1436.4, truncated to 1436.
                params.height = (int) (MyApp.getApp().getScreenWidth() * 1.33);
                cropImage.setLayoutParams(params);

                params = wrapImage.getLayoutParams();
                params.width = MyApp.getApp().getScreenWidth();
                params.height = (int) (MyApp.getApp().getScreenWidth() * 1.33);
                wrapImage.setLayoutParams(params);
                cropImage.setImageBitmap(oriBitmap, new Matrix(), zoom_min, 10);
                imageCenter.setImageBitmap(oriBitmap);
            }
        });

        btnCropType.setOnClickListener(v ->
        {
            // Toggles between crop mode (crop view shown, button unselected) and pad mode (wrap
            // view shown, button selected). The save paths read this selected state later to
            // choose between wrapImage and cropImage.
            if (cropImage.getVisibility() == View.VISIBLE)
            {
                btnCropType.setSelected(true);
                cropImage.setVisibility(View.GONE);
                wrapImage.setVisibility(View.VISIBLE);
            } else
            {
                btnCropType.setSelected(false);
                cropImage.setVisibility(View.VISIBLE);
                wrapImage.setVisibility(View.GONE);
            }
        });

        // The wrap view's selected state picks the padding color in wrapImage: selected gives
        // black, unselected gives white.
        imageCenter.setOnClickListener(v -> wrapImage.setSelected(!wrapImage.isSelected()));

        findViewById(R.id.picked).setOnClickListener(v ->
        {
            // The work runs on a new thread because decoding, drawing and writing the file are
            // slow; the result is announced through the event posted by saveImageToCache.
            Toast.makeText(getContext(), "图片处理中...", Toast.LENGTH_SHORT).show();
            new Thread()
            {
                @Override
                public void run()
                {
                    if (btnCropType.isSelected())
                    {
                        wrapImage();
                    } else
                    {
                        cropImage();
                    }
                }
            }.start();
        });
    }

    /**
     * Pads the whole image into a square whose side is the long side of oriBitmap, capped at
     * MAX_WRAP_SIZE, and centers it on a solid background. For example, 1000×3000 becomes
     * 2048×2048, with the image scaled by 2048/3000 and shifted 682 pixels right.
     */
    protected void wrapImage()
    {
        int maxSize = Math.max(initWidth, initHeight);
        int newSize = Math.min(maxSize, MAX_WRAP_SIZE);

        // The subtraction and halving use integer arithmetic before the float conversion, so an
        // odd difference loses half a pixel; the value is negative when the image is wider than
        // tall.
        float paddingLen = (initHeight - initWidth) / 2;
        int paddingX = (int) (paddingLen / maxSize * newSize);
        // Portrait: shift right by the scaled half-difference, e.g. (3000−1000)/2 = 1000, and
        // 1000/3000×2048 ≈ 682. Landscape and square images get 0 here.
        paddingX = initWidth < initHeight ? paddingX : 0;
        int paddingY = (int) (paddingLen / maxSize * newSize);
        // Landscape: paddingLen is negative, so the sign flip gives a positive downward shift;
        // portrait and square images get 0.
        paddingY = initHeight < initWidth ? -paddingY : 0;

        Bitmap dest = null;
        try
        {
            dest = Bitmap.createBitmap(newSize, newSize, Bitmap.Config.RGB_565);
            Canvas cnv = new Canvas(dest);
            Paint paint = new Paint();
            paint.setColor(wrapImage.isSelected() ? Color.BLACK : Color.WHITE);
            cnv.drawRect(0, 0, newSize, newSize, paint);
            Matrix matrix = new Matrix();
            // A uniform scale fits the long side to newSize exactly; the translation then centers
            // the short side.
            matrix.postScale((float) newSize / maxSize, (float) newSize / maxSize);
            matrix.postTranslate(paddingX, paddingY);
            cnv.drawBitmap(oriBitmap, matrix, null);
        } catch (OutOfMemoryError e)
        {
            Log.e("OOM cropping image: " + e.getMessage(), e.toString());
            System.gc();
        }
        saveImageToCache(dest);
    }

    /**
     * Decodes the image and shows it. Any failure is only printed, which leaves oriBitmap null and
     * gives the ratio and save paths no source.
     */
    private void initView()
    {
        try
        {
            // This value becomes the initial minimum zoom passed to the crop view.
            double imageRadio = ImageUtils.getImageRadio(getActivity().getContentResolver(), fileUri);
            rateBitmap_hw = ImageUtils.getImageRadioH_W(getActivity().getContentResolver(), fileUri);
            // Decoding is bounded by the screen size, so initWidth and initHeight describe this
            // decoded bitmap, not the file's full resolution.
            oriBitmap = ImageUtils.decodeBitmapWithOrientationMax(fileUri.getPath(),
                    MyApp.getApp().getScreenWidth(), MyApp.getApp().getScreenHeight()); // 以屏幕尺寸为上限解码
            initWidth = oriBitmap.getWidth();
            initHeight = oriBitmap.getHeight();
            cropImage.setImageBitmap(oriBitmap, new Matrix(), (float) imageRadio, 10);
            imageCenter.setImageBitmap(oriBitmap);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            IOUtil.closeStream(null);
        }
    }

    /**
     * Cuts the framed square out of oriBitmap using the view's current zoom and pan.
     */
    private void cropImage()
    {
        Bitmap resultImage;
        if (IN_MEMORY_CROP)
        {
            resultImage = inMemoryCrop(cropImage);
        } else
        {
            try
            {
                // Region decoding is tried first. An IllegalArgumentException, such as one raised
                // for a region outside the bitmap, falls back to the Canvas version.
                resultImage = decodeRegionCrop(cropImage);
            } catch (IllegalArgumentException e)
            {
                resultImage = inMemoryCrop(cropImage);
            }
        }
        saveImageToCache(resultImage);
    }

    /**
     * Null input, from a failed crop or pad, is silently ignored.
     */
    private void saveImageToCache(Bitmap resultImage)
    {
        if (resultImage != null)
        {
            try
            {
                // Each position gets one cache file name, so each slot's result lives in its own
                // file.
                String filePath = ImageUtils.saveToFile(FileUtils.getInst().getCacheDir() + "/croppedcache" + position, false, resultImage);
                String imageUri = Uri.parse(filePath).toString();
                MessageCropPicFinish messageCropPicFinish = new MessageCropPicFinish();
                messageCropPicFinish.setPosition(position);
                messageCropPicFinish.setUri(Uri.parse(imageUri));
                EventBus.getDefault().post(messageCropPicFinish);
            } catch (Exception e)
            {
                e.printStackTrace();
                // Callers run on worker threads, so the toast is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(getContext(), "裁剪图片异常，请稍后重试", Toast.LENGTH_SHORT).show());
            }
        }
    }

    /**
     * Maps the visible square back to oriBitmap pixels and decodes only that region. The view
     * width is taken as screenWidth, which corresponds to minWidthHeight bitmap pixels when
     * scaleBitmap is 1.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private Bitmap decodeRegionCrop(ImageViewTouch imageView)
    {
        Rect rect = null;
        int minWidthHeight = Math.min(initWidth, initHeight);
        int screenWidth = MyApp.getApp().getScreenWidth();
        // Dividing the view's scale by the long/short ratio gives the zoom relative to the short
        // side filling the frame; for example, scale 1.333 on a 1080×1440 bitmap gives 1.
        float scaleBitmap = imageView.getScale() / getImageRadio();
        RectF bitmapRect = imageView.getBitmapRect();
        // When the image overflows the frame, bitmapRect's top-left sits left of or above the view
        // origin, so its negation is the visible offset. With screenWidth 1080, minWidthHeight
        // 1080, scaleBitmap 1 and top −180, y1 = 180.
        int x1 = -(int) (minWidthHeight * bitmapRect.left / screenWidth / scaleBitmap);
        int y1 = -(int) (minWidthHeight * bitmapRect.top / screenWidth / scaleBitmap);
        // Width and height are computed identically, so the region is always a square of side
        // minWidthHeight / scaleBitmap; in the example it spans x 0–1080 and y 180–1260.
        int x2 = x1 + (int) (minWidthHeight / scaleBitmap);
        int y2 = y1 + (int) (minWidthHeight / scaleBitmap);
        rect = new Rect(x1, y1, x2, y2);
        Bitmap dest = null;
        System.gc();
        ByteArrayInputStream bais = null;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The region decoder needs an encoded stream, so oriBitmap is re-encoded as JPEG at
            // quality 100. The output pixels come from this re-encode. An IllegalArgumentException
            // is passed on to the caller. Any other failure, including out-of-memory, makes the
            // method return null.
            oriBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bais = new ByteArrayInputStream(baos.toByteArray());
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(bais, false);
            dest = decoder.decodeRegion(rect, new BitmapFactory.Options());
            decoder.recycle();
        } catch (Throwable e)
        {
            if (e instanceof IllegalArgumentException)
            {
                throw (IllegalArgumentException) e;
            }
        } finally
        {
            IOUtil.closeStream(bais);
        }
        return dest;
    }

    /**
     * Long side over short side, so at least 1; for example, 1080×1440 gives 1.333.
     */
    private float getImageRadio()
    {
        return (float) Math.max(initWidth, initHeight) / Math.min(initWidth, initHeight);
    }

    /**
     * Applies the same mapping as decodeRegionCrop, but by drawing: oriBitmap is scaled and
     * shifted onto a minWidthHeight square so only the framed part lands inside it. The output
     * size stays the same at any zoom.
     */
    private Bitmap inMemoryCrop(ImageViewTouch imageView)
    {
        Bitmap dest = null;
        int minWidthHeight = Math.min(initWidth, initHeight);
        int screenWidth = MyApp.getApp().getScreenWidth();
        System.gc();
        try
        {
            dest = Bitmap.createBitmap(minWidthHeight, minWidthHeight, Bitmap.Config.RGB_565);
            Canvas cnv = new Canvas(dest);
            float scale = imageView.getScale();
            RectF bitmapRect = imageView.getBitmapRect();
            Matrix matrix = new Matrix();
            matrix.postScale(scale / getImageRadio(), scale / getImageRadio());
            // bitmapRect is in view pixels; multiplying by minWidthHeight/screenWidth converts it
            // to output pixels. For example, top −180 with both sizes at 1080 shifts the image up
            // 180, so rows 180–1259 fill the square.
            matrix.postTranslate(bitmapRect.left * minWidthHeight / screenWidth,
                    bitmapRect.top * minWidthHeight / screenWidth);
            cnv.drawBitmap(oriBitmap, matrix, null);
        } catch (OutOfMemoryError e)
        {
            Log.e("OOM cropping image: " + e.getMessage(), e.toString());
            System.gc();
        }
        return dest;
    }

    public void saveBitmap(Bitmap bitmap)
    {
        Date date = new Date();
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");

        String time = s.format(date) + ".png"; // 计算文件名

        File filePath = new File("/sdcard/crop/", time);
        String newUri = "file:///sdcard/crop/" + time;

        if (filePath.exists())
        {
            filePath.delete();
        }
        FileOutputStream out;
        try
        {
            out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, out); // 压缩并写入文件

            out.flush();
            out.close();
            Log.i("EMClient", "保存成功");
            MessageCropPicFinish messageCropPicFinish = new MessageCropPicFinish();
            messageCropPicFinish.setPosition(position);
            messageCropPicFinish.setUri(Uri.parse(newUri));
            EventBus.getDefault().post(messageCropPicFinish);
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stretches bm to the given size with separate x and y factors and filtering. For example,
     * 200×100 to 100×100 uses 0.5 and 1.0, so the aspect ratio is not kept.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight)
    {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newBm;
    }

    @Override
    public void onVisible()
    {
    }

    @Override
    public void onInvisible()
    {

    }

    @Override
    public void onLazyBeforeView()
    {

    }

    @Override
    public void onLazyAfterView()
    {

    }

    @Override
    public boolean immersionBarEnabled()
    {
        return false;
    }

    @Override
    public void initImmersionBar()
    {

    }


    /**
     * Makes the same choice as the picked button, wrapImage or cropImage by btnCropType's state,
     * but on the AsyncTask worker thread; the returned string carries nothing.
     */
    private class CropTask extends AsyncTask<String, Integer, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            if (btnCropType.isSelected())
            {
                wrapImage();
            } else
            {
                cropImage();
            }
            return "";
        }
    }
}
