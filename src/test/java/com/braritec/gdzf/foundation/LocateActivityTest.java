/*
 * Runs LocateActivity with a fixed starting position and checks the single address event it posts
 * when the user confirms. The Listener collects every BaiduAddressBean posted on the default
 * EventBus. The shared city name is set before the screen starts, and both it and the registration
 * are undone in finally so later tests start clean.
 */
package com.braritec.gdzf.foundation;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.braritec.gdzf.AppTestBase;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.BaiduAddressBean;
import com.braritec.gdzf.view.user.activity.LocateActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Picking a place: the typed address comes back on the EventBus with the city's and area's ids. */
public class LocateActivityTest extends AppTestBase {

    public static class Listener {
        final List<BaiduAddressBean> got = new ArrayList<>();

        @Subscribe
        public void on(BaiduAddressBean bean) {
            got.add(bean);
        }
    }

    @Test
    public void pickingPostsTheTypedAddressAndCloses() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // The bean's city is expected to match this shared value, so it is set before the screen
        // is built.
        AppValue.CITY_NAME = "上海市";
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocateActivity.class)
                    .putExtra("type", "spread").putExtra("lat", 31.23).putExtra("lon", 121.5);
            LocateActivity screen = Robolectric.buildActivity(LocateActivity.class, intent).setup().get();
            ((EditText) screen.findViewById(R.id.locate_et_search)).setText("浦东新区世纪大道100号");
            // The search runs asynchronously. Once its empty state shows, confirming uses the
            // typed text as the address.
            waitFor(() -> screen.findViewById(R.id.locate_tv_empty).getVisibility() == View.VISIBLE);
            screen.findViewById(R.id.locate_tv_sure).performClick();

            assertEquals(1, listener.got.size());
            BaiduAddressBean bean = listener.got.get(0);
            assertEquals("浦东新区世纪大道100号", bean.getAddress());
            assertEquals("上海市", bean.getCity());
            assertEquals("31.23", bean.getLatitude());
            assertEquals("121.5", bean.getLongitude());
            // The three ids must come back filled for this city and typed address.
            assertEquals("310000", bean.getPid());
            assertEquals("310100", bean.getCid());
            assertEquals("310115", bean.getAid());
            // Confirming also finishes the screen.
            assertTrue(screen.isFinishing());
        } finally {
            AppValue.CITY_NAME = "";
            EventBus.getDefault().unregister(listener);
        }
    }
}
