/*
 * Stand-in for the unserved PictureSelector library, old 2.x API (com.luck.picture.lib), written
 * from the app's callers: opens the system's gallery picker or camera for a result (see
 * PictureSelectionModel) and turns the result into LocalMedia (obtainMultipleResult). A picked
 * content Uri gives the file path the media store knows, or else a copy of the file in the app's
 * cache; a camera photo is the thumbnail the camera returns, saved as a JPEG file. Where crop is
 * asked for, a picture's centre is cut to the ratio asked into a JPEG file: its cut path. Previews: a
 * picture is shown in a full-screen dialog (tap closes it); videos and audio go to the system's
 * viewer.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** Folder in the app's cache for camera photos and copies of picked files. */
    private static final String DIR = "PictureSelector";

    /** The last request started, read by obtainMultipleResult. */
    private static PictureSelectionModel lastRequest;
    private static String lastCameraPath;
    private static Context appContext;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    private Context context() {
        return fragment != null ? fragment.getContext() : activity;
    }

    /** mimeType: PictureMimeType.ofAll(), ofImage(), ofVideo() or ofAudio(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    /** mimeType: PictureMimeType.ofVideo() films, anything else takes a photo. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /**
     * The theme is ignored here, unlike the library, which applies it to its own gallery screen.
     */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    /**
     * Sends an intent to the system's picker or camera, unlike the library, which opens its own
     * in-app gallery screen. The request is kept in static fields, so a second start before the
     * first result arrives replaces what obtainMultipleResult will read.
     */
    void start(PictureSelectionModel model, int requestCode) {
        Context ctx = context();
        appContext = ctx.getApplicationContext();
        lastRequest = model;
        lastCameraPath = null;
        Intent intent;
        if (model.camera) {
            boolean video = model.chooseMode == PictureMimeType.ofVideo();
            // No EXTRA_OUTPUT: a file:// Uri is refused by newer systems (and no FileProvider is
            // declared), so a photo comes back as the thumbnail in the result's "data" extra (saved
            // by obtainMultipleResult to this file) and a video as the result's Uri.
            if (!video) {
                lastCameraPath = new File(cacheDir(ctx), "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
            }
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            switch (model.chooseMode) {
                case 1:
                    intent.setType("image/*");
                    break;
                case 2:
                    intent.setType("video/*");
                    break;
                case 3:
                    intent.setType("audio/*");
                    break;
                default:
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                    break;
            }
            if (model.selectionMode == PictureConfig.MULTIPLE && model.maxSelectNum > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        try {
            startForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private static File cacheDir(Context ctx) {
        File dir = new File(ctx.getCacheDir(), DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The media of a result (the data Intent given to onActivityResult). In MULTIPLE mode the
     * media passed to selectionMedia come first; at most maxSelectNum are returned.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Reads the settings of the last start from a static field rather than from the Intent.
        // The library instead takes the chosen list from an extra of the result Intent, so here
        // data is a plain system result.
        PictureSelectionModel request = lastRequest;
        List<LocalMedia> picked = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        for (Uri uri : uris) {
            LocalMedia media = fromUri(uri, request);
            if (media != null) {
                picked.add(media);
            }
        }
        if (uris.isEmpty() && lastCameraPath != null) {
            File shot = new File(lastCameraPath);
            if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                saveJpeg((Bitmap) data.getExtras().get("data"), shot);
            }
            if (shot.exists() && shot.length() > 0) {
                picked.add(media(shot.getPath(), guessType(shot.getPath(), request)));
            }
        }

        List<LocalMedia> result = new ArrayList<>();
        int max = request == null ? Integer.MAX_VALUE : Math.max(1, request.maxSelectNum);
        if (request != null && request.selectionMode == PictureConfig.MULTIPLE && max > 1) {
            for (LocalMedia m : request.preselected) {
                if (result.size() < max) {
                    result.add(m);
                }
            }
        }
        for (LocalMedia m : picked) {
            if (result.size() < max && !containsPath(result, m.getPath())) {
                if (request != null && request.crop) {
                    // Cuts without asking, unlike the library, where the user sets the frame on a
                    // crop screen.
                    crop(m, request.aspectX, request.aspectY);
                }
                result.add(m);
            }
        }
        for (int i = 0; i < result.size(); i++) {
            result.get(i).setPosition(i);
        }
        return result;
    }

    private static boolean containsPath(List<LocalMedia> list, String path) {
        for (LocalMedia m : list) {
            if (path != null && path.equals(m.getPath())) {
                return true;
            }
        }
        return false;
    }

    private static LocalMedia fromUri(Uri uri, PictureSelectionModel request) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            return path == null ? null : media(path, guessType(path, request));
        }
        if (!"content".equals(scheme) || appContext == null) {
            return null;
        }
        String path = null;
        String name = null;
        try (Cursor c = appContext.getContentResolver().query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int dataCol = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataCol >= 0) {
                    path = c.getString(dataCol);
                }
                int nameCol = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameCol >= 0) {
                    name = c.getString(nameCol);
                }
            }
        } catch (RuntimeException ignored) {
            // no such row or provider: copied below
        }
        if (path == null || !new File(path).canRead()) {
            path = copyToCache(uri, name);
        }
        if (path == null) {
            return null;
        }
        String type = appContext.getContentResolver().getType(uri);
        return media(path, type != null ? type : guessType(path, request));
    }

    private static String copyToCache(Uri uri, String name) {
        File dir = cacheDir(appContext);
        String safe = name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        File out = new File(dir, "pick_" + System.currentTimeMillis() + "_" + safe);
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (IOException | RuntimeException e) {
            out.delete();
            return null;
        }
    }

    /** Cuts the largest centred part of the ratio x:y from a picture into a JPEG file: its cut path. */
    private static void crop(LocalMedia m, int x, int y) {
        Bitmap whole = PictureMimeType.isPictureType(m.getPictureType()) == PictureMimeType.ofImage()
                && x > 0 && y > 0 ? BitmapFactory.decodeFile(m.getPath()) : null;
        if (whole == null) {
            return;
        }
        int w = Math.min(whole.getWidth(), whole.getHeight() * x / y);
        int h = Math.min(whole.getHeight(), whole.getWidth() * y / x);
        File cut = new File(cacheDir(appContext), "CROP_" + System.nanoTime() + ".jpg");
        saveJpeg(Bitmap.createBitmap(whole, (whole.getWidth() - w) / 2, (whole.getHeight() - h) / 2, w, h), cut);
        if (cut.exists()) {
            m.setCutPath(cut.getPath());
            m.setCut(true);
        }
    }

    private static void saveJpeg(Bitmap bitmap, File file) {
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException ignored) {
            file.delete();
        }
    }

    private static String guessType(String path, PictureSelectionModel request) {
        String type = null;
        int dot = path.lastIndexOf('.');
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(path);
        }
        if (type == null && request != null) {
            int mode = request.chooseMode;
            type = mode == PictureMimeType.ofVideo() ? "video/mp4"
                    : mode == PictureMimeType.ofAudio() ? "audio/mpeg" : "image/jpeg";
        }
        return type;
    }

    private static LocalMedia media(String path, String type) {
        LocalMedia m = new LocalMedia();
        m.setPath(path);
        m.setPictureType(type);
        if (PictureMimeType.isPictureType(type) != PictureMimeType.ofImage()) {
            m.setDuration(durationOf(path));
        }
        return m;
    }

    private static long durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    /** Shows the picture at position full screen; a tap closes it. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        // Shows only the one picture at position, with no paging to the others in medias, unlike
        // the library's preview screen, which swipes through the whole list.
        Context ctx = context();
        if (medias == null || position < 0 || position >= medias.size()) {
            return;
        }
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(ctx);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap bitmap = decode(medias.get(position).getPath(), ctx.getResources().getDisplayMetrics().widthPixels);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        dialog.show();
    }

    private static Bitmap decode(String path, int targetWidth) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (targetWidth > 0 && bounds.outWidth / (opts.inSampleSize * 2) >= targetWidth) {
            opts.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, opts);
    }

    public void externalPictureVideo(String path) {
        // Hands the file to whatever system viewer accepts it, unlike the library, which plays it
        // in its own player screen.
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Context ctx = context();
        if (path == null) {
            return;
        }
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        try {
            ctx.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(ctx, "没有可用的播放器", Toast.LENGTH_SHORT).show();
        }
    }
}
