package com.qq.e.ads.cfg;

/**
 * Stand-in for the Tencent GDT ad SDK's video options (the SDK is not served by any registry); the
 * stand-in shows picture ads only, so the options change nothing.
 */
public class VideoOption {

    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
