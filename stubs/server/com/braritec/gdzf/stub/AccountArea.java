package com.braritec.gdzf.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Accounts: registering with phone, code and password, logging in (password, code, third party),
 * verification codes, passwords, binding WeChat/QQ, the profile (nickname, head image, labels,
 * real-name check), feedback with pictures, and the figures of the "mine" tab.
 *
 * <p>A user is a row of the table "users": id, phone, password (SHA-256 hex, "" when none was
 * set), token (what Req.user() looks the user up by), ukey (the user's public id, the row id as
 * text), talk_id (chat name, opened by ChatArea), nickname, header_img (path
 * under the server's address), sex (1 male, 2 female, 3 unknown), labels (array of label ids),
 * validate_mark ("1" once the real-name check passed), name, id_card, wechat_openid, qq_openid,
 * vip, point, money. The "mine" tab counts the user's rows (uid = id) in follows, collects,
 * unused coupons, bank_cards and rooms, the tables of the other areas.
 *
 * <p>Verification codes go out through a stand-in for the SMS gateway: the code is the setting
 * gdzf.sms_code (default 123456); the server keeps, per phone, the last one asked for
 * (table "sms_codes") and takes it once.
 */
public class AccountArea implements Area {

    static final String USERS = "users";
    static final String CODES = "sms_codes";
    static final String LABELS = "labels";
    static final int MAX_LABELS = 5;

    /** The label catalogue: group name, then its labels. */
    private static final String[][] LABEL_GROUPS = {
            {"生活习惯", "早睡早起", "夜猫子", "爱干净", "不抽烟", "会做饭"},
            {"兴趣爱好", "健身", "旅行", "摄影", "音乐", "游戏", "追剧"},
            {"性格", "开朗", "安静", "随和", "靠谱"},
    };

    @Override
    public void register(StubServer s) {
        // codes
        s.on("Api/Member/regVerify", r -> {
            String phone = r.str("phone", "").trim();
            if (!isPhone(phone)) {
                return StubServer.fail("手机号码不正确");
            }
            if (userByPhone(phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            return sendCode(phone);
        });
        s.on("Api/Member/loginVerify", r -> {
            String phone = r.str("phone", "").trim();
            return isPhone(phone) ? sendCode(phone) : StubServer.fail("手机号码不正确");
        });
        s.on("Api/Member/bindVerify", r -> {
            String phone = r.str("phone", "").trim();
            return isPhone(phone) ? sendCode(phone) : StubServer.fail("手机号码不正确");
        });
        s.on("Api/Member/sendPasswordCode", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            return sendCode(text(user, "phone"));
        });

        // register and log in
        s.on("Api/Member/register", r -> {
            String phone = r.str("phone", "").trim();
            String password = r.str("password", "");
            if (!isPhone(phone)) {
                return StubServer.fail("请输入正确手机号码");
            }
            if (userByPhone(phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            if (password.length() < 8) {
                return StubServer.fail("密码至少8位");
            }
            if (!password.equals(r.str("pwdconfirm", ""))) {
                return StubServer.fail("两次输入的密码不一致");
            }
            if (!takeCode(phone, r.str("check_code"))) {
                return StubServer.fail("验证码错误");
            }
            JsonObject user = newUser(phone);
            user.addProperty("password", hash(password));
            return StubServer.ok("注册成功", loginData(user));
        });
        s.on("Api/Member/login", r -> {
            JsonObject user = userByPhone(r.str("account", "").trim());
            if (user == null) {
                return StubServer.fail("账号不存在，请先注册");
            }
            String stored = text(user, "password");
            if (stored.isEmpty() || !stored.equals(hash(r.str("pwd", "")))) {
                return StubServer.fail("账号或密码错误");
            }
            return StubServer.ok("登录成功", loginData(user));
        });
        s.on("Api/Member/codeLogin", r -> {
            String phone = r.str("account", "").trim();
            if (!isPhone(phone)) {
                return StubServer.fail("手机号码不正确");
            }
            if (!takeCode(phone, r.str("logincode"))) {
                return StubServer.fail("验证码错误");
            }
            JsonObject user = userByPhone(phone);
            if (user == null) {
                user = newUser(phone);  // the first code login opens the account, still without a password
            }
            return StubServer.ok("登录成功", loginData(user));
        });
        s.on("Api/Member/thirdLogin", r -> {
            String key = openidKey(r.str("type", ""));
            String openid = r.str("openid", "");
            if (key == null || openid.isEmpty()) {
                return StubServer.fail("授权失败");
            }
            JsonObject user = Store.find(USERS, key, openid);
            if (user == null) {
                JsonObject data = new JsonObject();
                data.addProperty("type", 0);  // no account yet: bind a phone first
                return StubServer.ok("请绑定手机号", data);
            }
            return StubServer.ok("登录成功", loginData(user));
        });

        // third-party binding
        s.on("Api/Member/checkBind", r -> {
            String phone = r.str("phone", "").trim();
            String key = openidKey(r.str("type", ""));
            if (!isPhone(phone) || key == null) {
                return StubServer.fail("手机号码不正确");
            }
            JsonObject user = userByPhone(phone);
            JsonObject data = new JsonObject();
            String msg;
            if (user == null) {
                data.addProperty("type", "1");
                msg = "该手机号未注册，请设置密码完成注册";
            } else if (!text(user, key).isEmpty()) {
                data.addProperty("type", "0");
                msg = "该手机号已绑定其他" + kindName(key);
            } else {
                data.addProperty("type", "2");
                msg = "该手机号已注册，验证后即可绑定";
            }
            return StubServer.ok(msg, data);
        });
        s.on("Api/Member/registerBind", r -> {
            String phone = r.str("phone", "").trim();
            String key = openidKey(r.str("type", ""));
            String openid = r.str("openid", "");
            if (!isPhone(phone) || key == null || openid.isEmpty()) {
                return StubServer.fail("参数错误");
            }
            if (userByPhone(phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            if (Store.find(USERS, key, openid) != null) {
                return StubServer.fail("该" + kindName(key) + "已绑定其他账号");
            }
            if (!takeCode(phone, r.str("check_code"))) {
                return StubServer.fail("验证码错误");
            }
            JsonObject user = newUser(phone);
            user.addProperty(key, openid);
            return StubServer.ok("注册成功", loginData(user));
        });
        s.on("Api/Member/bindAccount", r -> {
            String phone = r.str("phone", "").trim();
            String key = openidKey(r.str("type", ""));
            String openid = r.str("openid", "");
            JsonObject user = userByPhone(phone);
            if (user == null || key == null || openid.isEmpty()) {
                return StubServer.fail("该手机号未注册");
            }
            JsonObject other = Store.find(USERS, key, openid);
            if (other != null && other != user) {
                return StubServer.fail("该" + kindName(key) + "已绑定其他账号");
            }
            if (!takeCode(phone, r.str("check_code"))) {
                return StubServer.fail("验证码错误");
            }
            user.addProperty(key, openid);
            return StubServer.ok("绑定成功", loginData(user));
        });
        s.on("Api/Member/accountBind", r -> {  // binds to the logged-in account; type "weixin" or "qq"
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            String type = r.str("type", "");
            String key = openidKey("weixin".equals(type) ? "1" : "qq".equals(type) ? "2" : type);
            String openid = r.str("openid", "");
            if (key == null || openid.isEmpty()) {
                return StubServer.fail("授权失败");
            }
            JsonObject other = Store.find(USERS, key, openid);
            if (other != null && other != user) {
                return StubServer.fail("该" + kindName(key) + "已绑定其他账号");
            }
            user.addProperty(key, openid);
            return StubServer.ok("绑定成功", loginData(user));
        });
        s.on("Api/Member/cancelBind", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            String key = openidKey(r.str("type", ""));
            if (key == null || text(user, key).isEmpty()) {
                return StubServer.fail("尚未绑定");
            }
            user.addProperty(key, "");
            return StubServer.ok("解绑成功", new JsonObject());
        });

        // passwords
        s.on("Api/Member/changePassword", r -> {
            String password = r.str("password", "");
            String code = r.str("code", "");
            JsonObject user = r.user();
            if (user == null) {
                // forgotten password, not logged in: the account of the phone that last asked for this code
                JsonObject row = lastCodeRow(code);
                if (row == null) {
                    return StubServer.fail("验证码错误");
                }
                user = userByPhone(text(row, "phone"));
                if (user == null) {
                    return StubServer.fail("该手机号未注册");
                }
            }
            if (password.length() < 8) {
                return StubServer.fail("密码不能少于8位");
            }
            // A logged-in account without a password yet (opened by a code or third-party login) sets
            // its first one without a code (the set-password dialog); any other change needs the code.
            boolean first = r.user() != null && text(user, "password").isEmpty();
            if (!first && !takeCode(text(user, "phone"), code)) {
                return StubServer.fail("验证码错误");
            }
            user.addProperty("password", hash(password));
            if (!first) {
                user.addProperty("token", newToken());  // sessions must log in again
            }
            return StubServer.ok("密码修改成功", new JsonObject());
        });
        s.on("Api/Member/guidePassword", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            String password = r.str("password", "");
            if (password.length() < 8) {
                return StubServer.fail("密码不能少于8位");
            }
            if (!password.equals(r.str("pwdconfirm", ""))) {
                return StubServer.fail("两次输入的密码不一致");
            }
            user.addProperty("password", hash(password));
            return StubServer.ok("密码设置成功", new JsonObject());
        });

        // profile
        s.on("Api/Member/myInfo", r -> {
            JsonObject user = r.user();
            return user == null ? notLoggedIn() : StubServer.ok(profile(user));
        });
        s.on("Api/Member/userCenter", AccountArea::userCenter);
        s.on("Api/Partner/userCenter", AccountArea::userCenter);
        s.on("Api/Member/changeNickname", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            String nick = r.str("nickname", "").trim();
            if (nick.isEmpty()) {
                return StubServer.fail("昵称不能为空");
            }
            if (nick.length() > 16) {
                return StubServer.fail("昵称不能超过16个字");
            }
            user.addProperty("nickname", nick);
            return StubServer.ok("修改成功", new JsonObject());
        });
        s.on("Api/Member/changeHeaderimage", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            byte[] image = r.files.get("headerimg");
            if (image == null || image.length == 0) {
                return StubServer.fail("请选择头像");
            }
            String path = relative(Store.saveFile(image, r.fileNames.get("headerimg")));
            user.addProperty("header_img", path);
            JsonObject data = new JsonObject();
            data.addProperty("header_img", path);
            return StubServer.ok("头像修改成功", data);
        });
        s.on("Api/Member/getPersonLabel", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            seedLabels();
            List<String> mine = labelIds(user);
            Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
            
            for (JsonObject label : Store.table(LABELS)) {
                String group = text(label, "group");
                groups.computeIfAbsent(group, g -> new JsonArray());
                JsonObject item = new JsonObject();
                item.addProperty("id", text(label, "id"));
                item.addProperty("name", text(label, "name"));
                item.addProperty("checked", mine.contains(text(label, "id")));
                groups.get(group).add(item);
            }
            JsonArray full = new JsonArray();
            for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("name", group.getKey());
                g.addProperty("select", false);
                g.add("item", group.getValue());
                full.add(g);
            }
            JsonObject data = new JsonObject();
            data.add("full", full);
            data.add("self", labelsOf(user));
            return StubServer.ok(data);
        });
        s.on("Api/Member/setPersonLabel", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            seedLabels();
            JsonArray ids = new JsonArray();
            for (String id : r.str("labels", "").split(",")) {
                id = id.trim();
                if (id.isEmpty()) {
                    continue;
                }
                if (Store.find(LABELS, "id", id) == null) {
                    return StubServer.fail("标签不存在");
                }
                if (!contains(ids, id)) {
                    ids.add(id);
                }
            }
            if (ids.size() > MAX_LABELS) {
                return StubServer.fail("最多可选" + MAX_LABELS + "个标签");
            }
            user.add("labels", ids);
            return StubServer.ok("保存成功", new JsonObject());
        });

        // real-name check
        s.on("Api/Member/identifyFace", r -> idPhoto(r, "face", "log_aid", "身份证正面上传成功"));
        s.on("Api/Member/identifyBack", r -> idPhoto(r, "back", "log_bid", "身份证反面上传成功"));
        s.on("Api/Member/identify", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            if (!ownPhoto(user, r.str("log_aid", ""), "face")) {
                return StubServer.fail("请上传身份证正面");
            }
            if (!ownPhoto(user, r.str("log_bid", ""), "back")) {
                return StubServer.fail("请上传身份证反面");
            }
            user.addProperty("validate_mark", "1");
            return StubServer.ok("认证成功", new JsonObject());
        });

        // feedback
        s.on("Api/Member/uploadSuggestPhoto", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            if (r.files.isEmpty()) {
                return StubServer.fail("请选择图片");
            }
            List<String> ids = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : new TreeMap<>(r.files).entrySet()) {
                JsonObject photo = new JsonObject();
                photo.addProperty("uid", text(user, "id"));
                photo.addProperty("url", Store.saveFile(f.getValue(), r.fileNames.get(f.getKey())));
                Store.insert("suggest_photos", photo);
                ids.add(text(photo, "id"));
                urls.add(text(photo, "url"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("aid", String.join(",", ids));
            data.addProperty("url", String.join(",", urls));
            return StubServer.ok("上传成功", data);
        });
        s.on("Api/Member/suggest", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return notLoggedIn();
            }
            String title = r.str("title", "").trim();
            String content = r.str("content", "").trim();
            if (title.isEmpty()) {
                return StubServer.fail("请填写标题");
            }
            if (content.isEmpty()) {
                return StubServer.fail("请输入内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", text(user, "id"));
            row.addProperty("title", title);
            row.addProperty("content", content);
            row.addProperty("phone", r.str("phone", ""));
            row.addProperty("ac_id", r.str("ac_id", ""));
            row.addProperty("ac_url", r.str("ac_url", ""));
            Store.insert("suggestions", row);
            return StubServer.ok("提交成功，感谢您的反馈", new JsonObject());
        });

        // versions (Api/Member/checkUpdate is StartArea's)
        s.on("Api/Member/version", r -> StubServer.ok("2.2.8"));
    }

    // ---- users

    /** Opens an account directly (for tests and sample data); password "" leaves it without one. */
    public static JsonObject addUser(String phone, String password) {
        JsonObject user = newUser(phone);
        user.addProperty("password", password.isEmpty() ? "" : hash(password));
        user.addProperty("token", newToken());
        return user;
    }

    /** True when password is the account's login password. */
    public static boolean passwordIs(String phone, String password) {
        JsonObject user = userByPhone(phone);
        return user != null && !text(user, "password").isEmpty() && text(user, "password").equals(hash(password));
    }

    static JsonObject userByPhone(String phone) {
        return phone == null || phone.isEmpty() ? null : Store.find(USERS, "phone", phone);
    }

    private static JsonObject newUser(String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("password", "");
        user.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        user.addProperty("header_img", "");
        user.addProperty("sex", 3);
        user.add("labels", new JsonArray());
        user.addProperty("validate_mark", "0");
        user.addProperty("name", "");
        user.addProperty("id_card", "");
        user.addProperty("wechat_openid", "");
        user.addProperty("qq_openid", "");
        user.addProperty("vip", false);
        user.addProperty("point", "0");
        user.addProperty("money", "0.00");
        Store.insert(USERS, user);
        user.addProperty("ukey", text(user, "id"));
        ChatArea.openChatAccount(user);  // the chat account (talk_id) the app logs in to
        return user;
    }

    /** Logs the user in: a new token, and what the login result classes read. */
    private static JsonObject loginData(JsonObject user) {
        user.addProperty("token", newToken());
        JsonObject data = new JsonObject();
        data.addProperty("type", 1);
        data.addProperty("token", text(user, "token"));
        data.addProperty("ukey", text(user, "ukey"));
        data.addProperty("talk_id", text(user, "talk_id"));
        data.addProperty("phone", text(user, "phone"));
        data.addProperty("nickname", text(user, "nickname"));
        data.addProperty("header_img", text(user, "header_img"));
        data.addProperty("pass_mark", text(user, "password").isEmpty() ? "0" : "1");
        return data;
    }

    /** The member's own facts (myInfo), for the profile, account safety and real-name screens. */
    static JsonObject profile(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("id", text(user, "id"));
        data.addProperty("ukey", text(user, "ukey"));
        data.addProperty("phone", text(user, "phone"));
        data.addProperty("nickname", text(user, "nickname"));
        data.addProperty("header_img", text(user, "header_img"));
        data.addProperty("sex", text(user, "sex").isEmpty() ? "3" : text(user, "sex"));
        data.addProperty("name", text(user, "name"));
        data.addProperty("id_card", text(user, "id_card"));
        data.addProperty("validate_mark", text(user, "validate_mark"));
        data.addProperty("wechat_bind", text(user, "wechat_openid").isEmpty() ? "0" : "1");
        data.addProperty("qq_bind", text(user, "qq_openid").isEmpty() ? "0" : "1");
        data.addProperty("pass_mark", text(user, "password").isEmpty() ? "0" : "1");
        return data;
    }

    /** The "mine" tab: profile, labels and the member's figures. Without a login: 请先登录 (the tab reads data on every answer). */
    private static Object userCenter(Req r) {
        JsonObject user = r.user();
        if (user == null) {
            JsonObject no = notLoggedIn();
            no.add("data", new JsonObject());
            return no;
        }
        JsonObject data = profile(user);
        data.add("label", labelsOf(user));
        data.addProperty("vip", "true".equals(text(user, "vip")));
        data.addProperty("point", text(user, "point"));
        data.addProperty("money", text(user, "money"));
        String uid = text(user, "id");
        data.addProperty("focus_num", String.valueOf(Store.where("follows", "uid", uid).size()));
        data.addProperty("collect_num", String.valueOf(Store.where("collects", "uid", uid).size()));
        int coupons = 0;
        for (JsonObject c : Store.where("coupons", "uid", uid)) {
            coupons += "1".equals(text(c, "used")) ? 0 : 1;
        }
        data.addProperty("my_coupons", String.valueOf(coupons));
        data.addProperty("bank_num", String.valueOf(Store.where("bank_cards", "uid", uid).size()));
        JsonArray houses = new JsonArray();
        for (JsonObject room : Store.where("rooms", "uid", uid)) {
            houses.add(room);
        }
        data.add("my_houses", houses);
        return StubServer.ok(data);
    }

    static JsonObject notLoggedIn() {
        return StubServer.fail(2, "请先登录");
    }

    // ---- codes

    private static JsonObject sendCode(String phone) {
        Store.remove(CODES, "phone", phone);
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        // Nothing is sent anywhere here: the reply below only reports a send, and every phone that
        // asks gets this same code rather than one of its own.
        row.addProperty("code", System.getProperty("gdzf.sms_code", "123456"));
        Store.insert(CODES, row);
        return StubServer.ok("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7), new JsonObject());
    }

    /** True when code is the one last sent to phone; it is then used up. */
    private static boolean takeCode(String phone, String code) {
        JsonObject row = Store.find(CODES, "phone", phone);
        if (row == null || code == null || !code.trim().equals(text(row, "code"))) {
            return false;
        }
        Store.remove(CODES, "phone", phone);
        return true;
    }

    private static JsonObject lastCodeRow(String code) {
        List<JsonObject> rows = Store.where(CODES, "code", code == null ? "" : code.trim());
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    // ---- labels

    private static void seedLabels() {
        synchronized (Store.class) {
            if (!Store.table(LABELS).isEmpty()) {
                return;
            }
            for (String[] group : LABEL_GROUPS) {
                for (int i = 1; i < group.length; i++) {
                    JsonObject label = new JsonObject();
                    label.addProperty("group", group[0]);
                    label.addProperty("name", group[i]);
                    Store.insert(LABELS, label);
                }
            }
        }
    }

    private static List<String> labelIds(JsonObject user) {
        List<String> ids = new ArrayList<>();
        JsonElement labels = user.get("labels");
        if (labels != null && labels.isJsonArray()) {
            for (JsonElement e : labels.getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    /** The user's labels as [{id, name}]. */
    static JsonArray labelsOf(JsonObject user) {
        JsonArray out = new JsonArray();
        for (String id : labelIds(user)) {
            JsonObject label = Store.find(LABELS, "id", id);
            if (label != null) {
                JsonObject l = new JsonObject();
                l.addProperty("id", id);
                l.addProperty("name", text(label, "name"));
                out.add(l);
            }
        }
        return out;
    }

    // ---- real-name check

    private static JsonObject idPhoto(Req r, String side, String idKey, String msg) {
        JsonObject user = r.user();
        if (user == null) {
            return notLoggedIn();
        }
        byte[] image = r.files.get(side);
        if (image == null || image.length == 0) {
            return StubServer.fail("请选择照片");
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("uid", text(user, "id"));
        photo.addProperty("side", side);
        photo.addProperty("url", Store.saveFile(image, r.fileNames.get(side)));
        Store.insert("id_photos", photo);
        JsonObject data = new JsonObject();
        data.addProperty(idKey, text(photo, "id"));
        return StubServer.ok(msg, data);
    }

    private static boolean ownPhoto(JsonObject user, String id, String side) {
        JsonObject photo = id.isEmpty() ? null : Store.find("id_photos", "id", id);
        return photo != null && text(photo, "uid").equals(text(user, "id")) && side.equals(text(photo, "side"));
    }

    // ---- small helpers

    /** "1" WeChat, "2" QQ: the user row's key of that openid. */
    private static String openidKey(String type) {
        return "1".equals(type) ? "wechat_openid" : "2".equals(type) ? "qq_openid" : null;
    }

    private static String kindName(String key) {
        return "wechat_openid".equals(key) ? "微信" : "QQ";
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static String text(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A stored file's address relative to the server's, as the app prefixes AppValue.APP_URL. */
    private static String relative(String url) {
        String base = StubServer.baseUrl();
        return url.startsWith(base) ? url.substring(base.length()) : url;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String hash(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
