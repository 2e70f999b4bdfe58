/*
 * Address picker used with SelectAddressAdpter_hezu. It lists places around either a
 * caller-supplied position or the app's stored one, and offers keyword suggestions within the
 * stored city. The reverse-geocode and suggestion requests reply asynchronously to listeners that
 * refill lists shared with their adapters and close the progress spinner. Picking a suggestion
 * posts a MsgSelectAddressBack on the EventBus and finishes. The activity also subscribes to that
 * message type, so a post from anywhere in the app closes it. onDestroy unregisters from the bus
 * and releases both searches.
 */
package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.main.adapter.SearchHomeadapter;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.view.user.adapter.SelectAddressAdpter_hezu;
import com.braritec.gdzf.view.user.message.MsgSelectAddressBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class SelectAddressActivity_hezu extends BaseActivity{
    RecyclerView recyclerView;
    RecyclerView recycleSearch;
    TextView tvCancle;
    ImageView imageBack;
    ImageView imageClose;
    EditText etSearch;
    SelectAddressAdpter_hezu adpter;
    TextView tvNull;
    TextView tv1;
    TextView tv2;
    TextView tv3;

    /**
     * Shared with SelectAddressAdpter_hezu and filled in place by the reverse-geocode listener, so
     * the instance must not be replaced.
     */
    List<PoiInfo> list = new ArrayList<>();
    SuggestionSearch mSuggestionSearch;
    LatLng point;

    /**
     * Shared in place with searchHomeadapter, which the suggestion listener refills.
     */
    private List<SuggestionResult.SuggestionInfo> listSearch = new ArrayList<>();
    private SearchHomeadapter searchHomeadapter;
    /**
     * Caller's centre point. A lat of 0.0 means none was given.
     */
    Double lat =0.0;
    Double log =0.0;
    /**
     * Replaces the suggestions on each reply, treating a null list as empty. The search list is
     * shown only when the reply holds at least one match.
     */
    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            listSearch.clear();
            if (suggestionResult.getAllSuggestions() != null) {
                listSearch.addAll(suggestionResult.getAllSuggestions());
            }
            searchHomeadapter.notifyDataSetChanged();
            if (listSearch.size() != 0) {
                recycleSearch.setVisibility(View.VISIBLE);
            } else {
                recycleSearch.setVisibility(View.GONE);
            }
            hideProgress();
        }
    };
    /**
     * Built at field initialisation, before onCreate, and destroyed in onDestroy.
     */
    GeoCoder mSearch = GeoCoder.newInstance();
    String address="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_address);
        Intent intent = getIntent();
        // Null when absent, and passed unchanged to the adapter.
        address  =intent.getStringExtra("address");
        // getDoubleExtra returns 0.0 when the extra is missing, which the check below treats as
        // "no position given".
        lat  =intent.getDoubleExtra("lat",0.0);
        log =intent.getDoubleExtra("log",0.0);
        imageBack = findViewById(R.id.image_back_select_address);
        tvCancle = findViewById(R.id.tv_cancle_select_address);
        imageClose = findViewById(R.id.imnage_close_select_address);
        etSearch = findViewById(R.id.et_select_address);
        recyclerView = findViewById(R.id.recylce_selcet_address);
        recycleSearch=findViewById(R.id.recycle_search_select_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recycleSearch.setLayoutManager(new LinearLayoutManager(this));
        tvNull = findViewById(R.id.tv_null_select_address);
        adpter = new SelectAddressAdpter_hezu(this, list,address);
        recyclerView.setAdapter(adpter);
        searchHomeadapter = new SearchHomeadapter(this, listSearch);
        recycleSearch.setAdapter(searchHomeadapter);
        searchHomeadapter.setOnItemClickListener(new SearchHomeadapter.OnItemListenter() {
            @Override
            public void onItemClick(int position) {
                MsgSelectAddressBack messageSelectAddressBack = new MsgSelectAddressBack();
                // The suggestion key is sent as the address, with coordinates as decimal strings.
                // They are empty strings when the suggestion has no point.
                messageSelectAddressBack.setAddress(listSearch.get(position).getKey());
                if (listSearch.get(position).pt != null) {
                    messageSelectAddressBack.setLat(listSearch.get(position).pt.latitude+"");
                    messageSelectAddressBack.setLon(listSearch.get(position).pt.longitude+"");
                } else {
                    messageSelectAddressBack.setLat("");
                    messageSelectAddressBack.setLon("");
                }
                // This reaches addressBack here as well as any other subscriber. The screen closes
                // either way because of the finish below.
                EventBus.getDefault().post(messageSelectAddressBack);
                KeybordS.closeKeybord(etSearch, SelectAddressActivity_hezu.this);
                finish();
            }
        });
        // Only lat is tested. For example, lat 0.0 with log 113.3 still falls back to the AppValue
        // position, and log is ignored.
        if(lat!=0.0){
            point =new LatLng(lat,log);
        }else{
            // The fallback parses the stored coordinate strings. parseDouble throws if either is
            // null or not numeric.
            double dlat = Double.parseDouble(AppValue.latitude);
            double dlon = Double.parseDouble(AppValue.longitude);
            point = new LatLng(dlat, dlon);
        }

        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null) return;
                // Unlike SelectAddressActivity, no fixed first row is added, so an empty or null
                // place list leaves the list empty while tvNull is still hidden.
                list.clear();
                if (result.getPoiList() != null) {
                    list.addAll(result.getPoiList());
                }
                adpter.notifyDataSetChanged();
                tvNull.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Closes the spinner opened at the end of onCreate.
                hideProgress();
            }
        });
        // Sent after the listener is attached so the asynchronous reply has a receiver.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(point));
        mSuggestionSearch = SuggestionSearch.newInstance();//创建sug检索实例；
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no city name stored, typing does nothing. Otherwise each change, including
                // an emptied field, sends a new request and opens a spinner.
                if (AppValue.CITY_NAME != null) {
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .city(AppValue.CITY_NAME)
                            .keyword(s.toString())
                    );
                    showProgress();
                }
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field toggles between the suggestion list and the nearby-place list.
                // The cancel text and back arrow swap so only one of them is visible.
                if (recycleSearch.getVisibility() == View.VISIBLE) {
                    recycleSearch.setVisibility(View.GONE);
                    tvCancle.setVisibility(View.VISIBLE);
                    imageBack.setVisibility(View.GONE);
                } else if (recycleSearch.getVisibility() == View.GONE) {
                    recycleSearch.setVisibility(View.VISIBLE);
                    tvCancle.setVisibility(View.GONE);
                    imageBack.setVisibility(View.VISIBLE);
                }
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the suggestions and the keyboard but keeps the typed text.
                recycleSearch.setVisibility(View.GONE);
                tvCancle.setVisibility(View.VISIBLE);
                imageBack.setVisibility(View.GONE);
                KeybordS.closeKeybord(etSearch, SelectAddressActivity_hezu.this);
            }
        });
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which requests suggestions for an
                // empty keyword.
                etSearch.setText("");
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Covers the initial reverse-geocode request.
        showProgress();
        // Needed for addressBack to receive posts. It is undone in onDestroy.
        EventBus.getDefault().register(this);
    }
    /**
     * Delivered on the main thread for every MsgSelectAddressBack posted on the bus, from any
     * sender.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressBack(MsgSelectAddressBack messageSelectAddressBack) {
        finish();
    }
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // Tells BaseActivity to show no action bar.
        return ActionBarStyle.NONE;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops bus events from reaching a finished screen. The two SDK
        // searches are then released.
        EventBus.getDefault().unregister(this);
        mSearch.destroy();
        mSuggestionSearch.destroy();
    }
}
