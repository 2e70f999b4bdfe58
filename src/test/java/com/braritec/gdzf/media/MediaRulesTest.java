/*
 * Drives the app's picture, voice, sticker, upload and video screens under Robolectric and checks
 * what they leave behind: rows in the stub server's Store tables, EventBus messages collected by
 * the base class, toasts and pixels drawn from views. Each test starts screens through
 * MediaTestBase, taps views by id, lets the main looper run, and then inspects one or more of
 * those results. Uploads made straight over HTTP go through the upload helper, which signs the
 * form with an MD5-based "tips" value and the logged-in user's token. The GIF test builds its own
 * two-frame file byte by byte and reads the server's converted copy back with Glide's decoder.
 */
package com.braritec.gdzf.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.ImageWatcher.Data;
import com.braritec.gdzf.customview.ImageWatcher.MessageAdapter3;
import com.braritec.gdzf.customview.MyImageViewDrawableOverlay;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayer;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.stub.StubServer;
import com.braritec.gdzf.view.user.activity.ChoosePicActivity;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.PicViewActivity;
import com.braritec.gdzf.view.user.activity.ShowEditePicActivity;
import com.braritec.gdzf.view.user.activity.SpreadPicAndVedioActivity;
import com.braritec.gdzf.view.user.activity.VedioStartActivity;
import com.braritec.gdzf.view.user.message.MessageAddVoice;
import com.braritec.gdzf.view.user.message.MessageEditPicBack;
import com.braritec.gdzf.view.user.message.MessageGetPicFinish;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the picture and video jobs rest on, grouped. */
public class MediaRulesTest extends MediaTestBase {

    /** Uploads need a login and files matching their check ("tips"); several pictures come back in order. */
    @Test
    public void uploadRules() throws Exception {
        // No one is logged in yet, so choosing a picture here must lead to the login screen
        // instead of an upload.
        ChoosePicActivity screen = start(ChoosePicActivity.class, new Intent().putExtra("id", "7"));
        click(screen, R.id.image_content_choose_pic);
        pick(screen, picture("a.jpg", 200, 200, Color.RED));
        // The login screen may be started only after posted work runs, so the test waits until
        // Robolectric has recorded a started activity before popping and checking it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // An empty media_uploads table shows that the picked picture never reached the server.
        assertTrue(Store.table("media_uploads").isEmpty());

        JsonObject user = logIn();
        byte[] one = {1, 2, 3};
        byte[] two = {4, 5};
        // The tips value must come from the files' own bytes; an MD5 of unrelated bytes is refused
        // with code 0 and the server's checksum message.
        JsonObject wrong = upload(user, "Api/House/uploadBannerPhoto", md5("x".getBytes()), "image0", one);
        assertEquals(0, wrong.get("code").getAsInt());
        assertEquals("文件校验失败，请重新上传", wrong.get("msg").getAsString());

        // The tips rule traced: take the lowercase hex MD5 of each file in part order, join the
        // two 32-character strings into 64 characters, and hash that string's bytes again. Sending
        // the files in the other order gives a different value.
        String tips = md5((md5(one) + md5(two)).getBytes());
        JsonObject ok = upload(user, "Api/House/uploadBannerPhoto", tips, "image0", one, "image1", two);
        assertEquals(1, ok.get("code").getAsInt());
        // On success the data object carries one comma-separated string with one URL per file
        // part, in the order the parts were sent.
        String[] urls = ok.getAsJsonObject("data").get("url").getAsString().split(",");
        assertEquals(2, urls.length);
        // The second URL must serve exactly the two bytes of the second file, which proves the
        // order of the parts is kept and not just their count.
        assertEquals(2, fetch(urls[1]).length);
    }

    /** A GIF page takes only music; saving it converts the GIF (0.8 of its size) and uploads it as a GIF. */
    @Test
    public void gifPicture() throws Exception {
        // Uploads need a logged-in user, as the first test shows, so the session is set before the
        // screen opens.
        logIn();
        // The GIF goes in the app's cache directory so the screen can open it by the plain path
        // passed in the "pics" list.
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two.gif");
        Files.write(gif.toPath(), twoFrameGif(20, 16));
        ArrayList<String> pics = new ArrayList<>();
        pics.add(gif.getPath());
        ShowEditePicActivity screen = start(ShowEditePicActivity.class, new Intent().putStringArrayListExtra("pics", pics));

        // On a GIF page the sticker control only shows a refusal toast and opens no sticker
        // dialog.
        click(screen, R.id.tv_tiezhi_edit_show);
        assertEquals("暂不支持Gif图片编辑", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.tv_ok_show_edit_pic);
        // Saving ends by posting MessageGetPicFinish, so the test waits for that event before it
        // looks up the stored upload.
        waitFor(() -> !events(MessageGetPicFinish.class).isEmpty());
        // The first banner row in media_uploads is the converted GIF, and its URL keeps the .gif
        // extension.
        String url = Store.where("media_uploads", "kind", "banner").get(0).get("url").getAsString();
        assertTrue(url.endsWith(".gif"));
        StandardGifDecoder decoder = new StandardGifDecoder(new Bitmaps());
        // Glide's standard decoder reads the served bytes, which proves the conversion produced a
        // valid GIF that still holds both frames.
        assertEquals(GifDecoder.STATUS_OK, decoder.read(fetch(url)));
        assertEquals(2, decoder.getFrameCount());
        // The source is 20 pixels wide, and 20 × 0.8 gives the expected width of 16.
        assertEquals(16, decoder.getWidth());
        // advance() moves the decoder to the first frame and getNextFrame renders it. The pixel at
        // (8, 6) lies inside the scaled image, so it must keep the first frame's red.
        decoder.advance();
        int first = decoder.getNextFrame().getPixel(8, 6);
        assertTrue(Color.red(first) > 200 && Color.blue(first) < 60);
    }

    /** One voice note per picture: it is recorded, uploaded and tagged; a second is refused. Stickers can be deleted. */
    @Test
    public void voiceAndStickerRules() throws Exception {
        logIn();
        ArrayList<String> pics = new ArrayList<>();
        // A 400 by 300 grey JPEG gives the page an ordinary picture that can be edited, unlike the
        // GIF in the previous test.
        pics.add(picture("v.jpg", 400, 300, Color.GRAY).getPath());
        ShowEditePicActivity screen = start(ShowEditePicActivity.class, new Intent().putStringArrayListExtra("pics", pics));

        click(screen, R.id.tv_yuyin_edit_show);
        View mic = dialog(screen, "voice").getView().findViewById(R.id.image_press_voice);
        // The press lasts 1500 ms of main-looper time, moved forward by idleFor and not by waiting
        // in real time.
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        // A row in house_videos shows the recording was uploaded. The upload finishes on its own
        // schedule, so the test waits for it.
        waitFor(() -> !Store.table("house_videos").isEmpty());
        // The voice is tagged to position 0, the only picture on this page.
        assertEquals("0", Integer.toString(events(MessageAddVoice.class).get(0).getPosition()));

        // A second tap on the voice control for the same picture only shows the
        // one-voice-per-picture toast.
        click(screen, R.id.tv_yuyin_edit_show);
        assertEquals("一张图片只能添加一个语音", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.tv_tiezhi_edit_show);
        // The helper finds the sticker dialog by its tag "tiezhi", searching fragments nested in
        // the page's fragments as well.
        DialogFragment stickers = dialog(screen, "tiezhi");
        GridView grid = stickers.getView().findViewById(R.id.grid_tiezhi);
        // performItemClick needs a row view, so one is built from the adapter for position 1. The
        // click then picks the second sticker, with id 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        stickers.dismiss();
        // Dismissing the dialog and redrawing the overlay both happen on the main looper, so the
        // looper is run before drawing.
        settle();
        MyImageViewDrawableOverlay overlay = screen.findViewById(R.id.drawable_overlay2);
        Bitmap before = draw(overlay);
        int cx = overlay.getWidth() / 2;
        int cy = overlay.getHeight() / 2;
        // The test expects the sticker at the overlay's centre, so a centre pixel that is not
        // fully transparent shows the sticker was drawn.
        assertTrue(Color.alpha(before.getPixel(cx, cy)) > 0);
        // the delete handle is at the top-left corner of the selected sticker's frame (10 px outside it)
        Bitmap sticker = BitmapFactory.decodeResource(screen.getResources(), R.drawable.media_sticker_star);
        // A worked case: for a 100 by 80 sticker centred at (300, 400), the tap lands at (300 − 50
        // − 10, 400 − 40 − 10) = (240, 350).
        int x = cx - sticker.getWidth() / 2 - 10;
        int y = cy - sticker.getHeight() / 2 - 10;
        // A down and an up at the same point make a tap. The events go straight to the overlay, so
        // no view above it takes part.
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        // Once the sticker is deleted nothing is drawn at the centre, so the pixel's alpha drops
        // to 0.
        assertEquals(0, Color.alpha(draw(overlay).getPixel(cx, cy)));
    }

    /** The video screen's player is the one the app's player manager holds, and is let go when the screen stops. */
    @Test
    public void videoPlayerIsReleased() {
        VedioStartActivity screen = start(VedioStartActivity.class, new Intent().putExtra("video", "uploads/1_v.mp4"));
        // Half a second of looper time lets the screen create its player and register it with the
        // manager before the identity check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NiceVideoPlayer player = screen.findViewById(R.id.nice_video_player);
        assertSame(player, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
        // tearDownMedia destroys every screen the test opened, the same work the @After step does
        // later, so the release can be checked inside the test.
        tearDownMedia();
        assertNull(NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
    }

    /** A post with a video shows its player with the video's length; a post without one hides the player. */
    @Test
    public void postVideoRows() {
        // PicViewActivity only supplies a Context for the list and the adapter; no extras are
        // passed to it.
        PicViewActivity host = start(PicViewActivity.class, null);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // Both rows are created with view type 0, so the video post and the plain post share one
        // layout and differ only in how binding treats the video fields.
        MessageAdapter3 adapter = new MessageAdapter3(host, "5");
        // The second post has a blank URL and a blank length, which makes it the case without a
        // video.
        adapter.set(Arrays.asList(post("uploads/1_v.mp4", "75.5"), post("", "")));
        RecyclerView.ViewHolder video = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(video, 0);
        RecyclerView.ViewHolder plain = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(plain, 1);

        assertEquals(View.VISIBLE, video.itemView.findViewById(R.id.nice_video_player).getVisibility());
        // A length of "75.5" seconds shows as 01:15: 75 seconds is one minute and 15 seconds, and
        // the half second is dropped.
        assertTrue(hasText(video.itemView, "01:15"));
        assertEquals(View.GONE, plain.itemView.findViewById(R.id.nice_video_player).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static Data post(String video, String during) {
        // Fills every field the post row may read, so binding never meets unset values. Only the
        // video URL and its length differ between posts.
        Data d = new Data();
        d.setNickname("小王");
        d.setSex("1");
        d.setCreateTime("刚刚");
        d.setContent("新家");
        d.setPictureList(new ArrayList<>());
        d.setPictureThumbList(new ArrayList<>());
        d.setRoomId("0");
        d.setUid("9");
        d.setFocus("0");
        d.setVedioUrl(video);
        d.setVedioImageUrl("");
        d.setDuring(during);
        return d;
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals the string.
     * contentEquals compares characters, so styled text matches too, and a group with no children
     * gives false.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * downTime and eventTime share one uptime value and the meta state is 0, which is enough for
     * views that look only at the position.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap. The view must already be
     * laid out, because Bitmap.createBitmap rejects a width or height of 0.
     */
    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        return b;
    }

    /**
     * Sends one multipart POST to the stub server: the "tips" field first, then one file part for
     * each name-and-bytes pair in files. Pairs start at even indexes, so the file names come out
     * as f0.jpg, f2.jpg and so on, and an odd number of entries throws
     * ArrayIndexOutOfBoundsException. The user's token goes in the token header, and the reply is
     * parsed as a JSON object, so a reply that is not JSON fails the test.
     */
    private static JsonObject upload(JsonObject user, String path, String tips, Object... files) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("tips", tips);
        for (int i = 0; i < files.length; i += 2) {
            body.addFormDataPart((String) files[i], "f" + i + ".jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), (byte[]) files[i + 1]));
        }
        Request request = new Request.Builder().url(StubServer.baseUrl() + path)
                .header("token", user.get("token").getAsString()).post(body.build()).build();
        String answer = new OkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(answer).getAsJsonObject();
    }

    /**
     * Reads the whole response from a path under the stub server's base URL into a byte array, 4
     * KB at a time, until read reports the end of the stream.
     */
    private static byte[] fetch(String path) throws Exception {
        try (InputStream in = new URL(StubServer.baseUrl() + path).openStream()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        }
    }

    /**
     * Returns the digest as 32 lowercase hex characters, even for empty input. Masking with 0xFF
     * stops negative bytes from sign-extending, so a byte of -1 prints as "ff".
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /** A GIF of two frames, red then blue; every pixel code follows a clear code, so codes stay 3 bits. */
    private static byte[] twoFrameGif(int w, int h) throws Exception {
        // Writes the fixed header bytes, then for each of the two frames a fixed block, the packed
        // pixel codes in length-prefixed sub-blocks and a zero byte, and finally the trailer byte
        // 0x3B.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("GIF89a".getBytes("US-ASCII"));
        out.write(new byte[]{(byte) w, 0, (byte) h, 0, (byte) 0x81, 0, 0});
        out.write(new byte[]{(byte) 255, 0, 0, 0, 0, (byte) 255, 0, (byte) 255, 0, (byte) 255, (byte) 255, (byte) 255});
        for (int frame = 0; frame < 2; frame++) {
            out.write(new byte[]{0x21, (byte) 0xF9, 4, 0, 10, 0, 0, 0});
            out.write(new byte[]{0x2C, 0, 0, 0, 0, (byte) w, 0, (byte) h, 0, 0, 2});
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int acc = 0;
            int bits = 0;
            // The loop runs w*h + 1 times. Each pixel gives two codes, 4 and then the frame number
            // (0 for the first frame, 1 for the second), and the extra last pass gives the single
            // code 5.
            for (int i = 0; i <= w * h; i++) {
                int[] codes = i < w * h ? new int[]{4, frame} : new int[]{5};
                for (int c : codes) {
                    // Codes are packed least significant bit first, 3 bits each: acc collects them
                    // and each full 8 bits are written out as a byte. For 20 by 16 pixels that is
                    // 320 × 2 + 1 = 641 codes, or 1923 bits, which is 240 whole bytes written in
                    // the loop with 3 bits left over.
                    acc |= c << bits;
                    bits += 3;
                    while (bits >= 8) {
                        data.write(acc & 0xFF);
                        acc >>= 8;
                        bits -= 8;
                    }
                }
            }
            // The leftover bits, 3 in that example, are written as one last byte padded with
            // zeros, for 241 data bytes in all.
            if (bits > 0) {
                data.write(acc & 0xFF);
            }
            byte[] d = data.toByteArray();
            // The data goes out in sub-blocks of at most 255 bytes, each preceded by its length.
            // The example's 241 bytes fit in one block.
            for (int i = 0; i < d.length; i += 255) {
                int n = Math.min(255, d.length - i);
                out.write(n);
                out.write(d, i, n);
            }
            out.write(0);
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    /** Fresh bitmaps and arrays for Glide's GIF decoder. */
    private static class Bitmaps implements GifDecoder.BitmapProvider {
        /**
         * Allocates a new bitmap each time; nothing is pooled or reused.
         */
        public Bitmap obtain(int w, int h, Bitmap.Config config) {
            return Bitmap.createBitmap(w, h, config);
        }

        /**
         * All three release methods do nothing, so the bitmaps and arrays are simply left to the
         * garbage collector.
         */
        public void release(Bitmap bitmap) {
        }

        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        public void release(byte[] bytes) {
        }

        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        public void release(int[] array) {
        }
    }

    /** A kept picture without tags stays in the post; a picture deleted from the grid does not come back. */
    @Test
    public void postGridDeletesItsOwnPicture() throws Exception {
        logIn();
        // The "banner" extra starts the post with one image that is already uploaded, id 5, and no
        // music. It must still be first in the final list.
        String banner = "{\"music\":\"\",\"images\":[{\"images_id\":\"5\",\"images_url\":\"uploads/kept.jpg\"}]}";
        SpreadPicAndVedioActivity post = start(SpreadPicAndVedioActivity.class, new Intent().putExtra("banner", banner));
        RecyclerView grid = post.findViewById(R.id.recycle_spread_pic);
        for (int round = 0; round < 2; round++) {
            // The event count is taken before each round so the wait below sees this round's own
            // MessageGetPicFinish and not the one from the round before.
            int finished = events(MessageGetPicFinish.class).size();
            click(post, R.id.image_pic_add_spread_pic_and_vedio);
            pick(post, picture("p" + round + ".jpg", 300, 300, Color.BLUE));
            // The editor is started with the extras of the intent the post screen launched. pick
            // has already removed the picker's intent from the queue, so the next started activity
            // is the editor.
            click(start(ShowEditePicActivity.class, shadowOf(post).getNextStartedActivity()), R.id.tv_ok_show_edit_pic);
            waitFor(() -> events(MessageGetPicFinish.class).size() > finished);
            settle();
            if (round == 0) {
                // In the first round the picture just added, at grid position 1 behind the kept
                // image, is deleted. The second round then adds a new picture at the same
                // position.
                find(grid.getChildAt(1), R.id.grid_image_del).performClick();
                settle();
            }
        }
        // The latest MessageEditPicBack carries the post's final image list.
        ArrayList<MessageEditPicBack> backs = new ArrayList<>(events(MessageEditPicBack.class));
        JSONArray images = backs.get(backs.size() - 1).getImages();
        assertEquals(2, images.length());
        assertEquals("5", images.getJSONObject(0).getString("images_id"));
        // Banner row 1 is the second round's upload, row 0 being the deleted first one. The list
        // must hold the kept image and that later upload only.
        String second = Store.where("media_uploads", "kind", "banner").get(1).get("url").getAsString();
        assertEquals(second, images.getJSONObject(1).getString("images_url"));
    }
}
