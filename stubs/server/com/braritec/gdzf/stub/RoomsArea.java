package com.braritec.gdzf.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Rooms as tenants see them: the room lists of the home screens (filters, search words, paging),
 * the hot areas of a city, the room detail, collecting rooms, the landlord's phone, booking a
 * viewing and the bookings of tenant and landlord, messages and remarks left on rooms, the
 * landlord's own room list (close, delete, certify), contracts made from a room, rent coupons
 * usable on a room, one-key flatmate matching.
 *
 * <p>A room is a row of Store.table("rooms"), put there by the publish screens (RoomsPublish),
 * with these fields (all text unless said otherwise; the names are the ones the app's result
 * classes read):
 * <ul>
 * <li>id (Store's), uid (the owner's user id, = the user's ukey), ctime (seconds);</li>
 * <li>type: 1 住宅, 2 公寓, 3 长租公寓, 4 民宿, 5 写字楼, 6 商铺, 7 车位; rent_type: "0" whole, "1" shared;
 *     park_type (车位: "1" above ground, else below);</li>
 * <li>name (小区/楼盘), address, pid, cid (city id), aid (area id), local_name (area name), hot_id and
 *     title (hot area), longitude, latitude;</li>
 * <li>area (m²), room, parlour, toilet, height_level ("1" low, "2" middle, "3" high), height_num,
 *     decoration_level ("1" rough, "2" simple, "3" fine, "4" luxury), deposit, deposit_type ("1"
 *     pay monthly, "2" quarterly, "3" half-yearly, "4" yearly, each with one month's deposit),
 *     supporting_facility (facility ids joined by ","), house_desc, phone, house_num;</li>
 * <li>price, vprice_set ("1" a VIP price is set), vip_price;</li>
 * <li>banner: JSON text {"music":"...","images":[{"images_url":"path"}]}; list_image (the first
 *     picture; taken from banner when empty); video, video_cut;</li>
 * <li>roommates (shared rooms): JSON text [{"switch":"1" to let / "0" lived in, "room_order",
 *     "room_area", "room_price", "room_vip", "switch_off" ("0" owner, "1"/"2" rented),
 *     "room_user", "room_headerimg", "exist_contract"}];</li>
 * <li>check_status ("2" certified), licence_id, licence, wrong (why a check failed),
 *     contact_status ("1" closed by the landlord, else listed), version_num ("1" first letting).</li>
 * </ul>
 * Paths under the server's address (pictures, video) are stored without that address, as the app
 * puts AppValue.APP_URL in front.
 *
 * <p>Other tables: collects {uid, hid}; appoints (bookings) {hid, uid (tenant), owner, content,
 * status "1" waiting / "2" agreed / "0" refused, room_order, version_num, create_time};
 * room_messages {hid, uid, content, time}; room_remarks (remarks on shared rooms, written by the
 * remark screens) {hid, uid, content, parent_id, call_name, ctime}; remark_goods (likes) {uid,
 * remark_id, type "1" a room or post, "2" a remark}; contracts {hid, uid (tenant), owner,
 * contract_num, validity, address, owner_name, owner_idcard, use_name, use_idcard, status};
 * house_reports {uid, hid}; shares {uid, hid, type}; hot_areas {id, cid, localid, name, title}
 * (when empty, the hot areas of a city are taken from its rooms); roommate_news (rooms wanted)
 * {uid, content, house_wanted (JSON text {wanted_house_position, wanted_house_rent_lmoney,
 * wanted_house_rent_hmoney}), images (JSON text {"images":[{"images_url"}]}), video, video_cut,
 * longitude, latitude, cid, ctime}; coupons {uid, kind "rent"/"continue", cost, description,
 * start_time, end_time, used "1"}.
 */
public class RoomsArea implements Area {

    static final String ROOMS = "rooms";
    static final String COLLECTS = "collects";
    static final String APPOINTS = "appoints";
    static final String MESSAGES = "room_messages";
    static final String REMARKS = "room_remarks";
    static final String GOODS = "remark_goods";
    static final String CONTRACTS = "contracts";
    static final String WANTED = "roommate_news";
    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer s) {
        // ---- lists
        s.on("Api/Index/getNews", r -> StubServer.ok(page(filter(r), r, RoomsArea::listView)));
        s.on("Api/Partner/getNews", r -> StubServer.ok(page(filter(r), r, RoomsArea::listView)));
        s.on("Api/Partner/getRoommateLists", r -> StubServer.ok(page(wanted(r), r, (row, q) -> wantedView(row))));
        s.on("Api/Member/getFullHotArea", r -> StubServer.ok(hotAreas(r.str("aid", ""))));

        // ---- detail
        s.on("Api/Index/getMoreInfo", r -> {
            JsonObject room = listedRoom(r.str("id"));
            if (room == null) {
                return StubServer.ok("该房源已下架或不存在", new JsonObject());
            }
            JsonObject data = detail(room, r);
            data.add("like_goods", CommunityArea.likeGoods());
            return StubServer.ok(data);
        });
        s.on("Api/Partner/getMoreInfo", r -> {
            JsonObject room = listedRoom(r.str("id"));
            if (room == null) {
                return StubServer.ok("该房源已下架或不存在", new JsonObject());
            }
            JsonObject data = detail(room, r);
            JsonObject remarks = remarks(text(room, "id"), "1", r, r.user());
            data.add("mark_info", remarks.get("mark_info"));
            data.add("endid", remarks.get("endid"));
            data.add("page", remarks.get("page"));
            return StubServer.ok(data);
        });
        s.on("Api/Partner/getNewContent", r -> {
            JsonObject post = Store.find(WANTED, "id", r.str("id", ""));
            if (post == null) {
                return StubServer.ok("该求租信息不存在", new JsonObject());
            }
            JsonObject user = r.user();
            JsonObject data = wantedView(post);
            data.addProperty("focus", follows(user, text(post, "uid")) ? "1" : "0");
            data.addProperty("report", "0");
            likes(data, text(post, "id"), user);
            JsonObject remarks = remarks(text(post, "id"), "2", r, user);
            data.add("mark_info", remarks.get("mark_info"));
            data.add("endid", remarks.get("endid"));
            return StubServer.ok(data);
        });

        // ---- collecting
        s.on("Api/House/collectHouse", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject room = listedRoom(r.str("id"));
            if (room == null) {
                return StubServer.fail("该房源已下架");
            }
            JsonObject mine = collect(user, text(room, "id"));
            JsonObject data = new JsonObject();
            if (mine != null) {
                Store.table(COLLECTS).remove(mine);
                data.addProperty("mark", 0);
                return StubServer.ok("已取消收藏", data);
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            row.addProperty("hid", text(room, "id"));
            Store.insert(COLLECTS, row);
            data.addProperty("mark", 1);
            return StubServer.ok("收藏成功", data);
        });
        s.on("Api/Partner/myCollectHouses", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject c : Store.where(COLLECTS, "uid", text(user, "id"))) {
                JsonObject room = Store.find(ROOMS, "id", text(c, "hid"));
                if (room != null) {
                    rooms.add(room);
                }
            }
            return StubServer.ok(page(rooms, r, RoomsArea::listView));
        });

        // ---- contact and bookings
        s.on("Api/House/getPhone", r -> phone(r));
        s.on("Api/Member/getPhone", r -> phone(r));
        s.on("Api/House/getContactWay", r -> book(r));
        s.on("Api/Member/getContactWay", r -> book(r));
        s.on("Api/House/myGetAppoint", r -> landlordBookings(r));
        s.on("Api/Member/myGetAppoint", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            return StubServer.ok(page(Store.where(APPOINTS, "owner", text(user, "id")), r, RoomsArea::bookingView));
        });
        s.on("Api/House/mySendAppoint", r -> tenantBookings(r));
        s.on("Api/Member/mySendAppoint", r -> tenantBookings(r));
        s.on("Api/House/AppointDeal", r -> dealBooking(r));
        s.on("Api/Member/AppointDeal", r -> dealBooking(r));
        s.on("Api/House/getAppointMessage", r -> bookingMessage(r));
        s.on("Api/Member/getAppointMessage", r -> bookingMessage(r));

        // ---- messages on a room
        s.on("Api/House/leaveMessage", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            String content = r.str("content", "").trim();
            if (content.isEmpty()) {
                return StubServer.fail("请输入留言内容");
            }
            if (Store.find(ROOMS, "id", r.str("hid", "")) == null) {
                return StubServer.fail("该房源已下架");
            }
            JsonObject row = new JsonObject();
            row.addProperty("hid", r.str("hid"));
            row.addProperty("uid", text(user, "id"));
            row.addProperty("content", content);
            row.addProperty("time", String.valueOf(now()));
            Store.insert(MESSAGES, row);
            return StubServer.ok("留言成功", new JsonObject());
        });
        s.on("Api/House/houseMessageList", r -> {
            List<JsonObject> rows = Store.where(MESSAGES, "hid", r.str("hid", ""));
            rows.sort(byNumber("id").reversed());
            return StubServer.ok(page(rows, r, (row, q) -> messageView(row)));
        });
        s.on("Api/House/deleteMessage", r -> deleteOwn(r, MESSAGES, "留言"));

        // ---- remarks and likes on shared rooms and wanted posts
        s.on("Api/Partner/houseMessageList", r -> StubServer.ok(remarks(r.str("hid", ""), "1", r, r.user())));
        s.on("Api/Social/getNewPageRemarks", r -> StubServer.ok(remarks(r.str("news_id", ""), "2", r, r.user())));
        s.on("Api//Partner/addRemarkgood", r -> like(r, true));
        s.on("Api//Social/addRemarkgood", r -> like(r, true));
        s.on("Api//Partner/cancelRemarkgood", r -> like(r, false));
        s.on("Api/Partner/cancelRemarkgood", r -> like(r, false));
        s.on("Api//Social/cancelRemarkgood", r -> like(r, false));
        s.on("Api/Partner/deleteRemark", r -> deleteOwn(r, REMARKS, "评论"));

        // ---- sharing and reports
        s.on("Api/House/shareHouse", r -> {
            JsonObject row = new JsonObject();
            JsonObject user = r.user();
            row.addProperty("uid", user == null ? "" : text(user, "id"));
            row.addProperty("hid", r.str("id", ""));
            row.addProperty("type", r.str("type", ""));
            row.addProperty("done", "0");
            Store.insert("shares", row);
            return StubServer.ok(text(row, "id"));
        });
        s.on("Api/House/callShareHouse", r -> {
            JsonObject row = Store.find("shares", "id", r.str("id", ""));
            if (row == null) {
                return StubServer.fail("分享记录不存在");
            }
            row.addProperty("done", "1");
            return StubServer.ok("分享成功", new JsonObject());
        });
        s.on("Api/Index/reportHouseData", r -> {
            JsonObject row = new JsonObject();
            row.addProperty("sdata", r.str("sdata", ""));
            Store.insert("house_data_reports", row);
            return StubServer.ok(new JsonObject());
        });

        // ---- the landlord's own rooms
        s.on("Api/House/houseList", r -> myRooms(r));
        s.on("Api/Partner/houseList", r -> myRooms(r));
        s.on("Api/House/outHouse", r -> {
            JsonObject room = ownRoom(r, r.str("id"));
            if (room == null) {
                return StubServer.fail("房源不存在");
            }
            String order = r.str("room_order", "");
            if (order.isEmpty()) {
                room.addProperty("contact_status", "1");
            } else {
                JsonArray mates = roommates(room);
                for (JsonElement e : mates) {
                    if (order.equals(text(e.getAsJsonObject(), "room_order"))) {
                        e.getAsJsonObject().addProperty("switch", "0");
                    }
                }
                room.addProperty("roommates", mates.toString());
                room.addProperty("price", PublishArea.lowestPrice(mates));   // the open rooms' price, as publishing works it out
            }
            return StubServer.ok("已关闭", new JsonObject());
        });
        s.on("Api/House/deleteHouse", r -> {
            JsonObject room = ownRoom(r, r.str("id"));
            if (room == null) {
                return StubServer.fail("房源不存在");
            }
            Store.table(ROOMS).remove(room);
            Store.remove(COLLECTS, "hid", text(room, "id"));
            return StubServer.ok("删除成功", new JsonObject());
        });
        s.on("Api/House/authenticateHouse", r -> {
            JsonObject room = ownRoom(r, r.str("id"));
            if (room == null) {
                return StubServer.fail("房源不存在");
            }
            if (r.str("licence", "").isEmpty() && r.str("licence_id", "").isEmpty()) {
                return StubServer.fail("请上传房产证明");
            }
            room.addProperty("licence_id", r.str("licence_id", ""));
            room.addProperty("licence", r.str("licence", ""));
            room.addProperty("check_status", "2");
            return StubServer.ok("认证成功", new JsonObject());
        });
        s.on("Api/Member/checkWrongInfo", r -> {
            JsonObject row = Store.find("2".equals(r.str("type")) ? WANTED : ROOMS, "id", r.str("id", ""));
            if (row == null) {
                return StubServer.fail("信息不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("wrong", text(row, "wrong"));
            return StubServer.ok(data);
        });
        s.on("Api/Member/checkName", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return StubServer.fail(2, "请先登录");
            }
            return "1".equals(text(user, "validate_mark")) ? StubServer.ok("已实名认证", new JsonObject())
                    : StubServer.fail("请先进行实名认证");
        });

        // ---- renting
        s.on("Api/Member/createContract", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject room = listedRoom(r.str("id"));
            if (room == null) {
                return StubServer.fail("房源不存在");
            }
            if (text(room, "uid").equals(text(user, "id"))) {
                return StubServer.fail("不能签约自己的房源");
            }
            JsonObject owner = Store.find("users", "id", text(room, "uid"));
            JsonObject c = new JsonObject();
            c.addProperty("hid", text(room, "id"));
            c.addProperty("uid", text(user, "id"));
            c.addProperty("owner", text(room, "uid"));
            c.addProperty("validity", r.str("validity", ""));
            c.addProperty("address", text(room, "address"));
            c.addProperty("owner_name", owner == null ? "" : text(owner, "name"));
            c.addProperty("owner_idcard", owner == null ? "" : text(owner, "id_card"));
            c.addProperty("use_name", text(user, "name"));
            c.addProperty("use_idcard", text(user, "id_card"));
            c.addProperty("status", "1");
            c.addProperty("ctime", String.valueOf(now()));
            Store.insert(CONTRACTS, c);
            c.addProperty("contract_num", "HT" + (100000 + c.get("id").getAsInt()));
            return StubServer.ok("合同已生成", c);
        });
        s.on("Api/Member/myRenthouse", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject c : Store.where(CONTRACTS, "uid", text(user, "id"))) {
                JsonObject room = Store.find(ROOMS, "id", text(c, "hid"));
                if (room != null) {
                    rooms.add(room);
                }
            }
            return StubServer.ok(page(rooms, r, RoomsArea::listView));
        });
        s.on("Api/House/validRentCoupon", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", "1");
            data.add("coupon", coupons(user, "rent"));
            return StubServer.ok(data);
        });
        s.on("Api/House/validContinueRentCoupon", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            return StubServer.ok(coupons(user, "continue"));
        });

        // ---- one-key flatmate matching
        s.on("Api/Social/oneKeyPreg", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject match = match(user, r.str("sex", ""), r.str("labels", ""));
            if (match == null) {
                return StubServer.fail("暂时没有匹配的室友");
            }
            return StubServer.ok(mate(match));
        });
    }

    // ================================================================ lists

    interface View {
        JsonObject of(JsonObject row, Req r);
    }

    /** One page of rows: {result, total, page}; the request's page counts from 1. */
    static JsonObject page(List<JsonObject> rows, Req r, View view) {
        int page = Math.max(1, r.integer("page", 1));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            result.add(view.of(rows.get(i), r));
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.addProperty("total", rows.size());
        data.addProperty("page", page);
        return data;
    }

    /** The listed rooms that pass the request's filters, in the requested order. */
    static List<JsonObject> filter(Req r) {
        String rentType = r.str("rent_type", "");
        String type = r.str("type", "");
        String cid = r.str("cid", "");
        String aid = r.str("aid", "");
        String hot = r.str("hot_id", "");
        String key = r.str("key", "").trim();
        int rooms = r.integer("room", 0);
        double start = number(r.str("start_price", ""), 0);
        double end = number(r.str("end_price", ""), Double.MAX_VALUE);
        if (end <= start) {
            end = Double.MAX_VALUE;  // "3000以上" comes as 3000 to 3000
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : Store.table(ROOMS)) {
            if (!listed(room)
                    || !rentType.isEmpty() && !rentType.equals(text(room, "rent_type"))
                    || !type.isEmpty() && !type.equals(text(room, "type"))
                    || !cid.isEmpty() && !text(room, "cid").isEmpty() && !cid.equals(text(room, "cid"))
                    || !aid.isEmpty() && !aid.equals(text(room, "aid"))
                    || !hot.isEmpty() && !"0".equals(hot) && !hot.equals(text(room, "hot_id"))
                    || rooms > 0 && (rooms >= 5 ? number(text(room, "room"), 0) < 5 : number(text(room, "room"), 0) != rooms)) {
                continue;
            }
            double price = number(text(room, "price"), 0);
            if (price < start || price > end) {
                continue;
            }
            if (!key.isEmpty() && !(text(room, "name") + text(room, "address") + text(room, "local_name")
                    + text(room, "title") + text(room, "house_desc")).contains(key)) {
                continue;
            }
            out.add(room);
        }
        double lon = number(r.str("longitude", ""), Double.NaN);
        double lat = number(r.str("latitude", ""), Double.NaN);
        switch (r.str("order_way", "")) {
            case "1":
                out.sort(byNumber("price"));
                break;
            case "2":
                out.sort(byNumber("price").reversed());
                break;
            case "3":
                out.sort(byNumber("area").reversed());
                break;
            case "4":
                out.sort(byNumber("area"));
                break;
            case "5":
                out.sort(Comparator.comparingLong(room -> distance(room, lon, lat)));
                break;
            default:
                out.sort(byNumber("id").reversed());
        }
        return out;
    }

    /** A room as the lists show it: its fields, the area names, the distance and its owner. */
    static JsonObject listView(JsonObject room, Req r) {
        JsonObject v = room.deepCopy();
        v.addProperty("id", text(room, "id"));
        v.addProperty("hid", text(room, "id"));
        v.addProperty("hot_name", text(room, "title"));
        v.addProperty("list_image", listImage(room));
        v.addProperty("child", text(room, "roommates"));
        v.addProperty("contact_status", "1".equals(text(room, "contact_status")) ? "1" : "0");
        v.addProperty("distance", String.valueOf(distance(room, number(r.str("longitude", ""), Double.NaN),
                number(r.str("latitude", ""), Double.NaN))));
        // fields the list rows compare without a null check: their defaults
        String[][] defaults = {{"vprice_set", "0"}, {"vip_price", ""}, {"check_status", ""}, {"park_type", ""},
                {"height_level", ""}, {"height_num", ""}, {"local_name", ""}, {"title", ""}, {"house_desc", ""},
                {"rent_type", ""}, {"type", ""}, {"version_num", "1"}, {"deposit_type", "1"}, {"price_mark", "1"}};
        for (String[] d : defaults) {
            if (!v.has(d[0]) || v.get(d[0]).isJsonNull()) {
                v.addProperty(d[0], d[1]);
            }
        }
        // the names the older booking and renting lists read
        v.addProperty("newid", text(room, "id"));
        v.addProperty("image", listImage(room));
        v.addProperty("neighbourhood", text(room, "name"));
        v.addProperty("part_type", text(room, "rent_type"));
        v.addProperty("house_type", typeName(text(room, "type")));
        v.addProperty("house_format", text(room, "room") + "室" + text(room, "parlour") + "厅" + text(room, "toilet") + "卫");
        v.addProperty("floor_num", text(room, "height_num"));
        owner(v, text(room, "uid"));
        return v;
    }

    /**
     * The hot areas of a city: stored ones, else those its rooms name, in the order they were
     * stored (the area menu expects them grouped by area, in the order of the app's area list).
     */
    static JsonArray hotAreas(String cid) {
        JsonArray out = new JsonArray();
        List<JsonObject> stored = cid.isEmpty() ? Store.table("hot_areas") : Store.where("hot_areas", "cid", cid);
        List<JsonObject> rows = new ArrayList<>(stored);
        if (rows.isEmpty()) {
            List<String> seen = new ArrayList<>();
            for (JsonObject room : Store.table(ROOMS)) {
                String hot = text(room, "hot_id");
                if (hot.isEmpty() || seen.contains(hot) || !cid.isEmpty() && !cid.equals(text(room, "cid"))) {
                    continue;
                }
                seen.add(hot);
                JsonObject h = new JsonObject();
                h.addProperty("id", hot);
                h.addProperty("localid", text(room, "aid"));
                h.addProperty("name", text(room, "local_name"));
                h.addProperty("title", text(room, "title"));
                rows.add(h);
            }
        }
        for (JsonObject h : rows) {
            JsonObject item = new JsonObject();
            for (String k : new String[]{"id", "localid", "name", "title"}) {
                item.addProperty(k, text(h, k));
            }
            out.add(item);
        }
        return out;
    }

    /** The wanted posts that pass the request's filters (sex of the poster, words, city). */
    static List<JsonObject> wanted(Req r) {
        String sex = r.str("sex", "");
        String key = r.str("key", "").trim();
        String cid = r.str("cid", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject post : Store.table(WANTED)) {
            JsonObject user = Store.find("users", "id", text(post, "uid"));
            if (!sex.isEmpty() && !"0".equals(sex) && (user == null || !sex.equals(text(user, "sex")))
                    || !key.isEmpty() && !(text(post, "content") + text(post, "house_wanted")).contains(key)
                    || !cid.isEmpty() && !text(post, "cid").isEmpty() && !cid.equals(text(post, "cid"))) {
                continue;
            }
            out.add(post);
        }
        out.sort(byNumber("id").reversed());
        return out;
    }

    static JsonObject wantedView(JsonObject post) {
        JsonObject v = post.deepCopy();
        v.addProperty("id", text(post, "id"));
        for (String k : new String[]{"content", "house_wanted", "images", "video", "video_cut", "longitude", "latitude"}) {
            v.addProperty(k, text(post, k));
        }
        if (text(post, "house_wanted").isEmpty()) {
            v.addProperty("house_wanted", "{\"wanted_house_position\":\"\",\"wanted_house_rent_lmoney\":\"0\",\"wanted_house_rent_hmoney\":\"0\"}");
        }
        if (text(post, "longitude").isEmpty()) {
            v.addProperty("longitude", "0");
            v.addProperty("latitude", "0");
        }
        owner(v, text(post, "uid"));
        JsonObject user = Store.find("users", "id", text(post, "uid"));
        JsonArray labels = new JsonArray();
        if (user != null) {
            for (JsonElement l : labelsOf(user)) {
                labels.add(text(l.getAsJsonObject(), "name"));
            }
        }
        v.add("labels", labels);
        return v;
    }

    // ================================================================ detail

    /** Everything the two room detail screens read about a room, as the viewer sees it. */
    static JsonObject detail(JsonObject room, Req r) {
        JsonObject user = r.user();
        String hid = text(room, "id");
        JsonObject d = listView(room, r);
        d.addProperty("id", hid);
        d.addProperty("banner", banner(room));
        for (String k : new String[]{"address", "area", "room", "parlour", "toilet", "deposit", "decoration_level",
                "supporting_facility", "house_num", "video", "video_cut", "roommates", "phone", "price", "name"}) {
            d.addProperty(k, text(room, k));
        }
        if (text(room, "longitude").isEmpty()) {
            d.addProperty("longitude", "0");
            d.addProperty("latitude", "0");
        }
        if (text(room, "house_num").isEmpty()) {
            d.addProperty("house_num", "GD" + (100000 + (int) number(hid, 0)));
        }
        boolean own = user != null && text(user, "id").equals(text(room, "uid"));
        d.addProperty("self_house", own ? "1" : "0");
        d.addProperty("collect_house", collect(user, hid) != null ? "1" : "0");

        // the viewer's booking of the room: -1 none, else its status
        JsonObject booking = user == null ? null : booking(text(user, "id"), hid);
        d.addProperty("exist_appoint", booking == null ? "-1" : text(booking, "status"));
        d.addProperty("exist_appoint_id", booking == null ? "" : text(booking, "id"));
        JsonObject contract = null;
        for (JsonObject c : Store.where(CONTRACTS, "hid", hid)) {
            if (user != null && text(user, "id").equals(text(c, "uid"))) {
                contract = c;
            }
        }
        d.addProperty("exist_contract", contract == null ? "0" : text(contract, "id"));
        // each room of a shared flat: the viewer's own live contract on it, else "0"
        JsonArray mates = roommates(room);
        for (JsonElement e : mates) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("exist_contract", "0");
            for (JsonObject c : Store.where(CONTRACTS, "hid", hid)) {
                if (user != null && text(user, "id").equals(text(c, "uid"))
                        && text(m, "room_order").equals(text(c, "room_order")) && ContractsArea.isActive(ContractsArea.normalize(c))) {
                    m.addProperty("exist_contract", text(c, "id"));
                }
            }
        }
        d.addProperty("roommates", mates.size() == 0 ? text(room, "roommates") : mates.toString());

        // who collected it, and the messages left on it
        JsonArray focus = new JsonArray();
        for (JsonObject c : Store.where(COLLECTS, "hid", hid)) {
            JsonObject u = Store.find("users", "id", text(c, "uid"));
            JsonObject f = new JsonObject();
            f.addProperty("uid", text(c, "uid"));
            f.addProperty("header_img", u == null ? "" : text(u, "header_img"));
            focus.add(f);
        }
        d.add("focus_list", focus);
        d.addProperty("focus_list_num", String.valueOf(focus.size()));
        JsonArray messages = new JsonArray();
        List<JsonObject> rows = Store.where(MESSAGES, "hid", hid);
        rows.sort(byNumber("id").reversed());
        for (JsonObject m : rows) {
            messages.add(messageView(m));
        }
        d.add("message_list", messages);

        // rooms like it: the same type, nearest first
        JsonArray like = new JsonArray();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject o : Store.table(ROOMS)) {
            if (o != room && listed(o) && text(o, "type").equals(text(room, "type"))) {
                others.add(o);
            }
        }
        double lon = number(text(room, "longitude"), Double.NaN);
        double lat = number(text(room, "latitude"), Double.NaN);
        others.sort(Comparator.comparingLong(o -> distance(o, lon, lat)));
        for (int i = 0; i < Math.min(3, others.size()); i++) {
            like.add(listView(others.get(i), r));
        }
        d.add("like_maybe", like);

        // the shared-rent detail: the owner's labels, follow, likes, report
        JsonObject owner = Store.find("users", "id", text(room, "uid"));
        d.add("label", owner == null ? new JsonArray() : labelsOf(owner));
        d.addProperty("vip", owner != null && owner.has("vip") && owner.get("vip").isJsonPrimitive()
                && owner.get("vip").getAsJsonPrimitive().isBoolean() && owner.get("vip").getAsBoolean());
        d.addProperty("focus", follows(user, text(room, "uid")) ? "1" : "0");
        boolean reported = false;
        for (JsonObject rep : Store.where("house_reports", "hid", hid)) {
            reported |= user != null && text(user, "id").equals(text(rep, "uid"));
        }
        d.addProperty("report", reported ? "1" : "0");
        likes(d, hid, user);
        return d;
    }

    /** The likes of a room or post: good (count), good_mark (the viewer's), zan_info (who). */
    static void likes(JsonObject d, String id, JsonObject user) {
        JsonArray zan = new JsonArray();
        boolean mine = false;
        for (JsonObject g : Store.where(GOODS, "remark_id", id)) {
            if (!"1".equals(text(g, "type"))) {
                continue;
            }
            mine |= user != null && text(user, "id").equals(text(g, "uid"));
            JsonObject u = Store.find("users", "id", text(g, "uid"));
            JsonObject z = new JsonObject();
            z.addProperty("nickname", u == null ? "" : text(u, "nickname"));
            z.addProperty("header_img", u == null ? "" : text(u, "header_img"));
            zan.add(z);
        }
        d.add("zan_info", zan);
        d.addProperty("good", String.valueOf(zan.size()));
        d.addProperty("good_mark", mine ? "1" : "0");
    }

    /** A page of remarks on a room ("1") or post ("2"): {mark_info, endid (0 on the last page), page}. */
    static JsonObject remarks(String hid, String kind, Req r, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : Store.where(REMARKS, "hid", hid)) {
            if (kind.equals(text(m, "kind").isEmpty() ? "1" : text(m, "kind"))) {
                rows.add(m);
            }
        }
        rows.sort(byNumber("id").reversed());
        int page = Math.max(1, r.integer("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            JsonObject m = rows.get(i);
            JsonObject v = m.deepCopy();
            v.addProperty("id", text(m, "id"));
            v.addProperty("content", text(m, "content"));
            v.addProperty("call_name", text(m, "call_name"));
            v.addProperty("ctime", text(m, "ctime"));
            int good = 0;
            boolean mine = false;
            for (JsonObject g : Store.where(GOODS, "remark_id", text(m, "id"))) {
                if ("2".equals(text(g, "type"))) {
                    good++;
                    mine |= user != null && text(user, "id").equals(text(g, "uid"));
                }
            }
            v.addProperty("good", String.valueOf(good));
            v.addProperty("checked", mine ? 1 : 0);
            owner(v, text(m, "uid"));
            list.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("mark_info", list);
        data.addProperty("endid", page * PAGE_SIZE < rows.size() ? text(rows.get(page * PAGE_SIZE - 1), "id") : "0");
        data.addProperty("page", page);
        return data;
    }

    static JsonObject like(Req r, boolean add) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        String id = r.str("remark_id", r.str("id", ""));
        String type = r.str("type", "2");
        JsonObject mine = null;
        for (JsonObject g : Store.where(GOODS, "remark_id", id)) {
            if (text(g, "uid").equals(text(user, "id")) && type.equals(text(g, "type"))) {
                mine = g;
            }
        }
        if (add) {
            if (mine != null) {
                return StubServer.fail("已经赞过了");
            }
            JsonObject g = new JsonObject();
            g.addProperty("uid", text(user, "id"));
            g.addProperty("remark_id", id);
            g.addProperty("type", type);
            Store.insert(GOODS, g);
            if ("1".equals(type)) {
                JsonObject m = StartArea.notify("msg_good", text(CommunityArea.post(id), "uid"), user);
                if (m != null) {
                    m.addProperty("remark_id", id);
                }
            }
            return StubServer.ok("点赞成功", new JsonObject());
        }
        if (mine == null) {
            return StubServer.fail("还没有赞过");
        }
        Store.table(GOODS).remove(mine);
        Store.table("msg_good").removeIf(m -> text(m, "uid").equals(text(user, "id")) && id.equals(text(m, "remark_id"))
                && "0".equals(text(m, "is_read")));
        return StubServer.ok("已取消点赞", new JsonObject());
    }

    static JsonObject messageView(JsonObject m) {
        JsonObject v = new JsonObject();
        v.addProperty("id", text(m, "id"));
        v.addProperty("content", text(m, "content"));
        v.addProperty("time", text(m, "time"));
        owner(v, text(m, "uid"));
        return v;
    }

    // ================================================================ bookings

    static JsonObject phone(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        String id = r.str("id", "");
        JsonObject booking = Store.find(APPOINTS, "id", id);
        JsonObject room = booking != null ? Store.find(ROOMS, "id", text(booking, "hid")) : Store.find(ROOMS, "id", id);
        if (room == null) {
            return StubServer.fail("房源不存在");
        }
        String phone = text(room, "phone");
        if (phone.isEmpty()) {
            JsonObject owner = Store.find("users", "id", text(room, "uid"));
            phone = owner == null ? "" : text(owner, "phone");
        }
        if (phone.isEmpty()) {
            return StubServer.fail("房东未留下联系电话");
        }
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        return StubServer.ok(data);
    }

    /** Books a viewing of room id with a message; a second call while it waits reminds the landlord. */
    static JsonObject book(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject room = listedRoom(r.str("id"));
        if (room == null) {
            return StubServer.fail("该房源已下架");
        }
        if (text(room, "uid").equals(text(user, "id"))) {
            return StubServer.fail("不能预约自己的房源");
        }
        JsonObject booking = booking(text(user, "id"), text(room, "id"));
        if (booking != null && "1".equals(text(booking, "status"))) {
            booking.addProperty("reminded", String.valueOf(now()));
            return StubServer.ok("已提醒房东", new JsonObject());
        }
        if (booking != null && "2".equals(text(booking, "status"))) {
            return StubServer.fail("房东已同意您的预约");
        }
        String content = r.str("content", "").trim();
        if (content.isEmpty()) {
            return StubServer.fail("请输入留言内容");
        }
        JsonObject b = new JsonObject();
        b.addProperty("hid", text(room, "id"));
        b.addProperty("uid", text(user, "id"));
        b.addProperty("owner", text(room, "uid"));
        b.addProperty("content", content);
        b.addProperty("status", "1");
        b.addProperty("room_order", r.str("room_order", ""));
        b.addProperty("version_num", text(room, "version_num").isEmpty() ? "1" : text(room, "version_num"));
        b.addProperty("create_time", String.valueOf(now()));
        Store.insert(APPOINTS, b);
        return StubServer.ok("预约成功，等待房东处理", new JsonObject());
    }

    /** The landlord's bookings, grouped by room: each room with child_item, its bookings. */
    static JsonObject landlordBookings(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject b : Store.where(APPOINTS, "owner", text(user, "id"))) {
            JsonObject room = Store.find(ROOMS, "id", text(b, "hid"));
            if (room != null && !rooms.contains(room)) {
                rooms.add(room);
            }
        }
        return StubServer.ok(page(rooms, r, (room, q) -> {
            JsonObject v = listView(room, q);
            JsonArray children = new JsonArray();
            for (JsonObject b : Store.where(APPOINTS, "hid", text(room, "id"))) {
                children.add(bookingView(b, q));
            }
            v.add("child_item", children);
            return v;
        }));
    }

    static JsonObject tenantBookings(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = Store.where(APPOINTS, "uid", text(user, "id"));
        rows.sort(byNumber("id").reversed());
        return StubServer.ok(page(rows, r, RoomsArea::bookingView));
    }

    /** A booking with its room's fields: id is the booking's, hid the room's. */
    static JsonObject bookingView(JsonObject b, Req r) {
        JsonObject room = Store.find(ROOMS, "id", text(b, "hid"));
        JsonObject v = room == null ? new JsonObject() : listView(room, r);
        v.addProperty("id", text(b, "id"));
        v.addProperty("hid", text(b, "hid"));
        v.addProperty("status", text(b, "status"));
        v.addProperty("content", text(b, "content"));
        v.addProperty("create_time", text(b, "create_time"));
        v.addProperty("room_order", text(b, "room_order"));
        v.addProperty("version_num", text(b, "version_num"));
        JsonObject tenant = Store.find("users", "id", text(b, "uid"));
        JsonObject owner = Store.find("users", "id", text(b, "owner"));
        v.addProperty("use_name", tenant == null ? "" : text(tenant, "nickname"));
        v.addProperty("owner_name", owner == null ? "" : text(owner, "nickname"));
        return v;
    }

    /** The landlord answers a booking: status "1" agrees, "0" refuses. */
    static JsonObject dealBooking(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject b = Store.find(APPOINTS, "id", r.str("id", ""));
        if (b == null || !text(b, "owner").equals(text(user, "id"))) {
            return StubServer.fail("预约不存在");
        }
        if (!"1".equals(text(b, "status"))) {
            return StubServer.fail("该预约已处理");
        }
        boolean agree = "1".equals(r.str("status"));
        b.addProperty("status", agree ? "2" : "0");
        return StubServer.ok(agree ? "已同意预约" : "已拒绝预约", new JsonObject());
    }

    static JsonObject bookingMessage(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject b = Store.find(APPOINTS, "id", r.str("id", ""));
        if (b == null) {
            return StubServer.fail("预约不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", text(b, "id"));
        data.addProperty("content", text(b, "content"));
        return StubServer.ok(data);
    }

    static JsonObject booking(String uid, String hid) {
        JsonObject found = null;
        for (JsonObject b : Store.where(APPOINTS, "hid", hid)) {
            if (uid.equals(text(b, "uid"))) {
                found = b;
            }
        }
        return found;
    }

    // ================================================================ the landlord's rooms

    static JsonObject myRooms(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = Store.where(ROOMS, "uid", text(user, "id"));
        rows.sort(byNumber("id").reversed());
        return StubServer.ok(page(rows, r, RoomsArea::listView));
    }

    static JsonObject ownRoom(Req r, String id) {
        JsonObject user = r.user();
        JsonObject room = Store.find(ROOMS, "id", id == null ? "" : id);
        return user == null || room == null || !text(room, "uid").equals(text(user, "id")) ? null : room;
    }

    static JsonObject deleteOwn(Req r, String table, String what) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject row = Store.find(table, "id", r.str("id", ""));
        if (row == null) {
            return StubServer.fail(what + "不存在");
        }
        if (!text(row, "uid").equals(text(user, "id"))) {
            return StubServer.fail("只能删除自己的" + what);
        }
        Store.table(table).remove(row);
        return StubServer.ok("删除成功", new JsonObject());
    }

    // ================================================================ coupons, matching

    static JsonObject coupons(JsonObject user, String kind) {
        JsonArray valid = new JsonArray();
        JsonArray unvalid = new JsonArray();
        long now = now();
        for (JsonObject c : Store.where("coupons", "uid", text(user, "id"))) {
            if (!kind.equals(text(c, "kind").isEmpty() ? "rent" : text(c, "kind"))) {
                continue;
            }
            JsonObject v = c.deepCopy();
            v.addProperty("id", text(c, "id"));
            boolean expired = !text(c, "end_time").isEmpty() && number(text(c, "end_time"), 0) < now;
            (expired || "1".equals(text(c, "used")) ? unvalid : valid).add(v);
        }
        JsonObject out = new JsonObject();
        out.add("valid", valid);
        out.add("unvalid", unvalid);
        return out;
    }

    /** Another user of the wanted sex ("0" any) who shares most labels with the wanted ones. */
    static JsonObject match(JsonObject user, String sex, String labels) {
        List<String> wantedLabels = new ArrayList<>();
        for (String l : labels.replaceAll("[\\[\\]\"]", "").split(",")) {
            if (!l.trim().isEmpty()) {
                wantedLabels.add(l.trim());
            }
        }
        JsonObject best = null;
        int bestScore = -1;
        for (JsonObject u : Store.table("users")) {
            if (u == user || text(u, "id").equals(text(user, "id"))
                    || !sex.isEmpty() && !"0".equals(sex) && !sex.equals(text(u, "sex"))) {
                continue;
            }
            int score = 0;
            for (JsonElement l : labelsOf(u)) {
                JsonObject label = l.getAsJsonObject();
                if (wantedLabels.contains(text(label, "id")) || wantedLabels.contains(text(label, "name"))) {
                    score++;
                }
            }
            if (score > bestScore) {
                best = u;
                bestScore = score;
            }
        }
        return best;
    }

    static JsonObject mate(JsonObject u) {
        JsonObject d = new JsonObject();
        d.addProperty("uid", text(u, "id"));
        d.addProperty("talk_id", text(u, "talk_id"));
        d.addProperty("nickname", text(u, "nickname"));
        d.addProperty("header_img", text(u, "header_img"));
        d.addProperty("sex", text(u, "sex"));
        d.addProperty("vip", u.has("vip") && u.get("vip").isJsonPrimitive()
                && u.get("vip").getAsJsonPrimitive().isBoolean() && u.get("vip").getAsBoolean() ? "1" : "0");
        JsonArray labels = new JsonArray();
        for (JsonElement l : labelsOf(u)) {
            labels.add(text(l.getAsJsonObject(), "name"));
        }
        d.add("labels", labels);
        JsonObject info = new JsonObject();
        info.addProperty("focus_num", String.valueOf(Store.where("follows", "uid", text(u, "id")).size()));
        info.addProperty("fans_num", String.valueOf(Store.where("follows", "fid", text(u, "id")).size()));
        info.add("articles_attach", new JsonArray());
        d.add("userinfo", info);
        return d;
    }

    // ================================================================ helpers

    /** The user's labels as [{id, name}] (none when the row has no label list). */
    static JsonArray labelsOf(JsonObject user) {
        try {
            return AccountArea.labelsOf(user);
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    static boolean listed(JsonObject room) {
        return !"1".equals(text(room, "contact_status"));
    }

    static JsonObject listedRoom(String id) {
        JsonObject room = Store.find(ROOMS, "id", id == null ? "" : id);
        return room != null && listed(room) ? room : null;
    }

    static JsonObject collect(JsonObject user, String hid) {
        if (user == null) {
            return null;
        }
        for (JsonObject c : Store.where(COLLECTS, "hid", hid)) {
            if (text(c, "uid").equals(text(user, "id"))) {
                return c;
            }
        }
        return null;
    }

    /** True when user follows the user uid (table "follows": uid the follower, fid the followed). */
    static boolean follows(JsonObject user, String uid) {
        if (user == null) {
            return false;
        }
        for (JsonObject f : Store.where("follows", "uid", text(user, "id"))) {
            if (uid.equals(text(f, "fid"))) {
                return true;
            }
        }
        return false;
    }

    /** Puts the writer's public facts into v: uid, nickname, header_img, sex, talk_id, vip_mark. */
    static void owner(JsonObject v, String uid) {
        JsonObject u = Store.find("users", "id", uid);
        v.addProperty("uid", uid);
        v.addProperty("nickname", u == null ? "" : text(u, "nickname"));
        v.addProperty("header_img", u == null ? "" : text(u, "header_img"));
        v.addProperty("sex", u == null || text(u, "sex").isEmpty() ? "3" : text(u, "sex"));
        v.addProperty("talk_id", u == null ? "" : text(u, "talk_id"));
        v.addProperty("vip_mark", u != null && u.has("vip") && u.get("vip").isJsonPrimitive()
                && u.get("vip").getAsJsonPrimitive().isBoolean() && u.get("vip").getAsBoolean());
    }

    /** The banner text of a room: stored, else made from its list image (the detail screens need one entry). */
    static String banner(JsonObject room) {
        String banner = text(room, "banner");
        if (!banner.isEmpty()) {
            return banner;
        }
        JsonObject b = new JsonObject();
        b.addProperty("music", "");
        JsonArray images = new JsonArray();
        JsonObject i = new JsonObject();
        i.addProperty("images_url", text(room, "list_image"));
        images.add(i);
        b.add("images", images);
        return b.toString();
    }

    static String listImage(JsonObject room) {
        String image = text(room, "list_image");
        if (image.isEmpty() && !text(room, "banner").isEmpty()) {
            try {
                JsonArray images = JsonParser.parseString(text(room, "banner")).getAsJsonObject().getAsJsonArray("images");
                if (images != null && images.size() > 0) {
                    image = text(images.get(0).getAsJsonObject(), "images_url");
                }
            } catch (RuntimeException e) {
                image = "";
            }
        }
        return image;
    }

    static JsonArray roommates(JsonObject room) {
        try {
            return JsonParser.parseString(text(room, "roommates")).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    static String typeName(String type) {
        String[] names = {"", "住宅", "公寓", "长租公寓", "民宿", "写字楼", "商铺", "车位"};
        int t = (int) number(type, 0);
        return t > 0 && t < names.length ? names[t] : "";
    }

    /** Metres from (lon, lat) to the room, rounded; 0 when either place is unknown. */
    static long distance(JsonObject room, double lon, double lat) {
        double rLon = number(text(room, "longitude"), Double.NaN);
        double rLat = number(text(room, "latitude"), Double.NaN);
        if (Double.isNaN(lon) || Double.isNaN(lat) || Double.isNaN(rLon) || Double.isNaN(rLat)) {
            return 0;
        }
        double dLat = Math.toRadians(rLat - lat);
        double dLon = Math.toRadians(rLon - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(rLat))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static Comparator<JsonObject> byNumber(String key) {
        return Comparator.comparingDouble(row -> number(text(row, key), 0));
    }

    static double number(String s, double def) {
        try {
            return s == null || s.trim().isEmpty() ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JsonObject notLoggedIn() {
        return StubServer.fail(2, "请先登录");
    }

    static String text(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
