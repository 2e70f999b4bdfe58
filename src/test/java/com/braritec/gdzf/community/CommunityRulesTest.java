/*
 * Drives the community screens the way a user would: typing, tapping, pulling lists, and posting
 * EventBus messages. Each test then checks toasts, view text, visibility and row counts, and the
 * rows left in Store tables. Most tests first log a user in (or out), seed Store with users,
 * posts, topics or follows, and only then start the activity or show the fragment. Screens load
 * asynchronously, so each step waits with waitFor until the expected rows or text appear before
 * tapping. Tapping earlier would act on an empty or stale view.
 */
package com.braritec.gdzf.community;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.braritec.gdzf.R;
import com.braritec.gdzf.main.fragment.ShequFragment_Hz;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.view.user.activity.ConditionDetailActivity;
import com.braritec.gdzf.view.user.activity.FoucsActivity_hezu;
import com.braritec.gdzf.view.user.activity.JuBaoConditionActivity;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.MateInfoActivity;
import com.braritec.gdzf.view.user.activity.RoomAndTopicActivity;
import com.braritec.gdzf.view.user.activity.SelectTopicActivity;
import com.braritec.gdzf.view.user.activity.SpreadConditionActivity;
import com.braritec.gdzf.view.user.activity.Topic2Activity;
import com.braritec.gdzf.view.user.activity.Topic3Activity;
import com.braritec.gdzf.view.user.activity.TopicActivity;
import com.braritec.gdzf.view.user.fragment.Fragment1_topic;
import com.braritec.gdzf.view.user.fragment.Fragment2_topic;
import com.braritec.gdzf.view.user.fragment.Fragment_topic;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDeleteHistory2;
import com.braritec.gdzf.view.user.message.MessagePicSelect;
import com.braritec.gdzf.view.user.message.MessageShareContent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules, branches and error paths the community jobs rest on. */
public class CommunityRulesTest extends CommunityTestBase {

    @Test
    public void publishingNeedsAPictureAndATopic() {
        // The post has text but no picture, so the first tap must stop at the picture check before
        // any other rule is tried.
        logIn(user(ME, "我"));
        SpreadConditionActivity a = start(SpreadConditionActivity.class, intent(SpreadConditionActivity.class));
        ((EditText) a.findViewById(R.id.et_content_spread_condition)).setText("只有文字");
        tap(root(a), R.id.tv_spread_spread_condition);
        assertEquals("至少上传一张图片", toast());
        // Posting a MessagePicSelect on the default EventBus hands the open screen a chosen
        // picture. The second tap therefore passes the picture check and stops at the topic check
        // instead.
        MessagePicSelect picture = new MessagePicSelect();
        picture.setImagePath("uploads/7_a.jpg");
        picture.setImageLocateUrl("/sdcard/a.jpg");
        EventBus.getDefault().post(picture);
        tap(root(a), R.id.tv_spread_spread_condition);
        assertEquals("请选择话题类型", toast());
        // Neither failed tap may write anything, so social_news stays empty.
        assertTrue(Store.table("social_news").isEmpty());
    }

    @Test
    public void ownPostsAloneCanBeDeletedFromTheFeedAfterConfirming() {
        JsonObject me = logIn(user(ME, "我"));
        // The other user's post goes in first and mine second. The test expects mine at row 0 and
        // theirs at row 1.
        post(user(OTHER, "小王"), "别人的", null);
        post(me, "我的", null);
        ShequFragment_Hz feed = show(new ShequFragment_Hz());
        View page = feed.getView();
        waitFor(() -> count(page, R.id.recycle_find_mate2) == 2);
        // The delete control on the other user's row is GONE, so only one's own posts offer it.
        assertEquals(View.GONE, row(page, R.id.recycle_find_mate2, 1).findViewById(R.id.tv_delete_item_topic).getVisibility());
        tap(row(page, R.id.recycle_find_mate2, 0), R.id.tv_delete_item_topic);
        // Tapping delete only opens a dialog tagged "delete" in the feed's child fragment manager.
        // Nothing is removed until its OK button is tapped.
        waitFor(() -> feed.getChildFragmentManager().findFragmentByTag("delete") != null);
        DialogFragment confirm = (DialogFragment) feed.getChildFragmentManager().findFragmentByTag("delete");
        tap(confirm.getView(), R.id.tv_ok_dialog);
        waitFor(() -> count(page, R.id.recycle_find_mate2) == 1);
        // The store check proves that the deletion reached Store and that only my post went.
        assertEquals(1, Store.table("social_news").size());
        assertEquals("别人的", Store.table("social_news").get(0).get("content").getAsString());
    }

    @Test
    public void aSecondTapOnLikeTakesTheLikeBack() {
        logIn(user(ME, "我"));
        JsonObject post = post(user(OTHER, "小王"), "看房啦", null);
        ConditionDetailActivity a = start(ConditionDetailActivity.class,
                intent(ConditionDetailActivity.class).putExtra("id", id(post)));
        // Waiting for the content text keeps the like tap from racing the detail load.
        waitFor(() -> "看房啦".equals(text(root(a), R.id.tv_content_condition_detail)));
        tap(root(a), R.id.tv_zan_condition_detail);
        // The count goes from 0 to 1 here and back to 0 on the next tap. An empty remark_goods
        // afterwards shows that the second tap removes the record the first one made.
        waitFor(() -> "1".equals(text(root(a), R.id.tv_zan_condition_detail)));
        tap(root(a), R.id.tv_zan_condition_detail);
        waitFor(() -> "0".equals(text(root(a), R.id.tv_zan_condition_detail)));
        assertTrue(Store.table("remark_goods").isEmpty());
    }

    @Test
    public void followingTwiceUnfollowsAndNobodyFollowsHimself() {
        JsonObject me = logIn(user(ME, "我"));
        JsonObject other = user(OTHER, "小王");
        MateInfoActivity a = start(MateInfoActivity.class, intent(MateInfoActivity.class).putExtra("id", id(other)));
        waitFor(() -> "+关注".equals(text(root(a), R.id.tv_add_focus_mate_info)));
        tap(root(a), R.id.tv_add_focus_mate_info);
        waitFor(() -> "已关注".equals(text(root(a), R.id.tv_add_focus_mate_info)));
        tap(root(a), R.id.tv_add_focus_mate_info);
        waitFor(() -> "+关注".equals(text(root(a), R.id.tv_add_focus_mate_info)));
        // Follow, then unfollow, must leave no row in follows.
        assertTrue(Store.table("follows").isEmpty());

        // Opening the profile with one's own id should hide ll_my_mate_info, the block holding the
        // follow button. The test waits for the nickname first so the check runs after the profile
        // has loaded.
        MateInfoActivity self = start(MateInfoActivity.class, intent(MateInfoActivity.class).putExtra("id", id(me)));
        waitFor(() -> "我".equals(text(root(self), R.id.tv_nick_mate_info)));
        assertEquals(View.GONE, self.findViewById(R.id.ll_my_mate_info).getVisibility());
    }

    @Test
    public void unfollowingAfterTheSecondPageReloadsTheFollowsFromTheFirst() {
        JsonObject me = logIn(user(ME, "我"));
        // With i running from 10 to 21 there are 12 follows. Keeping i at two digits gives every
        // generated phone number and ctime string the same length.
        for (int i = 10; i < 22; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", id(me));
            f.addProperty("fid", id(user("139000000" + i, "好友" + i)));
            f.addProperty("ctime", "17000000" + i);
            Store.insert("follows", f);
        }
        FoucsActivity_hezu follows = start(FoucsActivity_hezu.class, intent(FoucsActivity_hezu.class).putExtra("id", id(me)));
        // Only the first page of 10 out of 12 follows appears at first.
        waitFor(() -> count(root(follows), R.id.recycle_foucs) == 10);
        ((RecyclerView) follows.findViewById(R.id.recycle_foucs)).scrollToPosition(9);
        // Scrolling to the last row, then pulling with false, loads the second page, bringing the
        // list to 12.
        pull(follows.findViewById(R.id.refresh_focus), false);
        waitFor(() -> count(root(follows), R.id.recycle_foucs) == 12);
        // Unfollowing row 0 drops Store to 11 follows. Yet the list shows 10 rather than 11, which
        // shows it reloads from page one instead of just removing the tapped row.
        tap(row(root(follows), R.id.recycle_foucs, 0), R.id.tv_focus_item_focus);
        waitFor(() -> Store.where("follows", "uid", id(me)).size() == 11);
        waitFor(() -> count(root(follows), R.id.recycle_foucs) == 10);
    }

    @Test
    public void searchingAMissingTopicOffersToCreateIt() {
        logIn(user(ME, "我"));
        SelectTopicActivity a = start(SelectTopicActivity.class, intent(SelectTopicActivity.class));
        ((EditText) a.findViewById(R.id.et_select_topic)).setText("日记");
        // The search for "日记" is expected to yield exactly one row, the existing topic "租房日记".
        waitFor(() -> count(root(a), R.id.recycle_topics) == 1);
        assertEquals("租房日记", text(row(root(a), R.id.recycle_topics, 0), R.id.tv_content_item_select_topic));
        ((EditText) a.findViewById(R.id.et_select_topic)).setText("露营");
        // With no topic matching "露营", the single row offered instead is one that creates it.
        waitFor(() -> "点击添加话题：露营".equals(text(row(root(a), R.id.recycle_topics, 0), R.id.tv_content_item_select_topic)));
        tap(row(root(a), R.id.recycle_topics, 0), R.id.ll_content_item_select_topic);
        // Tapping that row finishes the activity and leaves a new topics row titled "露营".
        waitFor(a::isFinishing);
        assertNotNull(Store.find("topics", "title", "露营"));
    }

    @Test
    public void aReportNeedsATitleAndAText() {
        logIn(user(ME, "我"));
        JsonObject post = post(user(OTHER, "小王"), "广告", null);
        JuBaoConditionActivity a = start(JuBaoConditionActivity.class, intent(JuBaoConditionActivity.class)
                .putExtra("id", id(post)).putExtra("kind", "2"));
        // Both fields are empty here, so the title check must come before the content check.
        tap(root(a), R.id.tv_ok_tousu_condition);
        assertEquals("请输入标题", toast());
        ((EditText) a.findViewById(R.id.et_title_tousu_condition)).setText("广告");
        tap(root(a), R.id.tv_ok_tousu_condition);
        assertEquals("请输入内容", toast());
        // Neither rejected submit may store a report.
        assertTrue(Store.table("social_reports").isEmpty());
    }

    @Test
    public void likingWhenLoggedOutAsksForTheLogin() {
        post(user(OTHER, "小王"), "看房啦", null);
        // Logging out after seeding ensures no user is signed in when the feed loads.
        AccountManager.INSTANCE.logout();
        View page = show(new ShequFragment_Hz()).getView();
        waitFor(() -> count(page, R.id.recycle_find_mate2) == 1);
        tap(row(page, R.id.recycle_find_mate2, 0), R.id.ll_zan_item_topics);
        // The Robolectric shadow of the application reports the next started activity, which must
        // be LoginActivity, and no like is stored.
        assertEquals(LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()
                        .getComponent().getClassName());
        assertTrue(Store.table("remark_goods").isEmpty());
    }

    @Test
    public void aShareCountsOnlyWhenThePlatformReportsIt() {
        logIn(user(ME, "我"));
        post(user(OTHER, "小王"), "看房啦", null);
        ShequFragment_Hz feed = show(new ShequFragment_Hz());
        View page = feed.getView();
        waitFor(() -> count(page, R.id.recycle_find_mate2) == 1);
        tap(row(page, R.id.recycle_find_mate2, 0), R.id.ll_share_item_topics);
        // A share that is not reported as done ends in the cancel toast and records nothing.
        waitFor(() -> "分享取消".equals(toast()));
        assertTrue(Store.table("social_shares").isEmpty());
        // what the share listener does once a platform reports the share done
        feed.postHttpShare1();
        waitFor(() -> "1".equals(text(row(page, R.id.recycle_find_mate2, 0), R.id.tv_share_item_topics)));
        assertEquals("1", Store.table("social_shares").get(0).get("done").getAsString());
    }

    @Test
    public void aPostOfTextAloneNearAnAddressCanBeShared() {
        logIn(user(ME, "我"));
        // The post's images property is set to an empty string, so the row carries text alone.
        post(user(OTHER, "小王"), "只有文字", null).addProperty("images", "");
        Shared shared = new Shared();
        // The subscriber is registered before the fragment is shown so no share message is missed.
        // The finally block unregisters it even when an assertion fails, so it is never left on
        // the default bus for later tests.
        EventBus.getDefault().register(shared);
        try {
            // The last two arguments are coordinate strings matching the lon and lat given to the
            // places page test below.
            View page = show(Fragment_topic.newInstance("", "108.9", "34.2")).getView();
            waitFor(() -> count(page, R.id.v_recycler) == 1);
            tap(row(page, R.id.v_recycler, 0), R.id.ll_share_item_topics);
            // Exactly one MessageShareContent must arrive, carrying the post's text.
            assertEquals(1, shared.got.size());
            assertEquals("只有文字", shared.got.get(0).getShareContent());
        } finally {
            EventBus.getDefault().unregister(shared);
        }
    }

    @Test
    public void aDeleteAskedOnATopicPageDeletesThatPost() {
        JsonObject topic = topic("租房日记");
        JsonObject mine = post(logIn(user(ME, "我")), "我的", topic);
        start(TopicActivity.class, intent(TopicActivity.class)
                .putExtra("id", id(topic)).putExtra("topic", "租房日记").putExtra("num", "1"));
        // The topic page started above must handle the delete message itself.
        askToDelete(mine);
        waitFor(() -> Store.table("social_news").isEmpty());
    }

    @Test
    public void aDeleteAskedOnATopicsTabbedPageDeletesThatPost() {
        JsonObject topic = topic("租房日记");
        JsonObject mine = post(logIn(user(ME, "我")), "我的", topic);
        start(Topic3Activity.class, intent(Topic3Activity.class).putExtra("id", id(topic)).putExtra("topic", "租房日记"));
        // Same delete message, here handled by the tabbed topic page.
        askToDelete(mine);
        waitFor(() -> Store.table("social_news").isEmpty());
    }

    @Test
    public void aDeleteAskedOnAPlacesPageDeletesThatPost() {
        JsonObject mine = post(logIn(user(ME, "我")), "我的", null);
        start(RoomAndTopicActivity.class, intent(RoomAndTopicActivity.class)
                .putExtra("address", "科技路1号").putExtra("lon", "108.90").putExtra("lat", "34.20"));
        // Same delete message, handled by the places page opened for an address and its
        // coordinates.
        askToDelete(mine);
        waitFor(() -> Store.table("social_news").isEmpty());
    }

    /** Asks the open screen to delete the post, as the delete message names it. */
    private static void askToDelete(JsonObject post) {
        // The message names only the post id, not a screen, so any screen registered on the
        // default bus can act on it. Callers wait for social_news to empty because the delete runs
        // asynchronously.
        MessageDeleteHistory2 delete = new MessageDeleteHistory2();
        delete.setId(id(post));
        EventBus.getDefault().post(delete);
    }

    @Test
    public void topicTabsMadeByTheirFactoriesListThatTopicsPostsAlone() {
        JsonObject other = user(OTHER, "小王");
        JsonObject topic = topic("租房日记");
        // Two posts go in "租房日记" and one in another topic, so each tab must list exactly 2.
        post(other, "第一篇", topic);
        post(other, "第二篇", topic);
        post(other, "别的话题", topic("美食探店"));
        View hot = show(Fragment1_topic.newInstance("租房日记", id(topic))).getView();
        waitFor(() -> count(hot, R.id.v_recycler) == 2);
        View latest = show(Fragment2_topic.newInstance("租房日记", id(topic))).getView();
        waitFor(() -> count(latest, R.id.v_recycler) == 2);
    }

    @Test
    public void followingAWriterFromALabelsPostsShowsHimFollowed() {
        logIn(user(ME, "我"));
        // Seeds a roommate request from another user tagged with the label, which Topic2Activity
        // lists when opened with that lab extra.
        wanted(user(OTHER, "小王"), "找一个爱干净的室友", "不抽烟");
        Topic2Activity a = start(Topic2Activity.class, intent(Topic2Activity.class).putExtra("lab", "不抽烟"));
        waitFor(() -> count(root(a), R.id.recycle_lab_topic) == 1);
        assertEquals("+关注", text(row(root(a), R.id.recycle_lab_topic, 0), R.id.tv_foucs_item_mate));
        tap(row(root(a), R.id.recycle_lab_topic, 0), R.id.tv_foucs_item_mate);
        // The row's follow text must flip from "+关注" to "已关注" after the tap.
        waitFor(() -> "已关注".equals(text(row(root(a), R.id.recycle_lab_topic, 0), R.id.tv_foucs_item_mate)));
    }

    /** Catches what a row hands to the share. */
    public static class Shared {
        /**
         * Holds messages in arrival order. The handler below must be public for EventBus to call
         * it.
         */
        final List<MessageShareContent> got = new ArrayList<>();

        @Subscribe
        public void on(MessageShareContent m) {
            got.add(m);
        }
    }

    @Test
    public void loadingMoreOfALabelsPostsBringsItsNextPage() {
        logIn(user(ME, "我"));
        JsonObject other = user(OTHER, "小王");
        // 12 labelled requests fill one page of 10, so pulling up after scrolling must bring the
        // last 2.
        for (int i = 0; i < 12; i++) {
            wanted(other, "找室友" + i, "不抽烟");
        }
        Topic2Activity a = start(Topic2Activity.class, intent(Topic2Activity.class).putExtra("lab", "不抽烟"));
        waitFor(() -> count(root(a), R.id.recycle_lab_topic) == 10);
        ((RecyclerView) a.findViewById(R.id.recycle_lab_topic)).scrollToPosition(9);
        pull(a.findViewById(R.id.refresh_lab_topic), false);
        waitFor(() -> count(root(a), R.id.recycle_lab_topic) == 12);
    }
}
