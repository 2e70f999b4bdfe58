package com.braritec.gdzf.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.braritec.gdzf.main.fragment.FindRoommateFragment3;
import com.braritec.gdzf.view.user.activity.*;
import com.braritec.gdzf.view.user.fragment.*;
import com.google.gson.JsonObject;

import org.junit.Test;

public class SmokeTmpTest extends CommunityTestBase {
    void open(Class<? extends Activity> c, Intent i) {
        try { start(c, i); waitFor(() -> true); shadowIdle(); System.out.println("SMOKE OK " + c.getSimpleName()); }
        catch (Throwable t) { System.out.println("SMOKE FAIL " + c.getSimpleName() + " " + t); t.printStackTrace(System.out); }
    }
    void frag(Fragment f) {
        try { show(f); shadowIdle(); System.out.println("SMOKE OK " + f.getClass().getSimpleName()); }
        catch (Throwable t) { System.out.println("SMOKE FAIL " + f.getClass().getSimpleName() + " " + t); t.printStackTrace(System.out); }
    }
    static void shadowIdle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
    }

    void check(String what, java.util.function.BooleanSupplier c) {
        try { waitFor(c); System.out.println("CHECK OK " + what); } catch (Throwable t) { System.out.println("CHECK FAIL " + what); }
    }

    @Test
    public void data() {
        JsonObject me = logIn(user(ME, "我"));
        JsonObject other = user(OTHER, "小王");
        JsonObject topic = topic("租房日记");
        JsonObject p = post(other, "内容", topic);
        p.addProperty("address", "科技路1号");
        post(me, "我的内容", topic);
        JsonObject w = wanted(other, "找室友", "不抽烟");
        comment(me, p, "评论");
        SelectTopicActivity st = start(SelectTopicActivity.class, intent(SelectTopicActivity.class));
        check("topic kinds", () -> count(root(st), com.braritec.gdzf.R.id.recycle_topic_kind_select_topic) >= 3);
        MateDetailActivity md = start(MateDetailActivity.class, intent(MateDetailActivity.class).putExtra("id", id(p)).putExtra("uid", id(other)));
        check("mate detail", () -> "内容".equals(text(root(md), com.braritec.gdzf.R.id.tv_content_mate_new)) && count(root(md), com.braritec.gdzf.R.id.recycle_mate_new) == 1);
        SelfHistoryActivity sh = start(SelfHistoryActivity.class, intent(SelfHistoryActivity.class).putExtra("uid", id(me)));
        check("self history", () -> count(root(sh), com.braritec.gdzf.R.id.recycle_self_history) == 1);
        TopicActivity ta = start(TopicActivity.class, intent(TopicActivity.class).putExtra("id", id(topic)).putExtra("topic", "租房日记"));
        check("topic activity lists", () -> anyListHolds(root(ta), com.braritec.gdzf.R.id.v_recycler, 2));
        Topic2Activity t2 = start(Topic2Activity.class, intent(Topic2Activity.class).putExtra("lab", "不抽烟"));
        check("topic2 labels", () -> count(root(t2), com.braritec.gdzf.R.id.recycle_lab_topic) == 1);
        RoomAndTopicActivity rt = start(RoomAndTopicActivity.class, intent(RoomAndTopicActivity.class).putExtra("address", "科技路1号").putExtra("lat", "34.2").putExtra("lon", "108.9").putExtra("topic", "租房日记").putExtra("topic_id", id(topic)));
        check("room and topic", () -> anyListHolds(root(rt), com.braritec.gdzf.R.id.v_recycler, 1));
        android.view.View m3 = show(new Fragment_mate3()).getView();
        check("mate3", () -> count(m3, com.braritec.gdzf.R.id.recycle_mate3) == 2);
        try {
            java.io.File f = java.io.File.createTempFile("pic", ".jpg");
            android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
            try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) { bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o); }
            java.io.File v = java.io.File.createTempFile("vid", ".mp4");
            try (java.io.FileOutputStream o = new java.io.FileOutputStream(v)) { o.write(new byte[100]); }
            SpreadMyConditionActivity sm = start(SpreadMyConditionActivity.class, intent(SpreadMyConditionActivity.class));
            java.util.ArrayList<String> l = new java.util.ArrayList<>(); l.add(f.getPath()); l.add(f.getPath());
            sm.postHttpUploadImage(l);
            check("upload photos", () -> com.braritec.gdzf.stub.Store.where("social_uploads", "kind", "photo").size() == 2);
            java.util.ArrayList<String> lv = new java.util.ArrayList<>(); lv.add(v.getPath());
            sm.postHttpUploadVedio(lv);
            check("upload video", () -> com.braritec.gdzf.stub.Store.where("social_uploads", "kind", "video").size() == 1);
            System.out.println("UPLOADS " + com.braritec.gdzf.stub.Store.table("social_uploads"));
        } catch (Exception e) { System.out.println("CHECK FAIL upload " + e); }
        android.view.View m1 = show(new Fragment_mate1()).getView();
        check("mate1 (follows: none)", () -> true);
    }

    @Test
    public void smoke() {
        JsonObject me = logIn(user(ME, "我"));
        JsonObject other = user(OTHER, "小王");
        JsonObject topic = topic("租房日记");
        JsonObject p = post(other, "内容", topic);
        post(me, "我的内容", topic);
        JsonObject w = wanted(other, "找室友", "不抽烟");
        comment(me, p, "评论");
        open(TopicActivity.class, intent(TopicActivity.class).putExtra("id", id(topic)).putExtra("topic", "租房日记"));
        open(Topic2Activity.class, intent(Topic2Activity.class).putExtra("lab", "不抽烟"));
        open(RoomAndTopicActivity.class, intent(RoomAndTopicActivity.class).putExtra("address", "科技路").putExtra("lat", "34.2").putExtra("lon", "108.9").putExtra("topic", "租房日记").putExtra("topic_id", id(topic)));
        open(TopicJoinNumActivity.class, intent(TopicJoinNumActivity.class).putExtra("topics", "租房日记"));
        open(MateDetailActivity.class, intent(MateDetailActivity.class).putExtra("id", id(p)).putExtra("uid", id(other)));
        open(SelfHistoryActivity.class, intent(SelfHistoryActivity.class).putExtra("uid", id(me)));
        open(SpreadMyConditionActivity.class, intent(SpreadMyConditionActivity.class));
        open(SpreadFindMateActivity.class, intent(SpreadFindMateActivity.class));
        open(SpreadRoomMateActivity.class, intent(SpreadRoomMateActivity.class));
        open(FoucsActivity.class, intent(FoucsActivity.class).putExtra("id", id(me)));
        open(JuBaoActivity_hezu.class, intent(JuBaoActivity_hezu.class).putExtra("id", id(w)));
        open(SelectTopicActivity.class, intent(SelectTopicActivity.class));
        open(ConditionDetailActivity.class, intent(ConditionDetailActivity.class).putExtra("id", id(w)));
        open(MateInfoActivity.class, intent(MateInfoActivity.class).putExtra("id", id(me)));
        open(Topic3Activity.class, intent(Topic3Activity.class).putExtra("id", id(topic)));
        frag(new Fragment_mate1());
        frag(new Fragment_mate2());
        frag(new Fragment_mate3());
        frag(new Fragment_mate_find_mate());
        frag(new Fragment_mate_vedio());
        frag(new FindRoommateFragment3());
        frag(new Fragment_find_mate2());
        Bundle b = new Bundle(); b.putString("lat", "34.2"); b.putString("lon", "108.9"); b.putString("key", "");
        Fragment_topic ft = new Fragment_topic(); ft.setArguments(b); frag(ft);
    }
}
