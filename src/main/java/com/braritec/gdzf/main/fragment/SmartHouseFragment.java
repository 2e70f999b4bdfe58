/*
 * Shows a paged list of rental listings under a drop-down filter bar with five tabs: area, rent,
 * room count, extra filters and sort order. Network replies and cached JSON reach the UI only
 * through mHandler, keyed by message code: 1 carries a list page, 0 and 10 report failures, 11
 * carries hot-area data that rebuilds the filter menus, and 12 and 13 carry the real-name check.
 * The filter fields (cid, aid, hot_id, room, type, rent_type, prices, order_way, key) are shared
 * state. Each listener edits them, resets paging and calls postHttpSmartHome, which turns them
 * into a signed JSON POST. City data from the bundled province file must be parsed before hot
 * areas arrive, because handler case 11 pairs each district of areaList with its hot areas.
 */
package com.braritec.gdzf.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.barnettwong.dragfloatactionbuttonlibrary.view.DragFloatActionButton;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.zaldetia.dropdownmenu.DropDownMenu;
import com.zaldetia.dropdownmenu.view.MultiMenusView;
import com.zaldetia.dropdownmenu.view.PriceView;
import com.zaldetia.dropdownmenu.view.SelectView;
import com.zaldetia.dropdownmenu.view.SingleMenuView;
import com.zaldetia.dropdownmenu.view.TabClickListener;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.base.actionbar.ActionBar;
import com.braritec.gdzf.customview.MySearchview.MySearchView;
import com.braritec.gdzf.customview.MySearchview.etCallBack;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.GetJsonDataUtil;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.BigCityBean;
import com.braritec.gdzf.view.Bean.CityHotBean;
import com.braritec.gdzf.view.Bean.SmartHomeResult;
import com.braritec.gdzf.view.user.activity.CertifyRoomSourceActivity;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.PersonCheckActivity;
import com.braritec.gdzf.view.user.activity.RoomCertifyActivity;
import com.braritec.gdzf.view.user.activity.SpreadRoomResourceActivity2;
import com.braritec.gdzf.view.user.adapter.SmartHouseAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageCheckEditNull;
import com.braritec.gdzf.view.user.message.MessageLocateSucess;
import com.braritec.gdzf.view.user.message.MessageOkOrNoBack;
import com.braritec.gdzf.view.user.message.MessageRefreshHome;
import com.braritec.gdzf.view.user.message.MessageRoomUpDownDeleteSuccess;
import com.braritec.gdzf.view.user.message.MessageSearchRoom;
import com.braritec.gdzf.view.user.message.MessageSelectCtity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import fj.dropdownmenu.lib.concat.DropdownI;
import fj.dropdownmenu.lib.pojo.DropdownItemObject;
import fj.dropdownmenu.lib.view.DropdownButton;
import fj.dropdownmenu.lib.view.DropdownColumnView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three DropdownI row callbacks at the end of the class have empty bodies; filtering is driven
 * by the DropDownMenu popup views built in handler case 11.
 */
public class SmartHouseFragment  extends BaseFragment implements DropdownI.SingleRow, DropdownI.DoubleRow, DropdownI.ThreeRow {
    /**
     * Returns false, so the base fragment's immersion bar handling is switched off here;
     * initImmersionBar below is left empty to match.
     */
    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {
    }
    /**
     * recyclerView, tvNull and refreshLayout live in contentView1, inflated in initMenus and
     * hosted by the DropDownMenu under its tabs. refreshLayout2 belongs to the fragment layout,
     * and pulling it only fetches hot areas.
     */
    RecyclerView recyclerView;
    TextView tvNull;
    SmartRefreshLayout refreshLayout;
    SmartRefreshLayout refreshLayout2;

    MySearchView mySearchView;

    DragFloatActionButton dragFloatActionButton;

    /**
     * The adapter receives this list, so the list is only ever cleared and appended in place and
     * never reassigned; each change is followed by notifyDataSetChanged.
     */
    ArrayList<SmartHomeResult.DataBean.ResultBean> list = new ArrayList<>();
    SmartHouseAdpter adpter;

    /**
     * Chooses the screen opened in handler case 13 when the user is verified: true opens
     * RoomCertifyActivity and false opens CertifyRoomSourceActivity. Both assignments in this
     * class set it to false.
     */
    Boolean isBtnAdd = false;
    View mask;
    DropdownButton btnAnimal;
    DropdownButton btnRegion;
    DropdownButton btnType;
    DropdownColumnView lvAnimal;
    DropdownColumnView lvRegion;
    DropdownColumnView lvType;
    private SingleMenuView singleMenuView;
    private SingleMenuView singleMenuView2;
    private SingleMenuView singleMenuView_type;
    private MultiMenusView multiMenusView;
    private PriceView priceView;
    private SelectView selectView;
    private DropDownMenu mDropDownMenu;
    private String[] headers;
    private List<View> popupViews = new ArrayList<>();
    private View contentView1;
    /**
     * Set to this in initMenus; the views built in handler case 11 take their context from it.
     */
    private SmartHouseFragment instance;
    /**
     * Empty for a fresh query, and then left out of the request. After each page, handler case 1
     * stores the total reported by the server here, and the next request sends it back as endid.
     */
    String endid="";
    String part_type="";
    String aid="";
    String order_way="";
    String key="";//搜索关键字
    /**
     * "0" is the value used when no hot area is chosen, and cityChange sets "" instead. Either
     * way, when cid and aid are both empty, postHttpSmartHome clears it to "" before building the
     * body.
     */
    String hot_id="0";
    String longitude="";
    String latitude="";
    /**
     * Keeps the current city id. A district choice empties cid, and choosing the first area entry
     * again copies cidx back into cid so the request becomes city-wide.
     */
    String cidx="";
    String cid="";
    String rent_type="";
    String type="";
    String start_price="";
    String end_price="";
    /**
     * Always sent. The room menu stores "0" to "5", matching the chosen position.
     */
    String room="0";
    /**
     * Starts at 1. Load-more increments it before the request, and a failed load-more decrements
     * it again. A successful reply overwrites it with the page number the server reports.
     */
    int page=1;

    Gson gson=new Gson();
    /**
     * locateSucess acts only while this is 0 and then increments it, so only the first location
     * event starts a city load.
     */
    int locateNum=0;
    /**
     * bigCityList holds the parsed province file. areaList is set to the district list of the
     * current city inside that data, and levelOneMenu is built from it.
     */
    private ArrayList<BigCityBean> bigCityList=new ArrayList<>();
    private ArrayList<BigCityBean.ChildBeanX.ChildBean> areaList=new ArrayList<>();
    /**
     * Overwritten for every entry inside the loop in handler case 11, so afterwards they hold the
     * values of the last hot-area entry.
     */
    String localID="";
    String localName="";

    String hotID="";
    String hotName="";
    /**
     * Hot areas from the last hot-area reply. The area listener looks up its entries by name
     * (district) and by title (hot area).
     */
    List<CityHotBean.DataBean> arrayList;

    /**
     * levelOneMenu has a fixed first label, then one entry per district of areaList.
     * levelTwoMenu[j] holds a fixed first label followed by the hot-area titles of district j.
     */
    String[] levelOneMenu;
    String[][] levelTwoMenu;
    /**
     * Reused for the real-name prompt of the floating button. Its "kind" argument is matched by
     * shiming().
     */
    OkOrNoDialog okOrNoDialog=new OkOrNoDialog();
    OkOrNoDialog pingDialog=new OkOrNoDialog();
    boolean isChangCity=false;

    /**
     * When true, handler case 1 caches the reply and clears the list before appending. It flips to
     * false after one handled reply, so later pages append. It is a different variable from the
     * isRefresh parameter of postHttpSmartHome.
     */
    boolean isRefresh=true;
    boolean isFirstLoad=true;
    String lat="";
    String lon="";
    /**
     * The most recent background worker. locateSucess joins the previous one, so the province
     * parsing started in onCreateView completes before the located city is loaded.
     */
    private Thread thread;

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the search bar, the outer refresh layout, the floating button and the drop-down
        // menu come from this layout; the list views come from contentView1 in initMenus.
        View view=inflater.inflate(R.layout.fragment_smarthouse,container,false);
        mySearchView = (MySearchView) view.findViewById(R.id.search_search_smarthouse);
        refreshLayout2 = (SmartRefreshLayout) view.findViewById(R.id.refresh2_smarthouse);
        dragFloatActionButton = (DragFloatActionButton) view.findViewById(R.id.btn_smart_house);
        mDropDownMenu = (DropDownMenu) view.findViewById(R.id.dropDownMenu);

        mySearchView.setBackVisiable(false);
        mySearchView.setMessageVisiable(false);
        // Tapping the search edit area closes any open filter popup.
        mySearchView.setOnClickEtBack(new etCallBack() {
            @Override
            public void etAciton() {
                mDropDownMenu.closeMenu();
            }
        });

        // Opening a filter tab hides the soft keyboard of the search field.
        mDropDownMenu.setOnTabClickListener(new TabClickListener() {
            @Override
            public void onTabClick() {
                KeybordS.closeKeybord(mySearchView.et_search,getContext());
            }
        });


        dragFloatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole body runs only when ClickUtils.isClickAllowed returns true; otherwise
                // the click does nothing.
                if (ClickUtils.isClickAllowed())
                    if (!AccountManager.INSTANCE.isLogin()) {// 未登录
                        Intent intent=new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    } else { // 已登录, 跳转提交房源
                        // A value of "0" shows the confirmation dialog instead of opening the
                        // submit screen. The "smartHouse" kind is the value shiming() checks
                        // before it opens PersonCheckActivity.
                        if (AppValue.is_renzheng.equals("0")) { // 没有认证
                            if (okOrNoDialog != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("content", "您还未进行实名认证，\n前往实名认证？");
                                bundle.putString("kind", "smartHouse");
                                okOrNoDialog.setArguments(bundle);
                                okOrNoDialog.show(getChildFragmentManager(), "shiming");
                            }
                        } else { // 已认证 , 跳转提交房源
                            if (AccountManager.INSTANCE.isLogin()) {

                                Intent intent = new Intent(getContext(), SpreadRoomResourceActivity2.class);
                                startActivity(intent);
                            }
                        }
                    }
            }
        });
        // A logged-in user triggers the real-name check request, whose reply is handled in case
        // 13. isBtnAdd is cleared first, so a verified user lands on CertifyRoomSourceActivity.
        mySearchView.setOnClickMessage(()->{
            if (AccountManager.INSTANCE.isLogin()) {// 已登录，检查实名认证
                isBtnAdd=false;
                postCheckShiMing();
            } else { // 未登录 跳转登录界面
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        });
        // Pulling the outer layout asks for the hot areas of AppValue.CITY_ID. The reply in case
        // 11 rebuilds the menus and reloads the first page. Case 11 disables this pull once a
        // level-one menu exists.
        refreshLayout2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                String cityId = AppValue.CITY_ID;
                postHttpGetHot(cityId);
            }
        });

        // Must run before any cached message below is handled, because handler cases 1 and 11 use
        // refreshLayout, recyclerView, tvNull and contentView1, which are created there.
        initMenus();
        // The fragment restores from cache only when "mapCache" holds a city id; the cached city
        // name is used to pick the district list.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("mapCache", Context.MODE_PRIVATE);
        String name = sharedPreferences.getString("cityName", null);
        String id = sharedPreferences.getString("cityId", null);

        SharedPreferences preferences=getActivity().getSharedPreferences("smartHouseCache", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(id)){
            // Off the main thread, this parses the province file for the cached city, then posts
            // the cached list reply (what 1) and the cached hot-area reply (what 11). The handler
            // processes them in the order sent, so the cached list appears first, and then the
            // menus are rebuilt and a fresh first page is requested.
            thread = new Thread(()-> {
                initCityData1(name);
                strCache = preferences.getString("cache", null);
                Log.e("cache11", "onCreateView: "+strCache );
                if (!TextUtils.isEmpty(strCache)){
                    Message message2=Message.obtain();
                    message2.what=1;
                    message2.obj=strCache;
                    mHandler.sendMessage(message2);
                }
                strCache2 = preferences.getString("cache2", null);
                Log.e("cache12", "onCreateView: "+strCache );
                if (!TextUtils.isEmpty(strCache2)){
                    Message message3=Message.obtain();
                    message3.what=11;
                    message3.obj=strCache2;
                    mHandler.sendMessage(message3);
                }
            });
            thread.start();
        }

        return view;


    }

    /**
     * Inflates the list content that DropDownMenu later shows below its tabs (it is passed as
     * contentView1 in handler case 11). It also wires the list's own refresh and load-more
     * gestures and the adapter.
     */
    private void initMenus() {
        instance = this;
        popupViews.clear();
        contentView1 = LayoutInflater.from(instance.getContext())
                .inflate(R.layout.content_view, null);
        recyclerView= (RecyclerView) contentView1.findViewById(R.id.recycle_smartHouse);
        refreshLayout =contentView1.findViewById(R.id.refresh_smarthouse);
        tvNull=contentView1.findViewById(R.id.tv_null_smartHouse);

        // A pull resets paging and sets isRefresh, so the reply replaces the list. The progress
        // dialog is not shown, because the pull spinner is already visible.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                endid="";
                page=1;
                isRefresh=true;
                postHttpSmartHome(refreshlayout,true,false);
            }
        });
        // With an empty list there is nothing to page from, so the spinner just stops and no
        // request is sent. Otherwise isRefresh is cleared so the reply is appended, and page moves
        // to the next value.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (list.size()==0){
                    refreshlayout.finishLoadMore();
                }else {
                    isRefresh=false;
                    page++;

                    postHttpSmartHome(refreshlayout,false,false);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adpter = new SmartHouseAdpter(getContext(),list);
        recyclerView.setAdapter(adpter);


        // Any scroll of the list hides the keyboard of the search field.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                KeybordS.closeKeybord(mySearchView.et_search,getContext());
            }
        });

    }

    /**
     * Attaches listeners to the five popup views that handler case 11 creates. It must run after
     * those views exist, and again after every rebuild, because each rebuild creates new instances
     * without listeners.
     */
    private void initListener() {

        // The value passed in is matched as text against arrayList, and the two positions from the
        // view decide which match applies. Whatever is found then goes through the same first-page
        // reset as the other filters.
        multiMenusView.setOnSelectListener(new MultiMenusView.OnSelectListener() {
            @Override
            public void getValue(String distance) {
                mDropDownMenu.closeMenu();
                int size = arrayList.size();
                int levelOneMenuPosition = multiMenusView.getLevelOneMenuPosition();
                int levelTwoMenuPosition = multiMenusView.getLevelTwoMenuPosition();
                // The first entry of both levels means the whole city: aid is cleared, hot_id goes
                // back to "0", and cid is restored from cidx, so postHttpSmartHome sends only cid.
                if (levelOneMenuPosition == 0 && levelTwoMenuPosition == 0) {
                    aid = "";
                    hot_id = "0";
                    cid=cidx;
                }
                // A district with its first second-level entry: the first hot-area entry whose
                // name equals the value gives the district id. cid is emptied so aid and hot_id
                // are sent instead. If no entry matches, aid, hot_id and cid keep their earlier
                // values.
                if (levelOneMenuPosition != 0 && levelTwoMenuPosition == 0) {
                    for (int i = 0; i < size; i++) {
                        if (distance.equals(arrayList.get(i).getName())) {
                            aid = arrayList.get(i).getLocalid();
                            hot_id = "0";
                            cid="";
                            break;
                        }
                    }
                }
                // A specific hot area: it is matched by title, and that one entry supplies both
                // the district id (aid) and the hot area id.
                if (levelOneMenuPosition != 0 && levelTwoMenuPosition != 0) {
                    for (int i = 0; i < size; i++) {
                        if (distance.equals(arrayList.get(i).getTitle())) {
                            aid = arrayList.get(i).getLocalid();
                            hot_id=arrayList.get(i).getId();
                            cid="";
                            break;
                        }
                    }
                }

                // The same reset is used by every filter path: clear the list, drop endid, go back
                // to page 1, mark a refresh and request with the progress dialog shown.
                list.clear();
                endid="";
                page=1;
                isRefresh=true;
                postHttpSmartHome(refreshLayout,true,true);


            }
        });

        //筛选 1
        priceView.setOnSelectListener(new PriceView.OnSelectListener() {
            @Override
            public void getValue(int position, String start, String end) {
                // The start and end values are stored as given. postHttpSmartHome sends end_price
                // only when start_price is non-empty, so an empty start drops both.
                start_price=start;
                end_price=end;
                mDropDownMenu.closeMenu();
                list.clear();
                endid="";
                page=1;
                isRefresh=true;
                postHttpSmartHome(refreshLayout,true,true);
            }
        });
        //筛选 2
        singleMenuView_type.setOnSelectListener(new SingleMenuView.OnSelectListener() {
            @Override
            public void getValue(int position, String distance) {
                // Positions 0 to 5 store the same digit as text. Any other position leaves room
                // unchanged, and the request is still sent.
                if (position==0){
                    room="0";
                }else if (position==1){
                    room="1";
                }else if (position==2){
                    room="2";
                }else if (position==3){
                    room="3";
                }else if (position==4){
                    room="4";
                }else if (position==5){
                    room="5";
                }
                mDropDownMenu.closeMenu();
                list.clear();
                endid="";
                page=1;
                isRefresh=true;
                postHttpSmartHome(refreshLayout,true,true);
            }
        });
        //筛选 3
        selectView.setOnTypeListener(new SelectView.OnTypeListener() {
            @Override
            public void getValue(int position, String str) {
                // type is the position plus one; for example, position 4 gives "5", which also
                // resets room to "0" and clears rent_type. This listener only stores values, and
                // the request waits for the OK listener below.
                type=(position+1)+"";
                if (type.equals("5")||type.equals("6")||type.equals("7")){
                    room="0";
                }
                if (type.equals("3")||type.equals("4")||type.equals("5")||type.equals("6")||type.equals("7")){
                    rent_type = "";
                }


            }
        });
        // The reset clears only type and rent_type; price, room, area and sort are kept.
        selectView.setOnRefreshClick(new SelectView.OnRefreshClick() {
            @Override
            public void onRefreshClick() {
                rent_type="";
                type="";
            }
        });
        // This choice only closes the menu and changes no filter field.
        selectView.setOnXiuListener(new SelectView.OnXiuListener() {
            @Override
            public void getValue(int position, String str) {
                mDropDownMenu.closeMenu();
            }
        });
        selectView.setOnZuListener(new SelectView.OnZuListener() {
            @Override
            public void getValue(int position, String str) {
                // Position 0 stores "0" and position 1 stores "1"; any other position leaves
                // rent_type as it was.
                if (position==0){
                    rent_type="0";
                }else if (position==1){
                    rent_type="1";
                }
            }
        });
        // OK sends one request that includes every filter value collected by the select view's
        // listeners above.
        selectView.setOnOkListener(new SelectView.OnOkListener() {
            @Override
            public void okClick() {
                mDropDownMenu.closeMenu();
                list.clear();
                endid="";
                page=1;
                isRefresh=true;
                postHttpSmartHome(refreshLayout,true,true);
            }
        });
        //排序
        singleMenuView2.setOnSelectListener(new SingleMenuView.OnSelectListener() {
            @Override
            public void getValue(int position, String str) {
                mDropDownMenu.closeMenu();
                // Positions 0 and 1 both store "1", and positions 2 to 5 store their own number.
                // Any other position keeps the previous order_way.
                if (position==0){
                    order_way="1";
                } else if (position==1){
                    order_way="1";
                }else if (position==2){
                    order_way="2";
                }else if (position==3){
                    order_way="3";
                }else if (position==4){
                    order_way="4";
                }else if (position==5){
                    order_way="5";
                }

                list.clear();
                endid="";
                page=1;
                isRefresh=true;
                postHttpSmartHome(refreshLayout,true,true);
            }
        });

    }




    /**
     * This can be called before onCreateView has created the menu, hence the null check. Hiding
     * the fragment closes any open popup.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser && mDropDownMenu!=null){
            mDropDownMenu.closeMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The isRegistered check keeps a repeated call from registering this fragment twice; onDestroy
     * unregisters it.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setHasOptionsMenu(true);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Reacts to the dialog result event only for the "smartHouse" kind set by the floating button,
     * so results meant for other screens are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shiming(MessageOkOrNoBack messageOkOrNoBack){
        if (messageOkOrNoBack.getKind().equals("smartHouse")){
            startActivity(new Intent(getContext(), PersonCheckActivity.class));
        }
    }
    /**
     * After a listing changes state, this reloads the first page through postHttpSmartHome2, which
     * uses the stored coordinates and shows no progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh2(MessageRoomUpDownDeleteSuccess messageRoomUpDownDeleteSuccess){
        list.clear();
        endid="";
        page=1;
        isRefresh=true;
        postHttpSmartHome2(refreshLayout);
    }

    /**
     * Reloads the first page with the current filters and without a progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageRefreshHome messageRefreshHome){
        list.clear();
        endid="";
        page=1;
        isRefresh=true;
        postHttpSmartHome(refreshLayout,true,false);
    }
    /**
     * Unlike the other reset paths, this leaves isRefresh unchanged. The list is already cleared
     * here, so the reply is appended to an empty list, and it is cached only if isRefresh is still
     * true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messgeSearch(MessageSearchRoom messageSearchRoom){
        key=messageSearchRoom.getStr();
        list.clear();
        endid="";
        page=1;
        postHttpSmartHome(refreshLayout,true,true);
    }

    /**
     * The key always takes the new content, but a reload happens only when it is empty, which
     * brings back the unfiltered list. A non-empty key waits for a search event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageCheckEditNull messageCheckEditNull){
        key=messageCheckEditNull.getContent();
        if (TextUtils.isEmpty(key)){
            key="";
            endid="";
            page=1;
            isRefresh=true;
            postHttpSmartHome(refreshLayout,true,true);
        }
    }
    /**
     * cancelTag drops the list and hot-area requests tagged with this fragment; postCheckShiMing
     * sets no tag, so it is not cancelled. Clearing the handler queue keeps already posted replies
     * from touching views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Only the first location event does anything. The work runs on a new thread that waits for
     * the previous one, then posts back to mHandler for the actual loading. If the thread is
     * interrupted while waiting, nothing is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locateSucess(MessageLocateSucess mls){
        if (locateNum==0){
            Thread previous = thread;
            thread = new Thread(()-> {
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                mHandler.post(() -> {
                    // The order matters: the city data fills levelOneMenu before the hot-area
                    // reply builds menus from it. Setting cid and cidx to the located city makes
                    // the first list city-wide.
                    initCityData1(AppValue.CITY_NAME);
                    postHttpGetHot(AppValue.CITY_ID);
                    cid=AppValue.CITY_ID;
                    cidx=cid;
                    isRefresh=true;
                    postHttpSmartHome(refreshLayout,true,false);
                });
            });
            thread.start();
            locateNum++;
        }

    }
    /**
     * Stores the chosen city's coordinates in AppValue and makes the list city-wide by setting cid
     * and cidx and clearing aid and hot_id. initCityData2 also requests hot areas, and that reply
     * reloads the first page again after rebuilding the menus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cityChange(MessageSelectCtity msc){
        lon=msc.getLon();
        lat=msc.getLat();
        msc.getArea_id();
        String city = msc.getCity();
        AppValue.city_longitude=lon;
        AppValue.city_latitude=lat;
        cid=msc.getCid();
        cidx=msc.getCid();
        aid="";
        hot_id="";
        isChangCity=true;
        initCityData2(city);
        list.clear();
        endid="";
        page=1;
        isRefresh=true;
        postHttpSmartHome(refreshLayout,true,false);

    }
    /**
     * Created without a Looper argument, so it handles messages on the looper of the thread that
     * constructs the fragment. Every network callback and the cache thread report here by message
     * code, and this is where views change.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // A list request failed. The list is left as it is, but the empty placeholder and
                // the spinners are updated in the same way as for a reply.
                case 0:
                    adpter.notifyDataSetChanged();
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerView.setVisibility(View.INVISIBLE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                    hideProgress();
                    break;
                // A list reply, either from the network or from the cache read in onCreateView.
                case 1:
                    // If AppManager.checkJson rejects the text, nothing is parsed or cached. The
                    // visibility and spinner updates after this block still run.
                    if (AppManager.checkJson(getContext(),msg.obj.toString())) {
                        SmartHomeResult shr = gson.fromJson(msg.obj.toString(), SmartHomeResult.class);
                        if (shr.getData().getResult()!=null){

                            // Only the first reply after a refresh is cached and replaces the
                            // list. For example, a refresh followed by one load-more caches the
                            // first page, and the second page is appended without being cached.
                            if (isRefresh) {
                                strCache = msg.obj.toString();
                                SharedPreferences.Editor cache=getActivity().getSharedPreferences("smartHouseCache",Context.MODE_PRIVATE).edit();
                                cache.putString("cache",strCache);
                                cache.apply();
                                isRefresh = false;
                                list.clear();
                            }
                            list.addAll(shr.getData().getResult());
                            adpter.notifyDataSetChanged();
                            // endid takes the total reported by the server and is sent back on the
                            // next request. page takes the server's page value, and
                            // Integer.parseInt throws if that text is not a number.
                            endid = shr.getData().getTotal() + "";
                            page = Integer.parseInt(shr.getData().getPage());
                        }

                    }
                    adpter.notifyDataSetChanged();
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerView.setVisibility(View.INVISIBLE);
                        tvNull.setVisibility(View.VISIBLE);
                    }

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                    hideProgress();
                    break;


                // The hot-area request failed, so the spinners on both layouts and the progress
                // dialog are stopped; the menus stay as they were.
                case 10:
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    refreshLayout2.finishRefresh();

                    hideProgress();
                    break;
                // A hot-area reply: it is cached as "cache2", the menus are rebuilt from it and
                // the district list, and then a fresh first page is requested.
                case 11:
                    if (AppManager.checkJson(getContext(),msg.obj.toString())) {
                        strCache2 = msg.obj.toString();
                        SharedPreferences.Editor cache2=getActivity().getSharedPreferences("smartHouseCache",Context.MODE_PRIVATE).edit();
                        cache2.putString("cache2",strCache2);
                        cache2.apply();
                        CityHotBean cityHotBean = gson.fromJson(msg.obj.toString(), CityHotBean.class);
                        arrayList= cityHotBean.getData();
                        // For each district x of areaList, arrList[x] is the number of hot areas
                        // whose localid equals that district's id, plus one for the fixed first
                        // label.
                        ArrayList<Integer> arrList = new ArrayList<>();
                        int exzist=0;
                        int sizeArr = arrayList.size();
                        int sizeArea = areaList.size();
                        for (int x = 0; x<sizeArea; x++) {
                            exzist=0;

                            for (int y = 0; y<sizeArr; y++) {
                                localID = arrayList.get(y).getLocalid();
                                localName = arrayList.get(y).getName();
                                hotID = arrayList.get(y).getId();
                                hotName = arrayList.get(y).getTitle();
                                if (areaList.get(x).getId().equals(localID)){
                                    exzist+=1;
                                }

                            }
                            arrList.add(x,exzist+1);
                        }

                        // Worked example: with districts D1 and D2 and hot areas whose localids
                        // are D1, D1 and D2, arrList is [3, 2] and levelTwoMenu becomes [[label],
                        // [label, t0, t1], [label, t2]].
                        levelTwoMenu=new String[sizeArea+1][];
                        int i=0;
                        for (int j=0;j<sizeArea+1;j++){
                            if (j==0){
                                levelTwoMenu[0]=new String[1];
                                levelTwoMenu[0][0]="不限";
                            }else {
                                levelTwoMenu[j]=new String[arrList.get(j-1)];
                                for (int k=0;k<arrList.get(j-1);k++){
                                    if (k==0){
                                        levelTwoMenu[j][0]="不限";
                                    }else {
                                        // i walks arrayList in order across all districts. The
                                        // titles land under the right district only when arrayList
                                        // lists hot areas grouped by district, in areaList order,
                                        // with none for other districts.
                                        levelTwoMenu[j][k]=arrayList.get(i).getTitle();
                                        i++;
                                    }

                                }
                            }

                        }

                        // All five popup views are created again each time, so the listeners
                        // attached earlier belong to old instances; initListener below attaches
                        // them to the new ones.
                        popupViews.clear();

                        headers = new String[] {"区域", "租金", "户型","筛选", "排序"};
                        multiMenusView = new MultiMenusView(instance.getContext(), levelOneMenu,levelTwoMenu);
                        popupViews.add(multiMenusView);

                        priceView = new PriceView(instance.getContext());
                        popupViews.add(priceView);

                        String [] Array_room={
                                "不限",
                                "一室","二室",
                                "三室","四室",
                                "五室及以上" };
                        singleMenuView_type = new SingleMenuView(instance.getContext(), Array_room);
                        popupViews.add(singleMenuView_type);
                        selectView = new SelectView(instance.getContext());
                        popupViews.add(selectView);

                        String [] Array_order= {
                                "默认排序","租金从低到高",
                                "租金从高到低",
                                "面积从大到小",
                                "面积从小到大",
                                "距离从近到远"};
                        singleMenuView2 = new SingleMenuView(instance.getContext(), Array_order);
                        popupViews.add(singleMenuView2);

                        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView1);
                        mDropDownMenu.closeMenu();
                        // Once the area menu has entries, the outer pull-to-refresh is switched
                        // off and the inner list layout takes over refreshing.
                        if (levelOneMenu.length!=0) {
                            refreshLayout2.setEnableRefresh(false);
                        }
                        initListener();
                        // Every menu rebuild is followed by a fresh first page with the current
                        // filters.
                        endid="";
                        page=1;
                        isRefresh=true;
                        postHttpSmartHome(refreshLayout,true,false);
                    }

                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    refreshLayout2.finishRefresh();

                    hideProgress();
                    break;

                // The real-name check request failed; only the progress dialog is hidden.
                case 12:

                    hideProgress();
                    break;
                // The code field of the check reply chooses the screen: "0" shows the message and
                // opens PersonCheckActivity, "1" opens the screen chosen by isBtnAdd, and "2" asks
                // for a new login. Any other code only hides the progress dialog.
                case 13:
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        String code = json.getString("code");
                        String list=json.getString("msg");
                        if (code.equals("0")) {// 未实名认证
                            ToastUtils.showToast(getContext(), list);
                            Intent intent = new Intent(getContext(), PersonCheckActivity.class);
                            startActivity(intent);
                        } else if (code.equals("1")) { // 已认证
                            if (isBtnAdd){
                                Intent intent = new Intent(getContext(), RoomCertifyActivity.class);
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(getContext(), CertifyRoomSourceActivity.class);
                                startActivity(intent);
                            }
                        } else if (code.equals("2")) { // code=2
                            ToastUtils.showToast(getContext(), "登录过期，请重新登录");
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }


                    hideProgress();
                    break;
            }
        }
    };


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @NotNull
    @Override
    public ActionBar setActionBar(@NotNull ActionBarStyle style) {
        return super.setActionBar(style);
    }

    /**
     * Builds the list request from the shared filter fields, signs it and posts it. The reply goes
     * to handler case 1 and a failure to case 0. The isRefresh parameter hides the field of the
     * same name; it only sets arg1 and decides whether a failure undoes the page++ of load-more.
     */
    public void postHttpSmartHome(RefreshLayout refreshLayout,Boolean isRefresh, Boolean showLoading){
        if (showLoading){
            showProgress();
        }
        // The coordinates are read again from "mapCache" on each call and stored in AppValue,
        // where postHttpSmartHome2 and postHttpSmartHome3 also read them.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("mapCache", Context.MODE_PRIVATE);
        AppValue. longitude = sharedPreferences.getString("lon", "");
        AppValue.latitude = sharedPreferences.getString("lat", "");
        // Without a longitude, no request is sent and nothing reaches the handler; only the
        // spinners of both layouts are stopped.
        if (TextUtils.isEmpty(AppValue.longitude)){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout2.finishRefresh();
            refreshLayout2.finishLoadMore();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("longitude", AppValue.longitude);
            jsonObject.put("latitude", AppValue.latitude);
            if (!TextUtils.isEmpty(rent_type)) {
                jsonObject.put("rent_type",rent_type);
            }
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("type",type);
            }
            // Start and end prices are sent as a pair, keyed on the start value alone.
            if (!TextUtils.isEmpty(start_price)) {
                jsonObject.put("start_price", start_price);
                jsonObject.put("end_price", end_price);
            }

            jsonObject.put("room",room);//0是不限
            if (!TextUtils.isEmpty(endid)) {
                jsonObject.put("endid",endid);
            }
            // Location precedence: a non-empty cid sends only cid. Otherwise aid is sent if
            // present, and an empty aid also clears the hot_id field so no hot area is sent
            // without its district. For example, aid "A" with hot_id "0" sends both aid and hot_id
            // "0".
            if (TextUtils.isEmpty(cid)){
                if (!TextUtils.isEmpty(aid)) {
                    jsonObject.put("aid",aid);
                }else {
                    hot_id="";
                }
                if (!TextUtils.isEmpty(hot_id)) {
                    jsonObject.put("hot_id",hot_id);
                }
            }else {
                jsonObject.put("cid",cid);
            }

            if (!TextUtils.isEmpty(order_way)) {
                jsonObject.put("order_way",order_way);
            }
            if (!TextUtils.isEmpty(key)) {
                jsonObject.put("key",key);
            }
            // page is an int, so its text is never empty and it is always sent.
            if (!TextUtils.isEmpty(page+"")) {
                jsonObject.put("page",page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // SignUtils derives the ordered parameter string from this Gson serialisation of the body
        // before the signing fields are added.
        String souce = new Gson().toJson(jsonObject);
        String ordered = SignUtils.getAscOrderStringByJson(souce);

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String key;
        if (!TextUtils.isEmpty(ordered)) {
            // For example, the signed text has the form "rawString=<sorted params>&nonce=<6 random
            // chars>&timestamp=<stamp>". When the sorted string is empty, the rawString part is
            // left out.
            key = "rawString="+ordered+"&nonce="+nonce+"&timestamp="+timestamp;
        } else {
            key = "nonce="+nonce+"&timestamp="+timestamp;
        }
        // The signature covers the key text built above. Signature, timestamp, nonce and rawString
        // are then added to the same body, so none of them is part of the ordered string.
        String signture = HMACSHA1.encryptSHA1(key);
        try {
            jsonObject.put("signture",signture);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString",ordered);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String json = jsonObject.toString();

        // The tag lets onDestroy cancel this request together with the other requests tagged with
        // this fragment.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/Index/getNews")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .tag(SmartHouseFragment.this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message=Message.obtain();
                        message.what=0;
                        if (isRefresh){
                            message.arg1=AppValue.Refresh;
                        }else {
                            message.arg1=AppValue.LoadMore;
                            page--;
                        }

                        mHandler.sendMessage(message);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message=Message.obtain();
                        message.what=1;
                        if (isRefresh){
                            message.arg1=AppValue.Refresh;
                        }else {
                            message.arg1=AppValue.LoadMore;
                        }
                        message.obj=response;
                        mHandler.sendMessage(message);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }
    /**
     * Same body and signing as postHttpSmartHome, but it uses the coordinates already stored in
     * AppValue, shows no progress dialog and sets no arg1. Its replies go to handler cases 1 and
     * 0.
     */
    public void postHttpSmartHome2(RefreshLayout refreshLayout){
        if (TextUtils.isEmpty(AppValue.longitude)){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout2.finishRefresh();
            refreshLayout2.finishLoadMore();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("longitude", AppValue.longitude);
            jsonObject.put("latitude", AppValue.latitude);
            if (!TextUtils.isEmpty(rent_type)) {
                jsonObject.put("rent_type",rent_type);
            }
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("type",type);
            }
            if (!TextUtils.isEmpty(start_price)) {
                jsonObject.put("start_price", start_price);
                jsonObject.put("end_price", end_price);
            }

            jsonObject.put("room",room);//0是不限
            if (!TextUtils.isEmpty(endid)) {
                jsonObject.put("endid",endid);
            }
            if (TextUtils.isEmpty(cid)){
                if (!TextUtils.isEmpty(aid)) {
                    jsonObject.put("aid",aid);
                }else {
                    hot_id="";
                }
                if (!TextUtils.isEmpty(hot_id)) {
                    jsonObject.put("hot_id",hot_id);
                }
            }else {
                jsonObject.put("cid",cid);
            }

            if (!TextUtils.isEmpty(order_way)) {
                jsonObject.put("order_way",order_way);
            }
            if (!TextUtils.isEmpty(key)) {
                jsonObject.put("key",key);
            }
            if (!TextUtils.isEmpty(page+"")) {
                jsonObject.put("page",page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String souce = new Gson().toJson(jsonObject);
        String ordered = SignUtils.getAscOrderStringByJson(souce);

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String key;
        if (!TextUtils.isEmpty(ordered)) {
            key = "rawString="+ordered+"&nonce="+nonce+"&timestamp="+timestamp;
        } else {
            key = "nonce="+nonce+"&timestamp="+timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(key);
        try {
            jsonObject.put("signture",signture);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString",ordered);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String json = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/Index/getNews")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .tag(SmartHouseFragment.this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message=Message.obtain();
                        message.what=0;

                        mHandler.sendMessage(message);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message=Message.obtain();
                        message.what=1;

                        message.obj=response;
                        mHandler.sendMessage(message);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * The last list reply and hot-area reply texts, also saved as "cache" and "cache2" in the
     * "smartHouseCache" preferences and read back in onCreateView.
     */
    String strCache;
    String strCache2;
    /**
     * Same body and signing as postHttpSmartHome, with the progress dialog always shown. The guard
     * checks the selected city's longitude, which cityChange sets, while the body still sends the
     * AppValue longitude and latitude pair.
     */
    public void postHttpSmartHome3(RefreshLayout refreshLayout){
        if (TextUtils.isEmpty(AppValue.city_longitude)){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout2.finishRefresh();
            refreshLayout2.finishLoadMore();
            return;
        }
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("longitude", AppValue.longitude);
            jsonObject.put("latitude", AppValue.latitude);
            if (!TextUtils.isEmpty(rent_type)) {
                jsonObject.put("rent_type",rent_type);
            }
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put("type",type);
            }
            if (!TextUtils.isEmpty(start_price)) {
                jsonObject.put("start_price", start_price);
                jsonObject.put("end_price", end_price);
            }

            jsonObject.put("room",room);//0是不限
            if (!TextUtils.isEmpty(endid)) {
                jsonObject.put("endid",endid);
            }
            if (TextUtils.isEmpty(cid)){
                if (!TextUtils.isEmpty(aid)) {
                    jsonObject.put("aid",aid);
                }else {
                    hot_id="";
                }
                if (!TextUtils.isEmpty(hot_id)) {
                    jsonObject.put("hot_id",hot_id);
                }
            }else {
                jsonObject.put("cid",cid);
            }

            if (!TextUtils.isEmpty(order_way)) {
                jsonObject.put("order_way",order_way);
            }
            if (!TextUtils.isEmpty(key)) {
                jsonObject.put("key",key);
            }
            if (!TextUtils.isEmpty(page+"")) {
                jsonObject.put("page",page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String souce = new Gson().toJson(jsonObject);
        String ordered = SignUtils.getAscOrderStringByJson(souce);

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String key;
        if (!TextUtils.isEmpty(ordered)) {
            key = "rawString="+ordered+"&nonce="+nonce+"&timestamp="+timestamp;
        } else {
            key = "nonce="+nonce+"&timestamp="+timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(key);
        try {
            jsonObject.put("signture",signture);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString",ordered);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String json = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/Index/getNews")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .tag(SmartHouseFragment.this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message=Message.obtain();
                        message.what=0;
                        mHandler.sendMessage(message);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message=Message.obtain();
                        message.what=1;
                        message.obj=response;
                        mHandler.sendMessage(message);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }
    /**
     * Sets the global city name and loads the province file from assets. It then finds the city
     * with that name, stores its id in AppValue.CITY_ID, and builds levelOneMenu from its
     * districts. onCreateView calls it off the main thread and locateSucess calls it through the
     * handler.
     */
    public void initCityData1(String cityName) {
        AppValue.CITY_NAME=cityName;
        //获取assets资源下的json文件
        String JsonData = new GetJsonDataUtil().getJson(getContext(), "province.json");
        // Both lists are cleared before parsing, so a city name that matches nothing leaves
        // areaList empty.
        bigCityList.clear();
        areaList.clear();
        //解析获取到的json字符串
        bigCityList=parseData(JsonData);
        String name ;
        int size = bigCityList.size();
        int sizeChild ;
        for (int i = 0; i < size; i++) {//遍历备选省份
            sizeChild=bigCityList.get(i).getChild().size();
            for (int j = 0; j < sizeChild; j++) {
                // Names and ids in the file go through convertUnicode before they are compared or
                // stored.
                name=com.braritec.gdzf.utils.TextUtils.convertUnicode( bigCityList.get(i).getChild().get(j).getName());
                // There is no break, so if several cities share the name, the last match wins. A
                // match replaces areaList with that city's own child list.
                if (name.equals(AppValue.CITY_NAME)) {
                    AppValue.CITY_ID = com.braritec.gdzf.utils.TextUtils.convertUnicode(bigCityList.get(i).getChild().get(j).getId());
                    areaList = (ArrayList<BigCityBean.ChildBeanX.ChildBean>) bigCityList.get(i).getChild().get(j).getChild();

                }
            }
        }
        int sizeArea = areaList.size();
        // With no districts, levelOneMenu keeps whatever it held before, which may be the previous
        // city's menu or null.
        if (sizeArea!=0){
            levelOneMenu =new String[sizeArea+1];//区域
            for (int x = 0; x<sizeArea+1; x++) {
                if (x==0){
                    levelOneMenu[0]="地区";
                }else {
                    levelOneMenu[x]=com.braritec.gdzf.utils.TextUtils.convertUnicode(areaList.get(x-1).getName());
                }

            }
        }
    }

    /**
     * Like initCityData1, but it reuses the already parsed bigCityList without reloading or
     * clearing. A name that matches nothing therefore keeps the previous city's areaList and menu.
     * It ends by requesting hot areas for the resulting CITY_ID.
     */
    public void initCityData2(String cityName) {
        AppValue.CITY_NAME=cityName;
        String name ;
        int size = bigCityList.size();
        int sizeChild ;
        for (int i = 0; i < size; i++) {//遍历备选省份
            sizeChild=bigCityList.get(i).getChild().size();
            for (int j = 0; j < sizeChild; j++) {
                name=com.braritec.gdzf.utils.TextUtils.convertUnicode( bigCityList.get(i).getChild().get(j).getName());
                if (name.equals(AppValue.CITY_NAME)) {
                    AppValue.CITY_ID = com.braritec.gdzf.utils.TextUtils.convertUnicode(bigCityList.get(i).getChild().get(j).getId());
                    areaList = (ArrayList<BigCityBean.ChildBeanX.ChildBean>) bigCityList.get(i).getChild().get(j).getChild();

                }
            }
        }
        int sizeArea = areaList.size();
        if (sizeArea!=0){
            levelOneMenu =new String[sizeArea+1];//区域
            for (int x = 0; x<sizeArea+1; x++) {
                if (x==0){
                    levelOneMenu[0]="地区";
                }else {
                    levelOneMenu[x]=com.braritec.gdzf.utils.TextUtils.convertUnicode(areaList.get(x-1).getName());
                }

            }
        }
        postHttpGetHot(AppValue.CITY_ID);
    }

    /**
     * Parses a JSON array of province objects with Gson. Any exception stops the loop and returns
     * the entries parsed so far, so invalid or empty input yields an empty list.
     */
    public ArrayList<BigCityBean> parseData(String result) {
        ArrayList<BigCityBean> detail = new ArrayList<BigCityBean>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                BigCityBean bigCityItem = gson.fromJson(data.optJSONObject(i).toString(), BigCityBean.class);
                detail.add(bigCityItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
    /**
     * Requests the hot areas of the given area id with the account token headers; the reply goes
     * to handler case 11 and a failure to case 10. An empty id stops the spinners and sends
     * nothing to the handler.
     */
    public void postHttpGetHot(String area_id){

        if (TextUtils.isEmpty(area_id)){

            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout2.finishRefresh();
            refreshLayout2.finishLoadMore();
            return;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("aid", area_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String souce = new Gson().toJson(jsonObject);
        String ordered = SignUtils.getAscOrderStringByJson(souce);

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String key;

        // Unlike the other requests, the key always includes the rawString part, because this body
        // always carries aid.
        key = "rawString="+ordered+"&nonce="+nonce+"&timestamp="+timestamp;

        String signture = HMACSHA1.encryptSHA1(key);
        try {
            jsonObject.put("signture",signture);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString",ordered);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String json = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/getFullHotArea").
                addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .tag(SmartHouseFragment.this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message=Message.obtain();
                        message.what=10;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message=Message.obtain();
                        message.what=11;
                        message.obj=response;

                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Sends an empty body with only the signing fields and the account token headers; the reply
     * goes to handler case 13 and a failure to case 12. Without a tag, onDestroy does not cancel
     * it.
     */
    public void postCheckShiMing() {
        JSONObject jsonObject = new JSONObject();

        String souce = new Gson().toJson(jsonObject);
        String ordered = SignUtils.getAscOrderStringByJson(souce);

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String key;
        if (!TextUtils.isEmpty(ordered)) {
            key = "rawString="+ordered+"&nonce="+nonce+"&timestamp="+timestamp;
        } else {
            key = "nonce="+nonce+"&timestamp="+timestamp;
        }

        String signture = HMACSHA1.encryptSHA1(key);
        try {
            jsonObject.put("signture",signture);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString",ordered);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String json = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL+"Api/Member/checkName").
                addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 12;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 13;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }


    /**
     * The lazy-loading and visibility hooks of the base fragment do nothing here; loading is
     * started from onCreateView and the EventBus handlers.
     */
    @Override
    public void onLazyBeforeView() {

    }
    @Override
    public void onVisible() {
    }
    @Override
    public void onInvisible() {

    }
    @Override
    public void onLazyAfterView() {
    }

    /**
     * The DropdownI callbacks below are empty; filter changes arrive through the listeners set in
     * initListener.
     */
    @Override
    public void onSingleChanged(DropdownItemObject object) {

    }

    @Override
    public void onDoubleSingleChanged(DropdownItemObject object) {

    }

    @Override
    public void onDoubleChanged(DropdownItemObject object) {

    }

    @Override
    public void onThreeDoubleChanged(DropdownItemObject object) {

    }

    @Override
    public void onThreeSingleChanged(DropdownItemObject object) {

    }

    @Override
    public void onThreeChanged(DropdownItemObject object) {

    }
}
