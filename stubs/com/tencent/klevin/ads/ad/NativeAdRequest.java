// Stand-in for the Klevin ad SDK: request of a native ad.
package com.tencent.klevin.ads.ad;

public class NativeAdRequest {
    public final long posId;
    public final int adCount;

    NativeAdRequest(long posId, int adCount) {
        this.posId = posId;
        this.adCount = adCount;
    }

    public static class Builder {
        long posId;
        int adCount = 1;


        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(posId, adCount);
        }
    }
}
