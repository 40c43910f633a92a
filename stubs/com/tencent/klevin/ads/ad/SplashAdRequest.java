// Stand-in for the Klevin ad SDK: request of a splash ad.
package com.tencent.klevin.ads.ad;

public class SplashAdRequest extends AdRequest {
    SplashAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdRequest.Builder<Builder> {
        public SplashAdRequest build() {
            return new SplashAdRequest(this);
        }
    }
}
