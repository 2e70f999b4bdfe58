package com.braritec.gdzf.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's notices and the slaps and licks others gave the user (the messages tab's lists), and the
 * privacy page. (Chat itself runs in the app, in the chat SDK's stand-in.)
 *
 * notices rows: to_uid (the user's id), title, content, time (seconds), is_read ("0" while new; the
 * messages tab counts them, StartArea). A user who opens the notice list for the first time finds a
 * welcome notice there. interactions rows: to_uid (whose post), uid (who gave it), newid (the post),
 * type ("0" slap, "1" lick), first_label, second_label, nums, time (seconds), the post's images,
 * video_cut and content, and replies (a list of {type, first_label, second_label, nums} given back).
 */
public class ChatArea implements Area {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer s) {
        // One page of the user's notices, the newest first; total goes back as endid.
        s.on("Api/Member/noticelog", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return StubServer.fail(2, "请先登录");
            }
            String uid = text(user, "id");
            if (Store.where("notice_welcomed", "uid", uid).isEmpty()) {
                JsonObject mark = new JsonObject();
                mark.addProperty("uid", uid);
                Store.insert("notice_welcomed", mark);
                addNotice(uid, "欢迎加入", "欢迎使用！在这里可以找房、发布房源、找室友，与房东直接聊天。");
            }
            List<JsonObject> all = newestFirst(Store.where("notices", "to_uid", uid));
            int page = Math.max(1, r.integer("page", 1));
            JsonArray result = new JsonArray();
            for (JsonObject n : page(all, page)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", text(n, "id"));
                item.addProperty("title", text(n, "title"));
                item.addProperty("time", text(n, "time"));
                result.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("page", page);
            data.addProperty("total", String.valueOf(all.size()));
            data.add("result", result);
            return StubServer.ok(data);
        });

        // A notice in full; reading it marks it read.
        s.on("Api/Member/moreNoticelog", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return StubServer.fail(2, "请先登录");
            }
            JsonObject n = Store.find("notices", "id", r.str("id", ""));
            if (n == null || !text(n, "to_uid").equals(text(user, "id"))) {
                return StubServer.fail("通知不存在");
            }
            n.addProperty("is_read", "1");
            JsonObject data = new JsonObject();
            data.addProperty("title", text(n, "title"));
            data.addProperty("time", text(n, "time"));
            data.addProperty("content", text(n, "content"));
            return StubServer.ok(data);
        });

        // One page of the slaps and licks given on the user's posts, the newest first.
        s.on("Api/Social/prepareInteraction", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return StubServer.fail(2, "请先登录");
            }
            List<JsonObject> all = newestFirst(Store.where("interactions", "to_uid", text(user, "id")));
            int page = Math.max(1, r.integer("page", 1));
            JsonArray marks = new JsonArray();
            for (JsonObject row : page(all, page)) {
                JsonObject giver = Store.find("users", "id", text(row, "uid"));
                JsonObject m = new JsonObject();
                for (String key : new String[]{"id", "newid", "type", "first_label", "second_label", "nums", "time",
                        "images", "video_cut", "content"}) {
                    m.addProperty(key, text(row, key));
                }
                m.addProperty("nickname", giver == null ? "" : text(giver, "nickname"));
                m.addProperty("header_img", giver == null ? "" : text(giver, "header_img"));
                m.addProperty("replies_name", text(user, "nickname"));
                JsonElement replies = row.get("replies");
                m.add("replies", replies != null && replies.isJsonArray() ? replies : new JsonArray());
                marks.add(m);
            }
            JsonObject data = new JsonObject();
            data.addProperty("page", page);
            data.addProperty("endid", all.isEmpty() ? "" : text(all.get(all.size() - 1), "id"));
            data.add("mark_info", marks);
            return StubServer.ok(data);
        });

        // The privacy page, for the web page screen's default address.
        s.on("Home/Index/privateProtocal", r -> "<html><head><title>隐私政策</title></head><body>"
                + "<h3>隐私政策</h3><p>我们只为提供租房服务使用您的信息。</p></body></html>");
    }

    /**
     * Opens the user's chat account (as the server does with the chat service when an account is
     * opened): gives the user a talk_id ("gd" and the user's id) unless it has one, and returns it.
     */
    public static String openChatAccount(JsonObject user) {
        if (text(user, "talk_id").isEmpty()) {
            user.addProperty("talk_id", "gd" + text(user, "id"));
        }
        return text(user, "talk_id");
    }

    /** Sends the user a notice (new, unread). */
    public static JsonObject addNotice(String uid, String title, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("to_uid", uid);
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        n.addProperty("is_read", "0");
        return Store.insert("notices", n);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> rows, int page) {
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    static String text(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
