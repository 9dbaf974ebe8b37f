// Stand-in for the HMS Ads SDK's video settings for native ads (the SDK can't be had here): it
// only carries the values.
package com.huawei.hms.ads;

public class VideoConfiguration {
    private final boolean startMuted;
    private final int autoPlayNetwork;

    private VideoConfiguration(boolean startMuted, int autoPlayNetwork) {
        this.startMuted = startMuted;
        this.autoPlayNetwork = autoPlayNetwork;
    }

    public static class Builder {
        private boolean startMuted = true;
        private int autoPlayNetwork;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public Builder setAutoPlayNetwork(int autoPlayNetwork) {
            this.autoPlayNetwork = autoPlayNetwork;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(startMuted, autoPlayNetwork);
        }
    }
}
