/*
 * Handles the app's points, point-trading, VIP and event requests against the Store, each through
 * withUser, which turns away callers without a login and runs handlers one at a time on the class
 * lock, so that points and wallet money change together. Points are text in the user row's "point"
 * field: addPoints changes them and writes a point_logs line. For open orders, hold takes the
 * buyer's money or the seller's points when the order is placed, gives them back on cancel, and
 * gives them back and takes them again around an edit; a wallet trade then hands over the rest and
 * marks the order "2" with the other side's id. Event progress counts the user's task_agents or
 * task_helps rows for that event against its goal, capped at 100. Lists go through newestFirst,
 * which sorts by numeric id from highest down, and then through page, ten rows to a page.
 */
package com.braritec.gdzf.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Points (积分/果冻): the points centre, the daily sign-in, the point records, exchanging points
 * for wallet money, trading points between members (buy and sell orders), topping up the wallet
 * for trading, buying VIP; and the events (活动/任务): taking one, the broker event's
 * recommendations, the follow event's code and helpers, progress, handing in, finished events and
 * the rewards claimed for them.
 *
 * <p>A user's points are the "point" field of the user row (AccountArea), the wallet the "money"
 * field (ContractsArea's wallet, whose money_logs get a line for each trade). Tables (text fields,
 * times in seconds):
 * <ul>
 * <li>point_logs: uid, dir ("1" in, "2" out), type (what for: "0" sign-in, "10" bought, "11" sold,
 * "12" exchanged for money, ... as the app's record list names them), num, time;</li>
 * <li>point_signs: uid, day (the epoch day), seq (the day's place in the 7-day cycle, 1..7);</li>
 * <li>point_orders: uid (who placed it), type ("1" buys points, "2" sells points), point_num,
 * point_price, total_price, status ("1" open, "0" cancelled, "2" done), deal_uid, create_time.
 * What an open order offers is held back when it is placed: the buyer's money, the seller's
 * points; cancelling gives it back, a deal hands it over;</li>
 * <li>vip_orders: uid, order_num, money, status ("0" unpaid), create_time (paid through
 * ContractsArea's Api/Member/weChatPayVip / aLiPayVip, whose payment stand-ins leave it unpaid);
 * wallet top-ups go into ContractsArea's pay_orders (kind "recharge", "point" for a point order
 * paid by Alipay/WeChat Pay) and stay unpaid likewise;</li>
 * <li>tasks (the event catalogue, filled on first use): id ("1" the broker event, "2" the follow
 * event), title, activity_img, start_time, end_time, activity_rule, descriptions, reward, kind
 * ("1" handed in piece by piece, "2" reached by helpers), goal;</li>
 * <li>task_members (a user taking an event; its id is the "mid" of the reward): uid, tid, status
 * ("1" going, "2" finished), time, finish_time;</li>
 * <li>task_agents (the broker event's recommendations): uid, tid, name, phone, content, time;</li>
 * <li>task_codes: uid, code (the user's follow-event code); task_helps (people who followed with
 * a user's code, written by the public account's side): uid (whose code), tid, nickname, time.</li>
 * </ul>
 * Rewards are claimed through PublishArea's Api/Task/getReward (rows of reward_claims: uid, mid,
 * type "1" picked up / "2" by post, name, phone, address, ctime).
 */
public class PointsArea implements Area {

    static final String LOGS = "point_logs";
    static final String SIGNS = "point_signs";
    static final String ORDERS = "point_orders";
    static final String VIP_ORDERS = "vip_orders";
    static final String TASKS = "tasks";
    static final String MEMBERS = "task_members";
    static final String AGENTS = "task_agents";
    static final String CODES = "task_codes";
    static final String HELPS = "task_helps";
    static final String CLAIMS = "reward_claims";
    static final int PAGE_SIZE = 10;
    /** Points the platform buys back for one yuan. */
    static final int POINT_RATE = 100;
    /** Interest on points, per ten thousand a day. */
    static final String INCOME_RATE = "5";
    static final int MIN_EXCHANGE = 1000;
    static final int[] SIGN_POINTS = {5, 10, 15, 20, 25, 30, 50};
    static final String VIP_PRICE = "99.00";
    /** Points for the everyday tasks (what the points centre shows). */
    static final String[][] STANDARD = {{"release_house", "50"}, {"release_new", "10"}, {"remark_new", "5"},
            {"good_deal", "20"}, {"share_house", "10"}, {"house_deal", "100"}, {"share_new", "10"},
            {"share_good", "10"}, {"true_name", "100"}};

    @Override
    public void register(StubServer s) {
        // ---- points
        s.on("Api/Member/pointCenter", r -> withUser(r, this::center));
        s.on("Api/Member/signName", r -> withUser(r, this::sign));
        s.on("Api/Member/pointList", r -> withUser(r, u -> records(r, u)));
        s.on("Api/Member/getExchangeInfo", r -> withUser(r, u -> {
            JsonObject d = new JsonObject();
            d.addProperty("point", text(u, "point").isEmpty() ? "0" : text(u, "point"));
            d.addProperty("pointrate", String.valueOf(POINT_RATE));
            return StubServer.ok(d);
        }));
        s.on("Api/Member/exchangePoint", r -> withUser(r, u -> exchange(r, u)));

        // ---- trading points
        s.on("Api/Member/sendPointCode", r -> withUser(r, this::sendCode));
        s.on("Api/Member/addPointOrder", r -> withUser(r, u -> addOrder(r, u)));
        s.on("Api/Member/pointOrderList", r -> withUser(r, u -> {
            List<JsonObject> open = newestFirst(Store.where(ORDERS, "status", "1"));
            return StubServer.ok(page(open, r, PointsArea::boardView));
        }));
        s.on("Api/Member/myPointOrderList", r -> withUser(r, u ->
                StubServer.ok(page(newestFirst(Store.where(ORDERS, "uid", id(u))), r, PointsArea::ownView))));
        s.on("Api/Member/pointOrderItem", r -> withUser(r, u -> {
            JsonObject o = Store.find(ORDERS, "id", r.str("id", ""));
            if (o == null) {
                return StubServer.fail("挂单不存在");
            }
            JsonObject owner = Store.find("users", "id", text(o, "uid"));
            JsonObject d = new JsonObject();
            d.addProperty("id", id(o));
            d.addProperty("uid", text(o, "uid"));
            d.addProperty("nickname", text(owner, "nickname"));
            d.addProperty("header_img", text(owner, "header_img"));
            d.addProperty("talk_id", text(owner, "talk_id"));
            d.addProperty("point_num", text(o, "point_num"));
            d.addProperty("point_price", text(o, "point_price"));
            d.addProperty("total_price", text(o, "total_price"));
            return StubServer.ok(d);
        }));
        s.on("Api/Member/sellPoint", r -> withUser(r, u -> sellTo(r, u)));
        s.on("Api/Member/buyPoint", r -> withUser(r, u -> buyFrom(r, u)));
        s.on("Api/Member/cancelOrder", r -> withUser(r, u -> cancel(r, u)));
        s.on("Api/Member/editOrder", r -> withUser(r, u -> edit(r, u)));
        s.on("Api/Member/rechargeMoneyByAli", r -> withUser(r, u -> recharge(r, u, "2")));
        s.on("Api/Member/rechargeMoneyByWechat", r -> withUser(r, u -> recharge(r, u, "1")));
        for (String q : new String[]{"Recharge", "Point"}) {   // the payment queries of top-ups and point orders (pay_orders)
            s.on("Api/Member/aLiPayOrderQuery" + q, r -> new ContractsArea().orderQuery(r));
            s.on("Api/Member/wxOrderQuery" + q, r -> new ContractsArea().orderQuery(r));
        }

        // ---- VIP
        s.on("Api/Member/createVipOrder", r -> withUser(r, u -> {
            if ("true".equals(text(u, "vip")) || "1".equals(text(u, "vip"))) {
                return StubServer.fail("您已是会员");
            }
            JsonObject o = new JsonObject();
            o.addProperty("uid", id(u));
            o.addProperty("money", VIP_PRICE);
            o.addProperty("status", "0");
            o.addProperty("create_time", String.valueOf(now()));
            Store.insert(VIP_ORDERS, o);
            o.addProperty("order_num", "VIP" + now() + id(o));
            return StubServer.ok("下单成功", text(o, "order_num"));
        }));

        // ---- events
        s.on("Api/Task/getPrepareTask", r -> withUser(r, u -> {
            List<JsonObject> free = new ArrayList<>();
            for (JsonObject t : tasks()) {
                if (member(u, id(t)) == null && number(text(t, "end_time")) >= now()) {
                    free.add(t);
                }
            }
            return StubServer.ok(page(free, r, (t, q) -> taskView(t)));
        }));
        s.on("Api/Task/getReadyTask", r -> withUser(r, u -> StubServer.ok(page(members(u, "1"), r, (m, q) ->
                taskView(task(text(m, "tid")))))));
        s.on("Api/Task/getFinishTask", r -> withUser(r, u -> StubServer.ok(page(members(u, "2"), r, (m, q) -> {
            JsonObject v = taskView(task(text(m, "tid")));
            v.addProperty("mid", id(m));
            v.addProperty("reward_status", claim(u, id(m)) == null ? "0" : "1");
            return v;
        }))));
        s.on("Api/Task/takeTask", r -> withUser(r, u -> {
            JsonObject t = task(r.str("tid", ""));
            if (t == null) {
                return StubServer.fail("活动不存在");
            }
            if (member(u, id(t)) != null) {
                return StubServer.fail("您已领取该任务");
            }
            if (number(text(t, "end_time")) < now()) {
                return StubServer.fail("活动已结束");
            }
            take(u, t);
            return StubServer.ok("领取成功", new JsonObject());
        }));
        s.on("Api/Task/addAgentTask", r -> withUser(r, u -> agent(r, u)));
        s.on("Api/Task/getWorkList", r -> withUser(r, u -> {
            JsonArray result = new JsonArray();
            for (JsonObject a : newestFirst(Store.where(AGENTS, "uid", id(u)))) {
                JsonObject v = new JsonObject();
                v.addProperty("name", text(a, "name"));
                v.addProperty("time", text(a, "time"));
                result.add(v);
            }
            JsonObject d = new JsonObject();
            d.add("result", result);
            return StubServer.ok(d);
        }));
        s.on("Api/Task/getFocusCode", r -> withUser(r, u -> {
            JsonObject c = Store.find(CODES, "uid", id(u));
            if (c == null) {
                c = new JsonObject();
                c.addProperty("uid", id(u));
                c.addProperty("code", String.format(Locale.ROOT, "%06d", 100000 + (Integer.parseInt(id(u)) * 7919) % 900000));
                Store.insert(CODES, c);
            }
            JsonObject d = new JsonObject();
            d.addProperty("code", text(c, "code"));
            return StubServer.ok(d);
        }));
        s.on("Api/Task/helpList", r -> withUser(r, u -> StubServer.ok(page(newestFirst(Store.where(HELPS, "uid", id(u))), r,
                (h, q) -> {
                    JsonObject v = new JsonObject();
                    v.addProperty("nickname", text(h, "nickname"));
                    v.addProperty("time", text(h, "time"));
                    return v;
                }))));
        s.on("Api/Task/checkTaskProgress", r -> withUser(r, u -> {
            JsonObject t = task(r.str("tid", ""));
            if (t == null || member(u, id(t)) == null) {
                return StubServer.fail("请先领取任务");
            }
            int percent = percent(u, t);
            JsonObject d = new JsonObject();
            d.addProperty("type", Integer.parseInt(text(t, "kind")));
            d.addProperty("percent", percent);
            d.addProperty("status", percent >= 100 && "1".equals(text(member(u, id(t)), "status")) ? 1 : 0);
            return StubServer.ok(d);
        }));
        s.on("Api/Task/submitTask", r -> withUser(r, u -> {
            JsonObject t = task(r.str("tid", ""));
            JsonObject m = t == null ? null : member(u, id(t));
            if (m == null) {
                return StubServer.fail("请先领取任务");
            }
            if (!"1".equals(text(m, "status"))) {
                return StubServer.fail("任务已提交");
            }
            if (percent(u, t) < 100) {
                return StubServer.fail("任务未完成");
            }
            finish(m);
            return StubServer.ok("提交成功", new JsonObject());
        }));
        s.on("Api/Task/rewardLists", r -> withUser(r, u -> StubServer.ok(page(newestFirst(Store.where(CLAIMS, "uid", id(u))), r,
                (c, q) -> {
                    JsonObject t = claimedTask(c);
                    JsonObject v = new JsonObject();
                    v.addProperty("id", id(c));
                    v.addProperty("title", text(t, "title"));
                    v.addProperty("activity_img", text(t, "activity_img"));
                    v.addProperty("time", text(c, "ctime"));
                    return v;
                }))));
        s.on("Api/Task/rewardMoreinfo", r -> withUser(r, u -> {
            JsonObject c = Store.find(CLAIMS, "id", r.str("id", ""));
            if (c == null || !text(c, "uid").equals(id(u))) {
                return StubServer.fail("奖励不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("reward", text(claimedTask(c), "reward"));
            d.addProperty("phone", text(c, "phone"));
            d.addProperty("type", text(c, "type"));
            d.addProperty("time", text(c, "ctime"));
            d.addProperty("address", text(c, "address"));
            return StubServer.ok(d);
        }));
    }

    // ================================================================ points

    private JsonObject center(JsonObject u) {
        String uid = id(u);
        JsonObject d = new JsonObject();
        d.addProperty("sign_mark", signOn(uid, today()) != null);
        d.addProperty("no_sign_day", daysBeforeToday(uid));
        JsonArray signPoints = new JsonArray();
        for (int p : SIGN_POINTS) {
            signPoints.add(p);
        }
        d.add("sign_point_array", signPoints);
        JsonObject standard = new JsonObject();
        for (String[] kv : STANDARD) {
            standard.addProperty(kv[0], Integer.parseInt(kv[1]));
        }
        d.add("point_standard", standard);
        d.addProperty("point", points(u) + "");
        d.addProperty("pointrate", String.valueOf(POINT_RATE));
        d.addProperty("incomerate", INCOME_RATE);
        d.addProperty("social_news_num", String.valueOf(countToday(CommunityArea.NEWS, uid, null, null)));
        d.addProperty("remark_num", String.valueOf(countToday(RoomsArea.REMARKS, uid, "kind", "2")));
        d.addProperty("share_house_num", String.valueOf(countToday("shares", uid, "done", "1")));
        d.addProperty("share_social_news_num", String.valueOf(countToday(CommunityArea.SHARES, uid, "done", "1")));
        d.addProperty("share_good_num", "0");  // goods are shared by no path of the app's server
        d.addProperty("add_house_num", String.valueOf(countToday(RoomsArea.ROOMS, uid, null, null)));
        d.addProperty("true_name_mark", "1".equals(text(u, "validate_mark")));
        JsonArray board = new JsonArray();
        for (JsonObject o : first(newestFirst(Store.where(ORDERS, "status", "1")), 5)) {
            board.add(boardView(o, null));
        }
        d.add("point_deal", board);
        JsonArray mine = new JsonArray();
        for (JsonObject o : first(newestFirst(Store.where(ORDERS, "uid", uid)), 5)) {
            mine.add(ownView(o, null));
        }
        d.add("my_deal", mine);
        return StubServer.ok(d);
    }

    /** Signs the user in for today: the day's place in the week decides the points. */
    private JsonObject sign(JsonObject u) {
        String uid = id(u);
        long today = today();
        if (signOn(uid, today) != null) {
            return StubServer.fail("今日已签到");
        }
        int seq = daysBeforeToday(uid) + 1;
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("day", String.valueOf(today));
        row.addProperty("seq", String.valueOf(seq));
        Store.insert(SIGNS, row);
        int got = SIGN_POINTS[seq - 1];
        addPoints(u, got, "0");
        return StubServer.ok("签到成功，积分+" + got, new JsonObject());
    }

    /** The signed days of the current cycle before today (0 after a gap or a full week). */
    static int daysBeforeToday(String uid) {
        JsonObject yesterday = signOn(uid, today() - 1);
        return yesterday == null ? 0 : (int) number(text(yesterday, "seq")) % SIGN_POINTS.length;
    }

    private JsonObject records(Req r, JsonObject u) {
        String type = r.str("type", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : Store.where(LOGS, "uid", id(u))) {
            if (type.isEmpty() || type.equals(text(l, "dir"))) {
                rows.add(l);
            }
        }
        JsonObject d = page(newestFirst(rows), r, (l, q) -> {
            JsonObject v = new JsonObject();
            v.addProperty("type", text(l, "type"));
            v.addProperty("num", text(l, "num"));
            v.addProperty("time", text(l, "time"));
            return v;
        });
        d.addProperty("total_point", points(u) + "");
        return StubServer.ok(d);
    }

    private JsonObject exchange(Req r, JsonObject u) {
        int number = r.integer("number", 0);
        if (number < MIN_EXCHANGE) {
            return StubServer.fail("兑换个数不能少于" + MIN_EXCHANGE);
        }
        if (number > points(u)) {
            return StubServer.fail("积分不足");
        }
        double money = (double) number / POINT_RATE;
        addPoints(u, -number, "12");
        ContractsArea.addMoney(u, money);
        ContractsArea.log(id(u), "income", false, "3", "积分兑换", money, 0, "");
        return StubServer.ok("兑换成功", new JsonObject());
    }

    // ================================================================ trading

    private JsonObject sendCode(JsonObject u) {
        String phone = text(u, "phone");
        if (phone.isEmpty()) {
            return StubServer.fail("请先绑定手机号");
        }
        Store.remove(AccountArea.CODES, "phone", phone);
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("code", System.getProperty("gdzf.sms_code", "123456"));
        Store.insert(AccountArea.CODES, row);
        return StubServer.ok("验证码已发送", new JsonObject());
    }

    private JsonObject addOrder(Req r, JsonObject u) {
        String type = r.str("type", "");
        long number = (long) number(r.str("number", ""));
        double price = number(r.str("price", ""));
        if (!"1".equals(type) && !"2".equals(type)) {
            return StubServer.fail("请选择买入或卖出");
        }
        if (number <= 0) {
            return StubServer.fail("请输入个数");
        }
        if (price < 0.01) {
            return StubServer.fail("单价不能低于0.01");
        }
        JsonObject code = Store.find(AccountArea.CODES, "phone", text(u, "phone"));
        if (code == null || !text(code, "code").equals(r.str("code", "").trim())) {
            return StubServer.fail("验证码错误");
        }
        double total = round(number * price);
        if ("1".equals(type) ? ContractsArea.balance(u) < total : points(u) < number) {
            return StubServer.fail("1".equals(type) ? "余额不足，请先充值" : "积分不足");
        }
        Store.remove(AccountArea.CODES, "phone", text(u, "phone"));
        JsonObject o = new JsonObject();
        o.addProperty("uid", id(u));
        o.addProperty("type", type);
        o.addProperty("point_num", String.valueOf(number));
        o.addProperty("point_price", ContractsArea.money(price));
        o.addProperty("total_price", ContractsArea.money(total));
        o.addProperty("status", "1");
        o.addProperty("deal_uid", "");
        o.addProperty("create_time", String.valueOf(now()));
        hold(u, o, 1);
        Store.insert(ORDERS, o);
        return StubServer.ok("挂单成功", new JsonObject());
    }

    /** The user sells points to an open buy order. */
    private JsonObject sellTo(Req r, JsonObject u) {
        JsonObject o = openOrder(r.str("id", ""), "1");
        if (o == null) {
            return StubServer.fail("该挂单已结束");
        }
        if (text(o, "uid").equals(id(u))) {
            return StubServer.fail("不能和自己交易");
        }
        long n = (long) number(text(o, "point_num"));
        if (points(u) < n) {
            return StubServer.fail("积分不足");
        }
        JsonObject buyer = Store.find("users", "id", text(o, "uid"));
        double total = number(text(o, "total_price"));
        addPoints(u, -n, "11");
        addPoints(buyer, n, "10");
        ContractsArea.addMoney(u, total);   // the buyer's money was held when the order was placed
        ContractsArea.log(id(u), "income", false, "3", "出售积分", total, 0, "");
        done(o, u);
        return StubServer.ok("出售成功", new JsonObject());
    }

    /** The user buys the points of an open sell order: from the wallet ("1"), or by Alipay ("2") / WeChat Pay ("3"). */
    private JsonObject buyFrom(Req r, JsonObject u) {
        JsonObject o = openOrder(r.str("id", ""), "2");
        if (o == null) {
            return StubServer.fail("该挂单已结束");
        }
        if (text(o, "uid").equals(id(u))) {
            return StubServer.fail("不能和自己交易");
        }
        String way = r.str("type", "1");
        double total = number(text(o, "total_price"));
        if (!"1".equals(way)) {
            JsonObject pay = payOrder(u, "point", total, "3".equals(way) ? "1" : "2");
            pay.addProperty("point_order", id(o));
            return StubServer.ok(ContractsArea.orderAnswer(new JsonObject(), pay, text(pay, "method")));
        }
        if (ContractsArea.balance(u) < total) {
            return StubServer.fail("余额不足，请先充值");
        }
        long n = (long) number(text(o, "point_num"));
        JsonObject seller = Store.find("users", "id", text(o, "uid"));
        ContractsArea.addMoney(u, -total);
        ContractsArea.log(id(u), "pay", false, "3", "购买积分", total, 0, "");
        ContractsArea.addMoney(seller, total);
        ContractsArea.log(text(o, "uid"), "income", false, "3", "出售积分", total, 0, "");
        addPoints(u, n, "10");   // the seller's points were held when the order was placed
        addLog(text(o, "uid"), "2", "11", n);
        done(o, u);
        return StubServer.ok("购买成功", new JsonObject());
    }

    private JsonObject cancel(Req r, JsonObject u) {
        JsonObject o = Store.find(ORDERS, "id", r.str("id", ""));
        if (o == null || !text(o, "uid").equals(id(u))) {
            return StubServer.fail("挂单不存在");
        }
        if (!"1".equals(text(o, "status"))) {
            return StubServer.fail("该挂单已结束");
        }
        hold(u, o, -1);
        o.addProperty("status", "0");
        return StubServer.ok("撤单成功", new JsonObject());
    }

    private JsonObject edit(Req r, JsonObject u) {
        JsonObject o = Store.find(ORDERS, "id", r.str("id", ""));
        if (o == null || !text(o, "uid").equals(id(u))) {
            return StubServer.fail("挂单不存在");
        }
        if (!"1".equals(text(o, "status"))) {
            return StubServer.fail("该挂单已结束");
        }
        long number = (long) number(r.str("number", ""));
        double price = number(r.str("price", ""));
        if (number <= 0) {
            return StubServer.fail("请输入个数");
        }
        if (price < 0.01) {
            return StubServer.fail("单价不能低于0.01");
        }
        double total = round(number * price);
        boolean buy = "1".equals(text(o, "type"));
        if (buy ? ContractsArea.balance(u) + number(text(o, "total_price")) < total
                : points(u) + (long) number(text(o, "point_num")) < number) {
            return StubServer.fail(buy ? "余额不足，请先充值" : "积分不足");
        }
        hold(u, o, -1);
        o.addProperty("point_num", String.valueOf(number));
        o.addProperty("point_price", ContractsArea.money(price));
        o.addProperty("total_price", ContractsArea.money(total));
        hold(u, o, 1);
        return StubServer.ok("修改成功", new JsonObject());
    }

    /** Tops the wallet up through a payment service: the order goes to its stand-in and stays unpaid. */
    private JsonObject recharge(Req r, JsonObject u, String method) {
        double money = number(r.str("money", ""));
        if (money <= 0) {
            return StubServer.fail("请输入充值金额");
        }
        return StubServer.ok(ContractsArea.orderAnswer(new JsonObject(), payOrder(u, "recharge", money, method), method));
    }

    private static JsonObject payOrder(JsonObject u, String kind, double money, String method) {
        JsonObject pay = new JsonObject();
        pay.addProperty("uid", id(u));
        pay.addProperty("kind", kind);
        pay.addProperty("money", ContractsArea.money(money));
        pay.addProperty("method", method);
        pay.addProperty("status", "0");
        pay.addProperty("create_time", String.valueOf(now()));
        Store.insert(ContractsArea.ORDERS, pay);
        pay.addProperty("out_trade_no", ("1".equals(method) ? "WX" : "ZFB") + now() + id(pay));
        return pay;
    }

    /** Holds (sign 1) or gives back (sign -1) what the open order offers: a buyer's money, a seller's points. */
    private static void hold(JsonObject u, JsonObject o, int sign) {
        if ("1".equals(text(o, "type"))) {
            ContractsArea.addMoney(u, -sign * number(text(o, "total_price")));
        } else {
            u.addProperty("point", String.valueOf(points(u) - sign * (long) number(text(o, "point_num"))));
        }
    }

    private static JsonObject openOrder(String id, String type) {
        JsonObject o = Store.find(ORDERS, "id", id);
        return o != null && "1".equals(text(o, "status")) && type.equals(text(o, "type")) ? o : null;
    }

    private static void done(JsonObject o, JsonObject other) {
        o.addProperty("status", "2");
        o.addProperty("deal_uid", id(other));
    }

    static JsonObject boardView(JsonObject o, Req r) {
        JsonObject v = orderView(o);
        JsonObject owner = Store.find("users", "id", text(o, "uid"));
        JsonObject info = new JsonObject();
        info.addProperty("nickname", text(owner, "nickname"));
        info.addProperty("header_img", text(owner, "header_img"));
        v.add("user_info", info);
        return v;
    }

    static JsonObject ownView(JsonObject o, Req r) {
        JsonObject v = orderView(o);
        v.addProperty("mask_type", text(o, "type"));
        v.addProperty("status", text(o, "status"));
        return v;
    }

    private static JsonObject orderView(JsonObject o) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "type", "point_num", "point_price", "total_price", "create_time"}) {
            v.addProperty(k, text(o, k));
        }
        return v;
    }

    // ================================================================ events

    /** The event catalogue, filled on first use (open from a month ago to two months on). */
    static List<JsonObject> tasks() {
        synchronized (Store.class) {
            if (Store.table(TASKS).isEmpty()) {
                long start = now() - 30 * 24 * 3600L;
                long end = now() + 60 * 24 * 3600L;
                Store.insert(TASKS, taskRow("1", "经纪人推荐有礼", "推荐租客或房东，每推荐3位客户即可完成任务",
                        "1.推荐的客户需真实有效；2.同一客户只计一次；3.完成后可领取奖励", "50元话费", "1", 3, start, end));
                Store.insert(TASKS, taskRow("2", "关注公众号助力", "邀请5位好友用你的助力码关注公众号即可完成任务",
                        "1.好友关注时输入你的助力码；2.每位好友只计一次；3.完成后提交领取奖励", "定制抱枕", "2", 5, start, end));
            }
            return Store.table(TASKS);
        }
    }

    private static JsonObject taskRow(String id, String title, String desc, String rule, String reward, String kind,
                                      int goal, long start, long end) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("title", title);
        t.addProperty("activity_img", picture());
        t.addProperty("start_time", String.valueOf(start));
        t.addProperty("end_time", String.valueOf(end));
        t.addProperty("activity_rule", rule);
        t.addProperty("descriptions", desc);
        t.addProperty("reward", reward);
        t.addProperty("kind", kind);
        t.addProperty("goal", String.valueOf(goal));
        return t;
    }

    /** The events' picture: a small orange square kept as an uploaded file (its path under the server's address). */
    private static String picture() {
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGP4P0sPK2IYWhIAppxxwfBtPpsAAAAASUVORK5CYII=");
        return Store.saveFile(png, "event.png").substring(StubServer.baseUrl().length());
    }

    static JsonObject task(String id) {
        for (JsonObject t : tasks()) {
            if (id(t).equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static JsonObject taskView(JsonObject t) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "title", "activity_img", "start_time", "end_time", "activity_rule", "descriptions"}) {
            v.addProperty(k, text(t, k));
        }
        return v;
    }

    static JsonObject member(JsonObject u, String tid) {
        for (JsonObject m : Store.where(MEMBERS, "uid", id(u))) {
            if (text(m, "tid").equals(tid)) {
                return m;
            }
        }
        return null;
    }

    private static List<JsonObject> members(JsonObject u, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : newestFirst(Store.where(MEMBERS, "uid", id(u)))) {
            if (status.equals(text(m, "status")) && task(text(m, "tid")) != null) {
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject take(JsonObject u, JsonObject t) {
        JsonObject m = new JsonObject();
        m.addProperty("uid", id(u));
        m.addProperty("tid", id(t));
        m.addProperty("status", "1");
        m.addProperty("time", String.valueOf(now()));
        m.addProperty("finish_time", "");
        return Store.insert(MEMBERS, m);
    }

    private static void finish(JsonObject m) {
        m.addProperty("status", "2");
        m.addProperty("finish_time", String.valueOf(now()));
    }

    /** How far the user got: recommendations (broker event) or helpers (follow event) against the goal. */
    static int percent(JsonObject u, JsonObject t) {
        int done = 0;
        for (JsonObject row : Store.where("1".equals(text(t, "kind")) ? AGENTS : HELPS, "uid", id(u))) {
            done += text(row, "tid").equals(id(t)) ? 1 : 0;
        }
        return (int) Math.min(100, done * 100L / Math.max(1, (long) number(text(t, "goal"))));
    }

    /** A recommendation in the broker event (taking the event if the user hadn't); the goal reached finishes it. */
    private JsonObject agent(Req r, JsonObject u) {
        String name = r.str("name", "").trim();
        String phone = r.str("phone", "").trim();
        String content = r.str("content", "").trim();
        if (name.isEmpty()) {
            return StubServer.fail("请输入推荐客户姓名");
        }
        if (!AccountArea.isPhone(phone)) {
            return StubServer.fail("请输入正确手机号");
        }
        if (content.isEmpty()) {
            return StubServer.fail("请输入推荐项目信息");
        }
        JsonObject t = task("1");
        JsonObject m = member(u, "1");
        if (m == null) {
            if (number(text(t, "end_time")) < now()) {
                return StubServer.fail("活动已结束");
            }
            m = take(u, t);
        }
        for (JsonObject a : Store.where(AGENTS, "phone", phone)) {
            if (text(a, "uid").equals(id(u))) {
                return StubServer.fail("该客户已推荐过");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("uid", id(u));
        a.addProperty("tid", "1");
        a.addProperty("name", name);
        a.addProperty("phone", phone);
        a.addProperty("content", content);
        a.addProperty("time", String.valueOf(now()));
        Store.insert(AGENTS, a);
        if ("1".equals(text(m, "status")) && percent(u, t) >= 100) {
            finish(m);
        }
        return StubServer.ok("提交成功", new JsonObject());
    }

    private static JsonObject claim(JsonObject u, String mid) {
        for (JsonObject c : Store.where(CLAIMS, "mid", mid)) {
            if (text(c, "uid").equals(id(u))) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject claimedTask(JsonObject claim) {
        JsonObject m = Store.find(MEMBERS, "id", text(claim, "mid"));
        JsonObject t = m == null ? null : task(text(m, "tid"));
        return t == null ? new JsonObject() : t;
    }

    // ================================================================ helpers

    interface UserHandler {
        Object handle(JsonObject user) throws Exception;
    }

    /** Runs the handler for the logged-in user (one request at a time: points and money move together). */
    private static Object withUser(Req r, UserHandler h) throws Exception {
        JsonObject u = r.user();
        if (u == null) {
            return RoomsArea.notLoggedIn();
        }
        synchronized (PointsArea.class) {
            return h.handle(u);
        }
    }

    static long points(JsonObject u) {
        return (long) number(text(u, "point"));
    }

    /** Adds (or takes, when num is negative) points and writes the record. */
    static void addPoints(JsonObject u, long num, String type) {
        if (u == null || num == 0) {
            return;
        }
        u.addProperty("point", String.valueOf(points(u) + num));
        addLog(id(u), num > 0 ? "1" : "2", type, Math.abs(num));
    }

    private static void addLog(String uid, String dir, String type, long num) {
        JsonObject l = new JsonObject();
        l.addProperty("uid", uid);
        l.addProperty("dir", dir);
        l.addProperty("type", type);
        l.addProperty("num", String.valueOf(num));
        l.addProperty("time", String.valueOf(now()));
        Store.insert(LOGS, l);
    }

    static long today() {
        return LocalDate.now(ZoneId.systemDefault()).toEpochDay();
    }

    private static JsonObject signOn(String uid, long day) {
        for (JsonObject s : Store.where(SIGNS, "uid", uid)) {
            if (text(s, "day").equals(String.valueOf(day))) {
                return s;
            }
        }
        return null;
    }

    /** The user's rows of the table (with key = value when given) made today; rows without a time count always. */
    private static int countToday(String table, String uid, String key, String value) {
        int n = 0;
        for (JsonObject row : Store.where(table, "uid", uid)) {
            String time = text(row, "ctime");
            boolean today = time.isEmpty() || Instant.ofEpochSecond((long) number(time))
                    .atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay() == today();
            if (today && (key == null || value.equals(text(row, key)))) {
                n++;
            }
        }
        return n;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingDouble((JsonObject row) -> number(id(row))).reversed());
        return out;
    }

    private static List<JsonObject> first(List<JsonObject> rows, int n) {
        return rows.subList(0, Math.min(n, rows.size()));
    }

    interface View {
        JsonObject of(JsonObject row, Req r);
    }

    /** One page (10 rows) of the list: result, page, total (the app sends total back as endid). */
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

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String id(JsonObject row) {
        return text(row, "id");
    }

    static String text(JsonObject row, String key) {
        return RoomsArea.text(row, key);
    }

    static double number(String s) {
        return RoomsArea.number(s, 0);
    }

    static long now() {
        return RoomsArea.now();
    }
}
