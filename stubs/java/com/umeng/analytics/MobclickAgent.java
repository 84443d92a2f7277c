/* Stand-in for the analytics SDK (the served one fails verification under Robolectric): each call is logged. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i("analytics", "scenario " + type);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("analytics", "event " + eventId + ": " + label);
    }
}
