package com.braritec.gdzf.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braritec.gdzf.AppTestBase;
import com.braritec.gdzf.stub.AccountArea;
import com.braritec.gdzf.stub.Store;
import com.braritec.gdzf.stub.StubServer;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the shop tests: a logged-in buyer, the shop's goods, orders in the shop's states, screens and taps. */
abstract class ShopTestBase extends AppTestBase {

    static final String PHONE = "13800005555";

    /** Opens an account on the server's replacement and logs the app in with it. */
    static JsonObject buyer() {
        JsonObject user = AccountArea.addUser(PHONE, "abc12345");
        user.addProperty("nickname", "买家张");
        AccountManager.INSTANCE.login(user.get("token").getAsString());
        AccountManager.INSTANCE.loginUkey(user.get("ukey").getAsString());
        return user;
    }

    /** Posts the JSON body to the server's replacement as the user (token header) and returns its reply. */
    static JsonObject call(JsonObject user, String path, String... keyValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.addProperty(keyValues[i], keyValues[i + 1]);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            if (user != null) {
                c.setRequestProperty("token", user.get("token").getAsString());
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    /** The shop's good with that name (the catalogue is filled on first use). */
    static JsonObject good(String name) {
        call(null, "Api/Index/getIndexGoods");
        return Store.find("goods", "name", name);
    }

    /** A one-row order of the good in the given state, as the shop keeps it after paying and sending. */
    static JsonObject order(JsonObject user, JsonObject good, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", id(user));
        o.addProperty("order_num", "SO" + (Store.table("shop_orders").size() + 1001));
        o.addProperty("delivery_num", "3".equals(status) || "4".equals(status) ? "SF100" + status : "");
        o.addProperty("gid", id(good));
        o.addProperty("content", "{\"name\":\"" + good.get("name").getAsString() + "\",\"list_image\":\"\"}");
        o.addProperty("sku", "");
        o.addProperty("sku_id", "");
        o.addProperty("num", "2");
        o.addProperty("price", good.get("price").getAsString());
        o.addProperty("vprice", good.get("price").getAsString());
        o.addProperty("vip_set", "0");
        o.addProperty("user_vip", "0");
        o.addProperty("status", status);
        o.addProperty("create_time", "1700000000");
        o.addProperty("pay_time", "1" .equals(status) ? "0" : "1700000100");
        o.addProperty("send_time", "3".equals(status) || "4".equals(status) ? "1700000200" : "");
        o.addProperty("recieve_time", "4".equals(status) ? "1700000300" : "0");
        o.addProperty("reciever_name", "张三");
        o.addProperty("phone", "13900001111");
        o.addProperty("delivery", "北京市朝阳区幸福路1号");
        o.addProperty("deal_case", "");
        return Store.insert("shop_orders", o);
    }

    static String id(JsonObject row) {
        return row.get("id").getAsString();
    }

    static String str(JsonObject row, String key) {
        return row.get(key).getAsString();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Shows the fragment in a bare activity, as a tab would. */
    static <F extends Fragment> F show(F fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Shows the dialog with the arguments over a bare activity and returns its view. */
    static View dialog(DialogFragment dialog, android.os.Bundle args) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    /** The activity the given one started last (and takes it off the list), or null. */
    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps the view after a second has passed (the app ignores taps closer than half a second). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int count(View root, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static int count(Activity a, int recyclerId) {
        return count(a.getWindow().getDecorView(), recyclerId);
    }

    /** Lays the list out and returns its row at position (as on screen). */
    static View row(View list, int position) {
        RecyclerView r = (RecyclerView) list;
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
        return r.getChildAt(position);
    }

    static View row(Activity a, int recyclerId, int position) {
        return row(a.findViewById(recyclerId), position);
    }

    static View row(View root, int recyclerId, int position) {
        return row(root.findViewById(recyclerId), position);
    }
}
