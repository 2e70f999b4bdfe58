/*
 * Shows the user's cart held on the server and lets the user tick, re-count, delete and check out
 * rows. Every request goes through post, which signs the body and hands the reply to mHandler,
 * tagged with one of the WHAT_ codes chosen by the caller. mHandler parses the reply, and after
 * edits, deletions and new orders it reloads the cart. The shared list is the only row store: the
 * adapter reads it, clicks and replies change ticks and quantities in it, and showSelection
 * redraws everything from it after each change.
 */
package com.braritec.gdzf.view.user.shopcar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.activity.OrderDetailActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddGoodToShopCar;
import com.braritec.gdzf.view.user.message.MessageRefreshOrderList;
import com.braritec.gdzf.view.user.shopcar.GoodDetailActivity;
import com.braritec.gdzf.view.user.shopcar.ShopCarResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * The shop car: the goods the user put into it (Api/Orders/myShopCar), each with its
 * specification, price and quantity. Rows are ticked one by one or all at once, the total of the
 * ticked rows is shown, a quantity changes with minus and plus within the stock
 * (Api/Orders/editShopCar), ticked rows are removed (Api/Orders/deleteShopCar) or settled into one
 * unpaid order (Api/Orders/createOrder, which takes them out of the car), which opens in
 * OrderDetailActivity to choose the address and coupon and pay. A MessageAddGoodToShopCar (a good
 * put into the car, an order paid) reloads the car.
 */
public class ShopCarActivity extends BaseActivity {

    /**
     * Message codes for mHandler: a failed request, a cart reply, an edit or delete reply, and an
     * order reply.
     */
    private static final int WHAT_FAIL = 0;
    private static final int WHAT_LIST = 1;
    private static final int WHAT_CHANGED = 2;
    private static final int WHAT_ORDER = 3;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView tvNull;
    TextView tvSelectAll;
    TextView tvPrice;
    TextView tvDelete;
    TextView tvOk;

    /** The adapter's list: refilled in place, never replaced. */
    final List<ShopCarResult.DataBean> list = new ArrayList<>();
    ShopCarAdpter adpter;
    /**
     * Used both to parse replies into result classes and to serialize the request body before
     * signing.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car);
        ImageView imageBack = findViewById(R.id.image_back_shop_car);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refresh_shop_car);
        recyclerView = findViewById(R.id.recycle_shop_car);
        tvNull = findViewById(R.id.tv_null_shop_car);
        tvSelectAll = findViewById(R.id.tv_select_all_shop_car);
        tvPrice = findViewById(R.id.tv_price_shop_car);
        tvDelete = findViewById(R.id.tv_delete_shop_car);
        tvOk = findViewById(R.id.tv_ok_shop_car);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same list object, so refilling list in place is what lets
        // notifyDataSetChanged show the new rows.
        adpter = new ShopCarAdpter(this, list);
        recyclerView.setAdapter(adpter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                postHttpShopCar();
            }
        });
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every row is ticked the button unticks all; otherwise, even with some rows
                // ticked, it ticks all. With no rows isSelectAll is false and the loop runs on
                // nothing.
                boolean all = isSelectAll();
                for (ShopCarResult.DataBean bean : list) {
                    bean.setSelect(!all);
                }
                showSelection();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ids = selectedIds();
                // An empty string means no row is ticked, and no request is sent.
                if (TextUtils.isEmpty(ids)) {
                    Toast.makeText(ShopCarActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                // WHAT_CHANGED makes mHandler reload the cart once the reply comes, whether or not
                // it succeeded, so removed rows disappear.
                post("Api/Orders/deleteShopCar", WHAT_CHANGED, "ids", ids);
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils gates quick repeated taps, so one tap sends one createOrder request.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                String ids = selectedIds();
                if (TextUtils.isEmpty(ids)) {
                    Toast.makeText(ShopCarActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same comma-joined ids as delete. A successful reply carries the order number
                // used to open the order screen.
                post("Api/Orders/createOrder", WHAT_ORDER, "ids", ids);
            }
        });

        // mHandler's WHAT_LIST or WHAT_FAIL branch hides this progress again.
        showProgress();
        postHttpShopCar();
        // From here on, refresh reloads the cart for each MessageAddGoodToShopCar, delivered on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageAddGoodToShopCar message) {
        postHttpShopCar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops replies still queued for mHandler, so none of them updates views after the screen
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /** True when every row is ticked (and there is at least one). */
    boolean isSelectAll() {
        // Examples: rows ticked, ticked give true; ticked, unticked stops at the second row with
        // false; no rows skip the loop and give false.
        for (ShopCarResult.DataBean bean : list) {
            if (!bean.isSelect()) {
                return false;
            }
        }
        return !list.isEmpty();
    }

    /** The ids of the ticked rows joined by ",", or "" when none is. */
    String selectedIds() {
        StringBuilder ids = new StringBuilder();
        for (ShopCarResult.DataBean bean : list) {
            if (bean.isSelect()) {
                // A comma goes before every id but the first: ticked ids 5 and 8 give "5,8".
                ids.append(ids.length() == 0 ? "" : ",").append(bean.getId());
            }
        }
        return ids.toString();
    }

    /** The price of one piece of the row: the member price when it applies to this user. */
    static double unitPrice(ShopCarResult.DataBean bean) {
        // The member price is used only when both user_vip and vip_set are "1". A null field makes
        // equals false, so the regular price is used. An empty chosen price counts as 0.
        String price = "1".equals(bean.getUser_vip()) && "1".equals(bean.getVip_set()) ? bean.getVprice() : bean.getPrice();
        return TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
    }

    /** Redraws the rows, the select-all tick and the total of the ticked rows. */
    void showSelection() {
        double total = 0;
        for (ShopCarResult.DataBean bean : list) {
            if (bean.isSelect()) {
                // Example: unit price 12.5 with num "3" adds 37.5 to the total. Unticked rows add
                // nothing.
                total += unitPrice(bean) * Integer.parseInt(bean.getNum());
            }
        }
        // Locale.US keeps a dot as the decimal mark, so 37.5 shows as ¥37.50.
        tvPrice.setText(String.format(Locale.US, "¥%.2f", total));
        tvSelectAll.setSelected(isSelectAll());
        adpter.notifyDataSetChanged();
        // The empty-cart text replaces the list when there are no rows.
        tvNull.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Called by the minus and plus buttons with the new quantity. position indexes list as it was
     * when the row was bound.
     */
    void changeNum(int position, int num) {
        ShopCarResult.DataBean bean = list.get(position);
        // The quantity and total change on screen at once, before the server answers. The
        // WHAT_CHANGED reply then reloads the cart, which replaces this value with the server's.
        bean.setNum(String.valueOf(num));
        showSelection();
        post("Api/Orders/editShopCar", WHAT_CHANGED, "id", bean.getId(), "num", String.valueOf(num));
    }

    public void postHttpShopCar() {
        // No body fields are sent; the token and ukey headers tell the server whose cart to
        // return.
        post("Api/Orders/myShopCar", WHAT_LIST);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_LIST:
                    // Only a reply accepted by AppManager.checkJson is parsed.
                    if (AppManager.checkJson(ShopCarActivity.this, msg.obj.toString())) {
                        ShopCarResult result = gson.fromJson(msg.obj.toString(), ShopCarResult.class);
                        // On a code other than 1, or with null data, the old rows stay as they
                        // were, but the code below still redraws and ends the refresh.
                        if (result.getCode() == 1 && result.getData() != null) {
                            // Ticks survive a reload for the rows still in the car.
                            List<String> ticked = new ArrayList<>();
                            for (ShopCarResult.DataBean bean : list) {
                                if (bean.isSelect()) {
                                    ticked.add(bean.getId());
                                }
                            }
                            // Ids are gathered before clearing because the old beans, which hold
                            // the ticks, are dropped here, and the new beans from Gson start
                            // unticked.
                            list.clear();
                            list.addAll(result.getData());
                            for (ShopCarResult.DataBean bean : list) {
                                // Example: ticked ids 5 and 8, new rows 5 and 9: row 5 is ticked
                                // and row 9 is not. Row 8 has left the cart, so its tick is gone.
                                bean.setSelect(ticked.contains(bean.getId()));
                            }
                        }
                    }
                    // Runs for every WHAT_LIST, whether the reply was parsed or not, so the
                    // pull-to-refresh and the progress always end.
                    showSelection();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case WHAT_CHANGED:
                    if (AppManager.checkJson(ShopCarActivity.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        // Only failures show the server's message. Either way the cart is reloaded
                        // next, so the screen matches the server again, e.g. after an edit the
                        // server refused.
                        if (result.getCode() != 1) {
                            Toast.makeText(ShopCarActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    postHttpShopCar();
                    break;
                case WHAT_ORDER:
                    hideProgress();
                    if (AppManager.checkJson(ShopCarActivity.this, msg.obj.toString())) {
                        try {
                            JSONObject reply = new JSONObject(msg.obj.toString());
                            if (reply.optInt("code") == 1) {
                                // getJSONObject and getString throw JSONException when data or
                                // order_num is missing; the catch takes it, and no order screen
                                // opens.
                                String orderNum = reply.getJSONObject("data").getString("order_num");
                                // Posted so that order lists subscribed elsewhere can reload with
                                // the new order.
                                EventBus.getDefault().post(new MessageRefreshOrderList());
                                Intent intent = new Intent(ShopCarActivity.this, OrderDetailActivity.class);
                                intent.putExtra("orderNum", orderNum);
                                intent.putExtra("delivery_num", "");
                                intent.putExtra("status", "1");
                                startActivity(intent);
                                // Reloads the cart so the rows the order took out of it vanish
                                // here too.
                                postHttpShopCar();
                            } else {
                                Toast.makeText(ShopCarActivity.this, reply.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case WHAT_FAIL:
                // WHAT_FAIL and any unknown code end the refresh and the progress and show a
                // network-failure toast.
                default:
                    refreshLayout.finishRefresh();
                    hideProgress();
                    Toast.makeText(ShopCarActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Posts the signed body made of the key/value pairs to the path; the reply comes back to
     * mHandler as `what`.
     */
    private void post(String path, final int what, String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            // Reads the arguments two at a time, and an odd trailing key is ignored: ("id", "5",
            // "num") puts only id=5.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is what SignUtils makes of the body fields. The signature covers it together
        // with a fresh 6-character nonce and a TimeUtils timestamp; when it is empty, only the
        // nonce and timestamp are signed.
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(json));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = TextUtils.isEmpty(rawString)
                ? HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp)
                : HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        // These fields are added after signing, so they are not part of rawString or of the string
        // that was signed.
        try {
            json.put("signture", signture);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token and ukey from AccountManager identify the user; the body is the JSON built
        // above, signature fields included.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + path)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json.toString())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every transport error becomes WHAT_FAIL whichever request failed, so a
                        // failed edit or order also ends the refresh and shows the network toast
                        // instead of reloading.
                        mHandler.sendEmptyMessage(WHAT_FAIL);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply text goes in obj for handleMessage to parse, and what is the
                        // code the caller chose.
                        Message message = Message.obtain();
                        message.what = what;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /** The rows of the car: tick, picture, name, specification, price, minus / quantity / plus. */
    class ShopCarAdpter extends RecyclerView.Adapter<ShopCarAdpter.ViewHolder> {
        private final Context context;
        private final List<ShopCarResult.DataBean> rows;
        private final LayoutInflater layoutInflater;

        ShopCarAdpter(Context context, List<ShopCarResult.DataBean> rows) {
            this.context = context;
            this.rows = rows;
            layoutInflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(layoutInflater.inflate(R.layout.item_shop_car, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final ShopCarResult.DataBean bean = rows.get(position);
            // Position at bind time, captured for the listeners below, which pass it to changeNum
            // to find the row again.
            final int index = position;
            holder.tvSelect.setSelected(bean.isSelect());
            Glide.with(context).load(AppValue.APP_URL + bean.getList_image()).apply(AppManager.requestOptions).into(holder.image);
            holder.tvName.setText(bean.getName());
            // Rows without a specification leave this line blank.
            holder.tvSku.setText(TextUtils.isEmpty(bean.getSku()) ? "" : "属性：" + bean.getSku());
            // Shows the price of one piece via unitPrice, not multiplied by the quantity.
            holder.tvPrice.setText(String.format(Locale.US, "¥%.2f", unitPrice(bean)));
            holder.tvNum.setText(bean.getNum());
            holder.tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setSelect(!bean.isSelect());
                    showSelection();
                }
            });
            holder.tvJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = Integer.parseInt(bean.getNum());
                    // Minus stops at 1; a row leaves the cart only through delete.
                    if (num > 1) {
                        changeNum(index, num - 1);
                    }
                }
            });
            holder.tvJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = Integer.parseInt(bean.getNum());
                    // An empty maxNum counts as 0, so plus is refused with the stock toast.
                    // Example: num 4 with maxNum "5" becomes 5; at 5 the toast shows instead.
                    int max = TextUtils.isEmpty(bean.getMaxNum()) ? 0 : Integer.parseInt(bean.getMaxNum());
                    if (num < max) {
                        changeNum(index, num + 1);
                    } else {
                        Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            holder.llGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gated by ClickUtils so quick taps open one detail screen. It passes gid, the
                    // good's id, not the cart row's id.
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, GoodDetailActivity.class);
                        intent.putExtra("id", bean.getGid());
                        context.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvSelect;
            RoundedImageView image;
            LinearLayout llGood;
            TextView tvName;
            TextView tvSku;
            TextView tvPrice;
            TextView tvJian;
            TextView tvNum;
            TextView tvJia;

            ViewHolder(View itemView) {
                super(itemView);
                tvSelect = itemView.findViewById(R.id.tv_select_item_shop_car);
                image = itemView.findViewById(R.id.image_item_shop_car);
                llGood = itemView.findViewById(R.id.ll_good_item_shop_car);
                tvName = itemView.findViewById(R.id.tv_name_item_shop_car);
                tvSku = itemView.findViewById(R.id.tv_sku_item_shop_car);
                tvPrice = itemView.findViewById(R.id.tv_price_item_shop_car);
                tvJian = itemView.findViewById(R.id.tv_jian_item_shop_car);
                tvNum = itemView.findViewById(R.id.tv_num_item_shop_car);
                tvJia = itemView.findViewById(R.id.tv_jia_item_shop_car);
            }
        }
    }
}
