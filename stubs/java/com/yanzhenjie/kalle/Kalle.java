/* Stand-in for the Kalle HTTP library, which no registry serves: it only holds the config that BaseApplication sets. */
package com.yanzhenjie.kalle;

public class Kalle {

    private static KalleConfig config;

    public static void setConfig(KalleConfig kalleConfig) {
        config = kalleConfig;
    }

    public static KalleConfig getConfig() {
        return config;
    }
}
