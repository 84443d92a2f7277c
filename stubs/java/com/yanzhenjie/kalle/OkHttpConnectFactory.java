/* Stand-in for the Kalle HTTP library, which no registry serves: it only holds the config that BaseApplication sets. */
package com.yanzhenjie.kalle;

public class OkHttpConnectFactory {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public OkHttpConnectFactory build() {
            return new OkHttpConnectFactory();
        }
    }
}
