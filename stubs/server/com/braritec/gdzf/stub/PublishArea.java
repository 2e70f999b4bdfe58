/*
 * Each route registered in register reads the request through Req, checks it, and then reads or
 * changes rows in Store, answering with StubServer.ok or StubServer.fail; a missing user gives
 * notLoggedIn (fail code 2). Lookups by id go through RoomsArea.ownRoom or ownRecord, which return
 * null unless the row's uid matches the user. A record's newid links it to the room published from
 * it: publishFromRecord sets newid, deleteNew clears it, and delBaseHouseInfo refuses while that
 * room exists. In this stub, saveRecord stores every record with status "2" at once. The label
 * catalogue is filled into Store on the first labels() call, and the region list is read once and
 * then kept.
 */
package com.braritec.gdzf.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Landlords publishing rooms: the facility labels and hot areas the publish screens offer, a
 * room published, loaded for its edit form, changed and put up again, the pictures and video of
 * a room, the landlord's rooms to pick from and the rooms near a place; the older way through a
 * certification record (房源备案): a record handed in with its property picture, listed, changed,
 * deleted, and the room published from it; rooms wanted (求租) posts, remarks on shared rooms and
 * posts, and claiming an event's reward.
 *
 * <p>Rooms are rows of Store.table("rooms") in the shape RoomsArea documents (what the lists and
 * the detail read), owned by the logged-in user (uid = the user's id). Besides those fields a
 * room keeps deposit_set ("1" a deposit is asked, "0" none), video_id, music and, when it was
 * published from a certification record, bid, price_mark, see_time, around_desc, warn_content,
 * house_label_add and the pictures of its parts (bedroom, parlour, toilet, balcony, full_image:
 * paths joined by ",").
 *
 * <p>Other tables: base_houses (certification records) {uid, type "1" 住宅 / "2" 公寓 / "3" 商铺, pid,
 * cid, aid, hotid, area, neighbourhood, address, floor_first, floor_second, longitude, latitude,
 * ac_id, ac_url (the property picture), status "2" certified / "3" refused, wrong, create_time,
 * deal_time, newid (the room published from it)}; house_labels {id, name, type} (the catalogue,
 * ids as the detail screens know them); hot_areas {id, cid, localid (area id), name (area name),
 * title (hot area name)}, made for an area when it has none; part_photos and house_videos {uid,
 * url}; reward_claims {uid, mid, type, name, phone, address}.
 *
 * <p>Region names (province, city, area) come from the app's region list, assets/province.json
 * (the setting gdzf.regions names another file); without it they stay empty.
 */
public class PublishArea implements Area {

    static final String ROOMS = "rooms";
    static final String RECORDS = "base_houses";
    static final String LABELS = "house_labels";
    static final String HOT = "hot_areas";

    /** The label catalogue: type, then id and name; the ids are the ones the room detail screens draw. */
    private static final String[][] LABEL_CATALOGUE = {
            {"facilities", "1", "电梯"}, {"facilities", "2", "停车场"}, {"facilities", "7", "宽带"},
            {"facilities", "8", "暖气"}, {"facilities", "22", "天然气"},
            {"electrical", "9", "电视"}, {"electrical", "10", "空调"}, {"electrical", "11", "洗衣机"},
            {"electrical", "12", "冰箱"}, {"electrical", "13", "热水器"}, {"electrical", "14", "微波炉"},
            {"electrical", "15", "燃气灶"},
            {"furniture", "3", "床"}, {"furniture", "4", "衣柜"}, {"furniture", "5", "沙发"}, {"furniture", "6", "桌椅"},
            {"house", "16", "阳台"}, {"house", "17", "卫生间"}, {"house", "18", "卧室大"}, {"house", "19", "南北通透"},
            {"house", "20", "朝阳"}, {"house", "21", "采光好"},
    };

    /** The hot areas an area gets when none are stored for it. */
    private static final String[] DEFAULT_HOT = {"中心商圈", "地铁沿线", "大学城"};

    private static final String[] DECORATION = {"", "毛坯", "简装", "精装", "豪装"};
    private static final String[] DEPOSIT_TYPE = {"", "交一押一", "交三押一", "交六押一", "年交押一"};
    private static final String[] SEE_TIME = {"", "随时", "周末", "工作日"};

    private static JsonArray regions;

    @Override
    public void register(StubServer s) {
        // ---- what the publish screens offer
        s.on("Api/House/getLabels", r -> StubServer.ok(labels()));
        s.on("Api/Member/getLabels", r -> StubServer.ok(labels()));
        s.on("Api/Member/getHotArea", r -> {
            String aid = r.str("aid", "");
            if (aid.isEmpty()) {
                return StubServer.fail("请先选择所在地区");
            }
            JsonArray out = new JsonArray();
            for (JsonObject h : hotAreas(aid)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", text(h, "id"));
                item.addProperty("name", text(h, "title"));
                out.add(item);
            }
            return StubServer.ok(out);
        });

        // ---- publishing, editing, putting up again
        s.on("Api/House/addHouse", this::addHouse);
        s.on("Api/House/getEditHouseContent", r -> {
            JsonObject room = RoomsArea.ownRoom(r, r.str("id"));
            if (room == null) {
                return r.user() == null ? notLoggedIn() : StubServer.fail("房源不存在");
            }
            return StubServer.ok(editContent(room));
        });
        s.on("Api/House/editHouse", this::editHouse);
        s.on("Api/House/reFreshHouse", this::refreshHouse);
        s.on("Api/House/uploadHouseVideo", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            List<String> paths = saveFiles(r);
            if (paths.isEmpty()) {
                return StubServer.fail("请选择视频");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            row.addProperty("url", paths.get(0));
            Store.insert("house_videos", row);
            JsonObject data = new JsonObject();
            data.addProperty("aid", text(row, "id"));
            data.addProperty("url", paths.get(0));
            return StubServer.ok("上传成功", data);
        });

        // ---- the landlord's rooms, rooms to pick, rooms near a place
        s.on("Api/House/myHouses", RoomsArea::myRooms);
        s.on("Api/House/myCollectHouses", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject c : Store.where(RoomsArea.COLLECTS, "uid", text(user, "id"))) {
                JsonObject room = Store.find(ROOMS, "id", text(c, "hid"));
                if (room != null) {
                    rooms.add(room);
                }
            }
            return StubServer.ok(RoomsArea.page(rooms, r, RoomsArea::listView));
        });
        s.on("Api/Partner/houseListBaseLocation", r -> {
            List<JsonObject> rooms = RoomsArea.filter(r);
            double lon = RoomsArea.number(r.str("longitude", ""), Double.NaN);
            double lat = RoomsArea.number(r.str("latitude", ""), Double.NaN);
            if (!Double.isNaN(lon) && !Double.isNaN(lat)) {
                rooms.sort(Comparator.comparingLong(room -> RoomsArea.distance(room, lon, lat)));
            }
            return StubServer.ok(RoomsArea.page(rooms, r, RoomsArea::listView));
        });

        // ---- certification records and the rooms published from them
        s.on("Api/Member/approveHouse", r -> saveRecord(r, null));
        s.on("Api/Member/editBaseHouseInfo", r -> {
            JsonObject record = ownRecord(r, r.str("id"));
            if (record == null) {
                return r.user() == null ? notLoggedIn() : StubServer.fail("备案信息不存在");
            }
            return saveRecord(r, record);
        });
        s.on("Api/Member/getBaseHouseNews", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            List<JsonObject> rows = Store.where(RECORDS, "uid", text(user, "id"));
            rows.sort(RoomsArea.byNumber("id").reversed());
            return StubServer.ok(RoomsArea.page(rows, r, (row, q) -> recordView(row)));
        });
        s.on("Api/Member/getBaseHouseContent", r -> {
            JsonObject record = ownRecord(r, r.str("bid", r.str("id")));
            if (record == null) {
                return r.user() == null ? notLoggedIn() : StubServer.fail("备案信息不存在");
            }
            return StubServer.ok(recordDetail(record));
        });
        s.on("Api/Member/delBaseHouseInfo", r -> {
            JsonObject record = ownRecord(r, r.str("id"));
            if (record == null) {
                return r.user() == null ? notLoggedIn() : StubServer.fail("备案信息不存在");
            }
            if (Store.find(ROOMS, "id", text(record, "newid")) != null) {
                return StubServer.fail("请先删除由该备案发布的房源");
            }
            Store.table(RECORDS).remove(record);
            return StubServer.ok("删除成功", new JsonObject());
        });
        s.on("Api/Member/deleteNew", r -> {
            JsonObject room = RoomsArea.ownRoom(r, r.str("id"));
            if (room == null) {
                return r.user() == null ? notLoggedIn() : StubServer.fail("房源不存在");
            }
            Store.table(ROOMS).remove(room);
            Store.remove(RoomsArea.COLLECTS, "hid", text(room, "id"));
            JsonObject record = Store.find(RECORDS, "newid", text(room, "id"));
            if (record != null) {
                record.addProperty("newid", "");
            }
            return StubServer.ok("删除成功", new JsonObject());
        });
        s.on("Api/Member/realesHouseNews", this::publishFromRecord);
        s.on("Api/Member/getHouseNewsContent", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            String id = r.str("id", "");
            JsonObject room = RoomsArea.ownRoom(r, id);
            JsonObject record = room == null ? ownRecord(r, id) : Store.find(RECORDS, "newid", text(room, "id"));
            if (room == null && record != null) {
                room = Store.find(ROOMS, "id", text(record, "newid"));
            }
            if (room == null && record == null) {
                return StubServer.fail("房源不存在");
            }
            return StubServer.ok(newsContent(room, record));
        });
        s.on("Api/Member/editHouseNews", r -> {
            JsonObject room = RoomsArea.ownRoom(r, r.str("id"));
            if (room == null) {
                return r.user() == null ? notLoggedIn() : StubServer.fail("房源不存在");
            }
            String problem = newsProblem(r, typeOfRecord(Store.find(RECORDS, "newid", text(room, "id"))));
            if (problem != null) {
                return StubServer.fail(problem);
            }
            fillFromNews(room, r);
            return StubServer.ok("修改成功", new JsonObject());
        });
        s.on("Api/Member/uploadPartPhoto", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            List<String> paths = saveFiles(r);
            if (paths.isEmpty()) {
                return StubServer.fail("请选择图片");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            row.addProperty("type", r.str("type", ""));
            row.addProperty("url", String.join(",", paths));
            Store.insert("part_photos", row);
            JsonObject data = new JsonObject();
            data.addProperty("aid", text(row, "id"));
            data.addProperty("url", text(row, "url"));
            return StubServer.ok("上传成功", data);
        });

        // ---- rooms wanted, remarks, rewards
        s.on("Api/Social/addRoommateNew", this::addWanted);
        s.on("Api/Partner/addRemark", r -> addRemark(r, "1", r.str("hid", "")));
        s.on("Api/Social/addRemark", r -> addRemark(r, "2", r.str("news_id", "")));
        s.on("Api/Task/getReward", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            String mid = r.str("mid", "");
            String type = r.str("type", "");
            if (mid.isEmpty()) {
                return StubServer.fail("奖励不存在");
            }
            if (r.str("name", "").trim().isEmpty()) {
                return StubServer.fail("请输入姓名");
            }
            if (r.str("phone", "").trim().isEmpty()) {
                return StubServer.fail("请输入联系方式");
            }
            if ("2".equals(type) && r.str("address", "").trim().isEmpty()) {
                return StubServer.fail("请输入地址");
            }
            for (JsonObject c : Store.where("reward_claims", "mid", mid)) {
                if (text(c, "uid").equals(text(user, "id"))) {
                    return StubServer.fail("您已领取过该奖励");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            for (String k : new String[]{"mid", "type", "name", "phone", "address"}) {
                row.addProperty(k, r.str(k, "").trim());
            }
            row.addProperty("ctime", String.valueOf(RoomsArea.now()));
            Store.insert("reward_claims", row);
            return StubServer.ok("提交成功，我们会尽快与您联系", new JsonObject());
        });
    }

    // ================================================================ labels, hot areas, regions

    static JsonObject labels() {
        if (Store.table(LABELS).isEmpty()) {
            for (String[] l : LABEL_CATALOGUE) {
                JsonObject row = new JsonObject();
                row.addProperty("id", l[1]);
                row.addProperty("name", l[2]);
                row.addProperty("type", l[0]);
                Store.insert(LABELS, row);
            }
        }
        JsonObject data = new JsonObject();
        for (String group : new String[]{"facilities", "electrical", "furniture", "house"}) {
            data.add(group, new JsonArray());
        }
        for (JsonObject l : Store.table(LABELS)) {
            JsonArray group = data.getAsJsonArray(text(l, "type"));
            if (group != null) {
                group.add(l.deepCopy());
            }
        }
        return data;
    }

    /** The labels named by ids joined with ",", as [{id, name}]. */
    static JsonArray labelsOf(String ids, String type) {
        labels();
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject l = Store.find(LABELS, "id", id.trim());
            if (l != null && (type == null || type.equals(text(l, "type")))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", text(l, "id"));
                item.addProperty("name", text(l, "name"));
                out.add(item);
            }
        }
        return out;
    }

    /** The hot areas of an area; an area without any gets the default ones. */
    static List<JsonObject> hotAreas(String aid) {
        List<JsonObject> rows = Store.where(HOT, "localid", aid);
        if (rows.isEmpty()) {
            String[] names = region(aid);
            for (String title : DEFAULT_HOT) {
                JsonObject h = new JsonObject();
                h.addProperty("cid", names[1]);
                h.addProperty("localid", aid);
                h.addProperty("name", names[0]);
                h.addProperty("title", title);
                Store.insert(HOT, h);
                rows.add(h);
            }
        }
        return rows;
    }

    /** {name of the region id, id of its parent}; empty when the region list does not know it. */
    static String[] region(String id) {
        JsonArray all = regions();
        String[] found = {"", ""};
        find(all, id, "", found);
        return found;
    }

    private static boolean find(JsonArray level, String id, String parent, String[] found) {
        for (JsonElement e : level) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject o = e.getAsJsonObject();
            if (id.equals(text(o, "id"))) {
                found[0] = text(o, "name");
                found[1] = parent;
                return true;
            }
            JsonElement child = o.get("child");
            if (child != null && child.isJsonArray() && find(child.getAsJsonArray(), id, text(o, "id"), found)) {
                return true;
            }
        }
        return false;
    }

    private static synchronized JsonArray regions() {
        if (regions == null) {
            regions = new JsonArray();
            File f = new File(System.getProperty("gdzf.regions", "src/main/assets/province.json"));
            try {
                if (f.isFile()) {
                    JsonElement e = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                    if (e.isJsonArray()) {
                        regions = e.getAsJsonArray();
                    }
                }
            } catch (Exception e) {
                regions = new JsonArray();
            }
        }
        return regions;
    }

    // ================================================================ publishing

    /** Publishes a room of type 1..7 for the logged-in user (the publish screens of both app versions). */
    private Object addHouse(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        int type = r.integer("type", 0);
        if (type < 1 || type > 7) {
            return StubServer.fail("请选择房源类型");
        }
        if (r.str("aid", "").isEmpty() || r.str("cid", "").isEmpty()) {
            return StubServer.fail("请选择所在地区");
        }
        if (r.str("name", "").trim().isEmpty()) {
            return StubServer.fail("请填写小区名称");
        }
        if (!isPhone(r.str("phone", ""))) {
            return StubServer.fail("请输入正确手机号码");
        }
        if (type != 7 && RoomsArea.number(r.str("area", ""), 0) <= 0) {
            return StubServer.fail("请输入面积");
        }
        if (type <= 4 && r.integer("room", 0) <= 0) {
            return StubServer.fail("请选择户型");
        }
        boolean shared = (type == 1 || type == 2) && "1".equals(r.str("rent_type"));
        JsonArray mates = new JsonArray();
        if (shared) {
            String problem = roommatesProblem(r.str("roommates", ""), mates);
            if (problem != null) {
                return StubServer.fail(problem);
            }
        } else if (RoomsArea.number(r.str("price", ""), 0) <= 0) {
            return StubServer.fail("请输入价格");
        }
        if ("1".equals(r.str("deposit_set")) && type != 7 && r.str("deposit", "").isEmpty()) {
            return StubServer.fail("请输入押金");
        }
        if (type != 7 && r.str("images", "").replace(" ", "").matches("|\\[\\]") && r.str("video", "").isEmpty()) {
            return StubServer.fail("请上传视频图片");
        }

        JsonObject room = new JsonObject();
        room.addProperty("uid", text(user, "id"));
        room.addProperty("ctime", String.valueOf(RoomsArea.now()));
        room.addProperty("type", String.valueOf(type));
        room.addProperty("rent_type", shared ? "1" : "0");
        room.addProperty("park_type", r.str("park_type", ""));
        room.addProperty("name", r.str("name").trim());
        room.addProperty("address", r.str("address", ""));
        room.addProperty("pid", r.str("pid", ""));
        room.addProperty("cid", r.str("cid", ""));
        room.addProperty("aid", r.str("aid", ""));
        place(room, r.str("aid", ""), r.str("hotid", ""));
        coordinate(room, r.str("coordinate", ""));
        for (String k : new String[]{"area", "room", "parlour", "toilet", "height_level", "height_num",
                "decoration_level", "supporting_facility", "house_desc", "phone", "video_id", "video", "music"}) {
            room.addProperty(k, r.str(k, "").trim());
        }
        room.addProperty("deposit_set", type == 7 ? "0" : r.str("deposit_set", "0"));
        room.addProperty("deposit", "1".equals(text(room, "deposit_set")) ? r.str("deposit", "") : "");
        room.addProperty("deposit_type", "");
        room.addProperty("video_cut", "");
        room.addProperty("vprice_set", "0");
        room.addProperty("vip_price", "");
        room.addProperty("price", shared ? lowestPrice(mates) : r.str("price", ""));
        room.addProperty("roommates", shared ? mates.toString() : "");
        images(room, r.str("images", ""));
        licence(room, r.str("licence_id", ""), r.str("licence", ""));
        room.addProperty("wrong", "");
        room.addProperty("contact_status", "0");
        room.addProperty("version_num", "1");
        Store.insert(ROOMS, room);
        room.addProperty("house_num", "GD" + (100000 + room.get("id").getAsInt()));
        JsonObject data = new JsonObject();
        data.addProperty("id", text(room, "id"));
        return StubServer.ok("发布成功", data);
    }

    /** The stored room as its edit form reads it (RoomEditInfo1..7). */
    static JsonObject editContent(JsonObject room) {
        JsonObject data = new JsonObject();
        data.addProperty("id", text(room, "id"));
        for (String k : new String[]{"type", "rent_type", "area", "price"}) {
            data.addProperty(k, text(room, k));
        }
        JsonObject part = new JsonObject();
        for (String k : new String[]{"roommates", "decoration_level", "deposit_set", "deposit", "house_desc", "phone",
                "video", "video_cut"}) {
            part.addProperty(k, text(room, k));
        }
        if (text(room, "roommates").isEmpty()) {
            part.addProperty("roommates", "[]");
        }
        if (text(room, "deposit_set").isEmpty()) {
            part.addProperty("deposit_set", text(room, "deposit").isEmpty() ? "0" : "1");
        }
        part.addProperty("banner", RoomsArea.banner(room));
        data.add("part_info", part);
        return data;
    }

    /** Changes the fields the edit form sent; what is left out stays. */
    private Object editHouse(Req r) {
        JsonObject room = RoomsArea.ownRoom(r, r.str("id"));
        if (room == null) {
            return r.user() == null ? notLoggedIn() : StubServer.fail("房源不存在");
        }
        String phone = r.str("phone");
        if (phone != null && !isPhone(phone)) {
            return StubServer.fail("请输入正确手机号码");
        }
        for (String k : new String[]{"area", "price"}) {
            if (r.str(k) != null && RoomsArea.number(r.str(k), 0) <= 0) {
                return StubServer.fail("area".equals(k) ? "请输入面积" : "请输入价格");
            }
        }
        if ("1".equals(r.str("deposit_set")) && r.str("deposit", "").isEmpty()) {
            return StubServer.fail("请输入押金");
        }
        JsonArray mates = new JsonArray();
        String roommates = r.str("roommates");
        if (roommates != null) {
            String problem = roommatesProblem(roommates, mates);
            if (problem != null) {
                return StubServer.fail(problem);
            }
        }
        for (String k : new String[]{"area", "price", "decoration_level", "house_desc", "phone", "supporting_facility",
                "video_id", "video", "music"}) {
            if (r.str(k) != null) {
                room.addProperty(k, r.str(k).trim());
            }
        }
        if (r.str("deposit_set") != null) {
            room.addProperty("deposit_set", r.str("deposit_set"));
            room.addProperty("deposit", "1".equals(r.str("deposit_set")) ? r.str("deposit", "") : "");
        }
        if (roommates != null) {
            room.addProperty("roommates", mates.toString());
            room.addProperty("rent_type", "1");
            room.addProperty("price", lowestPrice(mates));
        }
        if (r.str("images") != null) {
            images(room, r.str("images"));
        }
        if (r.str("licence") != null || r.str("licence_id") != null) {
            licence(room, r.str("licence_id", text(room, "licence_id")), r.str("licence", text(room, "licence")));
        }
        return StubServer.ok("修改成功", new JsonObject());
    }

    /** Puts a room (or, with room_order, one room of a shared let) up again with its price and area. */
    private Object refreshHouse(Req r) {
        JsonObject room = RoomsArea.ownRoom(r, r.str("id"));
        if (room == null) {
            return r.user() == null ? notLoggedIn() : StubServer.fail("房源不存在");
        }
        String price = r.str("price", "").trim();
        String area = r.str("area", "").trim();
        if (RoomsArea.number(price, 0) <= 0) {
            return StubServer.fail("请输入价格");
        }
        if (RoomsArea.number(area, 0) <= 0) {
            return StubServer.fail("请输入面积");
        }
        if ("1".equals(r.str("deposit_set")) && r.str("deposit", "").isEmpty()) {
            return StubServer.fail("请输入押金");
        }
        String order = r.str("room_order", "");
        if (!order.isEmpty()) {
            JsonArray mates = RoomsArea.roommates(room);
            JsonObject mate = null;
            for (JsonElement e : mates) {
                if (order.equals(text(e.getAsJsonObject(), "room_order"))) {
                    mate = e.getAsJsonObject();
                }
            }
            if (mate == null) {
                return StubServer.fail("房间不存在");
            }
            mate.addProperty("switch", "1");
            mate.addProperty("switch_off", "");
            mate.addProperty("room_price", price);
            mate.addProperty("room_area", area);
            room.addProperty("roommates", mates.toString());
            room.addProperty("price", lowestPrice(mates));
        } else {
            room.addProperty("price", price);
            room.addProperty("area", area);
        }
        if (r.str("deposit_set") != null) {
            room.addProperty("deposit_set", r.str("deposit_set"));
            room.addProperty("deposit", "1".equals(r.str("deposit_set")) ? r.str("deposit", "") : "");
        }
        room.addProperty("contact_status", "0");
        return StubServer.ok("上架成功", new JsonObject());
    }

    /** Checks the rooms of a shared let (JSON text) and puts them, completed, into out; null when they hold. */
    static String roommatesProblem(String text, JsonArray out) {
        JsonArray mates;
        try {
            mates = JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            return "请填写房间信息";
        }
        if (mates.size() < 2) {
            return "合租至少有两个室";
        }
        int open = 0;
        for (JsonElement e : mates) {
            if (!e.isJsonObject()) {
                return "请填写房间信息";
            }
            JsonObject m = e.getAsJsonObject();
            JsonObject mate = new JsonObject();
            mate.addProperty("room_order", text(m, "room_order"));
            mate.addProperty("switch", "1".equals(text(m, "switch")) ? "1" : "0");
            if ("1".equals(text(mate, "switch"))) {
                if (RoomsArea.number(text(m, "room_price"), 0) <= 0 || RoomsArea.number(text(m, "room_area"), 0) <= 0) {
                    return "请填写房间价格和面积";
                }
                open++;
            }
            mate.addProperty("room_area", text(m, "room_area"));
            mate.addProperty("room_price", text(m, "room_price"));
            mate.addProperty("room_vip", text(m, "room_vip"));
            mate.addProperty("switch_off", "1".equals(text(mate, "switch")) ? "" : text(m, "switch_off"));
            mate.addProperty("room_user", "");
            mate.addProperty("room_headerimg", "");
            mate.addProperty("exist_contract", "0");
            out.add(mate);
        }
        return open == 0 ? "请至少开放一个房间出租" : null;
    }

    static String lowestPrice(JsonArray mates) {
        double best = Double.MAX_VALUE;
        String text = "";
        for (JsonElement e : mates) {
            JsonObject m = e.getAsJsonObject();
            double p = RoomsArea.number(text(m, "room_price"), 0);
            if ("1".equals(text(m, "switch")) && p > 0 && p < best) {
                best = p;
                text = text(m, "room_price");
            }
        }
        return text;
    }

    /** The pictures sent as JSON text of [{images_url, ...}] become the banner; the first is the list picture. */
    static void images(JsonObject room, String images) {
        JsonArray list = new JsonArray();
        try {
            if (!images.trim().isEmpty()) {
                list = JsonParser.parseString(images).getAsJsonArray();
            }
        } catch (RuntimeException e) {
            list = new JsonArray();
        }
        JsonObject banner = new JsonObject();
        banner.addProperty("music", text(room, "music"));
        banner.add("images", list);
        room.addProperty("banner", banner.toString());
        room.addProperty("list_image", list.size() > 0 && list.get(0).isJsonObject() ? text(list.get(0).getAsJsonObject(), "images_url") : "");
    }

    /** A property licence handed in certifies the room. */
    static void licence(JsonObject room, String licenceId, String licence) {
        room.addProperty("licence_id", licenceId);
        room.addProperty("licence", licence);
        room.addProperty("check_status", licence.isEmpty() && licenceId.isEmpty() ? "0" : "2");
    }

    /** Area name (local_name), hot area id and name (hot_id, title) of a room from its area and hot area. */
    static void place(JsonObject room, String aid, String hotid) {
        JsonObject hot = Store.find(HOT, "id", hotid);
        room.addProperty("hot_id", hotid);
        room.addProperty("title", hot == null ? "" : text(hot, "title"));
        String name = hot == null ? "" : text(hot, "name");
        room.addProperty("local_name", name.isEmpty() ? region(aid)[0] : name);
    }

    /** "longitude,latitude" into longitude and latitude. */
    static void coordinate(JsonObject row, String coordinate) {
        String[] parts = coordinate.split(",");
        row.addProperty("longitude", parts.length == 2 ? parts[0].trim() : "");
        row.addProperty("latitude", parts.length == 2 ? parts[1].trim() : "");
    }

    // ================================================================ certification records

    /** Hands in (record null) or changes a certification record; a property picture certifies it. */
    private Object saveRecord(Req r, JsonObject record) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        int type = r.integer("type", 0);
        if (type < 1 || type > 3) {
            return StubServer.fail("请选择房源类型");
        }
        if (r.str("pid", "").isEmpty() || r.str("cid", "").isEmpty() || r.str("aid", "").isEmpty()) {
            return StubServer.fail("请选择所在地区");
        }
        if (r.str("neighbourhood", "").trim().isEmpty()) {
            return StubServer.fail("请输入小区名称");
        }
        if (r.str("address", "").trim().isEmpty()) {
            return StubServer.fail("请输入详细地址");
        }
        if (RoomsArea.number(r.str("area", ""), 0) <= 0) {
            return StubServer.fail("请输入面积");
        }
        int floor = r.integer("floor_first", 0);
        int floors = r.integer("floor_second", 0);
        if (floor <= 0 || floors <= 0 || floor > floors) {
            return StubServer.fail("请选择正确的楼层");
        }
        if (r.str("ac_url", "").isEmpty()) {
            return StubServer.fail("请上传房产证照片");
        }
        boolean isNew = record == null;
        if (isNew) {
            record = new JsonObject();
            record.addProperty("uid", text(user, "id"));
            record.addProperty("create_time", String.valueOf(RoomsArea.now()));
            record.addProperty("newid", "");
        }
        record.addProperty("type", String.valueOf(type));
        for (String k : new String[]{"pid", "cid", "aid", "hotid", "area", "neighbourhood", "address", "floor_first",
                "floor_second", "ac_id", "ac_url"}) {
            record.addProperty(k, r.str(k, "").trim());
        }
        coordinate(record, r.str("coordinate", ""));
        record.addProperty("status", "2");
        record.addProperty("wrong", "");
        record.addProperty("deal_time", String.valueOf(RoomsArea.now()));
        if (isNew) {
            Store.insert(RECORDS, record);
        }
        return StubServer.ok(isNew ? "提交成功，房源已通过认证" : "修改成功", new JsonObject());
    }

    static JsonObject ownRecord(Req r, String id) {
        JsonObject user = r.user();
        JsonObject record = Store.find(RECORDS, "id", id == null ? "" : id);
        return user == null || record == null || !text(record, "uid").equals(text(user, "id")) ? null : record;
    }

    /** A record as the list of records shows it (RoomResourceResult). */
    static JsonObject recordView(JsonObject record) {
        JsonObject v = new JsonObject();
        JsonObject room = Store.find(ROOMS, "id", text(record, "newid"));
        boolean let = false;
        if (room != null) {
            let = !Store.where(RoomsArea.CONTRACTS, "hid", text(room, "id")).isEmpty();
        }
        String info = room == null ? "0" : let ? "2" : "1";
        String status = text(record, "status");
        v.addProperty("bid", text(record, "id"));
        v.addProperty("newid", room == null ? "" : text(room, "id"));
        v.addProperty("neighbourhood", text(record, "neighbourhood"));
        v.addProperty("house_type", text(record, "type"));
        v.addProperty("status", status);
        v.addProperty("info_status", info);
        v.addProperty("astatus", room == null ? "" : "2");
        v.addProperty("z_status", "0".equals(status) ? "失效" : "1".equals(status) ? "未审核" : "3".equals(status) ? "审核拒绝"
                : "0".equals(info) ? "未发布" : "1".equals(info) ? "已发布在租" : "已发布已租");
        JsonObject hot = Store.find(HOT, "id", text(record, "hotid"));
        String localName = hot == null ? "" : text(hot, "name");
        v.addProperty("local_name", localName.isEmpty() ? region(text(record, "aid"))[0] : localName);
        v.addProperty("hot_name", hot == null ? "" : text(hot, "title"));
        v.addProperty("address", text(record, "address"));
        v.addProperty("area", text(record, "area"));
        v.addProperty("floor_num", text(record, "floor_first") + "/" + text(record, "floor_second"));
        v.addProperty("create_time", text(record, "create_time"));
        v.addProperty("deal_time", text(record, "deal_time"));
        return v;
    }

    /** A record for its detail and edit screens (BeianDetailResult). */
    static JsonObject recordDetail(JsonObject record) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"pid", "cid", "aid"}) {
            JsonObject named = new JsonObject();
            named.addProperty("id", text(record, k));
            named.addProperty("name", region(text(record, k))[0]);
            d.add(k, named);
        }
        JsonObject hot = Store.find(HOT, "id", text(record, "hotid"));
        d.addProperty("area_name", hot == null ? "" : text(hot, "title"));
        d.addProperty("areaid", text(record, "hotid"));
        for (String k : new String[]{"neighbourhood", "address", "area", "type", "latitude", "longitude", "ac_id"}) {
            d.addProperty(k, text(record, k));
        }
        d.addProperty("floor_num", text(record, "floor_first") + "/" + text(record, "floor_second"));
        d.addProperty("image_house", text(record, "ac_url"));
        return d;
    }

    /** Publishes the room of a certified record (the older publish screen). */
    private Object publishFromRecord(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject record = ownRecord(r, r.str("bid"));
        if (record == null) {
            return StubServer.fail("请先进行房源备案");
        }
        if (!"2".equals(text(record, "status"))) {
            return StubServer.fail("房源备案未通过审核");
        }
        if (Store.find(ROOMS, "id", text(record, "newid")) != null) {
            return StubServer.fail("该房源已发布");
        }
        String problem = newsProblem(r, text(record, "type"));
        if (problem != null) {
            return StubServer.fail(problem);
        }
        JsonObject room = new JsonObject();
        room.addProperty("uid", text(user, "id"));
        room.addProperty("ctime", String.valueOf(RoomsArea.now()));
        room.addProperty("bid", text(record, "id"));
        room.addProperty("type", "3".equals(text(record, "type")) ? "6" : text(record, "type"));
        room.addProperty("park_type", "");
        room.addProperty("name", text(record, "neighbourhood"));
        for (String k : new String[]{"address", "pid", "cid", "aid", "area", "longitude", "latitude"}) {
            room.addProperty(k, text(record, k));
        }
        place(room, text(record, "aid"), text(record, "hotid"));
        int floor = (int) RoomsArea.number(text(record, "floor_first"), 0);
        int floors = (int) RoomsArea.number(text(record, "floor_second"), 0);
        room.addProperty("height_num", String.valueOf(floor));
        room.addProperty("height_level", floors <= 0 ? "" : floor * 3 <= floors ? "1" : floor * 3 <= floors * 2 ? "2" : "3");
        room.addProperty("vprice_set", "0");
        room.addProperty("vip_price", "");
        room.addProperty("video", "");
        room.addProperty("video_cut", "");
        room.addProperty("roommates", "");
        room.addProperty("licence_id", text(record, "ac_id"));
        room.addProperty("licence", text(record, "ac_url"));
        room.addProperty("check_status", "2");
        room.addProperty("wrong", "");
        room.addProperty("contact_status", "0");
        room.addProperty("version_num", "1");
        fillFromNews(room, r);
        Store.insert(ROOMS, room);
        room.addProperty("house_num", "GD" + (100000 + room.get("id").getAsInt()));
        record.addProperty("newid", text(room, "id"));
        return StubServer.ok("发布成功", new JsonObject());
    }

    /** What keeps the older publish form from being taken, or null. */
    static String newsProblem(Req r, String recordType) {
        if ("1".equals(r.str("price_mark", "1")) && RoomsArea.number(r.str("price", ""), 0) <= 0) {
            return "请输入租金";
        }
        if (!"3".equals(recordType) && r.integer("room_bed", 0) <= 0) {
            return "请选择户型";
        }
        if (!isPhone(r.str("contact_phone", ""))) {
            return "请输入正确手机号码";
        }
        return null;
    }

    static String typeOfRecord(JsonObject record) {
        return record == null ? "" : text(record, "type");
    }

    /** The fields of the older publish form into a room. */
    static void fillFromNews(JsonObject room, Req r) {
        room.addProperty("rent_type", "1".equals(r.str("part_type")) ? "1" : "0");
        room.addProperty("price_mark", "0".equals(r.str("price_mark")) ? "0" : "1");
        room.addProperty("price", "0".equals(r.str("price_mark")) ? "0" : r.str("price", "").trim());
        room.addProperty("deposit", r.str("deposit", "").trim());
        room.addProperty("deposit_set", r.str("deposit", "").trim().isEmpty() ? "0" : "1");
        room.addProperty("deposit_type", r.str("deposit_type", ""));
        room.addProperty("room", r.str("room_bed", ""));
        room.addProperty("parlour", r.str("room_parlour", ""));
        room.addProperty("toilet", r.str("room_toilet", ""));
        for (String k : new String[]{"see_time", "decoration_level", "house_desc", "around_desc", "warn_content", "house_label_add"}) {
            room.addProperty(k, r.str(k, "").trim());
        }
        room.addProperty("phone", r.str("contact_phone", "").trim());
        List<String> ids = new ArrayList<>();
        for (String k : new String[]{"facilities_label", "electrical_label", "furniture_label", "house_label"}) {
            for (String id : r.str(k, "").split(",")) {
                if (!id.trim().isEmpty() && !"0".equals(id.trim())) {
                    ids.add(id.trim());
                }
            }
        }
        room.addProperty("supporting_facility", String.join(",", ids));
        String[][] parts = {{"ac_url", "bedroom"}, {"bc_url", "parlour_image"}, {"cc_url", "toilet_image"},
                {"dc_url", "balcony"}, {"ec_url", "full_image"}};
        for (String[] p : parts) {
            String sent = r.str(p[0], "");
            if (!sent.isEmpty() || !room.has(p[1])) {
                room.addProperty(p[1], sent);
            }
        }
        JsonArray images = new JsonArray();
        for (String[] p : parts) {
            for (String path : text(room, p[1]).split(",")) {
                if (!path.trim().isEmpty()) {
                    JsonObject i = new JsonObject();
                    i.addProperty("images_url", path.trim());
                    images.add(i);
                }
            }
        }
        room.addProperty("music", "");
        images(room, images.toString());
    }

    /** A room of a record for the older edit form (RoomDetailResult); the price comes with "¥" in front. */
    static JsonObject newsContent(JsonObject room, JsonObject record) {
        JsonObject d = new JsonObject();
        String type = record != null ? text(record, "type") : "6".equals(text(room, "type")) ? "3" : text(room, "type");
        d.addProperty("house_type", type);
        d.addProperty("neighbourhood", room != null ? text(room, "name") : text(record, "neighbourhood"));
        JsonObject src = room == null ? new JsonObject() : room;
        d.addProperty("part_type", "1".equals(text(src, "rent_type")) ? "合租" : "整租");
        d.addProperty("price_mark", "0".equals(text(src, "price_mark")) ? "0" : "1");
        d.addProperty("price", "¥" + text(src, "price"));
        d.addProperty("deposit", text(src, "deposit"));
        d.addProperty("deposit_type", pick(DEPOSIT_TYPE, text(src, "deposit_type")));
        d.addProperty("house_format", digits(text(src, "room")) + "室" + digits(text(src, "parlour")) + "厅"
                + digits(text(src, "toilet")) + "卫");
        d.addProperty("decoration_level", pick(DECORATION, text(src, "decoration_level")));
        d.addProperty("see_time", pick(SEE_TIME, text(src, "see_time")));
        for (String k : new String[]{"house_desc", "around_desc", "warn_content"}) {
            d.addProperty(k, text(src, k));
        }
        d.addProperty("contact_phone", text(src, "phone"));
        d.addProperty("bedroom", text(src, "bedroom"));
        d.addProperty("parlour", text(src, "parlour_image"));
        d.addProperty("toilet", text(src, "toilet_image"));
        d.addProperty("balcony", text(src, "balcony"));
        d.addProperty("full_image", text(src, "full_image"));
        String ids = text(src, "supporting_facility");
        d.add("facilities_label", labelsOf(ids, "facilities"));
        d.add("electrical_label", labelsOf(ids, "electrical"));
        d.add("furniture_label", labelsOf(ids, "furniture"));
        d.add("house_label", labelsOf(ids, "house"));
        return d;
    }

    private static String pick(String[] names, String code) {
        int i = (int) RoomsArea.number(code, 0);
        return i > 0 && i < names.length ? names[i] : "";
    }

    private static String digits(String s) {
        return s.matches("\\d+") ? s : "0";
    }

    // ================================================================ wanted posts, remarks, files

    /** A rooms wanted post (roommate_news, as RoomsArea documents it). */
    private Object addWanted(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        String content = r.str("content", "").trim();
        String images = r.str("images", "");
        if (content.isEmpty() && images.isEmpty() && r.str("video", "").isEmpty()) {
            return StubServer.fail("请输入内容或上传图片视频");
        }
        double low = RoomsArea.number(r.str("wanted_house_rent_lmoney", ""), 0);
        double high = RoomsArea.number(r.str("wanted_house_rent_hmoney", ""), 0);
        if (high > 0 && low > high) {
            return StubServer.fail("最低租金不能高于最高租金");
        }
        JsonObject post = new JsonObject();
        post.addProperty("uid", text(user, "id"));
        post.addProperty("find_type", r.str("find_type", "0"));
        post.addProperty("content", content);
        JsonObject wanted = new JsonObject();
        wanted.addProperty("wanted_house_position", r.str("wanted_house_position", ""));
        wanted.addProperty("wanted_house_hotid", r.str("wanted_house_hotid", ""));
        wanted.addProperty("wanted_house_rent_type", r.str("wanted_house_rent_type", ""));
        wanted.addProperty("wanted_house_rent_lmoney", r.str("wanted_house_rent_lmoney", "0"));
        wanted.addProperty("wanted_house_rent_hmoney", r.str("wanted_house_rent_hmoney", "0"));
        post.addProperty("house_wanted", wanted.toString());
        post.addProperty("wanted_labels", r.str("wanted_labels", ""));
        JsonObject pictures = new JsonObject();
        JsonArray list = new JsonArray();
        try {
            if (!images.isEmpty()) {
                list = JsonParser.parseString(images).getAsJsonArray();
            }
        } catch (RuntimeException e) {
            list = new JsonArray();
        }
        pictures.add("images", list);
        post.addProperty("images", pictures.toString());
        post.addProperty("music", r.str("music", ""));
        post.addProperty("video_id", r.str("video_id", ""));
        post.addProperty("video", r.str("video", ""));
        post.addProperty("video_cut", "");
        post.addProperty("address", r.str("address", ""));
        coordinate(post, r.str("coordinate", ""));
        post.addProperty("hid", r.str("hid", ""));
        post.addProperty("cid", "");
        post.addProperty("ctime", String.valueOf(RoomsArea.now()));
        Store.insert(RoomsArea.WANTED, post);
        return StubServer.ok("发布成功", new JsonObject());
    }

    /** A remark on a shared room (kind "1", hid) or a post (kind "2", news_id), or a reply to one (parent_id). */
    private Object addRemark(Req r, String kind, String target) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        String content = r.str("content", "").trim();
        if (content.isEmpty()) {
            return StubServer.fail("请输入内容");
        }
        if (target.isEmpty() || "1".equals(kind) && Store.find(ROOMS, "id", target) == null) {
            return StubServer.fail("1".equals(kind) ? "该房源已下架" : "该内容不存在");
        }
        String parent = r.str("parent_id", "0");
        String callName = "";
        if (!parent.isEmpty() && !"0".equals(parent)) {
            JsonObject p = Store.find(RoomsArea.REMARKS, "id", parent);
            if (p == null) {
                return StubServer.fail("该评论已删除");
            }
            JsonObject writer = Store.find("users", "id", text(p, "uid"));
            callName = writer == null ? "" : text(writer, "nickname");
        }
        JsonObject row = new JsonObject();
        row.addProperty("hid", target);
        row.addProperty("kind", kind);
        row.addProperty("uid", text(user, "id"));
        row.addProperty("content", content);
        row.addProperty("parent_id", parent.isEmpty() ? "0" : parent);
        row.addProperty("call_name", callName);
        row.addProperty("ctime", String.valueOf(RoomsArea.now()));
        Store.insert(RoomsArea.REMARKS, row);
        if ("2".equals(kind)) {
            JsonObject p = Store.find(RoomsArea.REMARKS, "id", parent);
            StartArea.notify("msg_reply", text(CommunityArea.post(target), "uid"), user);
            if (p != null && !text(p, "uid").equals(text(CommunityArea.post(target), "uid"))) {
                StartArea.notify("msg_reply", text(p, "uid"), user);
            }
        }
        return StubServer.ok("评论成功", new JsonObject());
    }

    /** Keeps every file of a multipart post; their paths under the server's address, in field order. */
    static List<String> saveFiles(Req r) {
        List<String> names = new ArrayList<>(r.files.keySet());
        names.sort(Comparator.comparingInt((String n) -> n.length()).thenComparing(n -> n));
        List<String> paths = new ArrayList<>();
        for (String n : names) {
            byte[] bytes = r.files.get(n);
            if (bytes != null && bytes.length > 0) {
                paths.add(relative(Store.saveFile(bytes, r.fileNames.get(n))));
            }
        }
        return paths;
    }

    // ================================================================ helpers

    static String relative(String url) {
        String base = StubServer.baseUrl();
        return url.startsWith(base) ? url.substring(base.length()) : url;
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.trim().matches("1\\d{10}");
    }

    static JsonObject notLoggedIn() {
        return StubServer.fail(2, "请先登录");
    }

    static String text(JsonObject row, String key) {
        return RoomsArea.text(row, key);
    }
}
