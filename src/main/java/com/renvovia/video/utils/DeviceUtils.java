/*
 * Reads ids from the system services and the settings provider, turning null or a thrown runtime
 * exception into an empty string. The IMSI goes through c.b, which does the same.
 */
package com.renvovia.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jx.protect.lib.a.c;

/**
 * Device ids, each "" where the device gives none.
 */
public class DeviceUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAndroidId(Context context) {
        String androidId = c.a(context);
        return androidId == null ? "" : androidId;
    }

    public static String getIMEI(Context context) {
        try {
            // A missing phone-state permission shows up as a SecurityException, which is a runtime
            // exception, so it is caught here too.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        return c.b(context);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False with no active network, with one not yet connected, or with a mobile or any other
        // non-Wi-Fi type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
