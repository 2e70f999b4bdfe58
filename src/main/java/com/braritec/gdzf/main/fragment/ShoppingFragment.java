/*
 * Shows a shopping home page: a banner carousel, two horizontal product rows, an advert image and
 * a grid of hot goods, all filled from one signed POST to the index-goods endpoint. onCreated
 * builds the views, renders any cached response body from the cacheShop preferences at once, then
 * asks for fresh data; pull-to-refresh and a MessageLocateSucess event repeat that request. Each
 * network result or error becomes a Message for mHandler. Its case 1 parses the body, stores it as
 * the new cache and refills lists that the adapters hold by reference before notifying them.
 * Search, banner, advert and label taps open list, detail or shop-car screens.
 */
package com.braritec.gdzf.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.barnettwong.dragfloatactionbuttonlibrary.view.DragFloatActionButton;
import com.bumptech.glide.Glide;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.customview.CustomGridView;
import com.braritec.gdzf.customview.ScreenUtil;
import com.braritec.gdzf.customview.xbanner.TuchongEntity;
import com.braritec.gdzf.main.adapter.Findadpter;
import com.braritec.gdzf.main.adapter.FragmentPagerAdapter_Good;
import com.braritec.gdzf.main.adapter.Jiajudapter;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.ShoppingMainPageResult;
import com.braritec.gdzf.view.user.activity.GoodsListActivity;
import com.braritec.gdzf.view.user.adapter.GridViewShoppingAdapter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageLocateSucess;
import com.braritec.gdzf.view.user.shopcar.GoodDetailActivity;
import com.braritec.gdzf.view.user.shopcar.activity.ShopCarActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingFragment extends BaseFragment {
    SmartRefreshLayout refreshLayout;
    XBanner xBanner;
    ViewPager vpGoods, vpJiaju;
    ImageView imageClear;
    RecyclerView recycleJiaju, recycleGoods;
    DragFloatActionButton btnShopCar;
    ImageView imageAv;
    TextView tvNewFind, tvJiaju;
    EditText etSearch;
    CustomGridView gridView;

    /**
     * Entries the banner shows. mHandler rebuilds it from each response's banner list, and
     * initBanner hands it to xBanner.
     */
    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();
    FragmentPagerAdapter_Good adapter_good, adapter_jiaju;
    List<Fragment> listGoods = new ArrayList<>();
    List<Fragment> listJiaju = new ArrayList<>();
    /**
     * The same list instance given to GridViewShoppingAdapter in onCreated. The handler clears and
     * refills it in place, so the adapter sees new hot goods after notifyDataSetChanged.
     */
    List<ShoppingMainPageResult.DataBean.HotGoodsBean> listGrid = new ArrayList<>();
    Findadpter findadpter;
    Jiajudapter jiajudapter;
    GridViewShoppingAdapter gridViewShoppingAdapter;

    @Override
    public void initImmersionBar() {
    }

    @Override
    public boolean immersionBarEnabled() {
        // Returning false leaves the status bar to the host, so the empty initImmersionBar above
        // is not expected to style anything.
        return false;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_shopping);

        // initView calls initBanner while listBanner is still empty, so that first call returns at
        // its size check and does nothing.
        initView();

        // One entry with an empty image URL is added so listBanner has size 1. initBanner then
        // passes its size check and sets up the banner before any data arrives.
        TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
        entryBean.setImageUrl("");
        listBanner.add(entryBean);
        initBanner();
        gridView = findViewById(R.id.gv_shopping);
        gridViewShoppingAdapter = new GridViewShoppingAdapter(getContext(), listGrid);
        gridView.setAdapter(gridViewShoppingAdapter);

        // Reads the last response body saved with code 1. If there is one, it is sent to mHandler
        // as a what=1 message, the same path a live response takes, so the page fills before the
        // network answers.
        strCache = getActivity().getSharedPreferences("cacheShop",
                Context.MODE_PRIVATE).getString("cache", "");
        if (!TextUtils.isEmpty(strCache)) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = strCache;
            mHandler.sendMessage(message);
        }
        postHttpGetShoppingMainPage();
        // Registration pairs with the unregister in onDestroy, which keeps locateSucess from being
        // delivered to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refresh_shopping);
        xBanner = findViewById(R.id.xbanner_shopping);
        initBanner();
        vpGoods = findViewById(R.id.vp_goods_shopping);
        vpJiaju = findViewById(R.id.vp_jiaju_shopping);
        imageClear = findViewById(R.id.image_clear_search_shopping);
        recycleJiaju = findViewById(R.id.recycle_jiaju_shopping);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recycleJiaju.setLayoutManager(manager);
        // house_life and new_find are field lists filled later by mHandler. The adapters keep
        // these same instances, which is why the handler clears and addAlls them instead of
        // replacing them.
        jiajudapter = new com.braritec.gdzf.main.adapter.Jiajudapter(getContext(), house_life);
        recycleJiaju.setAdapter(jiajudapter);
        recycleGoods = findViewById(R.id.recycle_goods_shopping);
        LinearLayoutManager manager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recycleGoods.setLayoutManager(manager1);
        findadpter = new Findadpter(getContext(), new_find);
        recycleGoods.setAdapter(findadpter);
        btnShopCar = findViewById(R.id.btn_shop_car);
        btnShopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop car opens only when ClickUtils.isClickAllowed() returns true.
                // AppManager.startActivityAfterLogin handles the login requirement.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(getContext(), ShopCarActivity.class);
                    AppManager.startActivityAfterLogin(getContext(), intent);
                }
            }
        });
        imageAv = findViewById(R.id.image_av_shopping);
        tvNewFind = findViewById(R.id.tv_new_find_shopping);
        tvJiaju = findViewById(R.id.tv_jiaju_shopping);
        etSearch = findViewById(R.id.et_search_shopping);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (ClickUtils.isClickAllowed()) {
                    String strKey = v.getText().toString();
                    if (TextUtils.isEmpty(strKey)) {
                        Toast.makeText(getContext(), "请输入要搜索的商品名称", Toast.LENGTH_SHORT).show();
                    } else {
                        // A non-empty query opens GoodsListActivity with it under the "key" extra.
                        // The field is then cleared so the old text does not remain when the user
                        // returns.
                        Intent intent = new Intent(getContext(), GoodsListActivity.class);
                        intent.putExtra("key", strKey);
                        getContext().startActivity(intent);
                        etSearch.setText("");
                    }
                }

                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still runs after the search starts.
                return false;
            }
        });
        imageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        // Both pagers use the child fragment manager and the listGoods and listJiaju lists.
        // mHandler clears those lists on each successful response.
        adapter_good = new FragmentPagerAdapter_Good(getChildFragmentManager(), listGoods);
        vpGoods.setAdapter(adapter_good);
        adapter_jiaju = new FragmentPagerAdapter_Good(getChildFragmentManager(), listJiaju);
        vpJiaju.setAdapter(adapter_jiaju);

        tvNewFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GoodsListActivity.class);
                startActivity(intent);
            }
        });
        tvJiaju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GoodsListActivity.class);
                startActivity(intent);
            }
        });
        // Pull-to-refresh reruns the full request. The refresh indicator is stopped from mHandler
        // once a what=0 or what=1 message is handled.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                postHttpGetShoppingMainPage();
            }
        });
    }


    /**
     * Configures xBanner from listBanner and does nothing while that list is empty. It runs again
     * after every successful response, resetting the click listener, the item loader and the data.
     */
    private void initBanner() {
        if (listBanner.size() == 0) {
            return;
        }
        // The banner height is half the screen width, so a 1080-pixel-wide screen gives a
        // 540-pixel banner, a 2:1 ratio.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(getContext()) / 2);
        xBanner.setLayoutParams(params);

        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if (ClickUtils.isClickAllowed()) {
                    // position indexes listBanner directly. A tap opens GoodDetailActivity only
                    // when that entry's attach_data is non-empty, so the placeholder entry and
                    // banners without a target do nothing.
                    String id = listBanner.get(position).getAttach_data();
                    if (!TextUtils.isEmpty(id)) {
                        Intent intent = new Intent(getContext(), GoodDetailActivity.class);
                        intent.putExtra("id", id);
                        getContext().startActivity(intent);
                    }
                }

            }
        });

        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                TuchongEntity.FeedListBean.EntryBean bean = (TuchongEntity.FeedListBean.EntryBean) model;
                ImageView imageHot = view.findViewById(R.id.imageview_banner3);
                ImageView imagePlay = view.findViewById(R.id.image_play_banner3);
                SimpleDraweeView simpleDraweeView = view.findViewById(R.id.sipleDraweeView_banner3);
                if (simpleDraweeView != null) {
                    // A non-empty video URL switches the item to the video cover and shows the
                    // play icon. Otherwise the plain image URL is loaded and the icon is hidden.
                    // This only applies when the layout has the drawee view.
                    if (!TextUtils.isEmpty(bean.getVideo_url())) {
                        simpleDraweeView.setImageURI(Uri.parse(bean.getVideo_cover()));
                        imagePlay.setVisibility(View.VISIBLE);
                    } else {
                        simpleDraweeView.setImageURI(Uri.parse(bean.getImageUrl()));
                        imagePlay.setVisibility(View.GONE);
                    }
                }
                if (bean.isIs_recommend()) {
                    imageHot.setVisibility(View.VISIBLE);
                } else {
                    imageHot.setVisibility(View.GONE);
                }
            }
        });

        // Auto-play is enabled only for two or more entries. A single banner, such as the
        // placeholder, stays still.
        xBanner.setAutoPlayAble(listBanner.size() > 1);
        xBanner.setIsClipChildrenMode(true);
        xBanner.setBannerData(R.layout.layout_fresco_imageview3, listBanner);

    }

    /**
     * Delivered on the main thread. Every MessageLocateSucess event triggers a fresh page request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locateSucess(MessageLocateSucess sucess) {
        postHttpGetShoppingMainPage();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending what=0 and what=1 messages, so a response arriving after destruction is
        // not handled against this fragment's views.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    Gson gson = new Gson();
    private List<ShoppingMainPageResult.DataBean.BannerBean> banner = new ArrayList<>();
    private List<ShoppingMainPageResult.DataBean.NewFindBean> new_find = new ArrayList<>();
    private List<ShoppingMainPageResult.DataBean.HouseLifeBean> house_life = new ArrayList<>();
    private List<ShoppingMainPageResult.DataBean.HotGoodsBean> hot_goods = new ArrayList<>();
    private ShoppingMainPageResult.DataBean.AdvHotBean adv_hot;
    String strCache;

    /**
     * Builds the signed request body and posts it. The result always comes back through mHandler:
     * what=0 on error, or what=1 with the raw body. Nothing here touches views, so it can be
     * called from onCreated, refresh or the EventBus handler alike.
     */
    public void postHttpGetShoppingMainPage() {
        JSONObject jsonObject = new JSONObject();

        // sBefortRaw is taken from jsonObject before any field is added to it. The signature
        // therefore covers only the raw string, nonce and timestamp, not the fields put below.
        String sBefortRaw = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String noncestr = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String stamp10 = TimeUtils.getStamp10();
        // When rawString is empty, the signed text is only "nonce=<nonce>&timestamp=<stamp>".
        // Otherwise it is "rawString=<raw>&nonce=<nonce>&timestamp=<stamp>". The nonce and
        // timestamp sent below must be these same values.
        String sAfterRaw = HMACSHA1.encryptSHA1(TextUtils.isEmpty(sBefortRaw) ? "nonce=" + noncestr + "&timestamp=" + stamp10 :
                ("rawString=" + sBefortRaw + "&nonce=" + noncestr + "&timestamp=" + stamp10));
        try {
            // The body carries the signature together with the exact timestamp, nonce and raw
            // string used to compute it, under these key names.
            jsonObject.put("signture", sAfterRaw);
            jsonObject.put("timestamp", stamp10);
            jsonObject.put("nonce", noncestr);
            jsonObject.put("rawString", sBefortRaw);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // Headers send the account token as Authorization, plus fixed language, version and
        // platform values.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Index/getIndexGoods")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only posts what=0, which stops the refresh indicators
                        // and hides progress. Whatever is on screen, including cached data, stays.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();

                    break;
                case 1:
                    // Without an activity there is no context for preferences or views, so the
                    // message is dropped before parsing. This break also skips the
                    // refresh-finishing calls at the end.
                    if (getActivity() == null) break;
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        ShoppingMainPageResult result = gson.fromJson(msg.obj.toString(), ShoppingMainPageResult.class);
                        // Only code 1 counts as success. Any other code leaves the lists, the
                        // cache and the screen unchanged, but still stops the refresh indicators
                        // below.
                        if (result.getCode() == 1) {
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences(
                                    "cacheShop", Context.MODE_PRIVATE).edit();
                            // The successful body replaces the cache, so the next onCreated shows
                            // this response first.
                            editor.putString("cache", msg.obj.toString());
                            editor.apply();
                            banner.clear();
                            new_find.clear();
                            house_life.clear();
                            hot_goods.clear();
                            listBanner.clear();
                            listGoods.clear();
                            listJiaju.clear();
                            listGrid.clear();

                            banner.addAll(result.getData().getBanner());
                            new_find.addAll(result.getData().getNew_find());
                            house_life.addAll(result.getData().getHouse_life());
                            hot_goods.addAll(result.getData().getHot_goods());

                            // Each server banner becomes an EntryBean whose image URL is APP_URL
                            // plus the relative image path. For example, APP_URL + "img/a.jpg"
                            // becomes one carousel item, with its id and attach_data kept for the
                            // click handler.
                            for (int i = 0; i < banner.size(); i++) {
                                TuchongEntity.FeedListBean.EntryBean gll = new TuchongEntity.FeedListBean.EntryBean();
                                gll.setImageUrl(AppValue.APP_URL+banner.get(i).getImage());
                                gll.setId(banner.get(i).getId());
                                gll.setAttach_data(banner.get(i).getAttach_data());
                                listBanner.add(gll);
                            }
                            initBanner();
                            findadpter.notifyDataSetChanged();
                            jiajudapter.notifyDataSetChanged();

                            //初始化点击事件
                            adv_hot = result.getData().getAdv_hot();
                            // The advert image loads only when a path is given; otherwise imageAv
                            // keeps its previous content.
                            if (!TextUtils.isEmpty(adv_hot.getImage())) {
                                Glide.with(getContext()).load(AppValue.APP_URL+adv_hot.getImage()).apply(AppManager.requestOptions).into(imageAv);
                            }
                            // The attach_data is captured per response. Each success installs a
                            // new listener bound to the latest value, and a tap with an empty
                            // value does nothing.
                            String advData = adv_hot.getAttach_data();
                            imageAv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(advData)) {
                                        Intent intent = new Intent(getContext(), GoodDetailActivity.class);
                                        intent.putExtra("id", advData);
                                        startActivity(intent);
                                    }
                                }
                            });

                            // hot_goods and listGrid are both filled from the same getHot_goods
                            // list. Only listGrid is tied to the grid adapter.
                            listGrid.addAll(result.getData().getHot_goods());
                            gridViewShoppingAdapter.notifyDataSetChanged();
                        }
                    }
                    // Reached after any what=1 message whose activity exists, successful or not.
                    // Both load-more and refresh are finished, so either gesture's spinner stops.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();

                    break;
            }
        }
    };

}
