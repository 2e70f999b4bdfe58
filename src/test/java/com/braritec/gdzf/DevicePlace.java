package com.braritec.gdzf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's place: its position fix (Robolectric's location manager) and its geocoder, which names
 * the province and city of a position as a network geocoder would (a shadow of Geocoder, set in
 * robolectric.properties; without a place it finds nothing). Set by the start command from the
 * setting gdzf.position=LAT,LNG,PROVINCE,CITY.
 */
@Implements(Geocoder.class)
public class DevicePlace {

    /** The default place: Guangzhou, Tianhe. */
    public static final String GUANGZHOU = "23.13,113.26,广东省,广州市";

    private static String[] place;

    /** Puts the device at LAT,LNG in PROVINCE,CITY, its user having allowed what the manifest asks for. */
    public static void set(String latLngProvinceCity) throws PackageManager.NameNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        place = latLngProvinceCity.split(",");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(place[0]));
        here.setLongitude(Double.parseDouble(place[1]));
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        if (place == null) {
            return Collections.emptyList();
        }
        Address a = new Address(Locale.CHINA);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        a.setAdminArea(place[2]);
        a.setLocality(place[3]);
        return Collections.singletonList(a);
    }

    @Resetter
    public static void reset() {
        place = null;
    }
}
