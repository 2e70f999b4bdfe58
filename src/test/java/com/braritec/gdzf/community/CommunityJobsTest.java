/*
 * Drives the community features through their screens. These include the feed tab (paging, likes,
 * search, hot topics), publishing a post with a tagged picture, and post detail with comments,
 * likes and reports. They also cover topic and place pages, the roommate list, one's own post
 * history, and follows and fans. Each test seeds users, topics and posts through the
 * CommunityTestBase helpers, starts screens or shows tab fragments, and waits on what lists show
 * or what Store rows hold. Several tests check layout rather than data: they lay the screen out,
 * sometimes at a fixed Config screen size, and compare view positions. The one test that sets
 * AppValue's static location resets it in a finally block.
 */
package com.braritec.gdzf.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.main.fragment.MessageFragment_Hezu;
import com.braritec.gdzf.main.fragment.ShequFragment_Hz;
import com.braritec.gdzf.stub.CommunityArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.stub.StubServer;
import com.braritec.gdzf.view.user.activity.ConditionDetailActivity;
import com.braritec.gdzf.view.user.activity.DianzanActivity_hezu;
import com.braritec.gdzf.view.user.activity.FensiActivity_hezu;
import com.braritec.gdzf.view.user.activity.FoucsActivity_hezu;
import com.braritec.gdzf.view.user.activity.JuBaoConditionActivity;
import com.braritec.gdzf.view.user.activity.MateInfoActivity;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.activity.PinglunActivity_hezu;
import com.braritec.gdzf.view.user.activity.PutInActivity;
import com.braritec.gdzf.view.user.activity.RoomAndTopicActivity;
import com.braritec.gdzf.view.user.activity.SelfHistoryActivity;
import com.braritec.gdzf.view.user.activity.SpreadConditionActivity;
import com.braritec.gdzf.view.user.activity.Topic3Activity;
import com.braritec.gdzf.view.user.activity.TopicActivity;
import com.braritec.gdzf.view.user.activity.VedioPicsShowActivity;
import com.braritec.gdzf.view.user.fragment.Fragment_find_mate1;
import com.braritec.gdzf.view.user.message.MessageDeleteRemark;
import com.braritec.gdzf.view.user.message.MessageLocateSucess;
import com.braritec.gdzf.view.user.message.MessagePicSelect;
import com.braritec.gdzf.view.user.message.MessageSpreadSuccess;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One test per community job, driven through the app's screens. */
public class CommunityJobsTest extends CommunityTestBase {

    @Test
    public void leavingTheCommunityTabBeforeItsPostsArriveDoesNotCrash() {
        post(user(OTHER, "小王"), "第1条", topic("租房日记"));
        ShequFragment_Hz tab = show(new ShequFragment_Hz());
        // The tab is removed synchronously while its first page is still pending.
        tab.getFragmentManager().beginTransaction().remove(tab).commitNow();   // left before the list answers
        long answered = System.currentTimeMillis() + 1000;
        // A fixed one-second wait lets the late answer reach the removed tab. The test passes if
        // handling it does not throw.
        waitFor(() -> System.currentTimeMillis() > answered);
    }

    @Test
    public void aPublishedPostEmptiesTheFeedOnScreenBeforeItsNewPageArrives() {
        JsonObject topic = topic("租房日记");
        post(user(OTHER, "小王"), "第1条", topic);
        post(user(ME, "我"), "第2条", topic);
        ShequFragment_Hz tab = show(new ShequFragment_Hz());
        RecyclerView list = tab.getView().findViewById(R.id.recycle_find_mate2);
        // Waiting until the list has no pending layout gives the comparison below a settled
        // starting point with both rows on screen.
        waitFor(() -> list.getChildCount() == 2 && !list.isLayoutRequested());
        EventBus.getDefault().post(new MessageSpreadSuccess());   // as the post screen tells of a post published
        View screen = root(tab.getActivity());                      // the next frame, before the new page answers
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(screen.getLeft(), screen.getTop(), screen.getRight(), screen.getBottom());
        // After the reload event, one measure and layout pass of the whole screen must leave the
        // RecyclerView showing exactly as many children as its adapter counts.
        assertEquals("no row stays shown that the list no longer holds",
                count(tab.getView(), R.id.recycle_find_mate2), list.getChildCount());
    }

    @Test
    public void communityTabShowsPostsPagesAndLikes() {
        JsonObject other = user(OTHER, "小王");
        JsonObject topic = topic("租房日记");
        // Twelve posts against a page of ten leave two for the next page.
        for (int i = 1; i <= 12; i++) {
            post(other, "第" + i + "条", topic);
        }
        logIn(user(ME, "我"));
        View page = show(new ShequFragment_Hz()).getView();
        waitFor(() -> count(page, R.id.recycle_find_mate2) == 10);
        android.view.ViewGroup refresh = page.findViewById(R.id.refresh_find_mate2);
        // A very large offset scrolls the refresh layout's content to its end before the pull.
        refresh.getChildAt(0).scrollTo(0, 1_000_000);   // the end of the page, where pulling up loads more
        pull(refresh, false);
        // 10 + 2 rows confirms the second page was appended rather than replacing the first.
        waitFor(() -> count(page, R.id.recycle_find_mate2) == 12);
        View first = row(page, R.id.recycle_find_mate2, 0);
        // Row 0 holds the last post made, so the feed runs newest first.
        assertEquals("第12条", text(first, R.id.tv_content_item_topic));
        tap(first, R.id.ll_zan_item_topics);
        // A like adds one remark_goods row, and the row's like count is re-rendered as "1".
        waitFor(() -> Store.table("remark_goods").size() == 1);
        waitFor(() -> "1".equals(text(row(page, R.id.recycle_find_mate2, 0), R.id.tv_zan_item_topics)));
    }

    @Test
    public void aPlacesPostsLoadTheNextPageAndTheLoadingEnds() {
        JsonObject other = user(OTHER, "小王");
        JsonObject topic = topic("租房日记");
        for (int i = 1; i <= 12; i++) {
            post(other, "第" + i + "条", topic).addProperty("address", "科技路1号");
        }
        RoomAndTopicActivity place = start(RoomAndTopicActivity.class, intent(RoomAndTopicActivity.class)
                .putExtra("address", "科技路1号").putExtra("lon", "108.90").putExtra("lat", "34.20"));
        // The page holds more than one list with this id, one per tab, so the test checks whether
        // any of them holds 10.
        waitFor(() -> anyListHolds(root(place), R.id.v_recycler, 10));
        tap(withText(root(place), "话题"));
        View pager = place.findViewById(R.id.vp);
        View screen = root(place);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The pager only moves as the screen is drawn, so each poll draws into a bitmap. The wait
        // ends when the pager has scrolled one full page width, to the second tab.
        waitFor(() -> {
            screen.draw(new Canvas(shot));      // the pager moves to the tab as the screen is drawn
            return pager.getScrollX() == pager.getWidth();
        });
        ((RecyclerView) pager.findViewById(R.id.v_recycler)).scrollToPosition(9);
        SmartRefreshLayout refresh = place.findViewById(R.id.refresh_topic);
        pull(refresh, false);
        // The place's twelve posts arrive as 10 plus 2, and the refresh layout then leaves its
        // loading state.
        waitFor(() -> anyListHolds(root(place), R.id.v_recycler, 12));
        waitFor(() -> !refresh.isLoading());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")   // the start command's screen
    public void firstStartOfTheCommunityTabShowsTwoPostsWithoutAToast() {
        JsonObject topic = topic("租房日记");
        post(user(OTHER, "小王"), "第1条", topic);
        post(user(ME, "我"), "第2条", topic);
        View page = show(new ShequFragment_Hz()).getView();
        RecyclerView list = page.findViewById(R.id.recycle_find_mate2);
        // Both rows must be laid out, with the second starting at or below the first one's bottom.
        waitFor(() -> list.getChildCount() == 2 && list.getChildAt(1).getTop() >= list.getChildAt(0).getBottom());
        // The first load shows no toast at all.
        assertEquals(null, toast());
        View refresh = page.findViewById(R.id.refresh_find_mate2);
        int[] second = new int[2], shown = new int[2];
        list.getChildAt(1).getLocationInWindow(second);
        refresh.getLocationInWindow(shown);
        // Window coordinates are compared: the second row's bottom must lie within the refresh
        // layout's bottom.
        assertTrue("both posts stand on the screen",
                second[1] + list.getChildAt(1).getHeight() <= shown[1] + refresh.getHeight());
    }

    @Test
    public void publishedPostWithATaggedPictureShowsInTheFeedAndItsPagerShowsTheTag() throws Exception {
        logIn(user(ME, "我"));
        JsonObject topic = topic("好物分享");
        SpreadConditionActivity a = start(SpreadConditionActivity.class, intent(SpreadConditionActivity.class)
                .putExtra("topic", "好物分享").putExtra("topic_id", id(topic)));
        // the picture as the picture editor hands it back after uploading it, with the tag put on it
        String uploaded = Store.saveFile(Files.readAllBytes(Paths.get("steps/media/room.png")), "a.png")
                .substring(StubServer.baseUrl().length());
        MessagePicSelect picture = new MessagePicSelect();
        picture.setPosition(0);
        picture.setImageId("7");
        picture.setImagePath(uploaded);
        picture.setImageLocateUrl("/sdcard/a.jpg");
        // The tag's x and y are fractions of the picture's size: 0.3 across and 0.4 down.
        picture.setJsonArray(new JSONArray("[{\"content\":\"阳台\",\"color\":\"3366CC\",\"x\":0.3,\"y\":0.4}]"));
        // Posting this event is how the screen learns of the picture, at position 0.
        EventBus.getDefault().post(picture);
        ((EditText) a.findViewById(R.id.et_content_spread_condition)).setText("新家布置好了");
        tap(root(a), R.id.tv_spread_spread_condition);
        // Publishing finishes the screen with a toast. The stored post keeps the topic id and the
        // uploaded path as its first picture.
        waitFor(a::isFinishing);
        assertEquals("发布成功", toast());
        JsonObject post = Store.table("social_news").get(0);
        assertEquals(id(topic), post.get("topic_id").getAsString());
        assertEquals(uploaded, CommunityArea.pictures(post).get(0));

        View page = show(new ShequFragment_Hz()).getView();
        waitFor(() -> count(page, R.id.recycle_find_mate2) == 1);
        assertEquals("新家布置好了", text(row(page, R.id.recycle_find_mate2, 0), R.id.tv_content_item_topic));
        tap(row(page, R.id.recycle_find_mate2, 0), R.id.image11_item_topics_mate);
        // The picture tap starts the pager. started() takes that intent from the hosting activity
        // so the test can start it.
        VedioPicsShowActivity pager = start(VedioPicsShowActivity.class, started((android.app.Activity) page.getContext()));
        waitFor(() -> withText(root(pager), "阳台") != null);
    }

    @Test
    public void feedPictureOpensThePagerWithThePostsMusic() {
        JsonObject track = new JsonObject();                   // a track of the music catalogue
        track.addProperty("name", "晚安小屋");
        track.addProperty("url", "uploads/cure.wav");
        Store.insert("music", track);
        // The post stores the track's Store id under "music". With null, the post belongs to no
        // topic.
        post(logIn(user(ME, "我")), "配首歌", null).addProperty("music", id(track));  // as Api/Social/addNew keeps the track chosen
        View page = show(new ShequFragment_Hz()).getView();
        waitFor(() -> count(page, R.id.recycle_find_mate2) == 1);
        tap(row(page, R.id.recycle_find_mate2, 0), R.id.image11_item_topics_mate);
        VedioPicsShowActivity pager = start(VedioPicsShowActivity.class, started((android.app.Activity) page.getContext()));
        // A post with music shows the music bar in the picture pager.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.ll_music_show_pic_video).getVisibility());
    }

    @Test
    public void postDetailShowsCommentsLikesAndDeletesOwnComment() {
        JsonObject other = user(OTHER, "小王");
        JsonObject me = logIn(user(ME, "我"));
        JsonObject post = post(other, "周末一起看房", topic("租房日记"));
        comment(other, post, "好的");
        JsonObject mine = comment(me, post, "算我一个");
        ConditionDetailActivity a = start(ConditionDetailActivity.class,
                intent(ConditionDetailActivity.class).putExtra("id", id(post)));
        // Both comments, the other user's and the logged-in user's, are listed.
        waitFor(() -> count(root(a), R.id.recycle_condition_detail) == 2);
        assertEquals("周末一起看房", text(root(a), R.id.tv_content_condition_detail));
        tap(root(a), R.id.tv_zan_condition_detail);
        waitFor(() -> "1".equals(text(root(a), R.id.tv_zan_condition_detail)));
        assertEquals(1, Store.table("remark_goods").size());
        // the comment's menu asks for the deletion this way
        MessageDeleteRemark delete = new MessageDeleteRemark();
        // The deletion names the comment by its Store id. Only the logged-in user's own comment is
        // removed, leaving one room_remarks row.
        delete.setId(id(mine));
        EventBus.getDefault().post(delete);
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(1, Store.table("room_remarks").size());
    }

    @Test
    public void aReplyOnAPostShowsItsWordsAsWritten() {
        JsonObject other = user(OTHER, "小王");
        JsonObject me = logIn(user(ME, "我"));
        JsonObject post = post(other, "周末一起看房", topic("租房日记"));
        // call_name makes the comment a reply. It is shown as "回复小王：" before the words, with "<"
        // kept as a literal character.
        comment(me, post, "预算<2000的也行").addProperty("call_name", "小王");
        ConditionDetailActivity a = start(ConditionDetailActivity.class,
                intent(ConditionDetailActivity.class).putExtra("id", id(post)));
        waitFor(() -> count(root(a), R.id.recycle_condition_detail) == 1);
        assertEquals("回复小王：预算<2000的也行",
                text(row(root(a), R.id.recycle_condition_detail, 0), R.id.tv_content_item_pinglun));
    }

    @Test
    public void likeAndCommentOnMyPostCountOnMyMessagesTabTillOpened() {
        JsonObject me = user(ME, "我");
        JsonObject post = post(me, "新家布置好了", topic("租房日记"));
        logIn(user(OTHER, "小王"));
        ConditionDetailActivity a = start(ConditionDetailActivity.class,
                intent(ConditionDetailActivity.class).putExtra("id", id(post)));
        waitFor(() -> "新家布置好了".equals(text(root(a), R.id.tv_content_condition_detail)));
        // Three taps toggle the like on, off and on again, so the count reads 1, 0 and then 1.
        tap(root(a), R.id.tv_zan_condition_detail);
        waitFor(() -> "1".equals(text(root(a), R.id.tv_zan_condition_detail)));
        tap(root(a), R.id.tv_zan_condition_detail);
        waitFor(() -> "0".equals(text(root(a), R.id.tv_zan_condition_detail)));
        tap(root(a), R.id.tv_zan_condition_detail);
        waitFor(() -> "1".equals(text(root(a), R.id.tv_zan_condition_detail)));
        // The comment button opens PutInActivity, and sending from it finishes that screen.
        tap(root(a), R.id.tv_mark_condition_detail);
        PutInActivity put = start(PutInActivity.class, started(a));
        ((EditText) put.findViewById(R.id.et_putin)).setText("真好看");
        tap(root(put), R.id.tv_send_putin);
        waitFor(put::isFinishing);

        logIn(me);
        MessageFragment_Hezu tab = show(new MessageFragment_Hezu());
        View page = tab.getView();
        // The post's owner sees a count of 1 for likes and 1 for comments: the net single like and
        // the one comment.
        waitFor(() -> "1".equals(text(page, R.id.tv_good_num_message_hezu)) && "1".equals(text(page, R.id.tv_reply_num_message_hezu)));
        tap(page, R.id.ll_good_message_hezu);
        DianzanActivity_hezu likes = start(DianzanActivity_hezu.class, started(tab.getActivity()));
        waitFor(() -> count(root(likes), R.id.recycle_dianzan) == 1);
        tap(page, R.id.ll_reply_message_hezu);
        PinglunActivity_hezu comments = start(PinglunActivity_hezu.class, started(tab.getActivity()));
        waitFor(() -> count(root(comments), R.id.recycle_message2) == 1);
        // Both lists have been opened, so after a reload both counters are hidden.
        tab.onResume();
        waitFor(() -> page.findViewById(R.id.tv_good_num_message_hezu).getVisibility() == View.GONE
                && page.findViewById(R.id.tv_reply_num_message_hezu).getVisibility() == View.GONE);
    }

    @Test
    public void topicPageShowsItsPosts() {
        JsonObject other = user(OTHER, "小王");
        JsonObject topic = topic("租房日记");
        post(other, "第一篇", topic);
        post(other, "第二篇", topic);
        // This post belongs to another topic and must stay out of the topic page's two rows.
        post(other, "别的话题", topic("美食探店"));
        logIn(user(ME, "我"));
        Topic3Activity a = start(Topic3Activity.class, intent(Topic3Activity.class)
                .putExtra("id", id(topic)).putExtra("topic", "租房日记"));
        waitFor(() -> anyListHolds(root(a), R.id.v_recycler, 2));
        assertNotNull(withText(root(a), "租房日记"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")   // the start command's screen
    public void hotTopicsStandInARowAndATopicShowsItsHeaderAboveItsPosts() {
        JsonObject other = user(OTHER, "小王");
        post(other, "第一篇", topic("租房日记"));
        post(other, "晒晒小窝", topic("我的小窝"));
        logIn(user(ME, "我"));
        ShequFragment_Hz tab = show(new ShequFragment_Hz());
        android.view.ViewGroup hot = tab.getView().findViewById(R.id.flow_layout_shequ);
        waitFor(() -> hot.getChildCount() == 2 && hot.getChildAt(1).getHeight() > 0);
        // Equal tops for both tags mean the flow layout kept them on one line.
        assertEquals("the hot topics stand in a row", hot.getChildAt(0).getTop(), hot.getChildAt(1).getTop());
        // The tap goes to the word's parent, because the tag around it is what handles clicks.
        tap((View) withText(hot, "租房日记").getParent());   // the tag around its word
        Topic3Activity a = start(Topic3Activity.class, started(tab.getActivity()));
        waitFor(() -> withText(root(a), "第一篇") != null);
        View header = a.findViewById(R.id.coordinatortablayout);
        // The header must have height and end at or above the top of the posts' refresh layout.
        assertTrue("the header stands above the posts", header.getHeight() > 0
                && header.getBottom() <= a.findViewById(R.id.refresh_topic).getTop());
    }

    @Test
    public void roommateListShowsPostsAndMateInfoFollows() {
        JsonObject other = user(OTHER, "小王");
        wanted(other, "找一个爱干净的室友", "不抽烟");
        logIn(user(ME, "我"));
        View page = show(new Fragment_find_mate1()).getView();
        waitFor(() -> count(page, R.id.recycle_smartHouse) == 1);

        // MateInfoActivity takes a user id, not a post id.
        MateInfoActivity a = start(MateInfoActivity.class, intent(MateInfoActivity.class).putExtra("id", id(other)));
        waitFor(() -> "小王".equals(text(root(a), R.id.tv_nick_mate_info)));
        tap(root(a), R.id.tv_add_focus_mate_info);
        waitFor(() -> "已关注".equals(text(root(a), R.id.tv_add_focus_mate_info)));
        // Following writes one follows row whose fid is the followed user.
        assertEquals(1, Store.where("follows", "fid", id(other)).size());
    }

    @Test
    public void aPostDeletedFromMyHistoryStaysGoneWhenMorePostsLoad() {
        JsonObject me = logIn(user(ME, "我"));
        // Twelve posts give a first page of 10. Deleting one leaves 9 on screen and 11 stored.
        for (int i = 0; i < 12; i++) {
            post(me, "帖子" + i, null);
        }
        SelfHistoryActivity h = start(SelfHistoryActivity.class, intent(SelfHistoryActivity.class).putExtra("uid", id(me)));
        waitFor(() -> count(root(h), R.id.recycle_self_history) == 10);
        // The row's button asks for confirmation in a dialog tagged "del", tapped once its view
        // exists.
        tap(row(root(h), R.id.recycle_self_history, 0), R.id.tv_focus_item_mate);
        waitFor(() -> h.getSupportFragmentManager().findFragmentByTag("del") != null
                && h.getSupportFragmentManager().findFragmentByTag("del").getView() != null);
        tap(h.getSupportFragmentManager().findFragmentByTag("del").getView(), R.id.tv_ok_dialog_sure_kuangtian);
        waitFor(() -> count(root(h), R.id.recycle_self_history) == 9);
        ((RecyclerView) h.findViewById(R.id.recycle_self_history)).scrollToPosition(8);
        // With the last row shown, pulling up asks for the next page.
        pull(h.findViewById(R.id.refresh_self_history), false);
        waitFor(() -> count(root(h), R.id.recycle_self_history) > 9);
        // The count must come to exactly 10. A larger count would mean a post was shown twice or
        // the deleted one came back.
        assertEquals(10, count(root(h), R.id.recycle_self_history));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")   // the start command's screen
    public void aRoommatePostAndAFoundTopicOpenByTheirRowsAndTheTopicShowsHeaderTabsAndPosts() {
        JsonObject other = user(OTHER, "小王");
        wanted(other, "找一个爱干净的室友", "不抽烟");
        logIn(user(ME, "我"));
        Fragment_find_mate1 mates = show(new Fragment_find_mate1());
        waitFor(() -> count(mates.getView(), R.id.recycle_smartHouse) == 1);
        // The roommate post opens ConditionDetailActivity by a tap on its words.
        tapWords(mates.getView(), "找一个爱干净的室友");
        assertEquals(ConditionDetailActivity.class.getName(), started(mates.getActivity()).getComponent().getClassName());

        JsonObject found = topic("租房日记");
        post(other, "第一篇", found);
        post(other, "第二篇", found);
        ShequFragment_Hz tab = show(new ShequFragment_Hz());
        ((EditText) tab.getView().findViewById(R.id.et_search_mate2)).setText("租房");
        // Typing "租房" fills the topic search list. The found topic's row opens TopicActivity.
        waitFor(() -> count(tab.getView(), R.id.recycle_topic_search_mate2) >= 1);
        tapWords(tab.getView().findViewById(R.id.recycle_topic_search_mate2), "租房日记");
        Intent open = started(tab.getActivity());
        assertEquals(TopicActivity.class.getName(), open.getComponent().getClassName());
        TopicActivity t = start(TopicActivity.class, open);
        // The wait also needs the second post laid out with height, so the position checks below
        // read final values.
        waitFor(() -> withText(root(t), "第一篇") != null && withText(root(t), "第二篇") != null
                && withText(root(t), "第二篇").getHeight() > 0);
        View tabs = t.findViewById(R.id.slidingTabLayout_find_mate);
        // In window coordinates, the tabs must start at or below the header's bottom.
        assertTrue("the tabs stand below the header", top(tabs) >= top(t.findViewById(R.id.ll_head_part_topic))
                + t.findViewById(R.id.ll_head_part_topic).getHeight());
        for (String post : new String[]{"第一篇", "第二篇"}) {
            View words = withText(root(t), post);
            android.graphics.Rect shown = new android.graphics.Rect();
            // Each post must sit below the tabs and be wholly visible: getGlobalVisibleRect must
            // succeed and show the view's full height.
            assertTrue(post + " stands below the tabs, whole on the screen", top(words) >= top(tabs) + tabs.getHeight()
                    && words.getGlobalVisibleRect(shown) && shown.height() == words.getHeight());
        }
    }

    private static int top(View v) {
        int[] at = new int[2];
        // The y in window coordinates, so views in different parents can be compared.
        v.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void peopleFollowsFansLikesCommentsAndReports() {
        JsonObject other = user(OTHER, "小王");
        JsonObject me = logIn(user(ME, "我"));
        PersonMainPageActivity person = start(PersonMainPageActivity.class,
                intent(PersonMainPageActivity.class).putExtra("id", id(other)));
        waitFor(() -> "小王".equals(text(root(person), R.id.tv_nick_person_main_page)));
        tap(root(person), R.id.tv_guanzhu_person_main_page);
        // The follow button writes one follows row whose uid is the logged-in user.
        waitFor(() -> Store.where("follows", "uid", id(me)).size() == 1);

        FoucsActivity_hezu follows = start(FoucsActivity_hezu.class, intent(FoucsActivity_hezu.class).putExtra("id", id(me)));
        waitFor(() -> count(root(follows), R.id.recycle_foucs) == 1);
        tapWords(root(follows).findViewById(R.id.recycle_foucs), "小王");       // the row opens by its words
        Intent opened = started(follows);
        assertEquals(PersonMainPageActivity.class.getName(), opened.getComponent().getClassName());
        // The row opens PersonMainPageActivity with the followed user's id as "id".
        assertEquals(id(other), opened.getStringExtra("id"));

        // the other side: one fan, and a like and a comment on the other's post
        JsonObject post = wanted(other, "求合租", "");
        // A like is a remark_goods row with type "1" naming the post by remark_id. It is made
        // directly in Store, together with one comment.
        JsonObject like = new JsonObject();
        like.addProperty("uid", id(me));
        like.addProperty("remark_id", id(post));
        like.addProperty("type", "1");
        Store.insert("remark_goods", like);
        comment(me, post, "我也在找");
        logIn(other);
        FensiActivity_hezu fans = start(FensiActivity_hezu.class, intent(FensiActivity_hezu.class).putExtra("id", id(other)));
        // Seen from the other user, the list of fans, likes and comments each hold one row.
        waitFor(() -> count(root(fans), R.id.recycle_fensi) == 1);
        DianzanActivity_hezu likes = start(DianzanActivity_hezu.class, intent(DianzanActivity_hezu.class));
        waitFor(() -> count(root(likes), R.id.recycle_dianzan) == 1);
        PinglunActivity_hezu comments = start(PinglunActivity_hezu.class, intent(PinglunActivity_hezu.class));
        waitFor(() -> count(root(comments), R.id.recycle_message2) == 1);

        JuBaoConditionActivity report = start(JuBaoConditionActivity.class, intent(JuBaoConditionActivity.class)
                .putExtra("id", id(post)).putExtra("kind", "2"));
        ((EditText) report.findViewById(R.id.et_title_tousu_condition)).setText("广告");
        ((EditText) report.findViewById(R.id.et_content_tousu_condition)).setText("发广告");
        // A report with kind "2", a title and content is stored as one social_reports row, and the
        // screen finishes.
        tap(root(report), R.id.tv_ok_tousu_condition);
        waitFor(report::isFinishing);
        assertEquals(1, Store.table("social_reports").size());
    }

    @Test
    public void roommatePostsSortedByDistanceStartWithTheNearest() {
        JsonObject near = wanted(user(OTHER, "小王"), "近处找室友", "");
        near.addProperty("longitude", "113.26");
        near.addProperty("latitude", "23.13");
        // The logged-in user's post is newer, so it leads the list until the order is changed.
        wanted(user(ME, "我"), "远处找室友", "");                     // newer, at 108.9,34.2
        // The static location is set to the near post's coordinates, then reset to "" in finally
        // so later tests see no location.
        AppValue.longitude = "113.26";                                   // as the device located
        AppValue.latitude = "23.13";
        try {
            View page = show(new Fragment_find_mate1()).getView();
            waitFor(() -> count(page, R.id.recycle_smartHouse) == 2);
            // The sort menu is opened and "按距离" chosen. The reload keeps both posts but puts the
            // near one first.
            tapWords(page, "排序");
            tapWords(page, "按距离");
            waitFor(() -> count(page, R.id.recycle_smartHouse) == 2);
            assertEquals("近处找室友", text(row(page, R.id.recycle_smartHouse, 0), R.id.tv_content_item_topic));
        } finally {
            AppValue.longitude = "";
            AppValue.latitude = "";
        }
    }

    @Test
    public void theRoommateListOpenedAgainShowsEachPostOnce() {
        JsonObject other = user(OTHER, "小王");
        wanted(other, "找一个爱干净的室友", "不抽烟");
        View first = show(new Fragment_find_mate1()).getView();
        waitFor(() -> count(first, R.id.recycle_smartHouse) == 1);      // this first page is kept as the cache
        wanted(other, "求合租", "");
        View page = show(new Fragment_find_mate1()).getView();
        // The wait accepts 2 or more, and the assert then needs exactly 2. A cached row repeated
        // alongside the live page would make 3.
        waitFor(() -> count(page, R.id.recycle_smartHouse) >= 2);        // the live first page after the cached one
        assertEquals(2, count(page, R.id.recycle_smartHouse));
    }

    @Test
    public void aLocationFixEmptiesTheRoommateListOnScreenBeforeItsNewPageArrives() {
        wanted(user(OTHER, "小王"), "找一个爱干净的室友", "不抽烟");
        Fragment_find_mate1 mates = show(new Fragment_find_mate1());
        RecyclerView list = mates.getView().findViewById(R.id.recycle_smartHouse);
        waitFor(() -> list.getChildCount() == 1 && !list.isLayoutRequested());
        // A location fix makes the roommate list reload. As with the feed, the next layout must
        // show no row the adapter no longer holds.
        EventBus.getDefault().post(new MessageLocateSucess());        // as the locating tells of a fix
        View screen = root(mates.getActivity());                        // the next frame, before the new page answers
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(screen.getLeft(), screen.getTop(), screen.getRight(), screen.getBottom());
        assertEquals("no row stays shown that the list no longer holds",
                count(mates.getView(), R.id.recycle_smartHouse), list.getChildCount());
    }
}
