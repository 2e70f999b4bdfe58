/*
 * Reads display metrics and the brand from system-wide values rather than from any activity or
 * window. For the IP address, it asks the Wi-Fi service first and falls back to walking the
 * network interfaces.
 */
package com.braritec.gdzf.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Facts about the device: screen size, brand and IP address (sent at login). */
public class Device {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Adds 0.5 before truncating, so positive values round to the nearest pixel: 10 dp at density
     * 2.75 is 27.5, plus 0.5 gives 28 px.
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** The device's IPv4 address: the Wi-Fi one when Wi-Fi has one, else the first non-loopback one. */
    public static String getIPAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null && wifi.getConnectionInfo() != null) {
                int ip = wifi.getConnectionInfo().getIpAddress();
                // A zero address means Wi-Fi has none, so the search falls through to the
                // interfaces.
                if (ip != 0) {
                    // The int keeps the first octet in its low byte, so each shift and mask takes
                    // one octet, from low to high: 0x0101A8C0 becomes 192.168.1.1.
                    return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
                }
            }
            // Takes the first non-loopback IPv4 address in the order the interfaces are listed;
            // IPv6 addresses are passed over.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        // The same empty string is returned after an exception and when no address is found, so a
        // caller cannot tell these apart.
        return "";
    }
}
