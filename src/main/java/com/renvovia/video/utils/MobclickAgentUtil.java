/*
 * Thin wrappers over the analytics SDK. init and setScenarioType configure it, and each onEvent
 * method sends a fixed event id with one text label. That label is the album data, the album
 * title, or, for VIP purchases, the app's package name.
 */
package com.renvovia.video.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * The app's analytics events.
 */
public class MobclickAgentUtil {

    public static void init(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void setScenarioType(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static void onEventPlayTime(Context context, String albumdata) {
        MobclickAgent.onEvent(context, "play_time", albumdata);
    }

    public static void onEventPlayCount(Context context, String albumdata) {
        MobclickAgent.onEvent(context, "play_count", albumdata);
    }

    public static void onEventClickAlbums(Context context, String albumTitle) {
        MobclickAgent.onEvent(context, "click_albums", albumTitle);
    }

    public static void onEventBuyVip(Context context) {
        MobclickAgent.onEvent(context, "buy_vip", context.getPackageName());
    }
}
