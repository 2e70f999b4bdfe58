/*
 * Answers the community's request paths: register hooks one lambda per path into the StubServer,
 * and each lambda reads the request (r.user(), r.str, r.integer) and builds JSON from rows kept in
 * Store tables. Lists gather rows, order them with newest or another comparator, cut one page with
 * page or remarkPage, and turn each row into a view through postView, mateView or wantedPostView,
 * which share the counts of social(). Every path that looks a topic up calls catalogue() first, so
 * the fixed topics exist before any search by id or title. Posts live in two tables, social_news
 * and RoomsArea.WANTED, and post() searches both, so likes, marks, shares, reports and deletion
 * work on either kind.
 */
package com.braritec.gdzf.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The community: posts (动态) with text, pictures or a video, a topic and a place; the feed, the
 * lists of a topic, of a place, of followed people, of one person; post details with comments;
 * likes, shares, marks, reports; topics (a catalogue of kinds, self-defined topics, search); the
 * roommate lists (posts of people looking for a room or a roommate, written by the publish area);
 * following people, fans and follows; a person's page; likes and replies others left on one's posts.
 *
 * <p>A post is a row of the table "social_news": uid (the writer's user id), content, images (JSON
 * text array of {images_url, images_id, …}: each picture with every field the app sent with it, its
 * tags (label) and voice note too; paths under the server's address), video, video_cut
 * (paths), video_id, music, topic_id, title (the topic's title), labels (JSON text array of label
 * texts), address, longitude, latitude, city, hid (a room the post shows, "" when none), ctime
 * (seconds). Comments are rows of RoomsArea's "room_remarks" with kind "2" and hid = the post's id
 * (written by Api/Social/addRemark, listed by Api/Social/getNewPageRemarks); likes are rows of
 * "remark_goods" (type "1" a post, "2" a comment). Posts looking for a room or a roommate are the
 * rows of "roommate_news" (RoomsArea.WANTED); the community's detail and roommate lists show them too.
 *
 * <p>Other tables: topics {title, type (kind id), type_name, uid (who made it, "" for the
 * catalogue), ctime}; follows {uid (the follower), fid (the followed), ctime}; social_shares {uid,
 * nid, type, done}; social_reports {uid, nid, title, content, phone}; interactions (praise type "1"
 * or bad marks type "0" of a post or comment) {uid, newid, pid, type, first_label, second_label,
 * nums, to_uid (whose post), time, the post's content, images, video_cut: ChatArea lists them};
 * social_uploads {uid, kind "photo"/"video"/"complain", url, cut}; complaints {uid, title,
 * content, phone, ac_id, ac_url}; house_reports {uid, hid, title, content, phone}.
 */
public class CommunityArea implements Area {

    /**
     * Table names handed to Store; ChatArea reads the same "interactions" rows by the literal
     * name, so renaming MARKS alone would split the two areas.
     */
    static final String NEWS = "social_news";
    static final String TOPICS = "topics";
    static final String FOLLOWS = "follows";
    static final String SHARES = "social_shares";
    static final String REPORTS = "social_reports";
    static final String MARKS = "interactions";
    static final String UPLOADS = "social_uploads";
    /**
     * Rows per page for page() and remarkPage(); page n covers indices (n-1)*10 up to n*10-1.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Upper bound on the topics hotTopics() returns.
     */
    static final int HOT_TOPICS = 6;

    /** The topic catalogue: kind id, kind name, then its topics. */
    private static final String[][] TOPIC_KINDS = {
            {"1", "生活", "租房日记", "室友趣事", "我的小窝"},
            {"2", "求助", "租房避坑", "搬家求助"},
            {"3", "分享", "好物分享", "美食探店", "周末去哪"},
    };

    @Override
    public void register(StubServer s) {
        // ---- lists
        s.on("Api/Index/getNewLists", r -> {
            // The viewer may be null (not logged in); liked() and reported() then give 0 marks,
            // and the lists still answer.
            JsonObject user = r.user();
            JsonObject data = page(newest(all()), r, p -> postView(p, user));
            JsonObject result = new JsonObject();
            result.add("hot_topic", hotTopics());
            // page() leaves the rows under "result"; they are moved to result.info so that result
            // can also hold hot_topic, giving {page, total, result: {hot_topic, info}}.
            result.add("info", data.remove("result"));
            data.add("result", result);
            return StubServer.ok(data);
        });
        s.on("Api/Partner/getNewListBaseLocation", r -> {
            JsonObject user = r.user();
            // An empty key keeps every post; otherwise the address must contain the key as a
            // substring, so key "南山" keeps a post whose address is "深圳南山区".
            String key = r.str("key", "").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : all()) {
                if (key.isEmpty() || text(p, "address").contains(key)) {
                    rows.add(p);
                }
            }
            JsonObject data = page(newest(rows), r, p -> postView(p, user));
            JsonObject result = new JsonObject();
            result.add("hot_topic", hotTopics());
            result.add("info", data.remove("result"));
            // num counts every matching post, not just the ones on this page.
            result.addProperty("num", String.valueOf(rows.size()));
            data.add("result", result);
            return StubServer.ok(data);
        });
        s.on("Api/Social/getTopicsNewLists", r -> {
            JsonObject user = r.user();
            // Looks the topic up by topic_id first and falls back to the topics title; with
            // neither found the list stays empty rather than failing.
            JsonObject topic = topicOf(r.str("topic_id", ""), r.str("topics", ""));
            List<JsonObject> rows = new ArrayList<>();
            if (topic != null) {
                rows.addAll(Store.where(NEWS, "topic_id", text(topic, "id")));
            }
            // type "0" orders by like count, most first, and breaks ties by id from highest; any
            // other type, including the default "1", orders newest first. newest sorts in place,
            // so its return value is not needed here.
            if ("0".equals(r.str("type", "1"))) {
                rows.sort(Comparator.comparingInt((JsonObject p) -> likeCount(text(p, "id"))).reversed()
                        .thenComparing(RoomsArea.byNumber("id").reversed()));
            } else {
                newest(rows);
            }
            // Only whether r.str finds a topics value instead of the null default decides the
            // roommate view; the value itself is not checked here.
            boolean mate = r.str("topics", null) != null;
            return StubServer.ok(page(rows, r, p -> mate ? mateView(p, user) : postView(p, user)));
        });
        s.on("Api/Social/getNewLists", r -> {
            JsonObject user = r.user();
            String city = r.str("local_city", "").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : all()) {
                // Posts with no city stay in every city's list, next to the posts whose city
                // equals local_city exactly.
                if (city.isEmpty() || city.equals(text(p, "city")) || text(p, "city").isEmpty()) {
                    rows.add(p);
                }
            }
            return StubServer.ok(page(newest(rows), r, p -> mateView(p, user)));
        });
        s.on("Api/Social/getFocusNewLists", r -> {
            JsonObject user = r.user();
            // The followed-people feed needs a logged-in viewer, since it is built from the
            // viewer's follows.
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : all()) {
                if (RoomsArea.follows(user, text(p, "uid"))) {
                    rows.add(p);
                }
            }
            return StubServer.ok(page(newest(rows), r, p -> mateView(p, user)));
        });
        s.on("Api/Social/getSelfNewLists", r -> {
            JsonObject user = r.user();
            String uid = r.str("uid", "");
            // Without a uid parameter the viewer's own posts are listed; the posts of social_news
            // only, not the wanted posts.
            if (uid.isEmpty() && user != null) {
                uid = text(user, "id");
            }
            return StubServer.ok(page(newest(Store.where(NEWS, "uid", uid)), r, p -> mateView(p, user)));
        });
        s.on("Api/Index/getRoommateLists", r -> {
            JsonObject user = r.user();
            String findType = r.str("find_type", "");
            String sex = r.str("sex", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : Store.table(RoomsArea.WANTED)) {
                JsonObject writer = Store.find("users", "id", text(p, "uid"));
                // Because && binds tighter than ||, a post is skipped when either filter rejects
                // it; find_type or sex that is empty or "0" means any, and with a sex filter set a
                // post whose writer is missing from users is skipped.
                if (!findType.isEmpty() && !"0".equals(findType) && !findType.equals(text(p, "find_type"))
                        || !sex.isEmpty() && !"0".equals(sex) && (writer == null || !sex.equals(text(writer, "sex")))) {
                    continue;
                }
                rows.add(p);
            }
            // order_way "1" sorts by distance() from the sent point, nearest first; missing or
            // unreadable coordinates become 0 through RoomsArea.number's default.
            if ("1".equals(r.str("order_way", ""))) {
                double lon = RoomsArea.number(r.str("longitude", ""), 0);
                double lat = RoomsArea.number(r.str("latitude", ""), 0);
                rows.sort(Comparator.comparingDouble(p -> distance(p, lon, lat)));
            } else {
                newest(rows);
            }
            return StubServer.ok(page(rows, r, p -> wantedPostView(p, user)));
        });
        s.on("Api/Social/getLabelsNewLists", r -> {
            JsonObject user = r.user();
            String label = r.str("wanted_label", "").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : Store.table(RoomsArea.WANTED)) {
                // wanted_labels is a comma list and the label must equal one entry exactly after
                // trimming, so "安静" matches "整洁, 安静" but not "很安静".
                if (label.isEmpty() || splitList(text(p, "wanted_labels")).contains(label)) {
                    rows.add(p);
                }
            }
            return StubServer.ok(page(newest(rows), r, p -> wantedPostView(p, user)));
        });

        // ---- details
        s.on("Api/Index/getNewContent", r -> {
            JsonObject user = r.user();
            String id = r.str("id", "");
            // The id is tried in social_news first and then among the wanted posts; the comments
            // are read with the same id whichever table held it.
            JsonObject post = Store.find(NEWS, "id", id);
            JsonObject data;
            if (post != null) {
                data = postView(post, user);
            } else {
                JsonObject wanted = Store.find(RoomsArea.WANTED, "id", id);
                if (wanted == null) {
                    return StubServer.fail("该动态已删除");
                }
                data = wantedPostView(wanted, user);
            }
            // Comments of posts are room_remarks rows of kind "2"; RoomsArea.remarks pages them
            // and its mark_info, endid and page are copied into the detail.
            JsonObject remarks = RoomsArea.remarks(id, "2", r, user);
            data.add("mark_info", withNewsId(remarks.getAsJsonArray("mark_info"), id));
            data.add("endid", remarks.get("endid"));
            data.add("page", remarks.get("page"));
            // like_maybe holds up to three listed rooms and like_goods up to two shop goods, the
            // same for every post.
            data.add("like_maybe", likeMaybe(r));
            data.add("like_goods", likeGoods());
            return StubServer.ok(data);
        });
        s.on("Api/Social/getNewContent", r -> {
            JsonObject user = r.user();
            JsonObject post = Store.find(NEWS, "id", r.str("id", ""));
            if (post == null) {
                return StubServer.fail("该动态已删除");
            }
            JsonObject data = mateView(post, user);
            // Overwrites mateView's string focus with a number (1 or 0), the form this detail
            // answers with.
            data.addProperty("focus", RoomsArea.follows(user, text(post, "uid")) ? 1 : 0);
            // label repeats the topic title that mateView put under topics.
            data.addProperty("label", text(data, "topics"));
            JsonObject remarks = RoomsArea.remarks(text(post, "id"), "2", r, user);
            data.add("mark_info", withNewsId(remarks.getAsJsonArray("mark_info"), text(post, "id")));
            data.add("endid", remarks.get("endid"));
            data.add("page", remarks.get("page"));
            return StubServer.ok(data);
        });

        // ---- publishing
        s.on("Api/Social/uploadSocialPhoto", r -> upload(r, "photo", "image"));
        // Complaint pictures go through the same upload code as post pictures, only stored with
        // kind "complain".
        s.on("Api/Member/uploadComplainPhoto", r -> upload(r, "complain", "image"));
        // Videos come in fields named file, file0, file1 …, and only the first two are used
        // (video, then cover).
        s.on("Api/Social/uploadSocialVideo", r -> upload(r, "video", "file"));
        s.on("Api/Social/addNew", CommunityArea::addNew);

        // ---- topics
        s.on("Api/Social/getTopic", r -> {
            // catalogue() runs first so the fixed topics are listed even before any post uses
            // them.
            catalogue();
            // A LinkedHashMap keeps the kinds in the order their first topic appears in the table;
            // self-defined topics join the last catalogue kind, so they add no new kind.
            Map<String, JsonObject> kinds = new LinkedHashMap<>();
            for (JsonObject t : Store.table(TOPICS)) {
                JsonObject kind = kinds.get(text(t, "type"));
                if (kind == null) {
                    kind = new JsonObject();
                    kind.addProperty("tid", text(t, "type"));
                    kind.addProperty("type", text(t, "type"));
                    kind.addProperty("type_name", text(t, "type_name"));
                    kind.addProperty("select", false);
                    kind.add("child", new JsonArray());
                    kinds.put(text(t, "type"), kind);
                }
                kind.getAsJsonArray("child").add(topicView(t));
            }
            JsonArray data = new JsonArray();
            for (JsonObject k : kinds.values()) {
                data.add(k);
            }
            return StubServer.ok(data);
        });
        s.on("Api/Social/searchLikeTopic", r -> {
            catalogue();
            String word = r.str("topic", "").trim();
            JsonArray data = new JsonArray();
            // An empty search word gives an empty list, not every topic.
            if (!word.isEmpty()) {
                for (JsonObject t : Store.table(TOPICS)) {
                    if (text(t, "title").contains(word)) {
                        data.add(topicView(t));
                    }
                }
            }
            return StubServer.ok(data);
        });
        s.on("Api/Social/addSelfDefineTopic", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            String title = r.str("topic", "").trim();
            if (title.isEmpty()) {
                return StubServer.fail("请输入话题");
            }
            // The 20 limit counts Java chars, so each Chinese character counts as one.
            if (title.length() > 20) {
                return StubServer.fail("话题不能超过20个字");
            }
            catalogue();
            // A title that already exists, whoever made it, is reused and answered with the same
            // success message, so the same title never gets two rows through this path.
            JsonObject topic = Store.find(TOPICS, "title", title);
            if (topic == null) {
                topic = newTopic(title, text(user, "id"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("tid", text(topic, "id"));
            data.addProperty("type", text(topic, "type"));
            return StubServer.ok("话题创建成功", data);
        });
        s.on("Api/Social/getTopicRelation", r -> {
            catalogue();
            JsonObject topic = topicOf(r.str("topic_id", ""), r.str("topics", ""));
            if (topic == null) {
                return StubServer.fail("话题不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("id", text(topic, "id"));
            info.addProperty("title", text(topic, "title"));
            JsonObject maker = Store.find("users", "id", text(topic, "uid"));
            info.addProperty("nickname", maker == null ? "" : text(maker, "nickname"));
            List<String> joined = new ArrayList<>();
            JsonArray detail = new JsonArray();
            List<JsonObject> posts = newest(Store.where(NEWS, "topic_id", text(topic, "id")));
            for (JsonObject p : posts) {
                // Each writer is kept once, in the order of their newest post in the topic;
                // total_num is the number of such writers and news_num the number of posts.
                if (!joined.contains(text(p, "uid"))) {
                    joined.add(text(p, "uid"));
                    JsonObject u = Store.find("users", "id", text(p, "uid"));
                    JsonObject d = new JsonObject();
                    d.addProperty("uid", text(p, "uid"));
                    d.addProperty("header_img", u == null ? "" : text(u, "header_img"));
                    detail.add(d);
                }
            }
            JsonObject data = new JsonObject();
            data.add("topic_info", info);
            data.addProperty("total_num", String.valueOf(joined.size()));
            data.addProperty("news_num", String.valueOf(posts.size()));
            data.add("data_detail", detail);
            return StubServer.ok(data);
        });

        // ---- likes, comments, shares, marks, deleting, reports
        s.on("Api/Social/addRemarkgood", r -> RoomsArea.like(r, true));
        s.on("Api/Social/cancelRemarkgood", r -> RoomsArea.like(r, false));
        s.on("Api/Social/deleteRemark", r -> RoomsArea.deleteOwn(r, RoomsArea.REMARKS, "评论"));
        s.on("Api/Social/delSelfNew", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            String id = r.str("id", "");
            // The table the post was found in is remembered so the removal below hits the right
            // table.
            JsonObject post = Store.find(NEWS, "id", id);
            String table = NEWS;
            if (post == null) {
                post = Store.find(RoomsArea.WANTED, "id", id);
                table = RoomsArea.WANTED;
            }
            if (post == null) {
                return StubServer.fail("该动态已删除");
            }
            if (!text(post, "uid").equals(text(user, "id"))) {
                return StubServer.fail("只能删除自己的动态");
            }
            Store.table(table).remove(post);
            // Only rows of kind "2" are dropped, since hid of other kinds of remarks names a room,
            // not a post.
            for (JsonObject m : Store.where(RoomsArea.REMARKS, "hid", id)) {
                if ("2".equals(text(m, "kind"))) {
                    Store.table(RoomsArea.REMARKS).remove(m);
                }
            }
            return StubServer.ok("删除成功", new JsonObject());
        });
        s.on("Api/Social/shareSocialNew", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            if (post(r.str("id", "")) == null) {
                return StubServer.fail("该动态已删除");
            }
            // Sharing takes two calls: this one records the share with done "0" and answers its
            // id; callShareSocialNew with that id sets done to "1", and only done shares are
            // counted by shareCount.
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            row.addProperty("nid", r.str("id", ""));
            row.addProperty("type", r.str("type", ""));
            row.addProperty("done", "0");
            Store.insert(SHARES, row);
            return StubServer.ok(text(row, "id"));
        });
        s.on("Api/Social/callShareSocialNew", r -> {
            JsonObject row = Store.find(SHARES, "id", r.str("id", ""));
            if (row == null) {
                return StubServer.fail("分享记录不存在");
            }
            row.addProperty("done", "1");
            return StubServer.ok("分享成功", new JsonObject());
        });
        s.on("Api/Social/addInteraction", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            if (post(r.str("newid", "")) == null) {
                return StubServer.fail("该动态已删除");
            }
            // A missing nums falls back to 0 and is refused with the same message as a zero or
            // negative one.
            int nums = r.integer("nums", 0);
            if (nums <= 0) {
                return StubServer.fail("请选择数量");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            // pid stays as sent; marks() counts a row toward the post only when pid is "0" or
            // empty, so a mark with another pid is kept but not added to the post's praise or bad
            // sums.
            for (String k : new String[]{"newid", "pid", "type", "first_label", "second_label"}) {
                row.addProperty(k, r.str(k, ""));
            }
            row.addProperty("nums", nums);
            // to_uid is the post's writer, the key ChatArea uses to list the marks a user
            // received.
            row.addProperty("to_uid", text(post(r.str("newid", "")), "uid"));
            row.addProperty("time", String.valueOf(RoomsArea.now()));
            // A copy of the post's content, first picture and video cover is kept in the mark row,
            // so the messages tab can show them without looking the post up again.
            for (String k : new String[]{"content", "images", "video_cut"}) {
                row.add(k, postBrief(post(r.str("newid", ""))).get(k));
            }
            Store.insert(MARKS, row);
            return StubServer.ok("操作成功", new JsonObject());
        });
        s.on("Api/Social/reportNew", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            if (post(r.str("nid", "")) == null) {
                return StubServer.fail("该动态已删除");
            }
            if (r.str("content", "").trim().isEmpty()) {
                return StubServer.fail("请输入举报内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            for (String k : new String[]{"nid", "title", "content", "phone"}) {
                row.addProperty(k, r.str(k, "").trim());
            }
            Store.insert(REPORTS, row);
            return StubServer.ok("举报成功", new JsonObject());
        });
        s.on("Api/House/reportHouse", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            // The room id is stored as sent; the room is not looked up before the report is kept.
            if (r.str("content", "").trim().isEmpty()) {
                return StubServer.fail("请输入举报内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            for (String k : new String[]{"hid", "title", "content", "phone"}) {
                row.addProperty(k, r.str(k, "").trim());
            }
            Store.insert("house_reports", row);
            return StubServer.ok("举报成功", new JsonObject());
        });
        s.on("Api/Member/complain", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            if (r.str("content", "").trim().isEmpty()) {
                return StubServer.fail("请输入投诉内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            for (String k : new String[]{"title", "content", "phone", "ac_id", "ac_url"}) {
                row.addProperty(k, r.str(k, "").trim());
            }
            Store.insert("complaints", row);
            return StubServer.ok("投诉成功", new JsonObject());
        });

        // ---- people
        s.on("Api/Social/focusPerson", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            String aid = r.str("aid", "");
            // aid must name an existing user other than the viewer.
            if (Store.find("users", "id", aid) == null) {
                return StubServer.fail("用户不存在");
            }
            if (aid.equals(text(user, "id"))) {
                return StubServer.fail("不能关注自己");
            }
            // The loop scans every follow of the viewer; if more than one row names aid, the last
            // one found is the one removed.
            JsonObject mine = null;
            for (JsonObject f : Store.where(FOLLOWS, "uid", text(user, "id"))) {
                if (aid.equals(text(f, "fid"))) {
                    mine = f;
                }
            }
            // type "2" unfollows and answers success even when there was no follow; any other type
            // follows and adds a row only when none exists, so repeated follows leave one row.
            if ("2".equals(r.str("type", "1"))) {
                if (mine != null) {
                    Store.table(FOLLOWS).remove(mine);
                }
                return StubServer.ok("已取消关注", new JsonObject());
            }
            if (mine == null) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", text(user, "id"));
                f.addProperty("fid", aid);
                f.addProperty("ctime", String.valueOf(RoomsArea.now()));
                Store.insert(FOLLOWS, f);
            }
            return StubServer.ok("关注成功", new JsonObject());
        });
        s.on("Api/Social/getFocusList", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            List<JsonObject> rows = newest(Store.where(FOLLOWS, "uid", text(user, "id")));
            return StubServer.ok(page(rows, r, f -> {
                JsonObject v = new JsonObject();
                RoomsArea.owner(v, text(f, "fid"));
                v.addProperty("obj_uid", text(f, "fid"));
                v.addProperty("time", text(f, "ctime"));
                // each is "1" when the followed person follows the viewer back; followsBack(fid,
                // uid) looks for a row whose uid is the followed person and fid the viewer.
                v.addProperty("each", followsBack(text(f, "fid"), text(user, "id")) ? "1" : "0");
                return v;
            }));
        });
        s.on("Api/Social/getFansList", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            List<JsonObject> rows = newest(Store.where(FOLLOWS, "fid", text(user, "id")));
            return StubServer.ok(page(rows, r, f -> {
                JsonObject v = new JsonObject();
                RoomsArea.owner(v, text(f, "uid"));
                v.addProperty("time", text(f, "ctime"));
                // For fans, each is "1" when the viewer follows that fan in turn.
                v.addProperty("each", RoomsArea.follows(user, text(f, "uid")) ? "1" : "0");
                return v;
            }));
        });
        s.on("Api/Partner/getUserInfo", r -> {
            JsonObject person = Store.find("users", "id", r.str("id", ""));
            if (person == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject user = r.user();
            JsonObject data = person(person, user);
            JsonArray labels = new JsonArray();
            // Labels go out as an array of their names here, while Api/Social/getUserInfo joins
            // the same names with single spaces.
            for (JsonElement l : RoomsArea.labelsOf(person)) {
                labels.add(text(l.getAsJsonObject(), "name"));
            }
            data.add("labels", labels);
            // talk_mark is 0 for the viewer's own page and for a person without a talk_id
            // (ChatArea.openChatAccount gives one), 1 otherwise.
            data.addProperty("talk_mark", self(person, user) || text(person, "talk_id").isEmpty() ? 0 : 1);
            return StubServer.ok(data);
        });
        s.on("Api/Social/getUserInfo", r -> {
            JsonObject person = Store.find("users", "id", r.str("id", ""));
            if (person == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject data = person(person, r.user());
            StringBuilder labels = new StringBuilder();
            for (JsonElement l : RoomsArea.labelsOf(person)) {
                labels.append(labels.length() == 0 ? "" : " ").append(text(l.getAsJsonObject(), "name"));
            }
            data.addProperty("labels", labels.toString());
            List<JsonObject> posts = newest(Store.where(NEWS, "uid", text(person, "id")));
            data.addProperty("articles_num", String.valueOf(posts.size()));
            JsonArray attach = new JsonArray();
            // Collects the first three picture paths across the person's posts, newest post first;
            // later posts are still walked but add nothing.
            for (JsonObject p : posts) {
                for (String path : pictures(p)) {
                    if (attach.size() < 3) {
                        JsonObject a = new JsonObject();
                        a.addProperty("filepath", path);
                        attach.add(a);
                    }
                }
            }
            data.add("articles_attach", attach);
            return StubServer.ok(data);
        });
        s.on("Api/Partner/getUserNews", r -> {
            // Only the person's wanted posts are listed here, in RoomsArea.wantedView's form.
            List<JsonObject> rows = newest(Store.where(RoomsArea.WANTED, "uid", r.str("id", "")));
            JsonObject data = page(rows, r, p -> RoomsArea.wantedView(p));
            return StubServer.ok(data);
        });
        s.on("Api/Partner/prepareGood", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            StartArea.read("msg_good", user);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : Store.table(RoomsArea.GOODS)) {
                JsonObject p = "1".equals(text(g, "type")) ? post(text(g, "remark_id")) : null;
                // A like counts when it is of a post (type "1"), that post still exists in either
                // table, the viewer wrote it, and someone else gave it.
                if (p != null && text(p, "uid").equals(text(user, "id")) && !text(g, "uid").equals(text(user, "id"))) {
                    rows.add(g);
                }
            }
            // The table's order is reversed so the rows near its end come first in the list.
            Collections.reverse(rows);
            return StubServer.ok(remarkPage(rows, r, g -> {
                JsonObject p = post(text(g, "remark_id"));
                JsonObject v = new JsonObject();
                RoomsArea.owner(v, text(g, "uid"));
                v.addProperty("id", text(g, "id"));
                // A like row without ctime shows the post's time instead.
                v.addProperty("ctime", text(g, "ctime").isEmpty() ? text(p, "ctime") : text(g, "ctime"));
                // type is "2" for a post of social_news and "1" for a wanted post.
                v.addProperty("type", Store.find(NEWS, "id", text(p, "id")) == null ? "1" : "2");
                v.add("content", postBrief(p));
                return v;
            }));
        });
        s.on("Api/Partner/prepareReply", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            StartArea.read("msg_reply", user);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : Store.table(RoomsArea.REMARKS)) {
                // Only post comments (kind "2") by someone else are considered; the viewer's own
                // comments never appear.
                if (!"2".equals(text(m, "kind")) || text(m, "uid").equals(text(user, "id"))) {
                    continue;
                }
                JsonObject p = post(text(m, "hid"));
                JsonObject parent = Store.find(RoomsArea.REMARKS, "id", text(m, "parent_id"));
                boolean onMine = p != null && text(p, "uid").equals(text(user, "id"));
                boolean toMine = parent != null && text(parent, "uid").equals(text(user, "id"));
                // A comment is listed when its post still exists and it was either written on the
                // viewer's post or answers one of the viewer's comments through parent_id.
                if (p != null && (onMine || toMine)) {
                    rows.add(m);
                }
            }
            Collections.reverse(rows);
            return StubServer.ok(remarkPage(rows, r, m -> {
                JsonObject p = post(text(m, "hid"));
                JsonObject v = new JsonObject();
                RoomsArea.owner(v, text(m, "uid"));
                v.addProperty("id", text(m, "id"));
                v.addProperty("hid", text(m, "hid"));
                // Both hid and news_id carry the post's id, and contents and c_content both carry
                // the comment text.
                v.addProperty("news_id", text(m, "hid"));
                v.addProperty("ctime", text(m, "ctime"));
                v.addProperty("contents", text(m, "content"));
                v.addProperty("c_content", text(m, "content"));
                v.addProperty("replies_name", text(m, "call_name"));
                v.add("replies", new JsonArray());
                JsonObject brief = postBrief(p);
                v.add("content", brief);
                v.addProperty("images", text(brief, "images"));
                v.addProperty("video_cut", text(brief, "video_cut"));
                return v;
            }));
        });
    }

    // ================================================================ posts

    private static Object addNew(Req r) {
        // Publishes a social post: pictures come from a JSON images list and/or comma lists of
        // urls and ids, then the topic is found or made, and one row is inserted into social_news
        // with ctime in seconds.
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        String content = r.str("content", "").trim();
        JsonArray images = new JsonArray();
        // Only a JSON array is used; each object with a non-empty images_url is copied whole,
        // others are dropped, and text that is not JSON at all fails the request.
        String imagesText = r.str("images", "");
        if (!imagesText.isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(imagesText);
                if (e.isJsonArray()) {
                    for (JsonElement i : e.getAsJsonArray()) {
                        if (i.isJsonObject() && !text(i.getAsJsonObject(), "images_url").isEmpty()) {
                            images.add(i.getAsJsonObject().deepCopy());  // with every field sent: label, voice_*, images_order…
                        }
                    }
                }
            } catch (RuntimeException e) {
                return StubServer.fail("图片信息有误");
            }
        }
        // The comma lists are paired by position, e.g. images_url "a.jpg,b.jpg" with images_id "7"
        // adds {a.jpg, 7} and {b.jpg, ""}; they are added after the JSON pictures.
        List<String> ids = splitList(r.str("images_id", ""));
        List<String> urls = splitList(r.str("images_url", ""));
        for (int i = 0; i < urls.size(); i++) {
            JsonObject img = new JsonObject();
            img.addProperty("images_url", urls.get(i));
            img.addProperty("images_id", i < ids.size() ? ids.get(i) : "");
            images.add(img);
        }
        String video = r.str("video", "");
        // A post needs at least one of text, a picture or a video.
        if (content.isEmpty() && images.size() == 0 && video.isEmpty()) {
            return StubServer.fail("请输入内容或上传图片视频");
        }
        // The limit of nine counts the pictures of both sources together.
        if (images.size() > 9) {
            return StubServer.fail("最多上传9张图片");
        }
        catalogue();
        JsonObject topic = null;
        String topicId = r.str("topic_id", "");
        String topicTitle = r.str("topics", "").trim();
        // topic_id wins over the topics title: an unknown id fails, while an unknown title makes a
        // new self-defined topic in the last catalogue kind.
        if (!topicId.isEmpty()) {
            topic = Store.find(TOPICS, "id", topicId);
            if (topic == null) {
                return StubServer.fail("话题不存在");
            }
        } else if (!topicTitle.isEmpty()) {
            topic = Store.find(TOPICS, "title", topicTitle);
            if (topic == null) {
                topic = newTopic(topicTitle, text(user, "id"));
            }
        }
        JsonObject post = new JsonObject();
        post.addProperty("uid", text(user, "id"));
        post.addProperty("content", content);
        // images is kept as JSON text, or "" when there are none, the forms pictureEntries reads
        // back.
        post.addProperty("images", images.size() == 0 ? "" : images.toString());
        post.addProperty("video", video);
        post.addProperty("video_id", r.str("video_id", ""));
        // The cover comes from the upload row whose id is video_id, the aid answered by
        // uploadSocialVideo; without a match it is "".
        JsonObject upload = Store.find(UPLOADS, "id", r.str("video_id", ""));
        post.addProperty("video_cut", upload == null ? "" : text(upload, "cut"));
        post.addProperty("music", r.str("music", ""));
        post.addProperty("topic_id", topic == null ? "" : text(topic, "id"));
        post.addProperty("title", topic == null ? "" : text(topic, "title"));
        JsonArray labels = new JsonArray();
        for (String l : labelTexts(r.str("label", ""))) {
            labels.add(l);
        }
        post.addProperty("labels", labels.toString());
        post.addProperty("address", r.str("address", "").trim());
        // coordinate is "longitude,latitude"; only exactly two parts are used, e.g. "113.9,22.5"
        // gives longitude 113.9 and latitude 22.5, anything else leaves both empty.
        List<String> coordinate = splitList(r.str("coordinate", ""));
        post.addProperty("longitude", coordinate.size() == 2 ? coordinate.get(0) : "");
        post.addProperty("latitude", coordinate.size() == 2 ? coordinate.get(1) : "");
        post.addProperty("city", r.str("city", "").trim());
        post.addProperty("hid", r.str("hid", ""));
        post.addProperty("ctime", String.valueOf(RoomsArea.now()));
        Store.insert(NEWS, post);
        return StubServer.ok("发布成功", new JsonObject());
    }

    /** Label texts sent as a JSON array (of texts or of {name}/{content}) or as "a,b". */
    static List<String> labelTexts(String label) {
        // '[{"name":"安静"},{"content":"整洁"},"阳光"]' gives [安静, 整洁, 阳光]; an object with neither name
        // nor content adds nothing, and "a, b,," gives [a, b].
        List<String> out = new ArrayList<>();
        String t = label.trim();
        if (t.startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(t).getAsJsonArray()) {
                    String v = e.isJsonObject() ? (text(e.getAsJsonObject(), "name").isEmpty()
                            ? text(e.getAsJsonObject(), "content") : text(e.getAsJsonObject(), "name"))
                            : e.getAsString();
                    if (!v.isEmpty()) {
                        out.add(v);
                    }
                }
                return out;
            } catch (RuntimeException e) {
                return out;
            }
        }
        return splitList(t);
    }

    /** Keeps the files of an upload (fields name, name0, name1, ... in that order); answers {aid, url} joined by ",". */
    private static Object upload(Req r, String kind, String field) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        // The bare field name is keyed -1 so it sorts first, then numbered fields by their number,
        // so image, image2, image10 come in that order rather than text order; names with other
        // suffixes are ignored.
        TreeMap<Integer, String> names = new TreeMap<>();
        for (String n : r.files.keySet()) {
            if (n.equals(field)) {
                names.put(-1, n);
            } else if (n.startsWith(field) && n.substring(field.length()).matches("\\d+")) {
                names.put(Integer.parseInt(n.substring(field.length())), n);
            }
        }
        if (names.isEmpty()) {
            // No matching file at all fails with a message by kind.
            return StubServer.fail("video".equals(kind) ? "请选择视频" : "请选择图片");
        }
        List<String> ids = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        if ("video".equals(kind)) {
            // The first file is the video; a second one, when sent, is its cover picture.
            List<String> parts = new ArrayList<>(names.values());
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            row.addProperty("kind", kind);
            // A video upload makes one row: url from the first file and cut from the second when
            // it was sent, so aid and url hold one value each.
            row.addProperty("url", relative(Store.saveFile(r.files.get(parts.get(0)), r.fileNames.get(parts.get(0)))));
            row.addProperty("cut", parts.size() > 1
                    ? relative(Store.saveFile(r.files.get(parts.get(1)), r.fileNames.get(parts.get(1)))) : "");
            Store.insert(UPLOADS, row);
            ids.add(text(row, "id"));
            urls.add(text(row, "url"));
        } else {
            // Each picture gets its own row; aid and url below list them comma-joined in the same
            // order.
            for (String n : names.values()) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", text(user, "id"));
                row.addProperty("kind", kind);
                row.addProperty("url", relative(Store.saveFile(r.files.get(n), r.fileNames.get(n))));
                Store.insert(UPLOADS, row);
                ids.add(text(row, "id"));
                urls.add(text(row, "url"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("aid", String.join(",", ids));
        data.addProperty("url", String.join(",", urls));
        return StubServer.ok("上传成功", data);
    }

    /** A stored file's path under the server's address (the app puts the address in front). */
    static String relative(String url) {
        // A url that starts with the server's base address keeps only the rest; any other url
        // comes back unchanged.
        String base = StubServer.baseUrl();
        return url.startsWith(base) ? url.substring(base.length()) : url;
    }

    /** Comments of a post carry the post's id (news_id), which the reply screens send back. */
    static JsonArray withNewsId(JsonArray remarks, String id) {
        // Changes the comment objects in place and returns the same array; status "1" is added
        // only where the row has no status.
        for (JsonElement e : remarks) {
            e.getAsJsonObject().addProperty("news_id", id);
            if (!e.getAsJsonObject().has("status")) {
                e.getAsJsonObject().addProperty("status", "1");
            }
        }
        return remarks;
    }

    static List<JsonObject> all() {
        // A copy, so sorting it does not reorder the table itself.
        return new ArrayList<>(Store.table(NEWS));
    }

    /** A social post or a post looking for a room/roommate, by id. */
    static JsonObject post(String id) {
        // social_news is searched first, then the wanted posts.
        JsonObject p = Store.find(NEWS, "id", id);
        return p != null ? p : Store.find(RoomsArea.WANTED, "id", id);
    }

    static List<JsonObject> newest(List<JsonObject> rows) {
        // Sorts the given list in place, reversing RoomsArea.byNumber("id"), and returns the same
        // list, so it must be a list that can be sorted.
        rows.sort(RoomsArea.byNumber("id").reversed());
        return rows;
    }

    /**
     * Turns one stored row into the JSON the app reads; page and remarkPage apply it only to the
     * rows of the asked page.
     */
    interface View {
        JsonObject of(JsonObject row);
    }

    /** A page of rows: {result, page, total}; total is how many come after this page ("0" on the last). */
    static JsonObject page(List<JsonObject> rows, Req r, View view) {
        // With 23 rows, page 2 gives indices 10 to 19 and total 23 - 20 = 3; page 3 gives 20 to 22
        // and total 0; page 4 is empty with total 0. A page below 1 is read as 1. Unlike
        // ChatArea's notice list, total here is the count left after this page.
        int page = Math.max(1, r.integer("page", 1));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            result.add(view.of(rows.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.addProperty("page", page);
        data.addProperty("total", String.valueOf(Math.max(0, rows.size() - page * PAGE_SIZE)));
        return data;
    }

    /** A page of rows as {mark_info, page, endid} (endid "0" on the last page). */
    static JsonObject remarkPage(List<JsonObject> rows, Req r, View view) {
        // Renames the keys only, so endid is the number of rows left after the page, not an id.
        JsonObject data = page(rows, r, view);
        data.add("mark_info", data.remove("result"));
        data.add("endid", data.remove("total"));
        return data;
    }

    /** The pictures of a post (paths), from its images text (JSON array or {"images":[...]}) . */
    public static List<String> pictures(JsonObject post) {
        List<String> out = new ArrayList<>();
        for (JsonObject i : pictureEntries(post)) {
            out.add(text(i, "images_url"));
        }
        return out;
    }

    /** The pictures of a post, each {images_url, …} with every field the app sent with it (label, voice_*…). */
    static List<JsonObject> pictureEntries(JsonObject post) {
        List<JsonObject> out = new ArrayList<>();
        // Accepts a JSON array, an object holding an images array, or, when the text does not
        // parse, a comma list; plain strings become {images_url}, entries without images_url are
        // dropped, and objects are deep copies.
        String images = text(post, "images");
        if (images.isEmpty()) {
            return out;
        }
        JsonArray list = new JsonArray();
        try {
            JsonElement e = JsonParser.parseString(images);
            list = e.isJsonArray() ? e.getAsJsonArray()
                    : e.isJsonObject() && e.getAsJsonObject().has("images") ? e.getAsJsonObject().getAsJsonArray("images")
                    : new JsonArray();
        } catch (RuntimeException ex) {
            splitList(images).forEach(list::add);
        }
        for (JsonElement i : list) {
            JsonObject img = i.isJsonObject() ? i.getAsJsonObject().deepCopy() : new JsonObject();
            if (!i.isJsonObject()) {
                img.addProperty("images_url", i.getAsString());
            }
            if (!text(img, "images_url").isEmpty()) {
                out.add(img);
            }
        }
        return out;
    }

    /** The images text the topic screens read: {"music":"path","images":[{"images_url", label, voice_*…}]}, "" when none. */
    static String bannerText(JsonObject post) {
        // No pictures gives "" even when the post has music.
        List<JsonObject> pics = pictureEntries(post);
        if (pics.isEmpty()) {
            return "";
        }
        JsonArray list = new JsonArray();
        for (JsonObject i : pics) {
            list.add(i);
        }
        JsonObject b = new JsonObject();
        // The post keeps the track's id; its url is looked up in MediaArea's table and is "" when
        // the track is gone.
        JsonObject music = Store.find(MediaArea.MUSIC, "id", text(post, "music"));  // the track chosen, by its id
        b.addProperty("music", music == null ? "" : text(music, "url"));
        b.add("images", list);
        return b.toString();
    }

    static int likeCount(String id) {
        // Only likes of type "1" (likes of a post) are counted; comment likes with the same
        // remark_id are not.
        int n = 0;
        for (JsonObject g : Store.where(RoomsArea.GOODS, "remark_id", id)) {
            if ("1".equals(text(g, "type"))) {
                n++;
            }
        }
        return n;
    }

    static boolean liked(String id, JsonObject user) {
        // No viewer, no like mark.
        if (user == null) {
            return false;
        }
        for (JsonObject g : Store.where(RoomsArea.GOODS, "remark_id", id)) {
            if ("1".equals(text(g, "type")) && text(g, "uid").equals(text(user, "id"))) {
                return true;
            }
        }
        return false;
    }

    static int commentCount(String id) {
        // Counts the post comments of kind "2" whose hid is the post's id.
        int n = 0;
        for (JsonObject m : Store.where(RoomsArea.REMARKS, "hid", id)) {
            if ("2".equals(text(m, "kind"))) {
                n++;
            }
        }
        return n;
    }

    static int shareCount(String id) {
        // Only shares finished through callShareSocialNew (done "1") count.
        int n = 0;
        for (JsonObject s : Store.where(SHARES, "nid", id)) {
            if ("1".equals(text(s, "done"))) {
                n++;
            }
        }
        return n;
    }

    static boolean reported(String id, JsonObject user) {
        // Whether this viewer has reported the post; without a viewer it is false.
        if (user == null) {
            return false;
        }
        for (JsonObject rep : Store.where(REPORTS, "nid", id)) {
            if (text(rep, "uid").equals(text(user, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** Sum of the praise (type "1") or bad (type "0") marks given to a post. */
    static int marks(String id, String type) {
        // Sums nums of the marks on the post itself (pid "0" or empty), e.g. rows of nums 3 and 2
        // give 5; a nums that does not read as a number adds 0.
        int n = 0;
        for (JsonObject m : Store.where(MARKS, "newid", id)) {
            if (type.equals(text(m, "type")) && ("0".equals(text(m, "pid")) || text(m, "pid").isEmpty())) {
                n += (int) RoomsArea.number(text(m, "nums"), 0);
            }
        }
        return n;
    }

    /** The counts and the viewer's marks shared by all post views. */
    static void social(JsonObject v, String id, String uid, JsonObject user) {
        // The marks are numbers (1 or 0), while the counts go out as strings.
        v.addProperty("focus", RoomsArea.follows(user, uid) ? 1 : 0);
        v.addProperty("report", reported(id, user) ? 1 : 0);
        v.addProperty("good_mark", liked(id, user) ? 1 : 0);
        v.addProperty("good", String.valueOf(likeCount(id)));
        v.addProperty("marks", String.valueOf(commentCount(id)));
        v.addProperty("share", String.valueOf(shareCount(id)));
    }

    /** A post as the topic screens, the feed and the post detail read it. */
    static JsonObject postView(JsonObject p, JsonObject user) {
        // The feed view: images is the banner text with music, coordinates are "0" when unknown,
        // and the two wanted fields stay empty for social posts.
        String id = text(p, "id");
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        RoomsArea.owner(v, text(p, "uid"));
        v.addProperty("vip_time", "");
        v.addProperty("time", text(p, "ctime"));
        v.addProperty("topic_id", text(p, "topic_id"));
        v.addProperty("title", text(p, "title"));
        v.addProperty("content", text(p, "content"));
        v.addProperty("images", bannerText(p));
        v.addProperty("video", text(p, "video"));
        v.addProperty("video_cut", text(p, "video_cut"));
        v.add("labels", labelArray(p));
        v.addProperty("address", text(p, "address"));
        v.addProperty("latitude", text(p, "latitude").isEmpty() ? "0" : text(p, "latitude"));
        v.addProperty("longitude", text(p, "longitude").isEmpty() ? "0" : text(p, "longitude"));
        v.addProperty("house_content", houseContent(text(p, "hid")));
        v.addProperty("house_wanted", "");
        v.addProperty("wanted_labels", "");
        social(v, id, text(p, "uid"), user);
        return v;
    }

    /** A post as the roommate screens (lists of pictures and praise/bad marks) read it. */
    static JsonObject mateView(JsonObject p, JsonObject user) {
        // Unlike postView, images is the comma-joined list of paths, good and bad are the sums of
        // praise and bad marks rather than likes, and topic_hid is "0" when the post shows no
        // room.
        String id = text(p, "id");
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        RoomsArea.owner(v, text(p, "uid"));
        v.addProperty("time", text(p, "ctime"));
        v.addProperty("focus", RoomsArea.follows(user, text(p, "uid")) ? "1" : "0");
        v.addProperty("content", text(p, "content"));
        v.addProperty("images", String.join(",", pictures(p)));
        v.addProperty("video", text(p, "video"));
        v.addProperty("video_cut", text(p, "video_cut"));
        v.addProperty("during", "");
        v.addProperty("topics", text(p, "title"));
        v.addProperty("city", text(p, "city"));
        JsonObject room = Store.find(RoomsArea.ROOMS, "id", text(p, "hid"));
        v.addProperty("topic_hid", room == null ? "0" : text(room, "id"));
        v.addProperty("topic_image", room == null ? "" : text(room, "list_image"));
        v.addProperty("topic_string", room == null ? "" : text(room, "name"));
        v.addProperty("topic_price", room == null ? "" : text(room, "price"));
        v.addProperty("good", String.valueOf(marks(id, "1")));
        v.addProperty("bad", String.valueOf(marks(id, "0")));
        v.addProperty("marks", String.valueOf(commentCount(id)));
        return v;
    }

    /** A post looking for a room or roommate, as the community's roommate list and detail read it. */
    static JsonObject wantedPostView(JsonObject p, JsonObject user) {
        String id = text(p, "id");
        // Starts from RoomsArea.wantedView and adds or overwrites the fields that postView also
        // gives, so both kinds of post fit the same screens.
        JsonObject v = RoomsArea.wantedView(p);
        v.addProperty("time", text(p, "ctime"));
        v.addProperty("title", "");
        v.addProperty("topic_id", "");
        v.addProperty("address", text(p, "address"));
        v.addProperty("images", bannerText(p));
        v.addProperty("house_content", houseContent(text(p, "hid")));
        v.addProperty("wanted_labels", text(p, "wanted_labels"));
        social(v, id, text(p, "uid"), user);
        return v;
    }

    static JsonArray labelArray(JsonObject p) {
        // Only a labels text holding a JSON array gives labels; anything else, unreadable text
        // included, gives an empty array.
        JsonArray out = new JsonArray();
        String labels = text(p, "labels");
        if (labels.startsWith("[")) {
            try {
                return JsonParser.parseString(labels).getAsJsonArray();
            } catch (RuntimeException e) {
                return out;
            }
        }
        return out;
    }

    /** The room card of a post (JSON text of the room's facts), "" when the post shows no room. */
    static String houseContent(String hid) {
        // An empty hid or a room that no longer exists gives "".
        JsonObject room = hid.isEmpty() ? null : Store.find(RoomsArea.ROOMS, "id", hid);
        if (room == null) {
            return "";
        }
        JsonObject c = new JsonObject();
        for (String k : new String[]{"id", "name", "title", "list_image", "check_status", "type", "rent_type", "room",
                "parlour", "toilet", "area", "height_level", "height_num", "local_name", "park_type", "latitude",
                "longitude", "price", "vprice_set", "vip_price"}) {
            c.addProperty(k, text(room, k));
        }
        // These five fields become "0" when the room has no value for them.
        for (String k : new String[]{"check_status", "rent_type", "height_level", "type", "vprice_set"}) {
            if (text(c, k).isEmpty()) {
                c.addProperty(k, "0");
            }
        }
        return c.toString();
    }

    /** What a like or reply list shows of the post it concerns: {t_id, content, images (first picture), video_cut}. */
    static JsonObject postBrief(JsonObject p) {
        // images holds the first picture only, or "" when the post has none.
        JsonObject c = new JsonObject();
        c.addProperty("t_id", text(p, "id"));
        c.addProperty("content", text(p, "content"));
        List<String> pics = pictures(p);
        c.addProperty("images", pics.isEmpty() ? "" : pics.get(0));
        c.addProperty("video_cut", text(p, "video_cut"));
        return c;
    }

    static JsonArray likeMaybe(Req r) {
        // Up to three rooms that RoomsArea.listed accepts, from the highest id down; the table is
        // copied so its own order is untouched.
        JsonArray out = new JsonArray();
        List<JsonObject> rooms = newest(new ArrayList<>(Store.table(RoomsArea.ROOMS)));
        for (JsonObject room : rooms) {
            if (out.size() < 3 && RoomsArea.listed(room)) {
                out.add(RoomsArea.listView(room, r));
            }
        }
        return out;
    }

    static JsonArray likeGoods() {
        // The first two goods of ShopArea.goods(); vip_set is turned into "1" or "0".
        JsonArray out = new JsonArray();
        for (JsonObject g : ShopArea.goods()) {
            if (out.size() < 2) {
                JsonObject v = new JsonObject();
                for (String k : new String[]{"id", "name", "list_image", "price", "vprice"}) {
                    v.addProperty(k, text(g, k));
                }
                v.addProperty("vip_set", "1".equals(text(g, "vip_set")) ? "1" : "0");
                out.add(v);
            }
        }
        return out;
    }

    static double distance(JsonObject p, double lon, double lat) {
        // Squared difference of the raw degree values, which is enough for ordering nearest first
        // but is not a distance in any unit; missing coordinates count as 0.
        double dx = RoomsArea.number(text(p, "longitude"), 0) - lon;
        double dy = RoomsArea.number(text(p, "latitude"), 0) - lat;
        return dx * dx + dy * dy;
    }

    static List<String> splitList(String s) {
        // Trims each part and drops empty ones, so "" or ",," gives an empty list.
        List<String> out = new ArrayList<>();
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    // ================================================================ topics

    /** Puts the topics of the catalogue that are not there yet into the table "topics". */
    static synchronized void catalogue() {
        // Adds only titles not yet in the table, so repeated calls insert nothing more;
        // synchronized so two requests at once cannot both add the same title here. A title that
        // already exists keeps its own kind and uid.
        for (String[] kind : TOPIC_KINDS) {
            for (int i = 2; i < kind.length; i++) {
                if (Store.find(TOPICS, "title", kind[i]) != null) {
                    continue;
                }
                JsonObject t = new JsonObject();
                t.addProperty("title", kind[i]);
                t.addProperty("type", kind[0]);
                t.addProperty("type_name", kind[1]);
                t.addProperty("uid", "");
                t.addProperty("ctime", String.valueOf(RoomsArea.now()));
                Store.insert(TOPICS, t);
            }
        }
    }

    /** A self-defined topic goes into the last kind of the catalogue. */
    static JsonObject newTopic(String title, String uid) {
        // Self-defined topics take the kind id and name of the last catalogue entry, "3" and "分享".
        String[] kind = TOPIC_KINDS[TOPIC_KINDS.length - 1];
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("type", kind[0]);
        t.addProperty("type_name", kind[1]);
        t.addProperty("uid", uid);
        t.addProperty("ctime", String.valueOf(RoomsArea.now()));
        return Store.insert(TOPICS, t);
    }

    static JsonObject topicOf(String id, String title) {
        // The id wins; the trimmed title is tried when the id is empty or unknown, and null comes
        // back when neither finds a topic.
        catalogue();
        JsonObject t = id.isEmpty() ? null : Store.find(TOPICS, "id", id);
        if (t == null && !title.trim().isEmpty()) {
            t = Store.find(TOPICS, "title", title.trim());
        }
        return t;
    }

    static JsonObject topicView(JsonObject t) {
        JsonObject v = new JsonObject();
        v.addProperty("id", text(t, "id"));
        v.addProperty("topic_id", text(t, "id"));
        v.addProperty("title", text(t, "title"));
        return v;
    }

    /** The topics with the most posts (at least one), most first. */
    static JsonArray hotTopics() {
        // Only topics with at least one post qualify; they are sorted by post count, most first,
        // with ties keeping table order since List.sort is stable, and at most HOT_TOPICS are
        // kept.
        catalogue();
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject t : Store.table(TOPICS)) {
            if (!Store.where(NEWS, "topic_id", text(t, "id")).isEmpty()) {
                topics.add(t);
            }
        }
        topics.sort(Comparator.comparingInt((JsonObject t) -> Store.where(NEWS, "topic_id", text(t, "id")).size()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject t : topics.subList(0, Math.min(HOT_TOPICS, topics.size()))) {
            out.add(topicView(t));
        }
        return out;
    }

    // ================================================================ people

    static boolean self(JsonObject person, JsonObject user) {
        // Without a viewer nobody is "self".
        return user != null && text(user, "id").equals(text(person, "id"));
    }

    static boolean followsBack(String uid, String fid) {
        // True when uid has a follow row whose fid is fid, i.e. uid follows fid.
        for (JsonObject f : Store.where(FOLLOWS, "uid", uid)) {
            if (fid.equals(text(f, "fid"))) {
                return true;
            }
        }
        return false;
    }

    /** A person's public facts and counts, with the viewer's follow mark (0 self, 1 not followed, 2 followed). */
    static JsonObject person(JsonObject person, JsonObject user) {
        JsonObject v = new JsonObject();
        String id = text(person, "id");
        RoomsArea.owner(v, id);
        v.addProperty("id", id);
        // focus_mark is 0 on the viewer's own page, 2 when the viewer follows the person, 1
        // otherwise.
        v.addProperty("focus_mark", self(person, user) ? 0 : RoomsArea.follows(user, id) ? 2 : 1);
        // focus_num counts whom the person follows and fans_num who follows the person.
        v.addProperty("focus_num", String.valueOf(Store.where(FOLLOWS, "uid", id).size()));
        v.addProperty("fans_num", String.valueOf(Store.where(FOLLOWS, "fid", id).size()));
        return v;
    }

    static String text(JsonObject row, String key) {
        // Uses RoomsArea's reading of a field, so both areas treat missing or null fields alike.
        return RoomsArea.text(row, key);
    }
}
