/*
 * Chooses one of two modes in onCreate by whether the "d1" extra is present: a read-only view of a
 * given place, or a picker. In picking mode the latitude and longitude fields are filled once,
 * from the intent or the cached position, and every edit of the search box sends a suggestion
 * request. The listener then refills suggestions and the adapter together so that row positions
 * match. A tapped suggestion and the sure button both end in send, which looks up region ids in
 * province.json, posts the bean and finishes. suggestionSearch exists only in picking mode, so
 * onDestroy checks it for null.
 */
package com.braritec.gdzf.view.user.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.GetJsonDataUtil;
import com.braritec.gdzf.view.Bean.BaiduAddressBean;
import com.braritec.gdzf.view.Bean.BigCityBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltador.nqd.base.actionbar.ActionBarStyle;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The place screen. With extras "d1"/"d2" (latitude/longitude, doubles) it shows that place: no map
 * SDK is at hand, so the coordinates and the distance from the user's last position are printed.
 * Otherwise the user picks a place ("type"="spread" and "mate"="1" come from the publishing forms,
 * "lat"/"lon" give a starting point): the typed text is searched among place suggestions, and the
 * chosen suggestion or the typed address is posted on the EventBus as a BaiduAddressBean (address,
 * city, coordinates and the province/city/area ids of assets/province.json); then the screen closes.
 */
public class LocateActivity extends BaseActivity {

    private EditText etSearch;
    private TextView tvEmpty;
    /**
     * Filled by the listener in the same order as the adapter's rows, so a clicked row's position
     * indexes its SuggestionInfo; the two are always cleared together.
     */
    private final List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private SuggestionSearch suggestionSearch;
    /** The coordinates the bean carries unless a suggestion brings its own; "" when unknown. */
    private String latitude = "";
    private String longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate);
        findViewById(R.id.locate_image_back).setOnClickListener(v -> finish());
        // Only the presence of "d1" is checked. A missing "d2" reads as longitude 0.
        if (getIntent().hasExtra("d1")) {
            showPlace(getIntent().getDoubleExtra("d1", 0), getIntent().getDoubleExtra("d2", 0));
        } else {
            initPick();
        }
    }

    private void showPlace(double lat, double lon) {
        ((TextView) findViewById(R.id.locate_tv_title)).setText("房源位置");
        findViewById(R.id.locate_ll_pick).setVisibility(View.GONE);
        String text = "纬度 " + lat + "，经度 " + lon;
        LatLng me = myPosition();
        // A place at exactly 0,0 counts as unknown, and so does a missing user position; in either
        // case only the coordinates are printed.
        if (me != null && (lat != 0 || lon != 0)) {
            double metres = DistanceUtil.getDistance(me, new LatLng(lat, lon));
            // Under 1000 m the distance is shown in whole metres, otherwise in kilometres to one
            // decimal. For example, 640.4 m shows "640 米" and 1234.5 m shows "1.2 公里".
            text += metres < 1000 ? "\n距您约 " + Math.round(metres) + " 米"
                    : "\n距您约 " + String.format("%.1f", metres / 1000) + " 公里";
        }
        ((TextView) findViewById(R.id.locate_tv_place)).setText(text);
    }

    private void initPick() {
        ((TextView) findViewById(R.id.locate_tv_title)).setText("选择位置");
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lon = getIntent().getDoubleExtra("lon", 0);
        // getDoubleExtra returns 0 for a missing extra, so 0,0 means no starting point was given
        // and the user's position is used instead. If that is unknown too, latitude stays "" and
        // the screen shows the position as unknown.
        if (lat != 0 || lon != 0) {
            latitude = String.valueOf(lat);
            longitude = String.valueOf(lon);
        } else {
            LatLng me = myPosition();
            if (me != null) {
                latitude = String.valueOf(me.latitude);
                longitude = String.valueOf(me.longitude);
            }
        }
        ((TextView) findViewById(R.id.locate_tv_city)).setText(
                TextUtils.isEmpty(AppValue.CITY_NAME) ? "城市" : AppValue.CITY_NAME);
        ((TextView) findViewById(R.id.locate_tv_place)).setText(TextUtils.isEmpty(latitude)
                ? "当前位置未知" : "纬度 " + latitude + "，经度 " + longitude);
        etSearch = findViewById(R.id.locate_et_search);
        tvEmpty = findViewById(R.id.locate_tv_empty);
        ListView lvSuggest = findViewById(R.id.locate_lv_suggest);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        lvSuggest.setAdapter(adapter);
        // A suggestion without a point falls back to the starting coordinates held in latitude and
        // longitude.
        lvSuggest.setOnItemClickListener((parent, view, position, id) -> {
            SuggestionResult.SuggestionInfo info = suggestions.get(position);
            String lat1 = info.pt == null ? latitude : String.valueOf(info.pt.latitude);
            String lon1 = info.pt == null ? longitude : String.valueOf(info.pt.longitude);
            send(info.getKey(), info.getCity(), info.getDistrict(), lat1, lon1);
        });

        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
        // Only afterTextChanged acts, and each edit starts a new suggestion request.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        findViewById(R.id.locate_tv_search).setOnClickListener(v -> search());
        // Sends the typed text with the current city and an empty district, so an area id can be
        // found only when the address text contains an area name.
        findViewById(R.id.locate_tv_sure).setOnClickListener(v -> {
            String address = etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
                return;
            }
            send(address, AppValue.CITY_NAME, "", latitude, longitude);
        });
    }

    private void search() {
        String key = etSearch.getText().toString().trim();
        // Empty text clears both lists and hides the "none found" hint without sending a request.
        if (TextUtils.isEmpty(key)) {
            suggestions.clear();
            adapter.clear();
            tvEmpty.setVisibility(View.GONE);
            return;
        }
        // Suggestions are limited to the current AppValue.CITY_NAME.
        suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(key).city(AppValue.CITY_NAME));
    }

    private final OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult result) {
            // Each result replaces the whole list instead of adding to it.
            suggestions.clear();
            adapter.clear();
            if (result.getAllSuggestions() != null) {
                for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                    // Entries without a key are dropped, because the key becomes the posted
                    // address.
                    if (!TextUtils.isEmpty(info.getKey())) {
                        suggestions.add(info);
                        adapter.add(info.getKey() + "  " + nonNull(info.getCity()) + nonNull(info.getDistrict()));
                    }
                }
            }
            // "None found" shows only while there is text to search for.
            tvEmpty.setVisibility(suggestions.isEmpty() && etSearch.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    /** Posts the chosen place with the ids its city and area have in the region list, and closes. */
    private void send(String address, String city, String district, String lat, String lon) {
        BaiduAddressBean bean = new BaiduAddressBean();
        bean.setAddress(address);
        bean.setLatitude(lat);
        bean.setLongitude(lon);
        bean.setCity(nonNull(city));
        // The ids start empty and stay empty when no city in the region list matches.
        bean.setPid("");
        bean.setCid("");
        bean.setAid("");
        // Used only when no city is given: the city text plus the address is searched for a city
        // name.
        String text = nonNull(city) + address;
        for (BigCityBean province : regions()) {
            for (BigCityBean.ChildBeanX c : listOf(province.getChild())) {
                // Region names go through convertUnicode before they are compared.
                String cityName = com.braritec.gdzf.utils.TextUtils.convertUnicode(c.getName());
                boolean cityMatch = TextUtils.isEmpty(city) ? text.contains(cityName) : cityName.equals(city);
                // Once a cid is set, later cities are skipped, so the first match in file order
                // wins. The loop still runs over the remaining provinces but changes nothing.
                if (!cityMatch || !TextUtils.isEmpty(bean.getCid())) {
                    continue;
                }
                bean.setCity(cityName);
                bean.setPid(province.getId());
                bean.setCid(c.getId());
                // The first area whose name equals the district, or appears in the address, gives
                // the aid. For example, with city "广州市" and address "天河区体育西路", a listed "天河区"
                // under that city would be chosen.
                for (BigCityBean.ChildBeanX.ChildBean area : listOf(c.getChild())) {
                    String areaName = com.braritec.gdzf.utils.TextUtils.convertUnicode(area.getName());
                    if (areaName.equals(district) || address.contains(areaName)) {
                        bean.setAid(area.getId());
                        break;
                    }
                }
            }
        }
        // The bean goes to every EventBus subscriber for BaiduAddressBean before the screen
        // closes.
        EventBus.getDefault().post(bean);
        finish();
    }

    private List<BigCityBean> regions() {
        // The file is read and parsed on every send. Empty or missing JSON yields an empty list,
        // so the ids stay "".
        String json = new GetJsonDataUtil().getJson(this, "province.json");
        List<BigCityBean> list = TextUtils.isEmpty(json) ? null
                : new Gson().fromJson(json, new TypeToken<List<BigCityBean>>() { }.getType());
        return listOf(list);
    }

    /** The user's last known position (AppValue, else the "mapCache" preferences), or null. */
    private LatLng myPosition() {
        String lat = AppValue.latitude;
        String lon = AppValue.longitude;
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            SharedPreferences cache = getSharedPreferences("mapCache", Context.MODE_PRIVATE);
            lat = cache.getString("lat", "");
            lon = cache.getString("lon", "");
        }
        // An empty string makes parseDouble throw NumberFormatException, which turns into a null
        // position.
        try {
            return new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Lets the loops run over missing child lists as empty ones.
     */
    private static <T> List<T> listOf(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onDestroy() {
        // suggestionSearch is created only in picking mode.
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
        super.onDestroy();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }
}
