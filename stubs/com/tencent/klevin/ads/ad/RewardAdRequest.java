// Stand-in for the Klevin ad SDK: request of a reward ad.
package com.tencent.klevin.ads.ad;

public class RewardAdRequest extends AdRequest {
    RewardAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        boolean mute;

        public Builder autoMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public RewardAdRequest build() {
            return new RewardAdRequest(this);
        }
    }
}
