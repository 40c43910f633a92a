// Stand-in for the Klevin ad SDK: request of a splash ad.
package com.tencent.klevin.ads.ad;

public class SplashAdRequest {
    public final long posId;
    public final int adCount;

    SplashAdRequest(long posId, int adCount) {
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

        public SplashAdRequest build() {
            return new SplashAdRequest(posId, adCount);
        }
    }
}
