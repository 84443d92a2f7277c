/* Stand-in for the analytics SDK (the served one fails verification under Robolectric): each call is logged. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("analytics", "init " + context.getPackageName() + " device type " + deviceType);
    }
}
