/* Stand-in for the Kalle HTTP library, which no registry serves: it only holds the config that BaseApplication sets. */
package com.yanzhenjie.kalle.cookie;

import android.content.Context;

public class DBCookieStore {

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public DBCookieStore build() {
            return new DBCookieStore();
        }
    }
}
