package com.braritec.gdzf.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The start of the app and its main screen: the start ad and the activity ads (table "advs"), the
 * version check (table "versions"), the opening statistics (table "reports") and the counts of new
 * likes, comments and notices on the messages tab.
 *
 * advs rows: ad_type ("9" the start ad, "10" the main screen's activity ads), image (a path under the
 * server, as Store.saveFile gives it without the server's address), type and p_data (where a tap on
 * the start ad leads: 1 a web page, 2 a room), pos_id and name (where an activity ad pops up).
 * versions rows: version ("2.3.0"), update_note, app_link, force ("1" may be put off, "2" must be
 * taken). New-message rows, in tables msg_good, msg_reply and notices: to_uid (the user's id) and
 * is_read ("0" while new); msg_good's also uid (the liker) and remark_id (the post).
 */
public class StartArea implements Area {

    @Override
    public void register(StubServer s) {
        // The start ad: the newest stored one, or no picture.
        s.on("Api/Index/getAdvs", r -> {
            JsonObject ad = latest(r.str("type", "9"));
            JsonObject data = new JsonObject();
            if (ad != null) {
                data.addProperty("image", text(ad, "image"));
                data.addProperty("type", text(ad, "type"));
                data.addProperty("p_data", text(ad, "p_data"));
            }
            return StubServer.ok(data);
        });

        // The activity ads that pop up on the main screen.
        s.on("Api/Index/getActivityAdvs", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject ad : Store.where("advs", "ad_type", r.str("type", "10"))) {
                JsonObject item = new JsonObject();
                item.addProperty("pos_id", text(ad, "pos_id"));
                item.addProperty("image", text(ad, "image"));
                item.addProperty("p_data", text(ad, "p_data"));
                item.addProperty("name", text(ad, "name"));
                list.add(item);
            }
            return StubServer.ok(list);
        });

        // A newer version than the app's (its "Version" header) is offered; else force "0".
        s.on("Api/Member/checkUpdate", r -> {
            String current = r.header("Version") == null ? "0" : r.header("Version");
            JsonObject newest = null;
            for (JsonObject v : Store.table("versions")) {
                if (compareVersions(text(v, "version"), current) > 0
                        && (newest == null || compareVersions(text(v, "version"), text(newest, "version")) > 0)) {
                    newest = v;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("force", newest == null ? "0" : text(newest, "force"));
            data.addProperty("update_note", newest == null ? "" : text(newest, "update_note"));
            data.addProperty("app_link", newest == null ? "" : text(newest, "app_link"));
            return StubServer.ok(data);
        });

        // The app's opening statistics (a JSON array of openings), kept as sent.
        s.on("Api/Index/reportCommonData", r -> {
            String sdata = r.str("sdata");
            if (sdata == null || sdata.isEmpty()) {
                return StubServer.fail("缺少数据");
            }
            JsonObject row = new JsonObject();
            row.addProperty("sdata", sdata);
            JsonObject user = r.user();
            row.addProperty("uid", user == null ? "0" : text(user, "id"));
            Store.insert("reports", row);
            return StubServer.ok(new JsonObject());
        });

        // New likes, comments and notices of the signed-in user.
        s.on("Api/Partner/countNewMessage", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return StubServer.fail(-1, "请先登录");
            }
            String uid = text(user, "id");
            JsonObject data = new JsonObject();
            data.addProperty("good_num", unread("msg_good", uid));
            data.addProperty("reply_num", unread("msg_reply", uid));
            data.addProperty("notice_num", unread("notices", uid));
            return StubServer.ok(data);
        });
    }

    /** The last stored ad of the kind (the one put in most recently). */
    static JsonObject latest(String adType) {
        JsonObject last = null;
        for (JsonObject ad : Store.where("advs", "ad_type", adType)) {
            last = ad;
        }
        return last;
    }

    static int unread(String table, String uid) {
        int n = 0;
        for (JsonObject row : Store.where(table, "to_uid", uid)) {
            if ("0".equals(text(row, "is_read"))) {
                n++;
            }
        }
        return n;
    }

    /** A like or comment for the user (unless the user gave it): an unread row of the table (msg_good, msg_reply), or null. */
    static JsonObject notify(String table, String toUid, JsonObject from) {
        if (!toUid.isEmpty() && !toUid.equals(text(from, "id"))) {
            JsonObject row = new JsonObject();
            row.addProperty("to_uid", toUid);
            row.addProperty("uid", text(from, "id"));
            row.addProperty("is_read", "0");
            return Store.insert(table, row);
        }
        return null;
    }

    /** The user opened the list of the table's likes or comments: all read. */
    static void read(String table, JsonObject user) {
        for (JsonObject row : Store.where(table, "to_uid", text(user, "id"))) {
            row.addProperty("is_read", "1");
        }
    }

    /** Compares dotted versions part by part ("2.10.0" is newer than "2.9.1"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String text(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
