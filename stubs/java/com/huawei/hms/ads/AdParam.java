// Stand-in for the HMS Ads SDK's ad request parameters (the SDK can't be had here): it only
// carries the request timeout.
package com.huawei.hms.ads;

public class AdParam {
    private final int tMax;

    private AdParam(int tMax) {
        this.tMax = tMax;
    }

    public static class Builder {
        private int tMax;

        public Builder() {
        }

        public Builder setTMax(int tMax) {
            this.tMax = tMax;
            return this;
        }

        public AdParam build() {
            return new AdParam(tMax);
        }
    }
}
