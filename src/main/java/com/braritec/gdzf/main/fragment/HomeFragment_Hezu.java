/*
 * Sets default filter values, builds the filter row from the cached city, tries to locate the
 * device, sets up the pager and asks for the city's hot areas, in that order. The order matters:
 * initMenus reads the city an earlier run cached, locate may overwrite it from a last known
 * position, and postHttpGetHot, called last, reads the city id then and rebuilds the menus once
 * its reply arrives. A fix that comes later through locationListener saves the position, asks for
 * hot areas again and re-posts the current page's choice. The menu listeners share the filter
 * field and map positions back to ids through areaList and hotList.
 */
package com.braritec.gdzf.main.fragment;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.main.adapter.FragmentPagerAdapter;
import com.braritec.gdzf.utils.GetJsonDataUtil;
import com.braritec.gdzf.view.Bean.BigCityBean;
import com.braritec.gdzf.view.user.fragment.HomeFragment1_hezu;
import com.braritec.gdzf.view.user.fragment.HomeFragment2_hezu;
import com.braritec.gdzf.view.user.message.MessageRoomListStayTime;
import com.braritec.gdzf.view.user.message.MsgHome;
import com.braritec.gdzf.view.user.message.MsgHomeChose;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.CityHotBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.zaldetia.dropdownmenu.DropDownMenu;
import com.zaldetia.dropdownmenu.view.MultiMenusView;
import com.zaldetia.dropdownmenu.view.PriceView;
import com.zaldetia.dropdownmenu.view.SingleMenuView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * The home tab: two pages, the shared rooms near the user (HomeFragment1_hezu) and the recommended
 * roommates (HomeFragment2_hezu). Choosing a page posts MsgHomeChose with its index (1 rooms,
 * 2 roommates), which reloads that page. Both pages ask the server only once the user's position is
 * known, so this tab finds it (the device's last known position, else its next fix) and keeps it
 * where the pages read it (AppValue and the "mapCache" preferences), with its province and city
 * (the device's geocoder) and the city's id in assets/province.json for the publish screens.
 * Over the pages, the rooms' filter row (area with its hot areas, rent, room count, order, the lists
 * of the search tab) posts MsgHome with the chosen values, which reloads the rooms page.
 */
public class HomeFragment_Hezu extends BaseFragment {

    TextView tvRooms;
    TextView tvRoommates;
    ViewPager viewPager;
    LocationManager locationManager;
    DropDownMenu dropDownMenu;
    /**
     * Every menu changes this one object and postFilter posts it whole, so the rooms page always
     * gets all current choices, not just the last one changed; it is never replaced, so rebuilding
     * the menus keeps the choices.
     */
    MsgHome filter = new MsgHome();
    /**
     * Areas of the cached city from province.json, in menu order: level-one position p maps to
     * element p - 1, position 0 being 地区.
     */
    List<BigCityBean.ChildBeanX.ChildBean> areaList = new ArrayList<>();
    /**
     * Filled by the hot-area reply; until then each area's second level offers only 不限.
     */
    List<CityHotBean.DataBean> hotList = new ArrayList<>();

    /**
     * Registered only when no enabled provider has a last known position; it takes the first fix
     * and unregisters itself.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // saveLocation writes the city id into the preferences before postHttpGetHot reads it
            // there.
            saveLocation(location);
            postHttpGetHot();
            locationManager.removeUpdates(this);
            // The page on show asks again, now that the position is known.
            choose(viewPager.getCurrentItem());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_home_hezu_main);
        tvRooms = (TextView) findViewById(R.id.tv_rooms_home_hezu);
        tvRoommates = (TextView) findViewById(R.id.tv_roommates_home_hezu);
        viewPager = (ViewPager) findViewById(R.id.vp_home_hezu);
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu_home_hezu);
        // Room "0" and hot id "0" match the 不限 entries the menus start on.
        filter.setRent_type("1");
        filter.setRoom("0");
        filter.setHot_id("0");
        // Runs before locate, so on a first run with nothing cached the city is empty and the area
        // menu holds only 地区 / 不限 until a hot-area reply rebuilds it, which needs a city id to be
        // saved first.
        initMenus();

        locate();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment1_hezu());
        fragments.add(new HomeFragment2_hezu());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), fragments));
        // ViewPager calls onPageSelected only when the page really changes, on a swipe or a
        // setCurrentItem to another page, so choose runs neither for the first page nor when the
        // tab of the page on show is tapped.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                choose(position);
            }
        });
        tvRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tvRoommates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        // The first page gets no onPageSelected, so its tab is marked here.
        tvRooms.setSelected(true);
        // Called after locate so a city id just saved from a last known position is already in the
        // preferences.
        postHttpGetHot();
    }

    /** The filter row: the city's areas (and their hot areas), rent, room count and order. */
    void initMenus() {
        SharedPreferences cache = getActivity().getSharedPreferences("mapCache", Context.MODE_PRIVATE);
        String city = cache.getString("cityName", "");
        filter.setCid(cache.getString("cityId", ""));
        // Reset so that a city missing from the file leaves no areas; should two entries share the
        // city's name, the last one wins.
        areaList = new ArrayList<>();
        List<BigCityBean> provinces = new Gson().fromJson(new GetJsonDataUtil().getJson(getContext(), "province.json"),
                new TypeToken<List<BigCityBean>>() {}.getType());
        for (BigCityBean province : provinces) {
            for (BigCityBean.ChildBeanX c : province.getChild()) {
                if (com.braritec.gdzf.utils.TextUtils.convertUnicode(c.getName()).equals(city)) {
                    areaList = c.getChild();
                }
            }
        }
        // One slot more than the areas, for 地区 / 不限 at index 0. Example: a city with 3 areas gives
        // levelOne of length 4, area i at i + 1, and each second level starts with 不限 followed by
        // the titles of the hot areas whose localid equals that area's id.
        String[] levelOne = new String[areaList.size() + 1];
        String[][] levelTwo = new String[areaList.size() + 1][];
        levelOne[0] = "地区";
        levelTwo[0] = new String[]{"不限"};
        for (int i = 0; i < areaList.size(); i++) {
            levelOne[i + 1] = com.braritec.gdzf.utils.TextUtils.convertUnicode(areaList.get(i).getName());
            List<String> titles = new ArrayList<>();
            titles.add("不限");
            for (CityHotBean.DataBean hot : hotList) {
                if (areaList.get(i).getId().equals(hot.getLocalid())) {
                    titles.add(hot.getTitle());
                }
            }
            levelTwo[i + 1] = titles.toArray(new String[0]);
        }
        final MultiMenusView areaView = new MultiMenusView(getContext(), levelOne, levelTwo);
        areaView.setOnSelectListener(new MultiMenusView.OnSelectListener() {
            @Override
            public void getValue(String distance) {
                // Level one 0 (地区) sends an empty aid. The hot id is reset, then set only for a
                // second-level choice other than 不限 whose title and area both match, so a title
                // shared by two areas picks the one in the chosen area. Example: level one 2 gives
                // aid areaList.get(1).getId().
                int one = areaView.getLevelOneMenuPosition();
                filter.setAid(one == 0 ? "" : areaList.get(one - 1).getId());
                filter.setHot_id("0");
                for (CityHotBean.DataBean hot : hotList) {
                    if (areaView.getLevelTwoMenuPosition() != 0 && hot.getTitle().equals(distance)
                            && hot.getLocalid().equals(filter.getAid())) {
                        filter.setHot_id(hot.getId());
                    }
                }
                postFilter();
            }
        });
        PriceView priceView = new PriceView(getContext());
        priceView.setOnSelectListener(new PriceView.OnSelectListener() {
            @Override
            public void getValue(int position, String start, String end) {
                filter.setStart_price(start);
                filter.setEnd_price(end);
                postFilter();
            }
        });
        SingleMenuView roomView = new SingleMenuView(getContext(), new String[]{"不限", "一室", "二室", "三室", "四室", "五室及以上"});
        roomView.setOnSelectListener(new SingleMenuView.OnSelectListener() {
            @Override
            public void getValue(int position, String showText) {
                // The position is the room count sent: 一室 gives "1", 不限 "0", 五室及以上 "5".
                filter.setRoom(String.valueOf(position));
                postFilter();
            }
        });
        SingleMenuView orderView = new SingleMenuView(getContext(), new String[]{"默认排序", "租金从低到高", "租金从高到低",
                "面积从大到小", "面积从小到大", "距离从近到远"});
        orderView.setOnSelectListener(new SingleMenuView.OnSelectListener() {
            @Override
            public void getValue(int position, String showText) {
                // Default order sends an empty value, the others their position: 距离从近到远 gives "5".
                filter.setOrder_way(position == 0 ? "" : String.valueOf(position));
                postFilter();
            }
        });
        // Titles and views go in the same order; initMenus runs again after every hot-area reply,
        // so this call is made with fresh views each time.
        dropDownMenu.setDropDownMenu(Arrays.asList("区域", "租金", "户型", "排序"),
                Arrays.<View>asList(areaView, priceView, roomView, orderView), viewPager);
    }

    /** Shows the rooms page, reloaded with the chosen filters. */
    void postFilter() {
        // If the roommates page was on show, the page change also fires onPageSelected, so
        // MsgHomeChose with index 1 is posted before this MsgHome.
        dropDownMenu.closeMenu();
        viewPager.setCurrentItem(0);
        EventBus.getDefault().post(filter);
    }

    /** The city's hot areas, for the area menu's second level. */
    void postHttpGetHot() {
        String cityId = getActivity().getSharedPreferences("mapCache", Context.MODE_PRIVATE).getString("cityId", "");
        // Without a city id no request is made; a later fix calls this again.
        if (TextUtils.isEmpty(cityId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("aid", cityId);
            // The ordered string is taken while the object holds only aid, so the signature covers
            // aid, a 6-character nonce and the getStamp10 timestamp; the three signing fields are
            // added afterwards with the same nonce and timestamp the signature used.
            String ordered = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
            String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
            String timestamp = TimeUtils.getStamp10();
            jsonObject.put("signture", HMACSHA1.encryptSHA1("rawString=" + ordered + "&nonce=" + nonce + "&timestamp=" + timestamp));
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", ordered);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/getFullHotArea")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // On failure the menus keep the hot areas they had.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CityHotBean hot = new Gson().fromJson(response, CityHotBean.class);
                        // A reply after the fragment has left its activity is dropped, since
                        // initMenus needs the activity for its preferences.
                        if (hot != null && hot.getData() != null && getActivity() != null) {
                            hotList = hot.getData();
                            initMenus();
                        }
                    }
                });
    }

    /** Marks the tab of page position and asks that page to reload. */
    void choose(int position) {
        tvRooms.setSelected(position == 0);
        tvRoommates.setSelected(position == 1);
        MsgHomeChose chose = new MsgHomeChose();
        chose.setIndex(position + 1);
        EventBus.getDefault().post(chose);
    }

    void locate() {
        Context context = getContext();
        // Without fine-location permission nothing is requested here, and AppValue keeps whatever
        // position it held.
        if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location last = null;
        // Of the enabled providers' last known positions the newest by getTime is kept; a network
        // fix newer than a GPS one wins.
        for (String provider : locationManager.getProviders(true)) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null && (last == null || l.getTime() > last.getTime())) {
                last = l;
            }
        }
        // A last known position, however old, is used as it is and no update is requested;
        // otherwise the first enabled provider is asked with no minimum time or distance, and if
        // none is enabled nothing happens.
        if (last != null) {
            saveLocation(last);
        } else if (!locationManager.getProviders(true).isEmpty()) {
            locationManager.requestLocationUpdates(locationManager.getProviders(true).get(0), 0, 0, locationListener);
        }
    }

    void saveLocation(Location location) {
        // The strings go both to AppValue and to the preferences, where lon and lat outlive the
        // process.
        AppValue.longitude = String.valueOf(location.getLongitude());
        AppValue.latitude = String.valueOf(location.getLatitude());
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("mapCache", Context.MODE_PRIVATE).edit();
        editor.putString("lon", AppValue.longitude);
        editor.putString("lat", AppValue.latitude);
        editor.apply();
        try {
            // Locale.CHINA asks for Chinese names, which are then compared with the names in
            // province.json; one result is enough.
            List<Address> found = new Geocoder(getActivity(), Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                AppValue.CITY_PROVINCE = found.get(0).getAdminArea();
                AppValue.CITY_NAME = found.get(0).getLocality();
                // Cleared first, so a city not in the file stores an empty id and postHttpGetHot
                // then makes no request.
                AppValue.CITY_ID = "";
                for (BigCityBean province : new Gson().fromJson(new GetJsonDataUtil().getJson(getActivity(), "province.json"), BigCityBean[].class)) {
                    for (BigCityBean.ChildBeanX city : province.getChild()) {
                        if (com.braritec.gdzf.utils.TextUtils.convertUnicode(city.getName()).equals(AppValue.CITY_NAME)) {
                            AppValue.CITY_ID = com.braritec.gdzf.utils.TextUtils.convertUnicode(city.getId());
                        }
                    }
                }
                editor.putString("cityName", AppValue.CITY_NAME);
                editor.putString("cityId", AppValue.CITY_ID);
                // This second apply on the same editor writes the city fields; lon and lat were
                // already applied by the first.
                editor.apply();
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /** The room list measures how long it is looked at while this tab shows. */
    void postStayTime(boolean visible) {
        MessageRoomListStayTime stayTime = new MessageRoomListStayTime();
        stayTime.setVisiable(visible);
        EventBus.getDefault().post(stayTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needed when no fix ever arrived, since the listener only unregisters itself on a fix.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar and no immersive bar for this tab.
        return ActionBarStyle.NONE;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    public void onLazyBeforeView() {
    }

    @Override
    public void onLazyAfterView() {
    }

    @Override
    public void onVisible() {
        postStayTime(true);
    }

    @Override
    public void onInvisible() {
        postStayTime(false);
    }
}
