/*
 * Drives each shared custom view inside a bare Robolectric activity whose content is a
 * FrameLayout, and openScreen sets up a fresh one before every test. Each test builds one view on
 * that root and works it the way a user would, through clicks, focus callbacks or pager moves. It
 * then checks what the view reports through its listener and what it still shows. findText walks a
 * view tree to locate labels by their text. layOut forces a fixed 360 by 640 measure and layout,
 * and the paging and tag tests call it again after each change.
 */
package com.braritec.gdzf.customview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritec.gdzf.AppTestBase;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.banner.Banner;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayer;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.customview.nicevideoplayer.TxVideoPlayerController;
import com.braritec.gdzf.customview.tagflexboxlayout.TagFlexboxAdapter;
import com.braritec.gdzf.customview.tagflexboxlayout.TagFlexboxLayout;
import com.braritec.gdzf.customview.tagflexboxlayout.TagView;
import com.braritec.gdzf.customview.xpopup.XPopup;
import com.braritec.gdzf.customview.xpopup.core.BasePopupView;
import com.youth.banner.loader.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The shared views the screens rest on: menu popup, keypad popup, picture carousel, tag rows,
 * video back handling, tags on pictures.
 */
public class CustomViewsTest extends AppTestBase {
    private Activity activity;
    private ViewGroup root;

    @Before
    public void openScreen() {
        // setup() takes the activity through create, start and resume, so its window and decor
        // view exist before a popup or keypad attaches to them.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string,
     * checking a view before its children and the children in index order. It returns null when
     * nothing matches, which the popup test uses to prove a label is gone. contentEquals compares
     * against the CharSequence, so styled text still matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void attachListReportsTappedEntryAndCloses() {
        View anchor = new View(activity);
        root.addView(anchor, 100, 40);
        final List<String> picked = new ArrayList<>();
        BasePopupView popup = new XPopup.Builder(activity).hasShadowBg(false).atView(anchor)
                .asAttachList(new String[]{"复制", "删除"}, null, (position, text) -> picked.add(position + text))
                .show();
        assertTrue(popup.isShow());
        // Searching from the decor view covers the whole window, wherever the popup attached
        // itself.
        View decor = activity.getWindow().getDecorView();
        findText(decor, "删除").performClick();
        // The callback gets the tapped entry's zero-based position and its text, so tapping the
        // second entry records "1删除".
        assertEquals(Arrays.asList("1删除"), picked);
        assertFalse(popup.isShow());
        // A missing first label shows that the whole list left the window after the tap.
        assertNull(findText(decor, "复制"));
    }

    @Test
    public void keypadTypesDeletesAndShowsOnce() {
        EditText et = new EditText(activity);
        root.addView(et);
        CustomKBord keypad = new CustomKBord(activity, et);
        final int[] oks = {0};
        keypad.setOnOkClickListener(() -> oks[0]++);
        keypad.show();
        // Digit, dot and digit keys append in tap order, building "1.5" in the bound field.
        keypad.findViewById(R.id.tv1_ks).performClick();
        keypad.findViewById(R.id.tv_dot_ks).performClick();
        keypad.findViewById(R.id.tv5_ks).performClick();
        assertEquals("1.5", et.getText().toString());
        // One tap on delete removes only the last character.
        keypad.findViewById(R.id.tv_delete_ks).performClick();
        assertEquals("1.", et.getText().toString());
        // After a long press on delete, a single tap clears what is left, taking "1." to empty.
        keypad.findViewById(R.id.tv_delete_ks).performLongClick();
        keypad.findViewById(R.id.tv_delete_ks).performClick();
        assertEquals("", et.getText().toString());
        keypad.findViewById(R.id.tv_ok_ks).performClick();
        // The OK listener fires once per tap on the OK key.
        assertEquals(1, oks[0]);
        // The focus listener re-shows a dismissed keypad but never stacks a second one.
        keypad.dismiss();
        et.getOnFocusChangeListener().onFocusChange(et, true);
        et.getOnFocusChangeListener().onFocusChange(et, true);
        assertTrue(keypad.isShow());
        // Counting decor children that are the keypad itself proves the two focus events added it
        // to the window only once.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int keypads = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            keypads += decor.getChildAt(i) == keypad ? 1 : 0;
        }
        assertEquals(1, keypads);
    }

    private void layOut() {
        // Exact specs give every child real bounds; the banner pages and the picture tags are
        // checked only after this pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
    }

    @Test
    public void bannerShowsEachEntryAndReportsTappedPage() {
        Banner banner = new Banner(activity, null);
        root.addView(banner, new ViewGroup.LayoutParams(360, 200));
        final List<Object> loaded = new ArrayList<>();
        // The loader records each path it is asked to show instead of fetching an image, so the
        // test can see which pages were bound.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                loaded.add(path);
            }
        });
        final List<Integer> clicks = new ArrayList<>();
        banner.setOnBannerListener(clicks::add);
        // The style set here makes the banner show a position counter, which the 1/3 and 3/3
        // checks rely on.
        banner.setBannerStyle(2);
        banner.update(Arrays.asList("a.jpg", "b.jpg", "c.jpg"));
        layOut();
        assertTrue(loaded.contains("a.jpg"));
        assertNotNull(findText(banner, "1/3"));
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Jumping without animation to item 2 and laying out again binds the third picture and
        // moves the counter to 3/3.
        pager.setCurrentItem(2, false);
        layOut();
        assertTrue(loaded.contains("c.jpg"));
        assertNotNull(findText(banner, "3/3"));
        // The page whose left edge equals the pager's scroll offset is the one on screen, so only
        // that page is clicked and the listener reports its zero-based index, 2.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(Arrays.asList(2), clicks);
    }

    @Test
    public void tagRowChecksOneTagAtATime() {
        TagFlexboxLayout tags = new TagFlexboxLayout(activity);
        root.addView(tags);
        tags.setAdapter(new TagFlexboxAdapter<String>(Arrays.asList("红", "蓝", "绿")) {
            @Override
            public View getView(TagView parent, String data, int position) {
                TextView tv = new TextView(activity);
                tv.setText(data);
                return tv;
            }
        });
        final List<String> changes = new ArrayList<>();
        tags.setOnCheckChangeListener((isChecked, position) -> changes.add(isChecked + ":" + position));
        // Tag 1 and then tag 2 are checked in turn, and a second click on tag 2 unchecks it,
        // giving three change events. Tag 1 ends unchecked because checking tag 2 cleared it.
        tags.getChildAt(1).performClick();
        tags.getChildAt(2).performClick();
        tags.getChildAt(2).performClick();
        assertEquals(Arrays.asList("true:1", "true:2", "false:2"), changes);
        assertFalse(((TagView) tags.getChildAt(1)).isChecked());
        // setChecked checks a tag from code, without a click.
        tags.setChecked(0);
        assertTrue(((TagView) tags.getChildAt(0)).isChecked());
    }

    @Test
    public void backLeavesFullScreenVideoOnlyOnce() {
        NiceVideoPlayer player = new NiceVideoPlayer(activity, null);
        root.addView(player);
        TxVideoPlayerController controller = new TxVideoPlayerController(activity);
        player.setController(controller);
        player.setUp("http://127.0.0.1/v.mp4", null);
        // Releasing first clears any player an earlier test left in the singleton manager, so back
        // with no current player returns false.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        assertFalse(NiceVideoPlayerManager.instance().onBackPressd());
        player.start();
        // Starting playback makes this player the manager's current one.
        assertEquals(player, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
        // Tapping the controller's 全屏 label switches the player to full screen.
        findText(controller, "全屏").performClick();
        assertTrue(player.isFullScreen());
        // The first back leaves full screen and reports that it was handled. A second back finds
        // nothing to undo and returns false.
        assertTrue(NiceVideoPlayerManager.instance().onBackPressd());
        assertFalse(player.isFullScreen());
        assertFalse(NiceVideoPlayerManager.instance().onBackPressd());
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        assertNull(NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
    }

    @Test
    public void picTagsKeepTheirPlaceAsFractionsAndReportTaps() {
        RandomDragTagLayout tags = new RandomDragTagLayout(activity);
        root.addView(tags, new ViewGroup.LayoutParams(360, 640));
        // The layout gets its size before any tag is added and again afterwards, so the fractional
        // positions are checked against real bounds.
        layOut();
        // Positions are fractions of the layout: 0.5 and 0.25 in a 360 by 640 layout mean 180 px
        // across and 160 px down.
        tags.addTagView("客厅", 0.5f, 0.25f, false, "#ff0000");
        tags.addVoiceTagView("1'15''", 0.1f, 0.5f, false, false);
        layOut();
        RandomDragTagView text = (RandomDragTagView) tags.getChildAt(0);
        assertEquals(0.5f, text.getPercentTransX(), 0.001f);
        assertEquals(0.25f, text.getPercentTransY(), 0.001f);
        assertEquals("客厅", text.getTagText());
        // The colour "#ff0000" comes back as upper-case ARGB hex with full alpha, "FFFF0000".
        assertEquals("FFFF0000", text.getTagTextColor());
        final int[] taps = {0};
        text.setOnDragClickListener(() -> taps[0]++);
        text.performClick();
        assertEquals(1, taps[0]);
        RandomVoiceTagView voice = (RandomVoiceTagView) tags.getChildAt(1);
        assertEquals(0.5f, voice.getPercentTransY(), 0.001f);
        // An empty voice label is refused. The call returns false and adds no child, so the count
        // stays at 2.
        assertFalse(tags.addVoiceTagView("", 0f, 0f, false));
        assertEquals(2, tags.getChildCount());
    }
}
