/*
 * Runs each picture and video screen end to end through the MediaTestBase helpers. Pictures are
 * made on disk, screens are started with their intents, taps and gallery picks are replayed, and
 * waitFor lets asynchronous work finish. Results are checked from three sides: EventBus messages
 * the screens post, rows the uploads leave in Store, and bitmaps served back for uploaded URLs.
 * Where one screen starts another, the test takes the started intent from the shadow activity and
 * launches the next screen with it, so data passes between screens as it does in the app.
 */
package com.braritec.gdzf.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.RandomDragTagView;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.activity.ChoosePicActivity;
import com.braritec.gdzf.view.user.activity.CropPicActivity;
import com.braritec.gdzf.view.user.activity.ShowEditePicActivity;
import com.braritec.gdzf.view.user.activity.SpreadPicAndVedioActivity;
import com.braritec.gdzf.view.user.activity.VedioPicsShowActivity;
import com.braritec.gdzf.view.user.message.MessageEditPicBack;
import com.braritec.gdzf.view.user.message.MessageGetPicFinish;
import com.braritec.gdzf.view.user.message.MessageRoomCard;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per job of the picture and video screens, through the screens against the server's replacement. */
public class MediaJobsTest extends MediaTestBase {

    /** A room picture is picked from the gallery, uploaded and handed back to the room screen. */
    @Test
    public void chooseRoomPicture() throws Exception {
        logIn();
        File photo = picture("room.jpg", 640, 480, Color.BLUE);
        ChoosePicActivity screen = start(ChoosePicActivity.class, new Intent().putExtra("id", "7"));

        click(screen, R.id.image_content_choose_pic);
        pick(screen, photo);
        // The first room card arrives only after the upload has finished.
        waitFor(() -> !events(MessageRoomCard.class).isEmpty());

        // The card must carry the url and id of the stored house_photo upload row, and that url
        // must be served back as an image.
        JsonObject row = Store.where("media_uploads", "kind", "house_photo").get(0);
        MessageRoomCard card = events(MessageRoomCard.class).get(0);
        assertEquals(row.get("url").getAsString(), card.getAc_url());
        assertEquals(row.get("id").getAsString(), card.getAc_id());
        assertNotNull(served(card.getAc_url()));

        // Confirming finishes the screen and posts a second card with the same url.
        click(screen, R.id.tv_ok_choose_pic);
        assertTrue(screen.isFinishing());
        assertEquals(card.getAc_url(), events(MessageRoomCard.class).get(1).getAc_url());
    }

    /** Two pictures are cropped to squares and passed on to the editor. */
    @Test
    public void cropPictures() throws Exception {
        ArrayList<String> pics = new ArrayList<>();
        pics.add(picture("wide.jpg", 800, 600, Color.RED).getPath());
        pics.add(picture("tall.jpg", 300, 500, Color.GREEN).getPath());
        CropPicActivity screen = start(CropPicActivity.class, new Intent().putStringArrayListExtra("pics", pics));

        click(screen, R.id.tv_ok_crop_pics);
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowEditePicActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> cropped = next.getStringArrayListExtra("pics");
        assertEquals(2, cropped.size());
        for (String path : cropped) {
            Bitmap b = BitmapFactory.decodeFile(path);
            // Both the landscape 800 by 600 input and the portrait 300 by 500 input must come out
            // square.
            assertEquals(b.getWidth(), b.getHeight());
        }
        // Output order follows input order, so the first file must still be mostly red at pixel 5,
        // 5.
        int first = BitmapFactory.decodeFile(cropped.get(0)).getPixel(5, 5);
        assertTrue("the first is the red picture", Color.red(first) > 200 && Color.green(first) < 60);
    }

    /** 原图 shapes the crop frame as the picture is, not as a square. */
    @Test
    public void originalRatioShapesTheCropFrameAsThePicture() throws Exception {
        ArrayList<String> pics = new ArrayList<>();
        pics.add(picture("wide.jpg", 800, 600, Color.RED).getPath());
        CropPicActivity screen = start(CropPicActivity.class, new Intent().putStringArrayListExtra("pics", pics));
        click(screen, R.id.tv_origin_rate);
        ViewGroup.LayoutParams frame = screen.findViewById(R.id.crop_image).getLayoutParams();
        // An 800 by 600 picture keeps a 4:3 frame, so a frame 360 wide must be 360 * 3 / 4 = 270
        // high.
        assertEquals(frame.width * 3 / 4, frame.height);
    }

    /** A picture gets a sticker, a filter, a tag and music, and is saved (uploaded) edited. */
    @Test
    public void editAndSavePicture() throws Exception {
        logIn();
        ArrayList<String> pics = new ArrayList<>();
        pics.add(picture("edit.jpg", 400, 300, Color.rgb(120, 120, 120)).getPath());
        ShowEditePicActivity screen = start(ShowEditePicActivity.class, new Intent().putStringArrayListExtra("pics", pics));

        click(screen, R.id.tv_tiezhi_edit_show);
        // Each tool opens a DialogFragment found by its tag. Picking the first sticker and closing
        // the sheet puts it on the picture.
        DialogFragment stickers = dialog(screen, "tiezhi");
        GridView grid = stickers.getView().findViewById(R.id.grid_tiezhi);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        stickers.getView().findViewById(R.id.image_down_dialog_teizhi).performClick();
        settle();

        click(screen, R.id.tv_lvjing_edit_show);
        DialogFragment filters = dialog(screen, "filter");
        RecyclerView list = filters.getView().findViewById(R.id.recycle_filter_dailog);
        // The third filter in the list is tapped, and its name label must turn selected.
        find(list.getChildAt(2), R.id.small_filter).performClick();
        settle();
        assertTrue("the tapped filter shows chosen", find(list.getChildAt(2), R.id.filter_name).isSelected());
        filters.getView().findViewById(R.id.image_down_dialog_lvjing).performClick();

        click(screen, R.id.tv_biaoqian_edit_show);
        // The tag button adds a tag as the first child of the tag layout. Tapping the tag opens
        // the text dialog, whose input becomes the tag's text.
        RandomDragTagView tag = (RandomDragTagView) ((ViewGroup) screen.findViewById(R.id.tag_layout)).getChildAt(0);
        tag.performClick();
        settle();
        DialogFragment text = dialog(screen, "text");
        ((EditText) text.getView().findViewById(R.id.et_add_lab_dialog)).setText("阳台");
        text.getView().findViewById(R.id.tv_ok_add_text).performClick();
        settle();
        assertEquals("阳台", tag.getTagText());

        click(screen, R.id.tv_yinyue_edit_show);
        DialogFragment music = dialog(screen, "music");
        RecyclerView tracks = music.getView().findViewById(R.id.recycle_music);
        // The track list loads asynchronously, so the test waits for rows before tapping the first
        // one.
        waitFor(() -> tracks.getChildCount() > 0);
        find(tracks.getChildAt(0), R.id.ll_music_item).performClick();
        settle();
        TextView playing = screen.findViewById(R.id.tv_music_edit_pic1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_music_edit_pic1).getVisibility());
        // The music bar must show the name from the first row of the music table.
        assertEquals(Store.table("music").get(0).get("name").getAsString(), playing.getText().toString());
        music.getView().findViewById(R.id.image_close_music).performClick();

        click(screen, R.id.tv_ok_show_edit_pic);
        waitFor(() -> !events(MessageGetPicFinish.class).isEmpty());

        assertTrue(screen.isFinishing());
        // Saving uploads the edited picture as a banner upload.
        JsonObject upload = Store.where("media_uploads", "kind", "banner").get(0);
        Bitmap saved = served(upload.get("url").getAsString());
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        int corner = saved.getPixel(3, 3);
        assertNotEquals("the sticker is in the middle", corner, middle);
        // Masking with 0xF0F0F0 drops alpha and the low four bits of each channel, so JPEG noise
        // is ignored. Grey 120 is 0x78 per channel and masks to 0x70, which the filtered corner
        // must not match.
        assertNotEquals("the filter changed the grey", Color.rgb(120, 120, 120) & 0xF0F0F0, corner & 0xF0F0F0);
    }

    /** Pictures are added to a post, edited, uploaded, and then viewed full screen. */
    @Test
    public void postAndViewPictures() throws Exception {
        logIn();
        File photo = picture("post.jpg", 500, 500, Color.YELLOW);
        SpreadPicAndVedioActivity post = start(SpreadPicAndVedioActivity.class, null);

        click(post, R.id.image_pic_add_spread_pic_and_vedio);
        pick(post, photo);
        // Picking in the post screen starts the editor, and its intent is replayed here to run the
        // editor directly.
        Intent editIntent = shadowOf(post).getNextStartedActivity();
        ShowEditePicActivity editor = start(ShowEditePicActivity.class, editIntent);
        click(editor, R.id.tv_ok_show_edit_pic);
        // Waits for the edit result and for the post grid's adapter to report two items.
        waitFor(() -> !events(MessageEditPicBack.class).isEmpty() && post.findViewById(R.id.recycle_spread_pic) != null
                && ((RecyclerView) post.findViewById(R.id.recycle_spread_pic)).getAdapter().getItemCount() == 2);

        // The first image in the returned JSON must match the url and id of the banner upload row.
        JSONObject image = events(MessageEditPicBack.class).get(0).getImages().getJSONObject(0);
        JsonObject upload = Store.where("media_uploads", "kind", "banner").get(0);
        assertEquals(upload.get("url").getAsString(), image.getString("images_url"));
        assertEquals(upload.get("id").getAsString(), image.getString("images_id"));

        settle();
        RecyclerView grid = post.findViewById(R.id.recycle_spread_pic);
        // Tapping the first grid picture starts the full-screen viewer, whose pager page must show
        // a visible image view.
        find(grid.getChildAt(0), R.id.grid_image_fiv).performClick();
        Intent viewIntent = shadowOf(post).getNextStartedActivity();
        VedioPicsShowActivity viewer = start(VedioPicsShowActivity.class, viewIntent);
        View photoView = find(viewer.findViewById(R.id.vp_video_pic_show), R.id.image_fragment_show_video_pic);
        assertNotNull(photoView);
        assertEquals(View.VISIBLE, photoView.getVisibility());
    }
}
