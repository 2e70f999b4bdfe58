/*
 * Imitates the server's contract, rent payment, wallet, bank-card and deposit endpoints over rows
 * held by Store, and never reaches WeChat Pay or Alipay.
 */
package com.braritec.gdzf.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Contracts and money: signing a contract for a room (prepare, create), the contract lists of
 * landlord and tenant (valid and lapsed), a contract's detail, the landlord confirming or refusing
 * it, giving it up, checking it before paying, adjusting it, renewing it; rent payment orders
 * (WeChat Pay and Alipay are stand-ins: an order made through them stays unpaid; only a payment
 * that owes nothing is settled here), monthly rent notices; the wallet (balance, what can be
 * withdrawn, the logs of rent paid and received, payments and wallet changes), withdrawals to a
 * bank card, bank cards (bind, list, unbind), deposits (tenant asks for them back, landlord keeps
 * part, tenant agrees or refuses).
 *
 * <p>Tables (fields are text unless said otherwise; times in seconds):
 * <ul>
 * <li>contracts (shared with RoomsArea, whose Api/Member/createContract puts rows with hid, uid,
 * owner, validity, address, names, status, ctime): id, hid (room), uid (tenant user id), owner
 * (landlord user id), contract_num, status ("0" void: refused or given up, "1" waiting for the
 * landlord, "2" confirmed by the landlord and waiting for payment, "3" in force (paid), "4" run
 * out, "5" broken), rent_type, room_order (a room of a shared flat), start_time, expire_time (the
 * term: months, or days for type 4 rooms), deal_money (rent a month or a day), deposit_money,
 * deposit_type ("1" 交一押一, "2" 交三押一, "3" 交六押一, "4" 年交押一), create_time, version_num,
 * paid_until (rent paid up to), break_time (when given up), update_mark ("1": the landlord
 * adjusted it after confirming, the tenant must accept the update before paying);</li>
 * <li>contract_renewals: id, cid, uid, owner, expire_time, status ("1" asked, "2" agreed, "0"
 * refused, "3" paid), create_time;</li>
 * <li>deposits: id, cid, uid (tenant), owner, money, status ("1" held, "3" being returned, "4"
 * returned), apply_status ("1" tenant asked, "2" landlord answered with a deduction, "3" settled,
 * "4" tenant refused the deduction: frozen for customer service), sub_money (deduction), reason,
 * card_id, create_time;</li>
 * <li>bank_cards: id, uid, card_num (whole number), bank_name, card_type, phone, create_time;</li>
 * <li>withdrawals: id, uid, type ("1" wallet), card_id, card_num, money, status ("1" being paid
 * out, "2" paid, "0" refused), return_num, create_time, deal_time, remark;</li>
 * <li>money_logs: id, uid, kind ("pay": a payment the user made, "income": money into the wallet),
 * rent ("1" rent), type ("1" WeChat Pay, "2" Alipay, "0" nothing to pay, "3" wallet income), name,
 * money, coupon_money, vip_free, out_trade_no, transaction_id, status ("1" done), create_time,
 * back_time, remark;</li>
 * <li>pay_orders: id, uid, cid, kind ("rent", "continue", "vip"), money, method ("1" WeChat Pay,
 * "2" Alipay), out_trade_no, status ("0" unpaid, "1" paid), create_time.</li>
 * </ul>
 * A user's wallet balance is the "money" field of the user row (AccountArea). Rent received in the
 * last five days can't be withdrawn yet.
 */
public class ContractsArea implements Area {

    static final String CONTRACTS = RoomsArea.CONTRACTS;
    static final String RENEWALS = "contract_renewals";
    static final String DEPOSITS = "deposits";
    static final String CARDS = "bank_cards";
    static final String WITHDRAWALS = "withdrawals";
    static final String LOGS = "money_logs";
    static final String ORDERS = "pay_orders";
    static final long DAY = 24 * 3600;
    static final long FROZEN_SECONDS = 5 * DAY;
    static final int[] DATE_NUM_MONTHS = {0, 6, 12, 18, 24, 36, 48, 60, 120};

    @Override
    public void register(StubServer s) {
        // ---- signing
        s.on("Api/House/prepareContract", this::prepare);
        s.on("Api/House/createContract", this::create);

        // ---- lists by room (valid, lapsed), as landlord and as tenant
        for (String p : new String[]{"House", "Partner"}) {
            s.on("Api/" + p + "/ownerContractList", r -> byRoom(r, true, true));
            s.on("Api/" + p + "/userContractList", r -> byRoom(r, false, true));
            s.on("Api/" + p + "/ownerUnvalidContractList", r -> byRoom(r, true, false));
            s.on("Api/" + p + "/userUnvalidContractList", r -> byRoom(r, false, false));
        }
        // ---- lists of the contract screens (tenant, landlord)
        s.on("Api/Member/myContracts", r -> flatList(r, false));
        s.on("Api/Member/myReContracts", r -> flatList(r, true));

        // ---- one contract
        s.on("Api/House/moreContinueContract", this::detail);
        s.on("Api/House/dealContinueContract", this::deal);
        s.on("Api/Member/confirmContract", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            JsonObject c = contract(r.str("id"));
            if (c == null || !isOwner(c, user)) {
                return StubServer.fail("合同不存在");
            }
            return confirm(c, !"0".equals(r.str("agree", "1")));
        });
        s.on("Api/Member/giveUpContract", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            JsonObject c = contract(r.str("id"));
            if (c == null || !isTenant(c, user)) {
                return StubServer.fail("合同不存在");
            }
            return giveUp(c);
        });
        s.on("Api/Member/checkContract", this::check);
        s.on("Api/Member/contractLessInfo", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            JsonObject c = contract(r.str("id"));
            if (c == null || !isOwner(c, user)) {
                return StubServer.fail("合同不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("deposit_type", depositTypeCode(text(c, "deposit_type")));
            d.addProperty("price", money(num(c, "deal_money")));
            d.addProperty("deposit", money(num(c, "deposit_money")));
            d.addProperty("date_num", dateNum((int) num(c, "expire_time")));
            return StubServer.ok(d);
        });
        s.on("Api/Member/adjustContract", this::adjust);
        s.on("Api/Member/updateContract", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            JsonObject c = contract(r.str("id"));
            if (c == null || !isTenant(c, user)) {
                return StubServer.fail("合同不存在");
            }
            c.addProperty("update_mark", "0");
            return StubServer.ok("合同已更新", new JsonObject());
        });

        // ---- renewing
        s.on("Api/House/applyContinueContract", this::applyRenewal);
        s.on("Api/House/confirmContinueContract", this::askRenewal);

        // ---- paying
        s.on("Api/House/previewToPayContract", r -> preview(r, false));
        s.on("Api/House/previewToPayContinueContract", r -> preview(r, true));
        s.on("Api/House/weChatPayRentHouse", r -> pay(r, false, "1"));
        s.on("Api/House/aLiPayRentHouse", r -> pay(r, false, "2"));
        s.on("Api/House/weChatPayContinueHouse", r -> pay(r, true, "1"));
        s.on("Api/House/aLiPayContinueHouse", r -> pay(r, true, "2"));
        s.on("Api/Member/weChatPayVip", r -> payVip(r, "1"));
        s.on("Api/Member/aLiPayVip", r -> payVip(r, "2"));
        for (String p : new String[]{"House", "Member"}) {
            s.on("Api/" + p + "/wxOrderQuery", this::orderQuery);
            s.on("Api/" + p + "/aLiPayOrderQuery", this::orderQuery);
        }
        s.on("Api/Member/monthNote", this::monthNotes);

        // ---- wallet
        s.on("Api/Member/money", this::wallet);
        s.on("Api/Partner/money", this::wallet);
        s.on("Api/Member/getMoney", this::withdraw);
        s.on("Api/Member/getMoneyLog", r -> mine(r, WITHDRAWALS, ContractsArea::withdrawalView));
        s.on("Api/Member/moreMoneyLog", r -> one(r, WITHDRAWALS, ContractsArea::withdrawalView));
        s.on("Api/Member/payRentHouseMoneyLog", r -> logs(r, "pay", true));
        s.on("Api/Member/payMoneyLog", r -> logs(r, "pay", false));
        s.on("Api/Member/recieveRentHouseMoneyLog", r -> logs(r, "income", true));
        s.on("Api/Member/changeDetail", r -> logs(r, "", false));
        s.on("Api/Member/morePayMoneyLog", r -> one(r, LOGS, ContractsArea::logView));
        s.on("Api/Member/moreChangeDetailLog", r -> one(r, LOGS, ContractsArea::changeView));

        // ---- bank cards
        s.on("Api/Member/bankCard", this::cards);
        s.on("Api/Member/identifyBank", this::bindCard);
        s.on("Api/Member/authorizeBank", r -> r.user() == null ? RoomsArea.notLoggedIn()
                : StubServer.fail("未能识别银行卡号，请手动填写卡号"));
        s.on("Api/Member/delBankcard", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return RoomsArea.notLoggedIn();
            }
            JsonObject card = Store.find(CARDS, "id", r.str("id", ""));
            if (card == null || !text(card, "uid").equals(id(user))) {
                return StubServer.fail("银行卡不存在");
            }
            Store.table(CARDS).remove(card);
            return StubServer.ok("解绑成功", new JsonObject());
        });

        // ---- deposits
        s.on("Api/Partner/depositLog", r -> deposits(r, false, ContractsArea::depositView));
        s.on("Api/Partner/freezeDeposit", r -> deposits(r, true, ContractsArea::depositView));
        s.on("Api/Member/depositLog", r -> {
            JsonObject out = deposits(r, false, ContractsArea::depositRow);
            if (out.has("data")) {
                out.getAsJsonObject("data").addProperty("ctime", String.valueOf(now()));
            }
            return out;
        });
        s.on("Api/Member/freezeDeposit", r -> deposits(r, true, ContractsArea::depositRow));
        s.on("Api/Member/moreDepositLog", r -> depositDetail(r, false));
        s.on("Api/Member/moreFreezeDepositLog", r -> depositDetail(r, true));
        s.on("Api/Member/getDeposit", this::askDeposit);
        s.on("Api/Member/dealDeposit", this::answerDeposit);
        s.on("Api/Member/dealSecondDeposit", this::settleDeposit);
    }

    // ================================================================ signing

    JsonObject prepare(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject room = RoomsArea.listedRoom(r.str("id"));
        if (room == null) {
            return StubServer.fail("房源不存在或已下架");
        }
        if (text(room, "uid").equals(id(user))) {
            return StubServer.fail("不能签约自己的房源");
        }
        String order = r.str("room_order", "");
        JsonObject mate = mate(room, order);
        if (!order.isEmpty() && mate == null) {
            return StubServer.fail("该房间不存在");
        }
        JsonObject primary = new JsonObject();
        primary.addProperty("id", text(room, "id"));
        primary.addProperty("rent_type", text(room, "rent_type").isEmpty() ? "0" : text(room, "rent_type"));
        primary.addProperty("list_image", RoomsArea.listImage(room));
        primary.addProperty("check_status", text(room, "check_status"));
        primary.addProperty("owner_name", nameOf(Store.find("users", "id", text(room, "uid"))));
        primary.addProperty("use_name", nameOf(user));
        primary.addProperty("local_name", text(room, "local_name"));
        primary.addProperty("title", text(room, "title"));
        primary.addProperty("price", mate == null ? text(room, "price") : text(mate, "room_price"));
        JsonObject part = new JsonObject();
        double deposit = number(text(room, "deposit"));
        part.addProperty("deposit_set", deposit > 0 ? "1" : "0");
        part.addProperty("deposit", money(deposit));
        part.addProperty("room_area", mate == null ? "" : text(mate, "room_area"));
        JsonObject d = new JsonObject();
        d.add("primary_info", primary);
        d.add("part_info", part);
        return StubServer.ok(d);
    }

    JsonObject create(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject room = RoomsArea.listedRoom(r.str("id"));
        if (room == null) {
            return StubServer.fail("房源不存在或已下架");
        }
        if (text(room, "uid").equals(id(user))) {
            return StubServer.fail("不能签约自己的房源");
        }
        boolean shared = "1".equals(r.str("rent_type", text(room, "rent_type")));
        String order = shared ? r.str("room_order", "") : "";
        JsonObject mate = mate(room, order);
        if (shared && mate == null) {
            return StubServer.fail("请选择要签约的房间");
        }
        if (mate != null && !"1".equals(text(mate, "switch"))) {
            return StubServer.fail("该房间不出租");
        }
        int term = r.integer("expire_time", 0);
        if (term < 1 || term > 60) {
            return StubServer.fail("请选择合同期限");
        }
        long start = (long) number(r.str("start_time", ""));
        if (start <= 0) {
            start = now();
        }
        for (JsonObject c : Store.where(CONTRACTS, "hid", text(room, "id"))) {
            normalize(c);
            if (!text(c, "room_order").equals(order) || !isActive(c)) {
                continue;
            }
            if (text(c, "uid").equals(id(user))) {
                return StubServer.fail("您已签约该房源，请在我的合同中查看");
            }
            if ("3".equals(text(c, "status"))) {
                return StubServer.fail("该房源已出租");
            }
        }
        JsonObject owner = Store.find("users", "id", text(room, "uid"));
        JsonObject c = new JsonObject();
        c.addProperty("hid", text(room, "id"));
        c.addProperty("uid", id(user));
        c.addProperty("owner", text(room, "uid"));
        c.addProperty("status", "1");
        c.addProperty("rent_type", shared ? "1" : "0");
        c.addProperty("room_order", order);
        c.addProperty("start_time", String.valueOf(start));
        c.addProperty("expire_time", String.valueOf(term));
        c.addProperty("deal_money", mate == null ? text(room, "price") : text(mate, "room_price"));
        c.addProperty("deposit_money", money(number(text(room, "deposit"))));
        c.addProperty("deposit_type", depositTypeCode(text(room, "deposit_type")));
        c.addProperty("address", text(room, "address"));
        c.addProperty("owner_name", nameOf(owner));
        c.addProperty("owner_idcard", owner == null ? "" : text(owner, "id_card"));
        c.addProperty("use_name", nameOf(user));
        c.addProperty("use_idcard", text(user, "id_card"));
        c.addProperty("create_time", String.valueOf(now()));
        c.addProperty("ctime", String.valueOf(now()));
        c.addProperty("version_num", String.valueOf(1 + countEffective(text(room, "id"), order)));
        c.addProperty("break_time", "0");
        c.addProperty("update_mark", "0");
        Store.insert(CONTRACTS, c);
        c.addProperty("contract_num", "HT" + (100000 + c.get("id").getAsInt()));
        return StubServer.ok("合同已提交，等待房东确认", new JsonObject());
    }

    // ================================================================ lists

    /** The user's contracts (as landlord or tenant), valid ("1", "2", "3") or lapsed, grouped by room. */
    JsonObject byRoom(Req r, boolean asOwner, boolean valid) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        Map<String, JsonObject> rooms = new LinkedHashMap<>();
        List<JsonObject> mine = contractsOf(user, asOwner);
        for (JsonObject c : mine) {
            if (isActive(c) != valid) {
                continue;
            }
            JsonObject room = Store.find(RoomsArea.ROOMS, "id", text(c, "hid"));
            if (room == null) {
                continue;
            }
            String key = text(c, "hid") + "/" + text(c, "room_order");
            JsonObject row = rooms.get(key);
            if (row == null) {
                row = roomView(room, text(c, "room_order"));
                row.add("child_item", new JsonArray());
                rooms.put(key, row);
            }
            JsonObject child = new JsonObject();
            child.addProperty("id", text(c, "id"));
            child.addProperty("status", text(c, "status"));
            child.addProperty("price", text(row, "price"));
            child.addProperty("deal_money", money(num(c, "deal_money")));
            child.addProperty("create_time", text(c, "create_time"));
            child.addProperty("expire_time", text(c, "expire_time"));
            child.addProperty("contract_num", text(c, "contract_num"));
            child.addProperty("vprice_set", text(row, "vprice_set"));
            child.addProperty("vip_price", text(row, "vip_price"));
            child.addProperty("owner_name", asOwner ? "" : text(c, "owner_name"));
            child.addProperty("use_name", asOwner ? text(c, "use_name") : "");
            row.getAsJsonArray("child_item").add(child);
        }
        return StubServer.ok(RoomsArea.page(new ArrayList<>(rooms.values()), r, (row, q) -> row));
    }

    /** The contract screens' lists: the tenant's contracts (with whether they can be paid) or the landlord's. */
    JsonObject flatList(Req r, boolean asOwner) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        return StubServer.ok(RoomsArea.page(contractsOf(user, asOwner), r, (c, q) -> {
            JsonObject room = Store.find(RoomsArea.ROOMS, "id", text(c, "hid"));
            JsonObject v = new JsonObject();
            v.addProperty("id", text(c, "id"));
            v.addProperty("neighbourhood", room == null ? text(c, "address") : text(room, "name"));
            v.addProperty("address", text(c, "address"));
            v.addProperty("status", screenStatus(c));
            v.addProperty("canpay", canPay(c) ? 1 : 0);
            int term = (int) num(c, "expire_time");
            v.addProperty("date_num", String.valueOf(term));
            v.addProperty("exist_num", String.valueOf(Math.min(term, elapsedUnits(c))));
            v.addProperty("break_time", text(c, "break_time").isEmpty() ? "0" : text(c, "break_time"));
            v.addProperty("end_time", "3".equals(text(c, "status")) || "4".equals(text(c, "status"))
                    ? String.valueOf(endTime(c)) : "0");
            v.addProperty("contract_num", text(c, "contract_num"));
            v.addProperty("create_time", text(c, "create_time"));
            v.addProperty("owner_name", text(c, "owner_name"));
            v.addProperty("use_name", text(c, "use_name"));
            return v;
        }));
    }

    // ================================================================ one contract

    JsonObject detail(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject c = contract(r.str("id"));
        if (c == null || !(isTenant(c, user) || isOwner(c, user))) {
            return StubServer.fail("合同不存在");
        }
        JsonObject room = Store.find(RoomsArea.ROOMS, "id", text(c, "hid"));
        JsonObject d = roomView(room, text(c, "room_order"));
        d.addProperty("id", text(c, "id"));
        d.addProperty("contract_num", text(c, "contract_num"));
        d.addProperty("house_num", room == null || text(room, "house_num").isEmpty()
                ? "GD" + (100000 + (int) number(text(c, "hid"))) : text(room, "house_num"));
        d.addProperty("owner_name", text(c, "owner_name"));
        d.addProperty("owner_card", text(c, "owner_idcard"));
        d.addProperty("use_name", text(c, "use_name"));
        d.addProperty("use_card", text(c, "use_idcard"));
        d.addProperty("start_time", text(c, "start_time"));
        d.addProperty("end_time", String.valueOf(endTime(c)));
        d.addProperty("expire_time", text(c, "expire_time"));
        d.addProperty("create_time", text(c, "create_time"));
        d.addProperty("deal_money", String.valueOf(Math.round(num(c, "deal_money"))));
        double deposit = num(c, "deposit_money");
        d.addProperty("deposit", money(deposit));
        d.addProperty("deposit_money", money(deposit));
        d.addProperty("deposit_set", deposit > 0 ? "1" : "0");
        d.addProperty("deposit_case", deposit > 0 ? "1" : "0");
        d.addProperty("status", text(c, "status"));
        d.addProperty("version_num", text(c, "version_num"));
        JsonObject renewal = renewalOf(c);
        if (renewal == null) {
            d.addProperty("continue_deal", "");
            d.addProperty("continue_id", text(c, "id"));
        } else {
            d.addProperty("continue_deal", "1".equals(text(renewal, "status")) ? "1" : "2");
            d.addProperty("continue_id", text(renewal, "id"));
        }
        return StubServer.ok(d);
    }

    /**
     * Answers a renewal (the landlord agrees or refuses it), or, given a contract: the landlord
     * confirms or refuses it while it waits for him; the tenant of a confirmed contract gives it up
     * ("0") or goes on to pay.
     */
    JsonObject deal(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        boolean yes = !"0".equals(r.str("status", ""));
        JsonObject renewal = Store.find(RENEWALS, "id", r.str("id", ""));
        JsonObject c = renewal == null ? contract(r.str("id")) : contract(text(renewal, "cid"));
        if (renewal != null && c != null && isOwner(c, user)) {
            if (!"1".equals(text(renewal, "status"))) {
                return StubServer.fail("该续签申请已处理");
            }
            renewal.addProperty("status", yes ? "2" : "0");
            return StubServer.ok(yes ? "已同意续签，等待租客支付" : "已拒绝续签", new JsonObject());
        }
        if (c == null || !(isTenant(c, user) || isOwner(c, user))) {
            return StubServer.fail("合同不存在");
        }
        if (isOwner(c, user)) {
            return confirm(c, yes);
        }
        if (!"2".equals(text(c, "status"))) {
            return StubServer.fail("合同当前状态无法处理");
        }
        return yes ? StubServer.ok("合同已确认，请前往支付", new JsonObject()) : giveUp(c);
    }

    static JsonObject confirm(JsonObject c, boolean yes) {
        if (!"1".equals(text(c, "status"))) {
            return StubServer.fail("该合同已处理");
        }
        c.addProperty("status", yes ? "2" : "0");
        if (!yes) {
            c.addProperty("break_time", String.valueOf(now()));
        }
        return StubServer.ok(yes ? "已确认合同，等待租客支付" : "已拒绝该合同", new JsonObject());
    }

    static JsonObject giveUp(JsonObject c) {
        String status = text(c, "status");
        if (!"1".equals(status) && !"2".equals(status)) {
            return StubServer.fail("合同已生效或已失效，无法放弃");
        }
        c.addProperty("status", "0");
        c.addProperty("break_time", String.valueOf(now()));
        return StubServer.ok("已放弃该合同", new JsonObject());
    }

    /** Before paying: code 1 when the contract can be paid now, else why not. */
    JsonObject check(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject c = contract(r.str("id"));
        if (c == null || !isTenant(c, user)) {
            return StubServer.fail("合同不存在");
        }
        switch (text(c, "status")) {
            case "1":
                return StubServer.fail("房东尚未确认该合同");
            case "2":
                return StubServer.ok("合同已确认，请支付租金和押金", new JsonObject());
            case "3":
                return canPay(c) ? StubServer.ok("请支付下期租金", new JsonObject()) : StubServer.fail("租金已付清");
            default:
                return StubServer.fail("合同已失效");
        }
    }

    JsonObject adjust(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject c = contract(r.str("id"));
        if (c == null || !isOwner(c, user)) {
            return StubServer.fail("合同不存在");
        }
        String status = text(c, "status");
        if (!"1".equals(status) && !"2".equals(status)) {
            return StubServer.fail("合同已生效或已失效，无法调整");
        }
        int depositType = r.integer("deposit_type", 0);
        int dateNum = r.integer("date_num", 0);
        double price = number(r.str("price", ""));
        double deposit = number(r.str("deposit", ""));
        if (depositType < 1 || depositType > 4) {
            return StubServer.fail("请选择押金类型");
        }
        if (dateNum < 1 || dateNum >= DATE_NUM_MONTHS.length) {
            return StubServer.fail("请选择租期");
        }
        if (price <= 0) {
            return StubServer.fail("请输入租金金额");
        }
        if (deposit < 0) {
            return StubServer.fail("请输入押金金额");
        }
        if (depositType == 4 && DATE_NUM_MONTHS[dateNum] < 12) {
            return StubServer.fail("年交押一情况下租期不得低于一年");
        }
        c.addProperty("deposit_type", String.valueOf(depositType));
        c.addProperty("deal_money", money(price));
        c.addProperty("deposit_money", money(deposit));
        c.addProperty("expire_time", String.valueOf(DATE_NUM_MONTHS[dateNum]));
        if ("2".equals(status)) {
            c.addProperty("update_mark", "1");
        }
        return StubServer.ok("合同已调整", new JsonObject());
    }

    // ================================================================ renewing

    JsonObject applyRenewal(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject c = contract(r.str("id"));
        if (c == null || !isTenant(c, user)) {
            return StubServer.fail("合同不存在");
        }
        if (!"3".equals(text(c, "status"))) {
            return StubServer.fail("合同未生效，无法续签");
        }
        JsonObject room = Store.find(RoomsArea.ROOMS, "id", text(c, "hid"));
        JsonObject d = roomView(room, text(c, "room_order"));
        d.addProperty("owner_name", text(c, "owner_name"));
        d.addProperty("use_name", text(c, "use_name"));
        d.addProperty("end_time", String.valueOf(endTime(c)));
        d.addProperty("price", money(num(c, "deal_money")));
        double deposit = num(c, "deposit_money");
        d.addProperty("deposit_set", deposit > 0 ? "1" : "0");
        d.addProperty("deposit", money(deposit));
        return StubServer.ok(d);
    }

    JsonObject askRenewal(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject c = contract(r.str("id"));
        if (c == null || !isTenant(c, user)) {
            return StubServer.fail("合同不存在");
        }
        if (!"3".equals(text(c, "status"))) {
            return StubServer.fail("合同未生效，无法续签");
        }
        int term = r.integer("expire_time", 0);
        if (term < 1 || term > 60) {
            return StubServer.fail("请选择续签期限");
        }
        JsonObject open = renewalOf(c);
        if (open != null && ("1".equals(text(open, "status")) || "2".equals(text(open, "status")))) {
            return StubServer.fail("已有续签申请在处理中");
        }
        JsonObject renewal = new JsonObject();
        renewal.addProperty("cid", text(c, "id"));
        renewal.addProperty("uid", text(c, "uid"));
        renewal.addProperty("owner", text(c, "owner"));
        renewal.addProperty("expire_time", String.valueOf(term));
        renewal.addProperty("status", "1");
        renewal.addProperty("create_time", String.valueOf(now()));
        Store.insert(RENEWALS, renewal);
        return StubServer.ok("续签申请已提交，等待房东处理", new JsonObject());
    }

    // ================================================================ paying

    /** What the tenant pays now for the contract (rent, deposit on the first payment), or for the agreed renewal. */
    static double[] due(JsonObject c, JsonObject renewal) {
        double rent = num(c, "deal_money");
        boolean daily = "4".equals(text(roomOf(c), "type"));
        int units;
        double deposit = 0;
        if (renewal != null) {
            units = (int) num(renewal, "expire_time");
        } else if ("2".equals(text(c, "status"))) {
            units = daily ? (int) num(c, "expire_time") : Math.min(period(c), (int) num(c, "expire_time"));
            deposit = num(c, "deposit_money");
        } else {
            units = daily ? 0 : Math.min(period(c), remainingUnits(c));
        }
        return new double[]{rent * Math.max(0, units), deposit};
    }

    JsonObject preview(Req r, boolean renewing) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject c = contract(r.str("id"));
        if (c == null || !isTenant(c, user)) {
            return StubServer.fail("合同不存在");
        }
        JsonObject renewal = renewing ? agreedRenewal(c) : null;
        if (renewing && renewal == null) {
            return StubServer.fail("没有待支付的续签");
        }
        JsonObject room = roomOf(c);
        JsonObject v = roomView(room, text(c, "room_order"));
        double[] due = due(c, renewal);
        v.addProperty("id", text(c, "id"));
        v.addProperty("hid", text(c, "hid"));
        v.addProperty("contract_num", text(c, "contract_num"));
        v.addProperty("version_num", text(c, "version_num"));
        v.addProperty("expire_time", renewal == null ? text(c, "expire_time") : text(renewal, "expire_time"));
        v.addProperty("deal_money", money(num(c, "deal_money")));
        v.addProperty("deposit_money", due[1] > 0 ? money(due[1]) : "");
        v.addProperty("deposit", money(num(c, "deposit_money")));
        v.addProperty("deposit_set", num(c, "deposit_money") > 0 ? "1" : "0");
        v.addProperty("deposit_case", num(c, "deposit_money") > 0 ? "1" : "0");
        v.addProperty("house_num", text(room, "house_num"));
        v.addProperty("coupon", String.valueOf(RoomsArea.coupons(user, renewing ? "continue" : "rent")
                .getAsJsonArray("valid").size()));
        if (renewing) {
            v.addProperty("total_rent_money", Math.round(due[0]));
            v.addProperty("vip_price", (long) number(text(v, "vip_price")));
            return StubServer.ok(v);
        }
        v.addProperty("total_rent_money", due[0]);
        JsonObject d = new JsonObject();
        d.addProperty("type", "true".equals(text(user, "vip")) ? 1 : 0);
        d.add("result", v);
        return StubServer.ok(d);
    }

    /**
     * A payment order through WeChat Pay ("1") or Alipay ("2"): the app hands it to the payment
     * service's stand-in, which leaves it unpaid. When nothing is owed (a coupon covers it), the
     * payment is settled here and answered with type "0".
     */
    JsonObject pay(Req r, boolean renewing, String method) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject c = contract(r.str("id"));
        if (c == null || !isTenant(c, user)) {
            return StubServer.fail("合同不存在");
        }
        if ("1".equals(text(c, "update_mark"))) {
            return StubServer.fail(3, "房东调整了合同，请先确认更新");
        }
        JsonObject renewal = null;
        if (renewing) {
            renewal = agreedRenewal(c);
            if (renewal == null) {
                return StubServer.fail("没有待支付的续签");
            }
        } else if (!"2".equals(text(c, "status")) && !("3".equals(text(c, "status")) && canPay(c))) {
            return StubServer.fail("合同当前状态无法支付");
        }
        double[] due = due(c, renewal);
        JsonObject coupon = null;
        String couponId = r.str("coupon_id", "0");
        if (!couponId.isEmpty() && !"0".equals(couponId)) {
            coupon = Store.find("coupons", "id", couponId);
            if (coupon == null || !text(coupon, "uid").equals(id(user)) || "1".equals(text(coupon, "used"))
                    || (!text(coupon, "end_time").isEmpty() && number(text(coupon, "end_time")) < now())) {
                return StubServer.fail("租房券不可用");
            }
        }
        double couponMoney = coupon == null ? 0 : Math.min(due[0], number(text(coupon, "cost")));
        double amount = due[0] + due[1] - couponMoney;
        JsonObject d = new JsonObject();
        d.addProperty("contract_num", text(c, "contract_num"));
        if (amount <= 0) {
            if (coupon != null) {
                coupon.addProperty("used", "1");
            }
            settle(c, renewal, due, couponMoney, "0", "");
            d.addProperty("type", "0");
            return StubServer.ok("支付成功", d);
        }
        JsonObject order = new JsonObject();
        order.addProperty("uid", id(user));
        order.addProperty("cid", text(c, "id"));
        order.addProperty("kind", renewing ? "continue" : "rent");
        order.addProperty("money", money(amount));
        order.addProperty("method", method);
        order.addProperty("coupon_id", coupon == null ? "0" : text(coupon, "id"));
        order.addProperty("status", "0");
        order.addProperty("create_time", String.valueOf(now()));
        Store.insert(ORDERS, order);
        String tradeNo = ("1".equals(method) ? "WX" : "ZFB") + now() + order.get("id").getAsString();
        order.addProperty("out_trade_no", tradeNo);
        return StubServer.ok(orderAnswer(d, order, method));
    }

    JsonObject payVip(Req r, String method) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        String orderNum = r.str("order_num", "");
        if (orderNum.isEmpty()) {
            return StubServer.fail("订单不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("uid", id(user));
        order.addProperty("kind", "vip");
        order.addProperty("method", method);
        order.addProperty("out_trade_no", orderNum);
        order.addProperty("status", "0");
        order.addProperty("create_time", String.valueOf(now()));
        Store.insert(ORDERS, order);
        return StubServer.ok(orderAnswer(new JsonObject(), order, method));
    }

    /** The order as the payment service's app request: WeChat Pay's parameters or Alipay's order string. */
    static JsonObject orderAnswer(JsonObject d, JsonObject order, String method) {
        String tradeNo = text(order, "out_trade_no");
        d.addProperty("type", "1");
        d.addProperty("order_num", tradeNo);
        if ("1".equals(method)) {
            JsonObject app = new JsonObject();
            // A real WeChat Pay app request carries an appid, a partnerid and a prepayid that
            // WeChat Pay issues to the merchant, plus a sign computed with the merchant's key.
            // Here every field is either fixed or derived from the trade number or the current
            // time, so WeChat Pay would not accept this request.
            app.addProperty("appid", "wx-standin");
            app.addProperty("partnerid", "standin");
            app.addProperty("prepayid", "prepay-" + tradeNo);
            app.addProperty("package", "Sign=WXPay");
            app.addProperty("noncestr", "n" + text(order, "id"));
            app.addProperty("timestamp", String.valueOf(now()));
            app.addProperty("sign", "standin");
            d.add("app_response", app);
        } else {
            // Alipay's app order string is a set of parameters, including biz_content, signed with
            // the merchant's private key. This string has only an app_id, the trade number and the
            // amount, with no sign, so Alipay would not accept it.
            d.addProperty("result", "app_id=standin&out_trade_no=" + tradeNo + "&total_amount=" + text(order, "money"));
            d.addProperty("passback_params", text(order, "kind"));
        }
        return d;
    }

    /** Whether the order (by its trade number, or the contract's number) was paid. */
    JsonObject orderQuery(Req r) {
        if (r.user() == null) {
            return RoomsArea.notLoggedIn();
        }
        String no = r.str("out_request_no", "");
        JsonObject order = no.isEmpty() ? null : Store.find(ORDERS, "out_trade_no", no);
        if (order == null) {
            JsonObject c = no.isEmpty() ? null : Store.find(CONTRACTS, "contract_num", no);
            for (JsonObject o : c == null ? new ArrayList<JsonObject>() : Store.where(ORDERS, "cid", text(c, "id"))) {
                order = o;
            }
        }
        if (order == null || !"1".equals(text(order, "status"))) {
            return StubServer.fail("订单未支付");
        }
        JsonObject d = new JsonObject();
        d.addProperty("total_fee", text(order, "money"));
        return StubServer.ok("支付成功", d);
    }

    /** A payment received: the contract comes into force (or runs on), the landlord is paid, the deposit is held. */
    static void settle(JsonObject c, JsonObject renewal, double[] due, double couponMoney, String method, String tradeNo) {
        JsonObject room = roomOf(c);
        String name = room == null ? text(c, "address") : text(room, "name");
        if (renewal != null) {
            renewal.addProperty("status", "3");
            c.addProperty("expire_time", String.valueOf((int) num(c, "expire_time") + (int) num(renewal, "expire_time")));
            c.addProperty("version_num", String.valueOf((int) num(c, "version_num") + 1));
        } else if ("2".equals(text(c, "status"))) {
            c.addProperty("status", "3");
            c.addProperty("paid_until", String.valueOf(addUnits(c, (long) num(c, "start_time"),
                    "4".equals(text(room, "type")) ? (int) num(c, "expire_time") : Math.min(period(c), (int) num(c, "expire_time")))));
            if (due[1] > 0) {
                JsonObject dep = new JsonObject();
                dep.addProperty("cid", text(c, "id"));
                dep.addProperty("uid", text(c, "uid"));
                dep.addProperty("owner", text(c, "owner"));
                dep.addProperty("money", money(due[1]));
                dep.addProperty("status", "1");
                dep.addProperty("apply_status", "");
                dep.addProperty("create_time", String.valueOf(now()));
                Store.insert(DEPOSITS, dep);
            }
        } else {
            c.addProperty("paid_until", String.valueOf(addUnits(c, (long) num(c, "paid_until"),
                    Math.min(period(c), remainingUnits(c)))));
        }
        if (renewal != null) {
            c.addProperty("paid_until", String.valueOf(endTime(c)));
        }
        double paid = due[0] + due[1] - couponMoney;
        log(text(c, "uid"), "pay", true, method, name, paid, couponMoney, tradeNo);
        log(text(c, "owner"), "income", true, "3", name, due[0], couponMoney, tradeNo);
        addMoney(Store.find("users", "id", text(c, "owner")), due[0]);
    }

    JsonObject monthNotes(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        List<JsonObject> due = new ArrayList<>();
        for (JsonObject c : contractsOf(user, false)) {
            if ("3".equals(text(c, "status")) && canPay(c)) {
                due.add(c);
            }
        }
        return StubServer.ok(RoomsArea.page(due, r, (c, q) -> {
            JsonObject room = roomOf(c);
            JsonObject v = new JsonObject();
            v.addProperty("id", text(c, "id"));
            v.addProperty("neighbourhood", room == null ? text(c, "address") : text(room, "name"));
            v.addProperty("money", money(due(c, null)[0]));
            v.addProperty("dead_time", text(c, "paid_until"));
            return v;
        }));
    }

    // ================================================================ wallet

    JsonObject wallet(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        double total = balance(user);
        double frozen = 0;
        for (JsonObject l : Store.where(LOGS, "uid", id(user))) {
            if ("income".equals(text(l, "kind")) && "1".equals(text(l, "rent"))
                    && number(text(l, "create_time")) > now() - FROZEN_SECONDS) {
                frozen += number(text(l, "money"));
            }
        }
        double asTenant = 0;
        double asOwner = 0;
        for (JsonObject dep : Store.table(DEPOSITS)) {
            if (!"4".equals(text(dep, "status"))) {
                if (text(dep, "uid").equals(id(user))) {
                    asTenant += number(text(dep, "money"));
                }
                if (text(dep, "owner").equals(id(user))) {
                    asOwner += number(text(dep, "money"));
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total_money", money(total));
        d.addProperty("free_money", money(Math.max(0, total - frozen)));
        d.addProperty("user_money", money(asTenant));
        d.addProperty("owner_money", money(asOwner));
        return StubServer.ok(d);
    }

    JsonObject withdraw(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject card = Store.find(CARDS, "id", r.str("id", ""));
        if (card == null || !text(card, "uid").equals(id(user))) {
            return StubServer.fail("请选择银行卡");
        }
        double amount = number(r.str("money", ""));
        if (amount <= 0) {
            return StubServer.fail("提现金额不能为0");
        }
        amount = Math.round(amount * 100) / 100.0;
        JsonObject w = (JsonObject) wallet(r).get("data");
        if (amount > number(text(w, "free_money"))) {
            return StubServer.fail("可提现余额不足");
        }
        addMoney(user, -amount);
        JsonObject row = new JsonObject();
        row.addProperty("uid", id(user));
        row.addProperty("type", "1");
        row.addProperty("card_id", text(card, "id"));
        row.addProperty("card_num", last4(text(card, "card_num")));
        row.addProperty("money", money(amount));
        row.addProperty("status", "1");
        row.addProperty("create_time", String.valueOf(now()));
        row.addProperty("deal_time", "");
        row.addProperty("remark", "");
        Store.insert(WITHDRAWALS, row);
        row.addProperty("return_num", "TX" + now() + row.get("id").getAsString());
        return StubServer.ok("提现申请已提交，预计1-3个工作日到账", new JsonObject());
    }

    static JsonObject withdrawalView(JsonObject w) {
        JsonObject v = w.deepCopy();
        v.addProperty("id", text(w, "id"));
        return v;
    }

    /** The user's money logs: "pay" (payments made) or "income", rent only or all; kind "" is every wallet change. */
    JsonObject logs(Req r, String kind, boolean rentOnly) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : Store.where(LOGS, "uid", id(user))) {
            boolean change = !kind.isEmpty() || number(text(l, "money")) != 0;
            if ((kind.isEmpty() || kind.equals(text(l, "kind"))) && (!rentOnly || "1".equals(text(l, "rent"))) && change) {
                rows.add(l);
            }
        }
        rows.sort(Comparator.comparingDouble((JsonObject l) -> number(text(l, "id"))).reversed());
        return StubServer.ok(RoomsArea.page(rows, r, (l, q) -> kind.isEmpty() ? changeView(l) : logView(l)));
    }

    static JsonObject logView(JsonObject l) {
        JsonObject v = l.deepCopy();
        v.addProperty("id", text(l, "id"));
        v.addProperty("time", text(l, "create_time"));
        return v;
    }

    /** A wallet change: payments made show as negative amounts, money coming in as positive. */
    static JsonObject changeView(JsonObject l) {
        JsonObject v = logView(l);
        if ("pay".equals(text(l, "kind"))) {
            v.addProperty("money", money(-number(text(l, "money"))));
        }
        return v;
    }

    /** One row of the user's table by the request's id. */
    JsonObject one(Req r, String table, java.util.function.Function<JsonObject, JsonObject> view) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject row = Store.find(table, "id", r.str("id", ""));
        if (row == null || !text(row, "uid").equals(id(user))) {
            return StubServer.fail("记录不存在");
        }
        return StubServer.ok(view.apply(row));
    }

    JsonObject mine(Req r, String table, java.util.function.Function<JsonObject, JsonObject> view) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>(Store.where(table, "uid", id(user)));
        rows.sort(Comparator.comparingDouble((JsonObject l) -> number(text(l, "id"))).reversed());
        return StubServer.ok(RoomsArea.page(rows, r, (row, q) -> view.apply(row)));
    }

    static void log(String uid, String kind, boolean rent, String type, String name, double amount,
                    double couponMoney, String tradeNo) {
        JsonObject l = new JsonObject();
        l.addProperty("uid", uid);
        l.addProperty("kind", kind);
        l.addProperty("rent", rent ? "1" : "0");
        l.addProperty("type", type);
        l.addProperty("name", name);
        l.addProperty("money", money(amount));
        l.addProperty("coupon_money", money(couponMoney));
        l.addProperty("vip_free", "0.00");
        l.addProperty("out_trade_no", tradeNo);
        l.addProperty("transaction_id", tradeNo);
        l.addProperty("status", "1");
        l.addProperty("create_time", String.valueOf(now()));
        l.addProperty("back_time", "");
        l.addProperty("remark", "");
        Store.insert(LOGS, l);
    }

    static double balance(JsonObject user) {
        return number(text(user, "money"));
    }

    static void addMoney(JsonObject user, double amount) {
        if (user != null) {
            user.addProperty("money", money(balance(user) + amount));
        }
    }

    // ================================================================ bank cards

    JsonObject cards(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        List<JsonObject> rows = Store.where(CARDS, "uid", id(user));
        int page = r.integer("page", 1);
        JsonArray res = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            if (page > 0 && (i < (page - 1) * RoomsArea.PAGE_SIZE || i >= page * RoomsArea.PAGE_SIZE)) {
                continue;
            }
            JsonObject card = rows.get(i);
            JsonObject v = new JsonObject();
            v.addProperty("id", text(card, "id"));
            v.addProperty("bank_name", text(card, "bank_name"));
            v.addProperty("card_type", text(card, "card_type"));
            v.addProperty("card_num", last4(text(card, "card_num")));
            res.add(v);
        }
        JsonObject d = new JsonObject();
        d.add("res", res);
        d.addProperty("page", Math.max(1, page));
        d.addProperty("total", rows.size());
        return StubServer.ok(d);
    }

    /** Binds a card by its number and the phone the bank has; a photo of a card (multipart) only gets a log id. */
    JsonObject bindCard(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        if (!r.files.isEmpty()) {
            JsonObject photo = new JsonObject();
            photo.addProperty("uid", id(user));
            photo.addProperty("url", Store.saveFile(r.files.values().iterator().next(), "bank_card.jpg"));
            Store.insert("bank_card_photos", photo);
            JsonObject d = new JsonObject();
            d.addProperty("log_aid", text(photo, "id"));
            return StubServer.ok("照片已上传", d);
        }
        if (!"1".equals(text(user, "validate_mark"))) {
            return StubServer.fail("请先完成实名认证");
        }
        String number = r.str("card_num", "").replaceAll("\\s", "");
        if (!number.matches("\\d{12,19}")) {
            return StubServer.fail("银行卡号不正确");
        }
        if (!r.str("phone", "").trim().matches("1\\d{10}")) {
            return StubServer.fail("请输入正确手机号码");
        }
        for (JsonObject card : Store.where(CARDS, "uid", id(user))) {
            if (text(card, "card_num").equals(number)) {
                return StubServer.fail("该银行卡已绑定");
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("uid", id(user));
        card.addProperty("card_num", number);
        card.addProperty("bank_name", bankName(number));
        card.addProperty("card_type", "储蓄卡");
        card.addProperty("phone", r.str("phone", "").trim());
        card.addProperty("create_time", String.valueOf(now()));
        Store.insert(CARDS, card);
        return StubServer.ok("绑定成功", new JsonObject());
    }

    static String bankName(String number) {
        String[][] bins = {{"622202", "工商银行"}, {"621700", "建设银行"}, {"622848", "农业银行"},
                {"621661", "中国银行"}, {"622588", "招商银行"}, {"622262", "交通银行"}};
        for (String[] b : bins) {
            if (number.startsWith(b[0])) {
                return b[1];
            }
        }
        return "银行卡";
    }

    static String last4(String number) {
        return number.length() <= 4 ? number : number.substring(number.length() - 4);
    }

    // ================================================================ deposits

    interface DepositView {
        JsonObject of(JsonObject dep, JsonObject c, boolean asOwner);
    }

    JsonObject deposits(Req r, boolean asOwner, DepositView view) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        List<JsonObject> rows = new ArrayList<>(Store.where(DEPOSITS, asOwner ? "owner" : "uid", id(user)));
        rows.sort(Comparator.comparingDouble((JsonObject l) -> number(text(l, "id"))).reversed());
        return StubServer.ok(RoomsArea.page(rows, r, (dep, q) -> view.of(dep, contract(text(dep, "cid")), asOwner)));
    }

    /** A deposit as the deposit lists and the detail show it: the room, the other party, the state. */
    static JsonObject depositView(JsonObject dep, JsonObject c, boolean asOwner) {
        JsonObject room = c == null ? null : roomOf(c);
        JsonObject v = new JsonObject();
        v.addProperty("id", text(dep, "id"));
        v.addProperty("money", text(dep, "money"));
        v.addProperty("local_name", text(room, "local_name"));
        v.addProperty("title", text(room, "title"));
        v.addProperty("time", text(dep, "create_time"));
        v.addProperty("name", c == null ? "" : asOwner ? text(c, "use_name") : text(c, "owner_name"));
        v.addProperty("contract_num", text(c, "contract_num"));
        v.add("content", roomView(room, text(c, "room_order")));
        v.addProperty("status", text(dep, "status"));
        v.addProperty("bstatus", c == null ? "5" : contractStage(c));
        if (!text(dep, "apply_status").isEmpty()) {
            JsonObject apply = new JsonObject();
            apply.addProperty("status", text(dep, "apply_status"));
            apply.addProperty("reason", text(dep, "reason"));
            apply.addProperty("send_money", text(dep, "sub_money"));
            v.add("apply", apply);
        }
        return v;
    }

    /** A deposit as the older deposit lists show it (deposit_status "0" held, "1" returned, "2" asked, "3" refused). */
    static JsonObject depositRow(JsonObject dep, JsonObject c, boolean asOwner) {
        JsonObject v = new JsonObject();
        v.addProperty("id", text(dep, "id"));
        v.addProperty("contract_num", text(c, "contract_num"));
        v.addProperty("money", text(dep, "money"));
        v.addProperty("start_time", text(c, "start_time"));
        v.addProperty("end_time", c == null ? "0" : String.valueOf(endTime(c)));
        String status = text(dep, "status");
        String apply = text(dep, "apply_status");
        v.addProperty("deposit_status", "4".equals(status) ? "1" : "4".equals(apply) ? "3" : "3".equals(status) ? "2" : "0");
        v.addProperty("bstatus", c == null ? "5" : contractStage(c));
        return v;
    }

    JsonObject depositDetail(Req r, boolean asOwner) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject dep = Store.find(DEPOSITS, "id", r.str("id", ""));
        if (dep == null || !text(dep, asOwner ? "owner" : "uid").equals(id(user))) {
            return StubServer.fail("押金记录不存在");
        }
        return StubServer.ok(depositView(dep, contract(text(dep, "cid")), asOwner));
    }

    /** The tenant asks for the deposit back, once the contract has run out. */
    JsonObject askDeposit(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject dep = Store.find(DEPOSITS, "id", r.str("id", ""));
        if (dep == null || !text(dep, "uid").equals(id(user))) {
            return StubServer.fail("押金记录不存在");
        }
        if (!"1".equals(text(dep, "status"))) {
            return StubServer.fail("押金已申请退还");
        }
        JsonObject c = contract(text(dep, "cid"));
        if (c == null || !"4".equals(contractStage(c))) {
            return StubServer.fail("合同期限未到，暂不能提取押金");
        }
        dep.addProperty("status", "3");
        dep.addProperty("apply_status", "1");
        dep.addProperty("card_id", r.str("card_id", ""));
        return StubServer.ok("申请已提交，等待房东处理", new JsonObject());
    }

    /** The landlord answers: keep sub_money (with a reason) for the tenant to accept, or return it all at once. */
    JsonObject answerDeposit(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject dep = Store.find(DEPOSITS, "id", r.str("id", ""));
        if (dep == null || !text(dep, "owner").equals(id(user))) {
            return StubServer.fail("押金记录不存在");
        }
        if (!"3".equals(text(dep, "status")) || !"1".equals(text(dep, "apply_status"))) {
            return StubServer.fail("租客尚未申请退还押金");
        }
        double total = number(text(dep, "money"));
        double sub = number(r.str("sub_money", "0"));
        if (sub < 0 || sub > total) {
            return StubServer.fail("扣款金额不能超过押金");
        }
        if (sub > 0 && r.str("reason", "").trim().isEmpty()) {
            return StubServer.fail("请填写扣款原因");
        }
        dep.addProperty("sub_money", money(sub));
        dep.addProperty("reason", sub > 0 ? r.str("reason", "").trim() : "");
        if (sub == 0) {
            returnDeposit(dep);
            return StubServer.ok("押金已全额退还", new JsonObject());
        }
        dep.addProperty("apply_status", "2");
        return StubServer.ok("已提交，等待租客确认", new JsonObject());
    }

    /** The tenant accepts the deduction ("1": the rest comes back) or refuses it ("0": frozen for customer service). */
    JsonObject settleDeposit(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            return RoomsArea.notLoggedIn();
        }
        JsonObject dep = Store.find(DEPOSITS, "id", r.str("id", ""));
        if (dep == null || !text(dep, "uid").equals(id(user))) {
            return StubServer.fail("押金记录不存在");
        }
        if (!"2".equals(text(dep, "apply_status"))) {
            return StubServer.fail("房东尚未处理");
        }
        if ("0".equals(r.str("status", ""))) {
            dep.addProperty("apply_status", "4");
            return StubServer.ok("已拒绝扣款，押金冻结，请联系客服处理", new JsonObject());
        }
        returnDeposit(dep);
        return StubServer.ok("押金已退还到钱包", new JsonObject());
    }

    static void returnDeposit(JsonObject dep) {
        double total = number(text(dep, "money"));
        double sub = number(text(dep, "sub_money"));
        JsonObject c = contract(text(dep, "cid"));
        JsonObject room = c == null ? null : roomOf(c);
        String name = room == null ? "押金" : text(room, "name");
        dep.addProperty("status", "4");
        dep.addProperty("apply_status", "3");
        addMoney(Store.find("users", "id", text(dep, "uid")), total - sub);
        log(text(dep, "uid"), "income", false, "3", name + " 押金退还", total - sub, 0, "");
        if (sub > 0) {
            addMoney(Store.find("users", "id", text(dep, "owner")), sub);
            log(text(dep, "owner"), "income", false, "3", name + " 押金扣款", sub, 0, "");
        }
    }

    // ================================================================ contract rules

    static JsonObject contract(String id) {
        JsonObject c = id == null || id.isEmpty() ? null : Store.find(CONTRACTS, "id", id);
        return c == null ? null : normalize(c);
    }

    /** Fills what rows made elsewhere (RoomsArea's createContract) lack, and lets a contract in force run out. */
    static JsonObject normalize(JsonObject c) {
        JsonObject room = roomOf(c);
        if (text(c, "create_time").isEmpty()) {
            c.addProperty("create_time", text(c, "ctime").isEmpty() ? String.valueOf(now()) : text(c, "ctime"));
        }
        if (text(c, "start_time").isEmpty()) {
            c.addProperty("start_time", text(c, "create_time"));
        }
        if (text(c, "expire_time").isEmpty()) {
            int months = (int) number(text(c, "validity").replaceAll("[^0-9]", ""));
            c.addProperty("expire_time", String.valueOf(months > 0 ? months : 12));
        }
        if (text(c, "deal_money").isEmpty()) {
            c.addProperty("deal_money", text(room, "price"));
        }
        if (text(c, "deposit_money").isEmpty()) {
            c.addProperty("deposit_money", money(number(text(room, "deposit"))));
        }
        if (text(c, "deposit_type").isEmpty()) {
            c.addProperty("deposit_type", depositTypeCode(text(room, "deposit_type")));
        }
        if (text(c, "rent_type").isEmpty()) {
            c.addProperty("rent_type", text(room, "rent_type").isEmpty() ? "0" : text(room, "rent_type"));
        }
        for (String key : new String[]{"room_order", "update_mark"}) {
            if (!c.has(key)) {
                c.addProperty(key, "update_mark".equals(key) ? "0" : "");
            }
        }
        if (text(c, "version_num").isEmpty()) {
            c.addProperty("version_num", "1");
        }
        if (text(c, "break_time").isEmpty()) {
            c.addProperty("break_time", "0");
        }
        if (text(c, "contract_num").isEmpty() && c.has("id")) {
            c.addProperty("contract_num", "HT" + (100000 + (int) number(text(c, "id"))));
        }
        if ("3".equals(text(c, "status")) && endTime(c) < now()) {
            c.addProperty("status", "4");
        }
        return c;
    }

    static List<JsonObject> contractsOf(JsonObject user, boolean asOwner) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Store.where(CONTRACTS, asOwner ? "owner" : "uid", id(user))) {
            rows.add(normalize(c));
        }
        rows.sort(Comparator.comparingDouble((JsonObject c) -> number(text(c, "id"))).reversed());
        return rows;
    }

    static boolean isActive(JsonObject c) {
        String s = text(c, "status");
        return "1".equals(s) || "2".equals(s) || "3".equals(s);
    }

    static boolean isTenant(JsonObject c, JsonObject user) {
        return text(c, "uid").equals(id(user));
    }

    static boolean isOwner(JsonObject c, JsonObject user) {
        return text(c, "owner").equals(id(user));
    }

    /** The status as the contract screens' lists read it: "1" waiting, "3" confirmed, "2" in force, "0" over. */
    static String screenStatus(JsonObject c) {
        switch (text(c, "status")) {
            case "1":
                return "1";
            case "2":
                return "3";
            case "3":
                return "2";
            default:
                return "0";
        }
    }

    /** Where the contract stands for its deposit: "1" waiting, "2" confirmed, "3" running, "4" run out, "5" void. */
    static String contractStage(JsonObject c) {
        switch (text(c, "status")) {
            case "1":
                return "1";
            case "2":
                return "2";
            case "3":
                return endTime(c) < now() ? "4" : "3";
            case "4":
                return "4";
            default:
                return "5";
        }
    }

    /** Confirmed and unpaid, or in force with rent still to pay. */
    static boolean canPay(JsonObject c) {
        String s = text(c, "status");
        if ("2".equals(s)) {
            return true;
        }
        return "3".equals(s) && !"4".equals(text(roomOf(c), "type")) && num(c, "paid_until") < endTime(c);
    }

    /** Months paid at once: 1 (交一), 3 (交三), 6 (交六) or 12 (年交). */
    static int period(JsonObject c) {
        switch (text(c, "deposit_type")) {
            case "2":
                return 3;
            case "3":
                return 6;
            case "4":
                return 12;
            default:
                return 1;
        }
    }

    static String depositTypeCode(String text) {
        if (text.matches("[1-4]")) {
            return text;
        }
        if (text.contains("三")) {
            return "2";
        }
        if (text.contains("六")) {
            return "3";
        }
        if (text.contains("年")) {
            return "4";
        }
        return "1";
    }

    static String dateNum(int months) {
        for (int i = 1; i < DATE_NUM_MONTHS.length; i++) {
            if (DATE_NUM_MONTHS[i] == months) {
                return String.valueOf(i);
            }
        }
        return "";
    }

    static long endTime(JsonObject c) {
        return addUnits(c, (long) num(c, "start_time"), (int) num(c, "expire_time"));
    }

    /** The time n months (days for type 4 rooms) after t. */
    static long addUnits(JsonObject c, long t, int n) {
        if ("4".equals(text(roomOf(c), "type"))) {
            return t + n * DAY;
        }
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTimeInMillis(t * 1000);
        cal.add(java.util.Calendar.MONTH, n);
        return cal.getTimeInMillis() / 1000;
    }

    static int elapsedUnits(JsonObject c) {
        long start = (long) num(c, "start_time");
        int n = 0;
        while (n < 1200 && addUnits(c, start, n + 1) <= now()) {
            n++;
        }
        return n;
    }

    static int remainingUnits(JsonObject c) {
        long paid = (long) num(c, "paid_until");
        int n = 0;
        while (n < 1200 && addUnits(c, paid, n) < endTime(c)) {
            n++;
        }
        return n;
    }

    static int countEffective(String hid, String order) {
        int n = 0;
        for (JsonObject c : Store.where(CONTRACTS, "hid", hid)) {
            String s = text(c, "status");
            if (text(c, "room_order").equals(order) && ("3".equals(s) || "4".equals(s))) {
                n++;
            }
        }
        return n;
    }

    static JsonObject renewalOf(JsonObject c) {
        JsonObject last = null;
        for (JsonObject renewal : Store.where(RENEWALS, "cid", text(c, "id"))) {
            last = renewal;
        }
        return last;
    }

    static JsonObject agreedRenewal(JsonObject c) {
        JsonObject renewal = renewalOf(c);
        return renewal != null && "2".equals(text(renewal, "status")) ? renewal : null;
    }

    // ================================================================ rooms

    static JsonObject roomOf(JsonObject c) {
        return c == null ? null : Store.find(RoomsArea.ROOMS, "id", text(c, "hid"));
    }

    /** A room of a shared flat, by its number, from the room's roommates. */
    static JsonObject mate(JsonObject room, String order) {
        if (order == null || order.isEmpty()) {
            return null;
        }
        for (com.google.gson.JsonElement e : RoomsArea.roommates(room)) {
            if (e.isJsonObject() && order.equals(text(e.getAsJsonObject(), "room_order"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The room as the contract and deposit screens show it (a room of a shared flat with its own area and price). */
    static JsonObject roomView(JsonObject room, String order) {
        JsonObject mate = room == null ? null : mate(room, order);
        JsonObject v = new JsonObject();
        v.addProperty("hid", text(room, "id"));
        v.addProperty("list_image", room == null ? "" : RoomsArea.listImage(room));
        v.addProperty("check_status", text(room, "check_status").isEmpty() ? "0" : text(room, "check_status"));
        v.addProperty("name", text(room, "name"));
        v.addProperty("type", text(room, "type").isEmpty() ? "1" : text(room, "type"));
        v.addProperty("rent_type", text(room, "rent_type").isEmpty() ? "0" : text(room, "rent_type"));
        v.addProperty("room_order", order == null ? "" : order);
        v.addProperty("area", mate == null ? text(room, "area") : text(mate, "room_area"));
        v.addProperty("room", text(room, "room"));
        v.addProperty("parlour", text(room, "parlour"));
        v.addProperty("toilet", text(room, "toilet"));
        v.addProperty("height_level", text(room, "height_level"));
        v.addProperty("height_num", text(room, "height_num"));
        v.addProperty("local_name", text(room, "local_name"));
        v.addProperty("hot_name", text(room, "title"));
        v.addProperty("park_type", text(room, "park_type"));
        v.addProperty("price", mate == null ? text(room, "price") : text(mate, "room_price"));
        v.addProperty("vprice_set", text(room, "vprice_set").isEmpty() ? "0" : text(room, "vprice_set"));
        v.addProperty("vip_price", mate == null ? text(room, "vip_price") : text(mate, "room_vip"));
        v.addProperty("house_num", text(room, "house_num"));
        return v;
    }

    // ================================================================ small helpers

    static String nameOf(JsonObject user) {
        if (user == null) {
            return "";
        }
        return text(user, "name").isEmpty() ? text(user, "nickname") : text(user, "name");
    }

    static String id(JsonObject row) {
        return text(row, "id");
    }

    static String text(JsonObject row, String key) {
        return RoomsArea.text(row, key);
    }

    static double num(JsonObject row, String key) {
        return number(text(row, key));
    }

    static double number(String s) {
        return RoomsArea.number(s, 0);
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static long now() {
        return RoomsArea.now();
    }
}
