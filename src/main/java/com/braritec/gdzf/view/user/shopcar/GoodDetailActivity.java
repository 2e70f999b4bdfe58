/*
 * Every request goes through post(), which signs a JSON body and hands the raw reply to mHandler
 * tagged with a what code. mHandler then renders the detail, reloads it after a comment change, or
 * reports a cart addition. showDetail stores the parsed detail in data, and the specification and
 * add-to-cart controls do nothing until data is set. The activity listens on EventBus from
 * onCreate to onDestroy: the dialog's choice comes back as MessageGoodArrsSelect, and comment-row
 * events are acted on only while resumed is true. listMark and listLike are owned here and
 * refilled in place, so the two adapters always read the same list objects.
 */
package com.braritec.gdzf.view.user.shopcar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.main.adapter.FragmentPagerAdapter;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.GoodArrsBean;
import com.braritec.gdzf.view.Bean.ImageBean;
import com.braritec.gdzf.view.dialog.SelectGoodArrsDialog;
import com.braritec.gdzf.view.httpresult.GoodDetailResult;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.PinglunActivity_Good;
import com.braritec.gdzf.view.user.adapter.PingLunGoodAdpter;
import com.braritec.gdzf.view.user.adapter.RoomLikeMaybeAdpter_goodDetail;
import com.braritec.gdzf.view.user.fragment.GoodBannerFragment;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddGoodToShopCar;
import com.braritec.gdzf.view.user.message.MessageAddPinglun;
import com.braritec.gdzf.view.user.message.MessageDeleteRemark;
import com.braritec.gdzf.view.user.message.MessageDianZan;
import com.braritec.gdzf.view.user.message.MessageGoodArrsSelect;
import com.braritec.gdzf.view.user.message.MessageGoodDetailRefresh;
import com.braritec.gdzf.view.user.shopcar.activity.ShopCarActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * One good of the shop, by the "id" extra: its pictures, name, prices and stock, the choice of
 * its specification (SelectGoodArrsDialog), its description, the latest comments and goods the
 * user may like. The detail comes from "Api/Index/goodsDetail" ({"id"}); its data holds
 * id, name, price, vip_price, num (stock), content, images, sku_name, sku_value, sku, mark_info
 * (comments) and like_maybe. Liking or deleting a comment here goes to the same comment services
 * the comment list uses, then the detail reloads; replying and the full list open the comment
 * screen (PinglunActivity_Good). The add-to-cart control opens the same dialog with add "1": that
 * choice goes into the cart ("Api/Orders/addShopCar" {gid, sku_id, num}) and MessageAddGoodToShopCar
 * is posted; the cart control opens ShopCarActivity.
 */
public class GoodDetailActivity extends BaseActivity {

    /**
     * Tags that tell mHandler which request a reply belongs to. WHAT_FAIL is sent for any
     * transport error, whatever the request was.
     */
    private static final int WHAT_FAIL = 0;
    private static final int WHAT_DETAIL = 1;
    private static final int WHAT_CHANGED = 2;
    private static final int WHAT_ADDED = 3;

    /**
     * One Gson shared by list(), showArrsDialog and post for both reading and writing JSON.
     */
    private final Gson gson = new Gson();
    /**
     * Replaced in onCreate by the "id" extra, which is null when the extra is absent, so later
     * code must not assume the "" default.
     */
    private String id = "";
    /**
     * Null until the first accepted detail reply; each later reload replaces it.
     */
    private JsonObject data;
    /**
     * True only between onResume and onPause; comment-row events are dropped while it is false.
     */
    private boolean resumed;

    private ViewPager vpBanner;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvVipPrice;
    private TextView tvKucun;
    private TextView tvArrs;
    private TextView tvContent;
    private TextView tvNullPinglun;

    /**
     * Owned here and handed to the adapters once; showDetail clears and refills these same objects
     * instead of replacing them.
     */
    private final List<GoodDetailResult.DataBean.MarkInfoBean> listMark = new ArrayList<>();
    private final List<GoodDetailResult.DataBean.LikeMaybeBean> listLike = new ArrayList<>();
    private PingLunGoodAdpter pingLunAdpter;
    private RoomLikeMaybeAdpter_goodDetail likeAdpter;

    /**
     * Built as a field, so it uses the looper of the thread constructing the activity; HTTP
     * callbacks reach the views only through it.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DETAIL:
                    hideProgress();
                    // Nothing is rendered unless AppManager.checkJson accepts the reply text.
                    if (AppManager.checkJson(GoodDetailActivity.this, msg.obj.toString())) {
                        JsonObject reply = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        // Requires code 1 and an object under data. Otherwise the server's msg is
                        // toasted if present, and if there is no msg nothing is shown and the
                        // previous detail stays on screen.
                        if (reply.has("code") && reply.get("code").getAsInt() == 1
                                && reply.has("data") && reply.get("data").isJsonObject()) {
                            showDetail(reply.getAsJsonObject("data"));
                        } else if (reply.has("msg")) {
                            com.braritec.gdzf.utils.ToastUtils.showToast(GoodDetailActivity.this, reply.get("msg").getAsString());
                        }
                    }
                    break;
                case WHAT_CHANGED:
                    if (AppManager.checkJson(GoodDetailActivity.this, msg.obj.toString())) {
                        // After a like or delete succeeds, the whole detail is fetched again
                        // without the spinner, and that reply's WHAT_DETAIL branch hides any
                        // progress.
                        postHttpDetail(false);
                    } else {
                        hideProgress();
                    }
                    break;
                case WHAT_ADDED:
                    hideProgress();
                    if (AppManager.checkJson(GoodDetailActivity.this, msg.obj.toString())) {
                        JsonObject added = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        // The msg is toasted whatever the code, or an empty toast if msg is
                        // missing.
                        com.braritec.gdzf.utils.ToastUtils.showToast(GoodDetailActivity.this, text(added, "msg"));
                        // Compares through text(), so a numeric 1 and a string "1" both become "1"
                        // and both count as added.
                        if ("1".equals(text(added, "code"))) {
                            EventBus.getDefault().post(new MessageAddGoodToShopCar());
                        }
                    }
                    break;
                // Grouped with default so an unknown what code also clears progress and shows the
                // fixed failure toast.
                case WHAT_FAIL:
                default:
                    hideProgress();
                    com.braritec.gdzf.utils.ToastUtils.showToast(GoodDetailActivity.this, "网络请求失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        // A missing extra leaves id null, which the isEmpty check below and the null check in
        // arrsSelected both tolerate.
        id = getIntent().getStringExtra("id");
        vpBanner = (ViewPager) findViewById(R.id.vp_banner_good_detail);
        tvName = (TextView) findViewById(R.id.tv_name_good_detail);
        tvPrice = (TextView) findViewById(R.id.tv_price_good_detail);
        tvVipPrice = (TextView) findViewById(R.id.tv_vip_price_good_detail);
        tvKucun = (TextView) findViewById(R.id.tv_kucun_good_detail);
        tvArrs = (TextView) findViewById(R.id.tv_arrs_good_detail);
        tvContent = (TextView) findViewById(R.id.tv_content_good_detail);
        tvNullPinglun = (TextView) findViewById(R.id.tv_null_pinglun_good_detail);

        RecyclerView recyclePinglun = (RecyclerView) findViewById(R.id.recycle_pinglun_good_detail);
        recyclePinglun.setLayoutManager(new LinearLayoutManager(this));
        recyclePinglun.setNestedScrollingEnabled(false);
        pingLunAdpter = new PingLunGoodAdpter(this, listMark);
        recyclePinglun.setAdapter(pingLunAdpter);

        RecyclerView recycleLike = (RecyclerView) findViewById(R.id.recycle_like_good_detail);
        recycleLike.setLayoutManager(new LinearLayoutManager(this));
        recycleLike.setNestedScrollingEnabled(false);
        likeAdpter = new RoomLikeMaybeAdpter_goodDetail(this, listLike);
        recycleLike.setAdapter(likeAdpter);

        findViewById(R.id.tv_back_good_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_all_pinglun_good_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are filtered by ClickUtils.isClickAllowed before the comment
                // screen opens.
                if (ClickUtils.isClickAllowed()) {
                    openComments();
                }
            }
        });
        tvArrs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the detail has loaded, data is null and the tap is ignored.
                if (ClickUtils.isClickAllowed() && data != null) {
                    showArrsDialog("0");
                }
            }
        });
        findViewById(R.id.tv_add_car_good_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before the tap filter, so a logged-out user is sent to
                // LoginActivity on every tap.
                if (!AccountManager.INSTANCE.isLogin()) {
                    startActivity(new Intent(GoodDetailActivity.this, LoginActivity.class));
                } else if (ClickUtils.isClickAllowed() && data != null) {
                    showArrsDialog("1");
                }
            }
        });
        findViewById(R.id.tv_car_good_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.INSTANCE.isLogin()) {
                    startActivity(new Intent(GoodDetailActivity.this, LoginActivity.class));
                } else if (ClickUtils.isClickAllowed()) {
                    startActivity(new Intent(GoodDetailActivity.this, ShopCarActivity.class));
                }
            }
        });
        EventBus.getDefault().register(this);
        // With an empty or missing id no request is made and the screen stays blank.
        if (!TextUtils.isEmpty(id)) {
            postHttpDetail(true);
        }
    }

    private void showDetail(JsonObject detail) {
        data = detail;
        tvName.setText(text(detail, "name"));
        tvPrice.setText("¥" + text(detail, "price"));
        String vipPrice = text(detail, "vip_price");
        // The VIP line is hidden when vip_price is empty, but its text is still set, to "会员价 ¥"
        // with nothing after it.
        tvVipPrice.setVisibility(TextUtils.isEmpty(vipPrice) ? View.GONE : View.VISIBLE);
        tvVipPrice.setText("会员价 ¥" + vipPrice);
        tvKucun.setText("库存 " + text(detail, "num"));
        tvContent.setText(text(detail, "content"));

        // One GoodBannerFragment per image, with its index, and a new pager adapter is built on
        // every reload.
        List<ImageBean> images = list(detail, "images", new TypeToken<List<ImageBean>>() {
        });
        List<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            pages.add(GoodBannerFragment.newInstance(i, images.get(i)));
        }
        vpBanner.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), pages));

        listMark.clear();
        listMark.addAll(list(detail, "mark_info", new TypeToken<List<GoodDetailResult.DataBean.MarkInfoBean>>() {
        }));
        // The empty-comments label shows exactly when mark_info is missing, not an array, or
        // empty.
        tvNullPinglun.setVisibility(listMark.isEmpty() ? View.VISIBLE : View.GONE);
        pingLunAdpter.notifyDataSetChanged();

        listLike.clear();
        listLike.addAll(list(detail, "like_maybe", new TypeToken<List<GoodDetailResult.DataBean.LikeMaybeBean>>() {
        }));
        likeAdpter.notifyDataSetChanged();
    }

    /** The specification dialog, given the good's specifications, stock and prices; add "1" puts the choice into the cart. */
    private void showArrsDialog(String add) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", text(data, "id"));
        // An empty stock becomes "0"; for example, num 12 gives maxNum "12", and a missing num
        // gives "0".
        bean.addProperty("maxNum", TextUtils.isEmpty(text(data, "num")) ? "0" : text(data, "num"));
        bean.addProperty("price", text(data, "price"));
        bean.addProperty("vipPrice", text(data, "vip_price"));
        // Each sku field is copied only when it is a JSON array, so a null or object value never
        // reaches GoodArrsBean.
        for (String key : new String[]{"sku_name", "sku_value", "sku"}) {
            if (data.has(key) && data.get(key).isJsonArray()) {
                bean.add(key, data.get(key));
            }
        }
        Bundle bundle = new Bundle();
        // Gson maps the assembled object onto GoodArrsBean by field name, so its keys must match
        // that bean's field names.
        bundle.putSerializable("bean", gson.fromJson(bean, GoodArrsBean.class));
        bundle.putString("add", add);
        List<ImageBean> images = list(data, "images", new TypeToken<List<ImageBean>>() {
        });
        // The dialog gets the first image's URL, or "" when there are no images.
        bundle.putString("image", images.isEmpty() ? "" : images.get(0).getImageUrl());
        SelectGoodArrsDialog dialog = new SelectGoodArrsDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "arrs");
    }

    private void openComments() {
        Intent intent = new Intent(this, PinglunActivity_Good.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Turns null or JSON null into "", a primitive into its string (number 9.9 gives "9.9"), and
     * an object or array into its JSON text.
     */
    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * A missing or non-array value, or a null result from Gson, becomes a new empty list, so
     * callers can iterate without null checks.
     */
    private <T> List<T> list(JsonObject object, String key, TypeToken<List<T>> type) {
        JsonElement value = object.get(key);
        if (value == null || !value.isJsonArray()) {
            return new ArrayList<>();
        }
        List<T> result = gson.fromJson(value, type.getType());
        return result == null ? new ArrayList<T>() : result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void arrsSelected(MessageGoodArrsSelect message) {
        // Ignores choices made for another good. The label keeps a trailing space after a
        // non-empty content, so content "Red" and num "2" show "已选：Red ×2", and an empty content
        // shows "已选：×2".
        if (id != null && id.equals(message.getId())) {
            String content = TextUtils.isEmpty(message.getContent()) ? "" : message.getContent() + " ";
            tvArrs.setText("已选：" + content + "×" + message.getNum());
            // Only the add-to-cart flow posts to the cart; a null sku_id is sent as "".
            if ("1".equals(message.getIsAddToCar())) {
                showProgress();
                post("Api/Orders/addShopCar", "gid", id, WHAT_ADDED, "sku_id",
                        message.getSku_id() == null ? "" : message.getSku_id(), "num", message.getNum());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageGoodDetailRefresh message) {
        // Reloads without the spinner.
        postHttpDetail(false);
    }

    /* The comment rows post these; only the screen in front acts on them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zan(MessageDianZan message) {
        // Only the type "good" is handled, and only by the instance in front; background copies of
        // this screen return early.
        if (!resumed || !"good".equals(message.getType())) {
            return;
        }
        if (!AccountManager.INSTANCE.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // zan true adds a like and false cancels it; either way a good reply triggers a reload
        // through WHAT_CHANGED.
        post(message.isZan() ? "Api/Orders/addRemarkgood" : "Api/Orders/cancelRemarkgood",
                "remark_id", message.getRemark_id(), WHAT_CHANGED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRemark(MessageDeleteRemark message) {
        if (resumed) {
            // Unlike zan, this checks neither the message type nor the login state before sending.
            post("Api/Orders/deleteRemark", "id", message.getId(), WHAT_CHANGED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reply(MessageAddPinglun message) {
        if (resumed) {
            openComments();
        }
    }

    public void postHttpDetail(boolean showLoading) {
        // The spinner is shown only when asked; onCreate asks for it, while refresh and
        // WHAT_CHANGED do not.
        if (showLoading) {
            showProgress();
        }
        post("Api/Index/goodsDetail", "id", id, WHAT_DETAIL);
    }

    /** Posts the signed body {key: value, more...} to the path; the reply comes back to mHandler as `what`. */
    private void post(String path, String key, String value, final int what, String... more) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
            // Extra arguments are read as key/value pairs, and a trailing key without a value is
            // skipped; for example, four extras give two pairs, and three give one.
            for (int i = 0; i + 1 < more.length; i += 2) {
                json.put(more[i], more[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is computed from the body before the four signing fields are added, so those
        // fields are not part of what is signed.
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(json));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // With an empty rawString only nonce and timestamp are signed; otherwise rawString is
        // prefixed to them.
        String signture = TextUtils.isEmpty(rawString)
                ? HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp)
                : HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            json.put("signture", signture);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token and ukey headers are read from AccountManager on every call, so a login made
        // after this screen opened is picked up.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + path)
                .addHeader("Accept-Language", "zh")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json.toString())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Sends only WHAT_FAIL, so a failed cart addition and a failed reload look
                        // the same to the user.
                        mHandler.sendEmptyMessage(WHAT_FAIL);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // Message.obtain takes a pooled Message; the reply text rides in obj and
                        // mHandler routes it by what.
                        Message msg = Message.obtain();
                        msg.what = what;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending replies are dropped before unregistering, so no late response touches the views
        // of a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar is drawn; the layout's own back control finishes the activity.
        return ActionBarStyle.NONE;
    }
}
