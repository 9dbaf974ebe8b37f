// Stand-in for the HMS Ads SDK's ad request parameters (the SDK can't be had here): the stand-in
// ads use none of them.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public Builder setTMax(int tMax) {
            return this;
        }

        public AdParam build() {
            return new AdParam();
        }
    }
}
