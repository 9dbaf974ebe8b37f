// Stand-in for the HMS Ads SDK's native ad options (the SDK can't be had here): it only carries
// the values.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoConfiguration;

public class NativeAdConfiguration {
    private final VideoConfiguration videoConfiguration;
    private final boolean requestCustomDislikeThisAd;
    private final boolean requestMultiImages;
    private final int choicesPosition;

    private NativeAdConfiguration(Builder builder) {
        this.videoConfiguration = builder.videoConfiguration;
        this.requestCustomDislikeThisAd = builder.requestCustomDislikeThisAd;
        this.requestMultiImages = builder.requestMultiImages;
        this.choicesPosition = builder.choicesPosition;
    }

    public static class Builder {
        private VideoConfiguration videoConfiguration;
        private boolean requestCustomDislikeThisAd;
        private boolean requestMultiImages;
        private int choicesPosition;

        public Builder setVideoConfiguration(VideoConfiguration videoConfiguration) {
            this.videoConfiguration = videoConfiguration;
            return this;
        }

        public Builder setRequestCustomDislikeThisAd(boolean requestCustomDislikeThisAd) {
            this.requestCustomDislikeThisAd = requestCustomDislikeThisAd;
            return this;
        }

        public Builder setRequestMultiImages(boolean requestMultiImages) {
            this.requestMultiImages = requestMultiImages;
            return this;
        }

        public Builder setChoicesPosition(int choicesPosition) {
            this.choicesPosition = choicesPosition;
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration(this);
        }
    }
}
