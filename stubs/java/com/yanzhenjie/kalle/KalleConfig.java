/* Stand-in for the Kalle HTTP library, which no registry serves: it only holds the config that BaseApplication sets. */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.BroadcastNetwork;
import com.yanzhenjie.kalle.cookie.DBCookieStore;
import com.yanzhenjie.kalle.simple.Converter;

public class KalleConfig {

    private final Builder builder;

    private KalleConfig(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Only the converter can be read back here, while Kalle's own config also has getters for the
     * connect factory, cookie store and network that this builder takes.
     */
    public Converter getConverter() {
        return builder.converter;
    }

    public static class Builder {
        private OkHttpConnectFactory connectFactory;
        private DBCookieStore cookieStore;
        private BroadcastNetwork network;
        private Converter converter;

        public Builder connectFactory(OkHttpConnectFactory connectFactory) {
            this.connectFactory = connectFactory;
            return this;
        }

        public Builder cookieStore(DBCookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        public Builder network(BroadcastNetwork network) {
            this.network = network;
            return this;
        }

        public Builder converter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public KalleConfig build() {
            return new KalleConfig(this);
        }
    }
}
