// Stand-in for the Klevin ad SDK: what every ad request carries (position id, ad count) and the builder they share.
package com.tencent.klevin.ads.ad;

public class AdRequest {
    public final long posId;
    public final int adCount;

    AdRequest(Builder<?> builder) {
        posId = builder.posId;
        adCount = builder.adCount;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        long posId;
        int adCount = 1;

        public B setPosId(long posId) {
            this.posId = posId;
            return (B) this;
        }

        public B setAdCount(int adCount) {
            this.adCount = adCount;
            return (B) this;
        }
    }
}
