/*
 * Answers the app's shop requests with JSON built from rows in Store tables, where values are kept
 * as text, and handlers are registered on the StubServer by request path. Nearly every handler
 * first reads the user from the request and answers notLoggedIn when there is none; only the goods
 * and comment-list handlers skip this. goods() fills the catalogue when the goods table is empty,
 * so handlers call it before looking goods up. createOrder turns the chosen cart rows into order
 * rows that share one order number, taking their pieces from stock, and cancelOrder puts them back
 * through restock. An after-sale request sets an order row to status "5" and saves its
 * before_status, which cancelling the request restores. List answers go through page(), ten rows
 * per page.
 */
package com.braritec.gdzf.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The shop: its goods (the home page of the shop, search, a good's detail with specifications and
 * comments), the cart, orders (made from the cart; paying goes to a stand-in that answers unpaid;
 * cancel, confirm receipt, delete), delivery tracking, after-sale requests (refund, return,
 * cancelling them), delivery addresses, and shop coupons (getting them, the ones usable on an
 * order, the coupon log of shop and rent coupons).
 *
 * <p>Tables (fields are text unless said otherwise):
 * <ul>
 * <li>goods {id, name, list_image, images (array of {imageUrl}), price, vip_set ("1" when vprice
 *     applies to members), vprice, num (stock of a good without specifications), content,
 *     new_find / house_life ("1" shows it in that row of the shop), sales (number), sku_name (array
 *     of specification names), sku_value (array of arrays of values, one per name), sku (array of
 *     {id, property_value (values joined by ","), price, vip_set, v_price, num}), type (the kind
 *     the shop gives a good, answered with the coupons of its orders: "0" or none an ordinary good,
 *     whose order screen offers coupons)}. The shop's stock is put in by the shop, not by the app:
 *     when the table is empty it is filled with a small catalogue (with pictures) on first use;</li>
 * <li>shop_banners {image, attach_data (a good's id)}, shop_adverts {image, attach_data};</li>
 * <li>shop_coupon_kinds (the shop's coupons to take) {cost, description, days, gid ("" for any
 *     good)}; a coupon taken is a row of the shared table coupons {uid, kind "shop", kind_id, gid,
 *     cost, description, start_time, end_time (seconds), used "1"} (rent coupons are kind
 *     "rent"/"continue" there);</li>
 * <li>good_remarks {gid, uid, parent_id, call_name, content, ctime}, good_remark_likes {uid,
 *     remark_id};</li>
 * <li>shop_car {uid, gid, sku_id, num};</li>
 * <li>shop_orders: one row per good of an order {uid, order_num, delivery_num (the waybill, once
 *     sent), gid, content (JSON text {name, list_image}), sku (the chosen values), sku_id, num,
 *     price, vprice, vip_set, user_vip, status ("1" unpaid, "2" paid, "3" sent, "4" received, "0"
 *     cancelled, "5" in after-sale), before_status (the status before the after-sale), remark,
 *     create_time, pay_time, send_time, recieve_time (seconds), deal_case (JSON text of the payment),
 *     delivery_id, reciever_name, phone, delivery (the address as text), coupon_id (the receiver
 *     and coupon are those that the order screen sends with paying)}. Paid and later states
 *     come from the shop (paying here always stays unpaid);</li>
 * <li>shop_after_sales {uid, order_id (the order row), order_num, delivery_num, type ("1" refund
 *     before sending, "2" refund after sending, "3" return after receiving), reason,
 *     confirm_recieve, order_status ("1" return asked, "2" refund asked, "0" cancelled, "3" done,
 *     "4" refused), create_time};</li>
 * <li>delivery_addresses {uid, name, phone, pid, cid, aid (region ids of the app's region list),
 *     hotid, area (the rest of the address), checked ("1" the default)}.</li>
 * </ul>
 */
public class ShopArea implements Area {

    static final String GOODS = "goods";
    static final String BANNERS = "shop_banners";
    static final String ADVERTS = "shop_adverts";
    static final String COUPON_KINDS = "shop_coupon_kinds";
    static final String COUPONS = "coupons";
    static final String REMARKS = "good_remarks";
    static final String REMARK_LIKES = "good_remark_likes";
    static final String CAR = "shop_car";
    static final String ORDERS = "shop_orders";
    static final String AFTER_SALES = "shop_after_sales";
    static final String ADDRESSES = "delivery_addresses";
    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer s) {
        // ---- goods
        s.on("Api/Index/getIndexGoods", r -> StubServer.ok(shopHome()));
        s.on("Api/Index/searchGoods", r -> {
            String key = r.str("key", "").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : goods()) {
                if (key.isEmpty() || text(g, "name").contains(key)) {
                    rows.add(g);
                }
            }
            return StubServer.ok(page(rows, r, (g, q) -> goodView(g)));
        });
        s.on("Api/Index/goodsDetail", r -> {
            goods();
            JsonObject good = Store.find(GOODS, "id", r.str("id", ""));
            return good == null ? StubServer.fail("该商品已下架") : StubServer.ok(goodDetail(good, r));
        });

        // ---- comments on goods
        s.on("Api/Orders/getNewPageRemarks", r -> StubServer.ok(page(remarksOf(r.str("gid", "")), r,
                (m, q) -> remarkView(m, q.user()))));
        s.on("Api/Orders/addRemark", this::addRemark);
        s.on("Api/Orders/deleteRemark", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject m = Store.find(REMARKS, "id", r.str("id", ""));
            if (m == null || !text(m, "uid").equals(text(user, "id"))) {
                return StubServer.fail("只能删除自己的评论");
            }
            Store.table(REMARKS).remove(m);
            Store.remove(REMARK_LIKES, "remark_id", text(m, "id"));
            return StubServer.ok("删除成功", new JsonObject());
        });
        s.on("Api/Orders/addRemarkgood", r -> like(r, true));
        s.on("Api/Orders/cancelRemarkgood", r -> like(r, false));

        // ---- cart
        s.on("Api/Orders/myShopCar", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonArray rows = new JsonArray();
            for (JsonObject c : Store.where(CAR, "uid", text(user, "id"))) {
                JsonObject good = Store.find(GOODS, "id", text(c, "gid"));
                if (good != null) {
                    rows.add(carView(c, good, user));
                }
            }
            return StubServer.ok(rows);
        });
        s.on("Api/Orders/addShopCar", this::addToCar);
        s.on("Api/Orders/editShopCar", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject c = own(CAR, r.str("id", ""), user);
            if (c == null) {
                return StubServer.fail("购物车中没有该商品");
            }
            int num = r.integer("num", 0);
            JsonObject good = Store.find(GOODS, "id", text(c, "gid"));
            if (num < 1) {
                return StubServer.fail("数量至少为1");
            }
            if (good == null || num > stock(good, text(c, "sku_id"))) {
                return StubServer.fail("库存不足");
            }
            c.addProperty("num", String.valueOf(num));
            return StubServer.ok("修改成功", new JsonObject());
        });
        s.on("Api/Orders/deleteShopCar", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            int removed = 0;
            for (String id : r.str("ids", "").split(",")) {
                JsonObject c = own(CAR, id.trim(), user);
                if (c != null) {
                    Store.table(CAR).remove(c);
                    removed++;
                }
            }
            return removed == 0 ? StubServer.fail("请选择商品") : StubServer.ok("删除成功", new JsonObject());
        });
        s.on("Api/Orders/createOrder", this::createOrder);

        // ---- orders
        s.on("Api/Orders/myOrders", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            String status = r.str("status", "");
            List<JsonObject> orders = new ArrayList<>();
            for (List<JsonObject> rows : ordersOf(user).values()) {
                if (status.isEmpty() || status.equals(text(rows.get(0), "status"))) {
                    orders.add(orderListView(rows));
                }
            }
            return StubServer.ok(page(orders, r, (o, q) -> o));
        });
        s.on("Api/Orders/moreOrderInfo", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            List<JsonObject> rows = orderRows(user, r.str("order_num", ""), r.str("delivery_num", ""));
            if (rows.isEmpty()) {
                return StubServer.fail("订单不存在");
            }
            JsonObject first = rows.get(0);
            JsonObject data = new JsonObject();
            data.addProperty("order_num", text(first, "order_num"));
            data.addProperty("delivery_num", text(first, "delivery_num"));
            data.addProperty("reciever_name", text(first, "reciever_name"));
            data.addProperty("phone", text(first, "phone"));
            data.addProperty("delivery", text(first, "delivery"));
            JsonArray items = new JsonArray();
            for (JsonObject row : rows) {
                items.add(orderItemView(row));
            }
            data.add("child_item", items);
            return StubServer.ok(data);
        });
        s.on("Api/Orders/validShopCoupon", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            List<JsonObject> rows = orderRows(user, r.str("order_num", ""), "");
            JsonArray valid = new JsonArray();
            for (JsonObject c : shopCoupons(user)) {
                if (couponState(c) == 1 && fits(c, rows)) {
                    valid.add(couponView(c));
                }
            }
            JsonObject coupon = new JsonObject();
            coupon.add("valid", valid);
            JsonObject data = new JsonObject();
            JsonObject good = rows.isEmpty() ? null : Store.find(GOODS, "id", text(rows.get(0), "gid"));
            data.addProperty("type", good == null ? 0 : (int) RoomsArea.number(text(good, "type"), 0));
            data.add("coupon", coupon);
            return StubServer.ok(data);
        });
        s.on("Api/Orders/aLiPayPayMoney", this::pay);
        s.on("Api/Orders/weChatPayMoney", this::pay);
        s.on("Api/Orders/aLiPayOrderQuery", this::payQuery);
        s.on("Api/Orders/wxOrderQuery", this::payQuery);
        s.on("Api/Orders/cancelOrder", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            List<JsonObject> rows = orderRows(user, r.str("order_num", ""), "");
            if (rows.isEmpty() || !"1".equals(text(rows.get(0), "status"))) {
                return StubServer.fail("只能取消待付款的订单");
            }
            for (JsonObject row : rows) {
                row.addProperty("status", "0");
                restock(row);
            }
            return StubServer.ok("订单已取消", new JsonObject());
        });
        s.on("Api/Orders/deleteOrderInfo", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            List<JsonObject> rows = orderRows(user, r.str("order_num", ""), "");
            if (rows.isEmpty()) {
                return StubServer.fail("订单不存在");
            }
            for (JsonObject row : rows) {
                if (!"0".equals(text(row, "status")) && !"4".equals(text(row, "status"))) {
                    return StubServer.fail("只能删除已失效或已完成的订单");
                }
            }
            Store.table(ORDERS).removeAll(rows);
            return StubServer.ok("删除成功", new JsonObject());
        });
        s.on("Api/Orders/recieveOrder", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            int n = 0;
            for (JsonObject row : orderRows(user, r.str("order_num", ""), r.str("delivery_num", ""))) {
                if ("3".equals(text(row, "status"))) {
                    row.addProperty("status", "4");
                    row.addProperty("recieve_time", String.valueOf(now()));
                    n++;
                }
            }
            return n == 0 ? StubServer.fail("该订单不是待收货状态") : StubServer.ok("已确认收货", new JsonObject());
        });
        s.on("Api/Orders/logistics", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            List<JsonObject> rows = orderRows(user, r.str("order_num", ""), r.str("delivery_num", ""));
            if (rows.isEmpty() || text(rows.get(0), "send_time").isEmpty()) {
                return StubServer.fail("该订单暂无物流信息");
            }
            return StubServer.ok(logistics(rows.get(0)));
        });

        // ---- after-sale
        s.on("Api/Orders/applyAfterService", this::applyAfterService);
        s.on("Api/Orders/myAfterServiceOrder", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            List<JsonObject> mine = Store.where(AFTER_SALES, "uid", text(user, "id"));
            mine.sort(RoomsArea.byNumber("id").reversed());
            for (JsonObject a : mine) {
                groups.computeIfAbsent(text(a, "order_num") + "/" + text(a, "order_status"), k -> new ArrayList<>()).add(a);
            }
            List<JsonObject> out = new ArrayList<>();
            for (List<JsonObject> group : groups.values()) {
                out.add(afterSaleListView(group));
            }
            return StubServer.ok(page(out, r, (o, q) -> o));
        });
        s.on("Api/Orders/moreAfterServiceOrderInfo", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            List<JsonObject> rows = afterSales(user, r);
            if (rows.isEmpty()) {
                return StubServer.fail("售后订单不存在");
            }
            return StubServer.ok(afterSaleDetail(rows));
        });
        s.on("Api/Orders/cancelAfterService", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            List<String> ids = idList(r.str("order_ids", ""));
            int n = 0;
            for (JsonObject a : afterSales(user, r)) {
                String st = text(a, "order_status");
                if (!("1".equals(st) || "2".equals(st)) || !ids.isEmpty() && !ids.contains(text(a, "order_id"))) {
                    continue;
                }
                a.addProperty("order_status", "0");
                JsonObject row = Store.find(ORDERS, "id", text(a, "order_id"));
                if (row != null && "5".equals(text(row, "status"))) {
                    row.addProperty("status", text(row, "before_status"));
                }
                n++;
            }
            return n == 0 ? StubServer.fail("没有可以撤销的售后申请") : StubServer.ok("已撤销售后申请", new JsonObject());
        });

        // ---- delivery addresses
        s.on("Api/Member/getDeliveryList", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonArray list = new JsonArray();
            for (JsonObject a : Store.where(ADDRESSES, "uid", text(user, "id"))) {
                list.add(addressView(a));
            }
            return StubServer.ok(list);
        });
        s.on("Api/Member/setDelivery", r -> saveAddress(r, true));
        s.on("Api/Member/editDelivery", r -> saveAddress(r, false));
        s.on("Api/Member/moreDelivery", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject a = own(ADDRESSES, r.str("id", ""), user);
            return a == null ? StubServer.fail("地址不存在") : StubServer.ok(addressView(a));
        });
        s.on("Api/Member/delDelivery", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject a = own(ADDRESSES, r.str("id", ""), user);
            if (a == null) {
                return StubServer.fail("地址不存在");
            }
            Store.table(ADDRESSES).remove(a);
            List<JsonObject> rest = Store.where(ADDRESSES, "uid", text(user, "id"));
            if ("1".equals(text(a, "checked")) && !rest.isEmpty()) {
                rest.get(0).addProperty("checked", "1");
            }
            return StubServer.ok("删除成功", new JsonObject());
        });
        s.on("Api/Member/setFirstDelivery", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject a = own(ADDRESSES, r.str("id", ""), user);
            if (a == null) {
                return StubServer.fail("地址不存在");
            }
            for (JsonObject other : Store.where(ADDRESSES, "uid", text(user, "id"))) {
                other.addProperty("checked", other == a ? "1" : "0");
            }
            return StubServer.ok("设置成功", new JsonObject());
        });

        // ---- coupons
        s.on("Api/Orders/getValidCouponList", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            goods();
            String gid = r.str("id", "");
            JsonArray had = new JsonArray();
            JsonArray toHave = new JsonArray();
            for (JsonObject kind : Store.table(COUPON_KINDS)) {
                if (!text(kind, "gid").isEmpty() && !text(kind, "gid").equals(gid)) {
                    continue;
                }
                JsonObject v = new JsonObject();
                v.addProperty("id", text(kind, "id"));
                v.addProperty("cost", text(kind, "cost"));
                v.addProperty("description", text(kind, "description"));
                (taken(user, text(kind, "id")) != null ? had : toHave).add(v);
            }
            JsonObject data = new JsonObject();
            data.add("had", had);
            data.add("to_have", toHave);
            return StubServer.ok(data);
        });
        s.on("Api/Orders/getCoupon", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            goods();
            JsonObject kind = Store.find(COUPON_KINDS, "id", r.str("id", ""));
            if (kind == null) {
                return StubServer.fail("该优惠券不存在");
            }
            if (taken(user, text(kind, "id")) != null) {
                return StubServer.fail("您已领取过该优惠券");
            }
            long start = now();
            JsonObject c = new JsonObject();
            c.addProperty("uid", text(user, "id"));
            c.addProperty("kind", "shop");
            c.addProperty("kind_id", text(kind, "id"));
            c.addProperty("gid", text(kind, "gid"));
            c.addProperty("cost", text(kind, "cost"));
            c.addProperty("description", text(kind, "description"));
            c.addProperty("start_time", String.valueOf(start));
            c.addProperty("end_time", String.valueOf(start + 86400L * (long) RoomsArea.number(text(kind, "days"), 30)));
            Store.insert(COUPONS, c);
            return StubServer.ok("领取成功", new JsonObject());
        });
        s.on("Api/Member/couponLog", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            boolean shop = !"1".equals(r.str("group", "0"));
            int type = r.integer("type", 1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : Store.where(COUPONS, "uid", text(user, "id"))) {
                boolean shopCoupon = "shop".equals(text(c, "kind"));
                if (shopCoupon == shop && couponState(c) == type) {
                    rows.add(c);
                }
            }
            rows.sort(RoomsArea.byNumber("id").reversed());
            return StubServer.ok(page(rows, r, (c, q) -> couponView(c)));
        });
    }

    // ================================================================ goods

    /** The shop's goods; the catalogue is filled on first use when the shop has none. */
    static synchronized List<JsonObject> goods() {
        if (Store.table(GOODS).isEmpty()) {
            catalogue();
        }
        return Store.table(GOODS);
    }

    private static JsonObject shopHome() {
        List<JsonObject> all = new ArrayList<>(goods());
        JsonArray banner = new JsonArray();
        for (JsonObject b : Store.table(BANNERS)) {
            JsonObject v = new JsonObject();
            v.addProperty("id", text(b, "id"));
            v.addProperty("image", text(b, "image"));
            v.addProperty("attach_data", text(b, "attach_data"));
            banner.add(v);
        }
        JsonArray newFind = new JsonArray();
        JsonArray houseLife = new JsonArray();
        for (JsonObject g : all) {
            if ("1".equals(text(g, "new_find"))) {
                newFind.add(goodView(g));
            }
            if ("1".equals(text(g, "house_life"))) {
                houseLife.add(goodView(g));
            }
        }
        all.sort(RoomsArea.byNumber("sales").reversed());
        JsonArray hot = new JsonArray();
        for (JsonObject g : all) {
            hot.add(goodView(g));
        }
        JsonObject advert = new JsonObject();
        List<JsonObject> adverts = Store.table(ADVERTS);
        advert.addProperty("image", adverts.isEmpty() ? "" : text(adverts.get(0), "image"));
        advert.addProperty("attach_data", adverts.isEmpty() ? "" : text(adverts.get(0), "attach_data"));
        JsonObject data = new JsonObject();
        data.add("banner", banner);
        data.add("new_find", newFind);
        data.add("house_life", houseLife);
        data.add("hot_goods", hot);
        data.add("adv_hot", advert);
        return data;
    }

    /** A good as the lists show it. */
    static JsonObject goodView(JsonObject g) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "name", "list_image", "price", "vip_set", "vprice"}) {
            v.addProperty(k, text(g, k));
        }
        return v;
    }

    /**
     * A good's detail as GoodDetailActivity reads it: id, name, price, vip_price ("" without a
     * member price), num (stock), content, images, sku_name, sku_value, sku (always arrays),
     * mark_info (the latest comments) and like_maybe (rooms the user may like).
     */
    static JsonObject goodDetail(JsonObject g, Req r) {
        JsonObject user = r.user();
        JsonObject d = new JsonObject();
        d.addProperty("id", text(g, "id"));
        d.addProperty("name", text(g, "name"));
        d.addProperty("price", text(g, "price"));
        d.addProperty("vip_price", "1".equals(text(g, "vip_set")) ? text(g, "vprice") : "");
        d.addProperty("num", String.valueOf(stock(g, "")));
        d.addProperty("content", text(g, "content"));
        d.add("images", array(g, "images"));
        d.add("sku_name", array(g, "sku_name"));
        d.add("sku_value", array(g, "sku_value"));
        d.add("sku", array(g, "sku"));
        JsonArray marks = new JsonArray();
        List<JsonObject> remarks = remarksOf(text(g, "id"));
        for (int i = 0; i < Math.min(3, remarks.size()); i++) {
            marks.add(remarkView(remarks.get(i), user));
        }
        d.add("mark_info", marks);
        JsonArray like = new JsonArray();
        for (JsonObject room : Store.table(RoomsArea.ROOMS)) {
            if (like.size() < 3 && RoomsArea.listed(room)) {
                like.add(RoomsArea.listView(room, r));
            }
        }
        d.add("like_maybe", like);
        return d;
    }

    /** The stock of a good, or of one of its specifications; a good with specifications has their sum. */
    static int stock(JsonObject g, String skuId) {
        JsonArray skus = array(g, "sku");
        if (skus.size() == 0) {
            return (int) RoomsArea.number(text(g, "num"), 0);
        }
        int sum = 0;
        for (JsonElement e : skus) {
            JsonObject sku = e.getAsJsonObject();
            if (skuId.isEmpty() || skuId.equals(text(sku, "id"))) {
                sum += (int) RoomsArea.number(text(sku, "num"), 0);
            }
        }
        return sum;
    }

    static JsonObject sku(JsonObject g, String skuId) {
        for (JsonElement e : array(g, "sku")) {
            if (skuId.equals(text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Takes num pieces from the stock of the good (or its specification); a negative num puts back. */
    static void take(JsonObject g, String skuId, int num) {
        JsonObject sku = sku(g, skuId);
        JsonObject holder = sku != null ? sku : g;
        holder.addProperty("num", String.valueOf((int) RoomsArea.number(text(holder, "num"), 0) - num));
        g.addProperty("sales", String.valueOf((int) RoomsArea.number(text(g, "sales"), 0) + num));
    }

    // ================================================================ comments

    static List<JsonObject> remarksOf(String gid) {
        List<JsonObject> rows = Store.where(REMARKS, "gid", gid);
        rows.sort(RoomsArea.byNumber("id").reversed());
        return rows;
    }

    static JsonObject remarkView(JsonObject m, JsonObject user) {
        JsonObject v = new JsonObject();
        v.addProperty("id", text(m, "id"));
        v.addProperty("content", text(m, "content"));
        v.addProperty("call_name", text(m, "call_name"));
        v.addProperty("ctime", text(m, "ctime"));
        v.addProperty("status", "1");
        List<JsonObject> likes = Store.where(REMARK_LIKES, "remark_id", text(m, "id"));
        boolean mine = false;
        for (JsonObject l : likes) {
            mine |= user != null && text(user, "id").equals(text(l, "uid"));
        }
        v.addProperty("good", String.valueOf(likes.size()));
        v.addProperty("checked", mine ? 1 : 0);
        RoomsArea.owner(v, text(m, "uid"));
        return v;
    }

    private Object addRemark(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        goods();
        String gid = r.str("gid", "");
        String content = r.str("content", "").trim();
        if (Store.find(GOODS, "id", gid) == null) {
            return StubServer.fail("该商品已下架");
        }
        if (content.isEmpty()) {
            return StubServer.fail("请输入评论内容");
        }
        String parent = r.str("parent_id", "0");
        JsonObject m = new JsonObject();
        m.addProperty("gid", gid);
        m.addProperty("uid", text(user, "id"));
        m.addProperty("parent_id", parent);
        JsonObject replied = "0".equals(parent) ? null : Store.find(REMARKS, "id", parent);
        JsonObject repliedUser = replied == null ? null : Store.find("users", "id", text(replied, "uid"));
        m.addProperty("call_name", repliedUser == null ? "" : text(repliedUser, "nickname"));
        m.addProperty("content", content);
        m.addProperty("ctime", String.valueOf(now()));
        Store.insert(REMARKS, m);
        return StubServer.ok("评论成功", new JsonObject());
    }

    /** Likes a comment on a good (remark_id, or id as the comment list sends it), or takes the like back. */
    private static Object like(Req r, boolean add) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        String id = r.str("remark_id", r.str("id", ""));
        if (Store.find(REMARKS, "id", id) == null) {
            return StubServer.fail("评论不存在");
        }
        JsonObject mine = null;
        for (JsonObject l : Store.where(REMARK_LIKES, "remark_id", id)) {
            if (text(l, "uid").equals(text(user, "id"))) {
                mine = l;
            }
        }
        if (add) {
            if (mine != null) {
                return StubServer.fail("已经赞过了");
            }
            JsonObject l = new JsonObject();
            l.addProperty("uid", text(user, "id"));
            l.addProperty("remark_id", id);
            Store.insert(REMARK_LIKES, l);
            return StubServer.ok("点赞成功", new JsonObject());
        }
        if (mine != null) {
            Store.table(REMARK_LIKES).remove(mine);
        }
        return StubServer.ok("已取消点赞", new JsonObject());
    }

    // ================================================================ cart and orders

    /** Puts num pieces of a good (of the specification sku_id, which goods with specifications need) into the cart. */
    private Object addToCar(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        goods();
        JsonObject good = Store.find(GOODS, "id", r.str("gid", r.str("id", "")));
        if (good == null) {
            return StubServer.fail("该商品已下架");
        }
        String skuId = r.str("sku_id", "");
        if (array(good, "sku").size() > 0 && sku(good, skuId) == null) {
            return StubServer.fail("请选择商品属性");
        }
        int num = Math.max(1, r.integer("num", 1));
        JsonObject row = null;
        for (JsonObject c : Store.where(CAR, "uid", text(user, "id"))) {
            if (text(c, "gid").equals(text(good, "id")) && text(c, "sku_id").equals(skuId)) {
                row = c;
            }
        }
        int total = num + (row == null ? 0 : (int) RoomsArea.number(text(row, "num"), 0));
        if (total > stock(good, skuId)) {
            return StubServer.fail("库存不足");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            row.addProperty("gid", text(good, "id"));
            row.addProperty("sku_id", skuId);
            Store.insert(CAR, row);
        }
        row.addProperty("num", String.valueOf(total));
        return StubServer.ok("已加入购物车", new JsonObject());
    }

    static JsonObject carView(JsonObject c, JsonObject good, JsonObject user) {
        JsonObject v = goodView(good);
        JsonObject sku = sku(good, text(c, "sku_id"));
        v.addProperty("id", text(c, "id"));
        v.addProperty("gid", text(good, "id"));
        v.addProperty("sku_id", text(c, "sku_id"));
        v.addProperty("sku", sku == null ? "" : text(sku, "property_value"));
        v.addProperty("num", text(c, "num"));
        v.addProperty("maxNum", String.valueOf(stock(good, text(c, "sku_id"))));
        if (sku != null) {
            v.addProperty("price", text(sku, "price"));
            v.addProperty("vip_set", text(sku, "vip_set"));
            v.addProperty("vprice", text(sku, "v_price"));
        }
        v.addProperty("user_vip", vip(user) ? "1" : "0");
        return v;
    }

    /** Makes one unpaid order of the cart rows in ids (taking them out of the cart and their pieces from the stock). */
    private Object createOrder(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String id : idList(r.str("ids", ""))) {
            JsonObject c = own(CAR, id, user);
            if (c != null) {
                rows.add(c);
            }
        }
        if (rows.isEmpty()) {
            return StubServer.fail("请选择商品");
        }
        for (JsonObject c : rows) {
            JsonObject good = Store.find(GOODS, "id", text(c, "gid"));
            if (good == null) {
                return StubServer.fail("商品已下架");
            }
            if (RoomsArea.number(text(c, "num"), 0) > stock(good, text(c, "sku_id"))) {
                return StubServer.fail(text(good, "name") + " 库存不足");
            }
        }
        long time = now();
        String orderNum = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time * 1000))
                + text(rows.get(0), "id");
        for (JsonObject c : rows) {
            JsonObject good = Store.find(GOODS, "id", text(c, "gid"));
            JsonObject v = carView(c, good, user);
            JsonObject content = new JsonObject();
            content.addProperty("name", text(good, "name"));
            content.addProperty("list_image", text(good, "list_image"));
            JsonObject o = new JsonObject();
            o.addProperty("uid", text(user, "id"));
            o.addProperty("order_num", orderNum);
            o.addProperty("delivery_num", "");
            o.addProperty("gid", text(good, "id"));
            o.addProperty("content", content.toString());
            o.addProperty("sku", text(v, "sku"));
            o.addProperty("sku_id", text(c, "sku_id"));
            o.addProperty("num", text(c, "num"));
            o.addProperty("price", text(v, "price"));
            o.addProperty("vprice", text(v, "vprice").isEmpty() ? text(v, "price") : text(v, "vprice"));
            o.addProperty("vip_set", "1".equals(text(v, "vip_set")) ? "1" : "0");
            o.addProperty("user_vip", text(v, "user_vip"));
            o.addProperty("status", "1");
            o.addProperty("remark", "");
            o.addProperty("create_time", String.valueOf(time));
            o.addProperty("pay_time", "0");
            o.addProperty("send_time", "");
            o.addProperty("recieve_time", "0");
            o.addProperty("deal_case", "");
            Store.insert(ORDERS, o);
            take(good, text(c, "sku_id"), (int) RoomsArea.number(text(c, "num"), 0));
            Store.table(CAR).remove(c);
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_num", orderNum);
        return StubServer.ok("下单成功", data);
    }

    /** Paying goes to a payment service that can't be had here: the stand-in answers that the order stays unpaid. */
    private Object pay(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = orderRows(user, r.str("order_num", ""), "");
        if (rows.isEmpty() || !"1".equals(text(rows.get(0), "status"))) {
            return StubServer.fail("该订单不是待付款状态");
        }
        JsonObject address = own(ADDRESSES, r.str("delivery_id", ""), user);
        if (address == null) {
            return StubServer.fail("请填写收货地址");
        }
        for (JsonObject row : rows) {                      // the receiver and coupon the order screen chose
            row.addProperty("delivery_id", text(address, "id"));
            row.addProperty("reciever_name", text(address, "name"));
            row.addProperty("phone", text(address, "phone"));
            row.addProperty("delivery", addressText(address));
            row.addProperty("coupon_id", r.str("coupon_id", "0"));
        }
        return StubServer.fail("支付服务暂不可用，订单未支付");
    }

    /** The payment query of an order (out_request_no: its order_num): paid once the shop marks it so, which paying here never does. */
    private Object payQuery(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        List<JsonObject> rows = orderRows(user, r.str("out_request_no", ""), "");
        if (rows.isEmpty() || "1".equals(text(rows.get(0), "status")) || "0".equals(text(rows.get(0), "status"))) {
            return StubServer.fail("订单未支付");
        }
        JsonObject coupon = Store.find(COUPONS, "id", text(rows.get(0), "coupon_id"));
        double total = coupon == null ? 0 : -RoomsArea.number(text(coupon, "cost"), 0);
        for (JsonObject row : rows) {
            boolean member = "1".equals(text(row, "user_vip")) && "1".equals(text(row, "vip_set"));
            total += RoomsArea.number(text(row, member ? "vprice" : "price"), 0) * RoomsArea.number(text(row, "num"), 0);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total_fee", ContractsArea.money(total));
        return StubServer.ok("支付成功", d);
    }

    static void restock(JsonObject row) {
        JsonObject good = Store.find(GOODS, "id", text(row, "gid"));
        if (good != null) {
            take(good, text(row, "sku_id"), -(int) RoomsArea.number(text(row, "num"), 0));
        }
    }

    /** The user's order rows, by order number, newest order first. */
    static Map<String, List<JsonObject>> ordersOf(JsonObject user) {
        List<JsonObject> rows = Store.where(ORDERS, "uid", text(user, "id"));
        rows.sort(RoomsArea.byNumber("id").reversed());
        Map<String, List<JsonObject>> orders = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            orders.computeIfAbsent(text(row, "order_num"), k -> new ArrayList<>()).add(0, row);
        }
        return orders;
    }

    /** The user's rows of an order, of one delivery when deliveryNum is given. */
    static List<JsonObject> orderRows(JsonObject user, String orderNum, String deliveryNum) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : Store.where(ORDERS, "order_num", orderNum)) {
            if (text(row, "uid").equals(text(user, "id"))
                    && (deliveryNum.isEmpty() || deliveryNum.equals(text(row, "delivery_num")))) {
                out.add(row);
            }
        }
        return out;
    }

    static JsonObject orderItemView(JsonObject row) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "gid", "uid", "order_num", "delivery_num", "content", "sku", "num", "price",
                "vprice", "vip_set", "user_vip", "status", "remark", "create_time", "pay_time", "send_time",
                "recieve_time"}) {
            v.addProperty(k, text(row, k));
        }
        return v;
    }

    static JsonObject orderListView(List<JsonObject> rows) {
        JsonObject first = rows.get(0);
        JsonObject v = new JsonObject();
        v.addProperty("order_num", text(first, "order_num"));
        v.addProperty("delivery_num", text(first, "delivery_num"));
        v.addProperty("status", text(first, "status"));
        v.addProperty("deal_case", text(first, "deal_case"));
        JsonArray items = new JsonArray();
        for (JsonObject row : rows) {
            items.add(orderItemView(row));
        }
        v.add("child_item", items);
        return v;
    }

    /** The tracking of a sent delivery: sent, on the way, and received once it was. */
    static JsonObject logistics(JsonObject row) {
        long sent = (long) RoomsArea.number(text(row, "send_time"), 0);
        long received = (long) RoomsArea.number(text(row, "recieve_time"), 0);
        JsonArray nodes = new JsonArray();
        if (received > 0) {
            nodes.add(node(received, "已签收，签收人：" + text(row, "reciever_name")));
        }
        nodes.add(node(sent + 3600, "快件运输中，运单号 " + text(row, "delivery_num")));
        nodes.add(node(sent, "商家已发货"));
        JsonObject data = new JsonObject();
        data.addProperty("status", received > 0 ? 3 : 1);
        data.add("node_data", nodes);
        return data;
    }

    private static JsonObject node(long time, String context) {
        JsonObject n = new JsonObject();
        n.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time * 1000)));
        n.addProperty("context", context);
        return n;
    }

    // ================================================================ after-sale

    /**
     * An after-sale request for the goods of an order: type "1" a refund of a paid order not yet
     * sent, "2" a refund of a sent one, "3" a return of received goods (order_ids names them).
     */
    private Object applyAfterService(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        String type = r.str("type", "");
        String wanted = "1".equals(type) ? "2" : "2".equals(type) ? "3" : "3".equals(type) ? "4" : null;
        if (wanted == null) {
            return StubServer.fail("该订单不能申请售后");
        }
        String reason = r.str("reason", "").trim();
        if (reason.isEmpty()) {
            return StubServer.fail("请选择原因");
        }
        String confirm = r.str("confirm_recieve", "");
        if ("2".equals(type) && confirm.isEmpty()) {
            return StubServer.fail("请选择收货状态");
        }
        List<String> ids = idList(r.str("order_ids", ""));
        if ("3".equals(type) && ids.isEmpty()) {
            return StubServer.fail("请选择商品");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : orderRows(user, r.str("order_num", ""), r.str("delivery_num", ""))) {
            if (wanted.equals(text(row, "status")) && (ids.isEmpty() || ids.contains(text(row, "id")))) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            return StubServer.fail("该订单不能申请售后");
        }
        boolean goodsBack = "3".equals(type) || "2".equals(type) && "1".equals(confirm);
        for (JsonObject row : rows) {
            row.addProperty("before_status", text(row, "status"));
            row.addProperty("status", "5");
            JsonObject a = new JsonObject();
            a.addProperty("uid", text(user, "id"));
            a.addProperty("order_id", text(row, "id"));
            a.addProperty("order_num", text(row, "order_num"));
            a.addProperty("delivery_num", text(row, "delivery_num"));
            a.addProperty("type", type);
            a.addProperty("reason", reason);
            a.addProperty("confirm_recieve", confirm);
            a.addProperty("order_status", goodsBack ? "1" : "2");
            a.addProperty("create_time", String.valueOf(now()));
            Store.insert(AFTER_SALES, a);
        }
        return StubServer.ok("申请已提交，请等待商家处理", new JsonObject());
    }

    /** The user's after-sale rows of the order (and delivery, and state) the request names. */
    static List<JsonObject> afterSales(JsonObject user, Req r) {
        String deliveryNum = r.str("delivery_num", "");
        String state = r.str("order_status", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Store.where(AFTER_SALES, "order_num", r.str("order_num", ""))) {
            if (text(a, "uid").equals(text(user, "id"))
                    && (deliveryNum.isEmpty() || deliveryNum.equals(text(a, "delivery_num")))
                    && (state.isEmpty() || state.equals(text(a, "order_status")))) {
                out.add(a);
            }
        }
        return out;
    }

    static JsonObject afterSaleListView(List<JsonObject> group) {
        JsonObject first = group.get(0);
        JsonObject v = new JsonObject();
        v.addProperty("order_num", text(first, "order_num"));
        v.addProperty("delivery_num", text(first, "delivery_num"));
        v.addProperty("order_status", text(first, "order_status"));
        JsonArray items = new JsonArray();
        String dealCase = "";
        for (JsonObject a : group) {
            JsonObject row = Store.find(ORDERS, "id", text(a, "order_id"));
            JsonObject item = row == null ? new JsonObject() : orderItemView(row);
            item.addProperty("order_status", text(a, "order_status"));
            items.add(item);
            dealCase = row == null ? dealCase : text(row, "deal_case");
        }
        v.addProperty("deal_case", dealCase);
        v.add("child_item", items);
        return v;
    }

    static JsonObject afterSaleDetail(List<JsonObject> rows) {
        JsonObject first = rows.get(0);
        JsonObject firstOrder = Store.find(ORDERS, "id", text(first, "order_id"));
        JsonObject d = new JsonObject();
        d.addProperty("order_num", text(first, "order_num"));
        d.addProperty("delivery_num", text(first, "delivery_num"));
        d.addProperty("order_status", text(first, "order_status"));
        d.addProperty("reciever_name", text(firstOrder, "reciever_name"));
        d.addProperty("phone", text(firstOrder, "phone"));
        d.addProperty("delivery", text(firstOrder, "delivery"));
        d.addProperty("deal_case", text(firstOrder, "deal_case"));
        JsonArray items = new JsonArray();
        for (JsonObject a : rows) {
            JsonObject row = Store.find(ORDERS, "id", text(a, "order_id"));
            JsonObject item = row == null ? new JsonObject() : orderItemView(row);
            item.addProperty("order_id", text(a, "order_id"));
            item.addProperty("reason", text(a, "reason"));
            item.addProperty("bcreate_time", text(row, "create_time"));
            item.addProperty("create_time", text(a, "create_time"));
            items.add(item);
        }
        d.add("child_item", items);
        return d;
    }

    // ================================================================ addresses

    private Object saveAddress(Req r, boolean add) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject a = add ? new JsonObject() : own(ADDRESSES, r.str("id", ""), user);
        if (a == null) {
            return StubServer.fail("地址不存在");
        }
        String name = r.str("name", "").trim();
        String phone = r.str("phone", "").trim();
        String area = r.str("area", "").trim();
        if (name.isEmpty()) {
            return StubServer.fail("请填写收货人姓名");
        }
        if (!PublishArea.isPhone(phone)) {
            return StubServer.fail("请填写正确手机号");
        }
        if (r.str("aid", "").isEmpty()) {
            return StubServer.fail("请选择所在地区");
        }
        if (area.isEmpty()) {
            return StubServer.fail("请填写收货详细地址");
        }
        a.addProperty("uid", text(user, "id"));
        a.addProperty("name", name);
        a.addProperty("phone", phone);
        for (String k : new String[]{"pid", "cid", "aid", "hotid"}) {
            a.addProperty(k, r.str(k, ""));
        }
        if (text(a, "cid").isEmpty()) {                    // only the area was chosen: its city and province
            a.addProperty("cid", PublishArea.region(text(a, "aid"))[1]);
        }
        if (text(a, "pid").isEmpty()) {
            a.addProperty("pid", PublishArea.region(text(a, "cid"))[1]);
        }
        a.addProperty("area", area);
        if (add) {
            a.addProperty("checked", Store.where(ADDRESSES, "uid", text(user, "id")).isEmpty() ? "1" : "0");
            Store.insert(ADDRESSES, a);
            return StubServer.ok("success", new JsonObject());
        }
        return StubServer.ok("修改成功", new JsonObject());
    }

    static JsonObject addressView(JsonObject a) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "name", "phone", "pid", "cid", "aid", "hotid", "area", "checked"}) {
            v.addProperty(k, text(a, k));
        }
        v.addProperty("address", addressText(a));
        return v;
    }

    /** The whole address: province, city and area names, then the rest. */
    static String addressText(JsonObject a) {
        StringBuilder sb = new StringBuilder();
        String last = "";
        for (String k : new String[]{"pid", "cid", "aid"}) {
            String name = PublishArea.region(text(a, k))[0];
            if (!name.equals(last)) {
                sb.append(name);
            }
            last = name;
        }
        return sb.append(text(a, "area")).toString();
    }

    // ================================================================ coupons

    static List<JsonObject> shopCoupons(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Store.where(COUPONS, "uid", text(user, "id"))) {
            if ("shop".equals(text(c, "kind"))) {
                out.add(c);
            }
        }
        return out;
    }

    static JsonObject taken(JsonObject user, String kindId) {
        for (JsonObject c : shopCoupons(user)) {
            if (kindId.equals(text(c, "kind_id"))) {
                return c;
            }
        }
        return null;
    }

    /** 1 usable, 2 used, 3 expired. */
    static int couponState(JsonObject c) {
        if ("1".equals(text(c, "used"))) {
            return 2;
        }
        String end = text(c, "end_time");
        return !end.isEmpty() && RoomsArea.number(end, 0) < now() ? 3 : 1;
    }

    /** A coupon for any good fits every order; one for a good fits the orders holding it. */
    static boolean fits(JsonObject c, List<JsonObject> orderRows) {
        if (orderRows.isEmpty()) {
            return false;
        }
        if (text(c, "gid").isEmpty()) {
            return true;
        }
        for (JsonObject row : orderRows) {
            if (text(c, "gid").equals(text(row, "gid"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject couponView(JsonObject c) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "cost", "description", "start_time", "end_time"}) {
            v.addProperty(k, text(c, k));
        }
        return v;
    }

    // ================================================================ the catalogue

    /** The shop's stock when it has none yet: six goods with pictures, banners, an advert and coupons to take. */
    private static void catalogue() {
        JsonObject lamp = good("北欧简约落地灯", "199", "179", 0, "客厅卧室通用，暖光护眼，三档调光。", new Color(0xF2C14E),
                true, false, 35, new String[]{"颜色"}, new String[][]{{"白色", "黑色"}},
                new String[][]{{"白色", "199", "179", "20"}, {"黑色", "209", "189", "15"}});
        JsonObject bedding = good("纯棉四件套", "299", "269", 0, "100%新疆长绒棉，亲肤透气。", new Color(0x7FB3D5),
                false, true, 60, new String[]{"颜色", "尺寸"}, new String[][]{{"灰色", "蓝色"}, {"1.5m", "1.8m"}},
                new String[][]{{"灰色,1.5m", "299", "269", "10"}, {"灰色,1.8m", "329", "299", "8"},
                        {"蓝色,1.5m", "299", "269", "12"}, {"蓝色,1.8m", "329", "299", "0"}});
        good("收纳箱三件套", "59", "", 100, "大容量可折叠，衣物杂物都能装。", new Color(0xA9CCE3),
                false, true, 80, new String[0], new String[0][], new String[0][]);
        good("香薰加湿器", "129", "119", 50, "静音喷雾，七彩夜灯，可加精油。", new Color(0xD7BDE2),
                true, false, 20, new String[0], new String[0][], new String[0][]);
        JsonObject sofa = good("懒人沙发", "399", "369", 0, "高回弹填充，可拆洗外套。", new Color(0xC39B77),
                true, true, 45, new String[]{"颜色"}, new String[][]{{"米白", "咖啡"}},
                new String[][]{{"米白", "399", "369", "6"}, {"咖啡", "399", "369", "9"}});
        JsonObject lock = good("智能门锁", "999", "899", 10, "指纹密码双开锁，租房换锁更安心。", new Color(0x5D6D7E),
                false, false, 70, new String[0], new String[0][], new String[0][]);
        banner(BANNERS, image("banner_lamp.png", new Color(0xF5CBA7)), lamp);
        banner(BANNERS, image("banner_sofa.png", new Color(0xA3E4D7)), sofa);
        banner(ADVERTS, image("advert_lock.png", new Color(0xFAD7A0)), lock);
        couponKind("10", "满100元可用", "", "30");
        couponKind("20", "落地灯专享券", text(lamp, "id"), "30");
        couponKind("15", "四件套专享券", text(bedding, "id"), "30");
    }

    private static JsonObject good(String name, String price, String vprice, int num, String content, Color color,
                                   boolean newFind, boolean houseLife, int sales, String[] skuNames,
                                   String[][] skuValues, String[][] skus) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        String picture = image("good_" + (Store.table(GOODS).size() + 1) + ".png", color);
        g.addProperty("list_image", picture);
        JsonArray images = new JsonArray();
        for (String p : Arrays.asList(picture, image("good_" + (Store.table(GOODS).size() + 1) + "_2.png", color.darker()))) {
            JsonObject i = new JsonObject();
            i.addProperty("imageUrl", p);
            images.add(i);
        }
        g.add("images", images);
        g.addProperty("price", price);
        g.addProperty("vip_set", vprice.isEmpty() ? "0" : "1");
        g.addProperty("vprice", vprice);
        g.addProperty("num", String.valueOf(num));
        g.addProperty("content", content);
        g.addProperty("new_find", newFind ? "1" : "0");
        g.addProperty("house_life", houseLife ? "1" : "0");
        g.addProperty("sales", String.valueOf(sales));
        JsonArray names = new JsonArray();
        for (String n : skuNames) {
            names.add(n);
        }
        g.add("sku_name", names);
        JsonArray values = new JsonArray();
        for (String[] vs : skuValues) {
            JsonArray a = new JsonArray();
            for (String v : vs) {
                a.add(v);
            }
            values.add(a);
        }
        g.add("sku_value", values);
        Store.insert(GOODS, g);
        JsonArray skuArray = new JsonArray();
        int n = 1;
        for (String[] sku : skus) {
            JsonObject k = new JsonObject();
            k.addProperty("id", text(g, "id") + "-" + n++);
            k.addProperty("property_value", sku[0]);
            k.addProperty("price", sku[1]);
            k.addProperty("vip_set", sku[2].isEmpty() ? "0" : "1");
            k.addProperty("v_price", sku[2]);
            k.addProperty("num", sku[3]);
            skuArray.add(k);
        }
        g.add("sku", skuArray);
        return g;
    }

    private static void banner(String table, String image, JsonObject good) {
        JsonObject b = new JsonObject();
        b.addProperty("image", image);
        b.addProperty("attach_data", text(good, "id"));
        Store.insert(table, b);
    }

    private static void couponKind(String cost, String description, String gid, String days) {
        JsonObject k = new JsonObject();
        k.addProperty("cost", cost);
        k.addProperty("description", description);
        k.addProperty("gid", gid);
        k.addProperty("days", days);
        Store.insert(COUPON_KINDS, k);
    }

    /** A small picture of one colour, kept by the server; its path under the server's address. */
    private static String image(String name, Color color) {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return PublishArea.relative(Store.saveFile(out.toByteArray(), name));
    }

    // ================================================================ helpers

    interface View {
        JsonObject of(JsonObject row, Req r);
    }

    /** One page of rows: {result, page, total}; the request's page counts from 1. */
    static JsonObject page(List<JsonObject> rows, Req r, View view) {
        int page = Math.max(1, r.integer("page", 1));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            result.add(view.of(rows.get(i), r));
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.addProperty("page", page);
        data.addProperty("total", String.valueOf(rows.size()));
        return data;
    }

    /** The row of the table with that id when it belongs to the user. */
    static JsonObject own(String table, String id, JsonObject user) {
        JsonObject row = id.isEmpty() ? null : Store.find(table, "id", id);
        return row != null && text(row, "uid").equals(text(user, "id")) ? row : null;
    }

    static List<String> idList(String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    static boolean vip(JsonObject user) {
        JsonElement v = user.get("vip");
        return v != null && v.isJsonPrimitive() && ("true".equals(v.getAsString()) || "1".equals(v.getAsString()));
    }

    static JsonArray array(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JsonObject notLoggedIn() {
        return StubServer.fail(2, "请先登录");
    }

    static String text(JsonObject row, String key) {
        return RoomsArea.text(row, key);
    }
}
