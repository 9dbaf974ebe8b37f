// Stand-in for the HMS Ads SDK's video settings for native ads (the SDK can't be had here): the
// stand-in ads play no video, so the values are not kept.
package com.huawei.hms.ads;

public class VideoConfiguration {
    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public Builder setAutoPlayNetwork(int autoPlayNetwork) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
