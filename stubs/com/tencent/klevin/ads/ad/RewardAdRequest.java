// Stand-in for the Klevin ad SDK: request of a reward ad.
package com.tencent.klevin.ads.ad;

public class RewardAdRequest {
    public final long posId;
    public final int adCount;

    RewardAdRequest(long posId, int adCount) {
        this.posId = posId;
        this.adCount = adCount;
    }

    public static class Builder {
        long posId;
        int adCount = 1;
        boolean mute;

        public Builder autoMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public RewardAdRequest build() {
            return new RewardAdRequest(posId, adCount);
        }
    }
}
