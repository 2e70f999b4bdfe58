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
import com.braritec.gdzf.view.user.message.MsgHomeChose;
import com.google.gson.Gson;
import com.seltador.nqd.base.actionbar.ActionBarStyle;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The home tab: two pages, the shared rooms near the user (HomeFragment1_hezu) and the recommended
 * roommates (HomeFragment2_hezu). Choosing a page posts MsgHomeChose with its index (1 rooms,
 * 2 roommates), which reloads that page. Both pages ask the server only once the user's position is
 * known, so this tab finds it (the device's last known position, else its next fix) and keeps it
 * where the pages read it (AppValue and the "mapCache" preferences), with its province and city
 * (the device's geocoder) and the city's id in assets/province.json for the publish screens.
 */
public class HomeFragment_Hezu extends BaseFragment {

    TextView tvRooms;
    TextView tvRoommates;
    ViewPager viewPager;
    LocationManager locationManager;

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            saveLocation(location);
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

        locate();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment1_hezu());
        fragments.add(new HomeFragment2_hezu());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), fragments));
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
        tvRooms.setSelected(true);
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
        if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null && (last == null || l.getTime() > last.getTime())) {
                last = l;
            }
        }
        if (last != null) {
            saveLocation(last);
        } else if (!locationManager.getProviders(true).isEmpty()) {
            locationManager.requestLocationUpdates(locationManager.getProviders(true).get(0), 0, 0, locationListener);
        }
    }

    void saveLocation(Location location) {
        AppValue.longitude = String.valueOf(location.getLongitude());
        AppValue.latitude = String.valueOf(location.getLatitude());
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("mapCache", Context.MODE_PRIVATE).edit();
        editor.putString("lon", AppValue.longitude);
        editor.putString("lat", AppValue.latitude);
        editor.apply();
        try {
            List<Address> found = new Geocoder(getActivity(), Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                AppValue.CITY_PROVINCE = found.get(0).getAdminArea();
                AppValue.CITY_NAME = found.get(0).getLocality();
                for (BigCityBean province : new Gson().fromJson(new GetJsonDataUtil().getJson(getActivity(), "province.json"), BigCityBean[].class)) {
                    for (BigCityBean.ChildBeanX city : province.getChild()) {
                        if (com.braritec.gdzf.utils.TextUtils.convertUnicode(city.getName()).equals(AppValue.CITY_NAME)) {
                            AppValue.CITY_ID = com.braritec.gdzf.utils.TextUtils.convertUnicode(city.getId());
                        }
                    }
                }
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
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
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
