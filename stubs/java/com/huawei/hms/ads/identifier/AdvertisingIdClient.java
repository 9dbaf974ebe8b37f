// Stand-in for the HMS Ads SDK's advertising id (OAID) lookup (the SDK can't be had here): the id
// is a random UUID made once per process.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String PROCESS_ID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(PROCESS_ID);
    }

    public static class Info {
        private final String id;

        private Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
