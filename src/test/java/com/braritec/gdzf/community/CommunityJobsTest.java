package com.braritec.gdzf.community;

import android.view.View;

import com.braritec.gdzf.R;
import com.braritec.gdzf.main.fragment.ShequFragment_Hz;
import com.braritec.gdzf.stub.Store;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** One test per job of the community part, driven through the app's screens. */
public class CommunityJobsTest extends CommunityTestBase {

    @Test
    public void communityTabShowsPostsPagesAndLikes() {
        JsonObject other = user(OTHER, "小王");
        JsonObject topic = topic("租房日记");
        for (int i = 1; i <= 12; i++) {
            post(other, "第" + i + "条", topic);
        }
        logIn(user(ME, "我"));
        View page = show(new ShequFragment_Hz()).getView();
        waitFor(() -> count(page, R.id.recycle_find_mate2) == 10);
        pull(page.findViewById(R.id.refresh_find_mate2), false);
        waitFor(() -> count(page, R.id.recycle_find_mate2) == 12);
        View first = row(page, R.id.recycle_find_mate2, 0);
        assertEquals("第12条", text(first, R.id.tv_content_item_topic));
        tap(first, R.id.ll_zan_item_topics);
        waitFor(() -> Store.table("remark_goods").size() == 1);
        waitFor(() -> "1".equals(text(row(page, R.id.recycle_find_mate2, 0), R.id.tv_zan_item_topics)));
    }
}
