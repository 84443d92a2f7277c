/* Stand-in for the Kalle HTTP library, which no registry serves: it only holds the config that BaseApplication sets. */
package com.yanzhenjie.kalle.connect;

import android.content.Context;

public class BroadcastNetwork {

    public BroadcastNetwork(Context context) {
    }
}
