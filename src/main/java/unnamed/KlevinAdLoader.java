/*
 * Implements AdLoader on top of the imported RewardAd, InterstitialAd, NativeAd and SplashAd SDK
 * classes, logging each step under the "ad_log" tag with the request's logTag and the label "yky".
 * The four supported load methods share one shape. Each logs the attempt, parses request.posId as
 * a long, and fails through listener.onFailed with code 0 if it is not numeric. Otherwise it
 * builds a one-ad request and passes the result to the listener from the SDK callback, wrapped in
 * a holder type. Full-screen video and stream ads are refused at once. The class keeps no fields,
 * and every listener call is guarded against a null listener.
 */
package unnamed;

import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.ad.SplashAdRequest;

import java.util.List;

public class KlevinAdLoader implements AdLoader {
    /**
     * Loads one rewarded video. Arrival of the ad data in onAdLoaded is only logged; the listener
     * hears of success from onVideoPrepared, as a RewardAdWrapper.
     */
    @Override
    public void loadRewardVideo(final AdRequestParam request, final AdListener<AdResult> listener) {
        // Kept final so the anonymous SDK listener below can capture it.
        final String adSource = request.adSource;
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(request.logTag);
        logBuilder.append(": yky ");
        logBuilder.append(adSource);
        logBuilder.append(" try, id = ");
        StringUtils.appendLog(logBuilder, request.posId, "ad_log");

        // Position ids arrive as strings but the SDK builders take a long. E.g. "1234" parses to
        // 1234L, while "abc", "", "12.5", a null id or a value beyond Long.MAX_VALUE throws
        // NumberFormatException. The load then ends here without contacting the SDK.
        long longPosId = 0;
        try {
            longPosId = Long.parseLong(request.posId);
        } catch (NumberFormatException e) {
            // This failure line goes through appendError, with code 0 and the reason written into
            // the text.
            StringBuilder errBuilder = new StringBuilder();
            errBuilder.append(request.logTag);
            errBuilder.append(": yky ");
            errBuilder.append(adSource);
            errBuilder.append(" load error, id = ");
            StringUtils.appendError(errBuilder, request.posId, ", errorCode = 0, errorMsg: id is not a long value", "ad_log");
            if (listener != null) {
                // Failures detected in this class report code 0; loadStream is the one exception,
                // with -1.
                listener.onFailed(0, "id is not a long value");
            }
            return;
        }
        RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
        // Sound is left on (autoMute false), and a single ad is requested.
        builder.autoMute(false).setPosId(longPosId).setAdCount(1);

        // The anonymous listener captures request, adSource and listener, which keeps them
        // reachable for as long as the SDK holds it.
        RewardAd.load(builder.build(), new RewardAd.RewardAdLoadListener() {
            @Override
            public void onAdLoadError(int errorCode, String errorMsg) {
                StringBuilder errBuilder = new StringBuilder();
                errBuilder.append(request.logTag);
                errBuilder.append(": yky ");
                errBuilder.append(adSource);
                errBuilder.append(" load error, id = ");
                errBuilder.append(request.posId);
                errBuilder.append("errorCode = ");
                errBuilder.append(errorCode);
                errBuilder.append(", errorMsg: ");
                StringUtils.appendLog(errBuilder, errorMsg, "ad_log");

                if (listener != null) {
                    listener.onFailed(errorCode, errorMsg);
                }
            }

            @Override
            public void onAdLoaded(Object ads) {
                RewardAd ad = (RewardAd) ads;
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append(request.logTag);
                logBuilder.append(": yky ");
                logBuilder.append(adSource);
                logBuilder.append(" loaded, id = ");
                StringUtils.appendLog(logBuilder, request.posId, "ad_log");

            }

            @Override
            public void onVideoPrepared(RewardAd rewardAd) {
                // A null prepared ad becomes failure code 0 rather than a null passed to onLoaded.
                if (rewardAd == null) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append(request.logTag);
                    logBuilder.append(": yky ");
                    logBuilder.append(adSource);
                    logBuilder.append(" prepared but result is null, id = ");
                    StringUtils.appendLog(logBuilder, request.posId, "ad_log");

                    if (listener != null) {
                        listener.onFailed(0, "prepared but result is null");
                    }
                } else {
                    Logger.log("ad_log", request.logTag + ": yky " + adSource + " prepared, id = " + request.posId);
                    // RewardAdWrapper adapts the SDK ad to the AdResult type this listener is
                    // declared with.
                    RewardAdWrapper wrapper = new RewardAdWrapper(rewardAd);
                    if (listener != null) {
                        listener.onLoaded(wrapper);
                    }
                }
            }
        });
    }

    /**
     * Same steps as loadRewardVideo, except that success is reported straight from onAdLoaded. No
     * mute option is set, so the SDK default applies.
     */
    @Override
    public void loadInterstitial(final AdRequestParam request, final AdListener<InterstitialLoadResult> listener) {
        final String adSource = request.adSource;

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(request.logTag);
        logBuilder.append(": yky ");
        logBuilder.append(adSource);
        logBuilder.append(" try, id = ");
        StringUtils.appendLog(logBuilder, request.posId, "ad_log");

        long longPosId = 0;
        try {
            longPosId = Long.parseLong(request.posId);
        } catch (NumberFormatException e) {
            StringBuilder errBuilder = new StringBuilder();
            errBuilder.append(request.logTag);
            errBuilder.append(": yky ");
            errBuilder.append(adSource);
            errBuilder.append(" load error, id = ");
            StringUtils.appendError(errBuilder, request.posId, ", errorCode = 0, errorMsg: id is not a long value", "ad_log");
            if (listener != null) {
                listener.onFailed(0, "id is not a long value");
            }
            return;
        }

        InterstitialAdRequest.Builder builder = new InterstitialAdRequest.Builder();
        builder.setAdCount(1).setPosId(longPosId);
        InterstitialAd.load(builder.build(), new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoadError(int errorCode, String errorMsg) {
                StringBuilder errBuilder = new StringBuilder();
                errBuilder.append(request.logTag);
                errBuilder.append(": yky ");
                errBuilder.append(adSource);
                errBuilder.append(" load error, id = ");
                errBuilder.append(request.posId);
                errBuilder.append("errorCode = ");
                errBuilder.append(errorCode);
                errBuilder.append(", errorMsg: ");
                StringUtils.appendLog(errBuilder, errorMsg, "ad_log");

                if (listener != null) {
                    listener.onFailed(errorCode, errorMsg);
                }
            }

            @Override
            public void onAdLoaded(Object ads) {
                // Casting null succeeds, so a null payload reaches the check below; a payload of
                // another type throws ClassCastException here.
                InterstitialAd ad = (InterstitialAd) ads;
                if (ad == null) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append(request.logTag);
                    logBuilder.append(": yky ");
                    logBuilder.append(adSource);
                    logBuilder.append(" load suc but result is null, id = ");
                    StringUtils.appendLog(logBuilder, request.posId, "ad_log");

                    if (listener != null) {
                        // The message differs from the reward path's "prepared but result is
                        // null", so logs and callers can tell the two cases apart.
                        listener.onFailed(0, "load suc but result is null");
                    }
                } else {
                    Logger.log("ad_log", request.logTag + ": yky " + adSource + " load suc, id = " + request.posId);
                    // Unlike the reward path, the holder also receives request.adSource.
                    InterstitialAdHolder wrapper = new InterstitialAdHolder(ad, request.adSource);
                    if (listener != null) {
                        listener.onLoaded(wrapper);
                    }
                }
            }
        });
    }

    /**
     * Never contacts the SDK or parses posId; it logs and fails with code 0 at once.
     */
    @Override
    public void loadFullScreenVideo(AdRequestParam request, AdListener<FullScreenLoadResult> listener) {
        StringBuilder logBuilder = new StringBuilder();
        StringUtils.appendError(logBuilder, request.logTag, ": yky not support fullScreenVideo", "ad_log");
        if (listener != null) {
            listener.onFailed(0, "yky not support fullScreenVideo");
        }
    }

    /**
     * Fails with -1 straight away and, unlike the other load methods, logs nothing.
     */
    @Override
    public void loadStream(AdRequestParam request, AdListener<ExpressAd> listener) {
        if (listener != null) {
            listener.onFailed(-1, "yky not support stream ad");
        }
    }

    /**
     * Requests one native ad. The SDK answers with a list, and only its first entry reaches the
     * listener, wrapped in a FeedAdHolder together with request.adSource.
     */
    @Override
    public void loadFeed(final AdRequestParam request, final AdListener<NativeLoadResult> listener) {
        final String adSource = request.adSource;

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(request.logTag);
        logBuilder.append(": yky ");
        logBuilder.append(adSource);
        logBuilder.append(" try, id = ");
        StringUtils.appendLog(logBuilder, request.posId, "ad_log");

        long longPosId = 0;
        try {
            longPosId = Long.parseLong(request.posId);
        } catch (NumberFormatException e) {
            StringBuilder errBuilder = new StringBuilder();
            errBuilder.append(request.logTag);
            errBuilder.append(": yky ");
            errBuilder.append(adSource);
            errBuilder.append(" load error, id = ");
            StringUtils.appendError(errBuilder, request.posId, ", errorCode = 0, errorMsg: id is not a long value", "ad_log");
            if (listener != null) {
                listener.onFailed(0, "id is not a long value");
            }
            return;
        }

        NativeAdRequest.Builder builder = new NativeAdRequest.Builder();
        // The count of 1 and the parsed id are the only settings; no mute option is given.
        builder.setAdCount(1).setPosId(longPosId);
        NativeAd.load(builder.build(), new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadError(int errorCode, String errorMsg) {
                StringBuilder errBuilder = new StringBuilder();
                errBuilder.append(request.logTag);
                errBuilder.append(": yky ");
                errBuilder.append(adSource);
                errBuilder.append(" load error, id = ");
                errBuilder.append(request.posId);
                errBuilder.append("errorCode = ");
                errBuilder.append(errorCode);
                errBuilder.append(", errorMsg: ");
                StringUtils.appendLog(errBuilder, errorMsg, "ad_log");

                if (listener != null) {
                    listener.onFailed(errorCode, errorMsg);
                }
            }

            @Override
            public void onAdLoaded(Object ads) {
                // Unchecked cast, since the SDK hands the list over as Object; the element type is
                // not verified here.
                List<NativeAd> nativeAds = (List<NativeAd>) ads;

                // A result that CollectionUtils.isEmpty reports as empty becomes failure code 0,
                // with its own message.
                if (CollectionUtils.isEmpty(nativeAds)) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append(request.logTag);
                    logBuilder.append(": yky ");
                    logBuilder.append(adSource);
                    logBuilder.append(" load suc but result is empty, id = ");
                    StringUtils.appendLog(logBuilder, request.posId, "ad_log");

                    if (listener != null) {
                        listener.onFailed(0, "load suc but result is empty");
                    }
                } else {
                    Logger.log("ad_log", request.logTag + ": yky " + adSource + " load suc, id = " + request.posId);
                    // Only index 0 is passed on; any further entries are dropped.
                    NativeAd ad = nativeAds.get(0);
                    FeedAdHolder wrapper = new FeedAdHolder(ad, request.adSource);
                    if (listener != null) {
                        listener.onLoaded(wrapper);
                    }
                }
            }
        });
    }

    /**
     * Same steps as loadInterstitial plus a timeout callback. The ad goes into a SplashAdWrapper,
     * which, unlike the interstitial and feed holders, is not given adSource.
     */
    @Override
    public void loadSplash(final AdRequestParam request, final AdListener<SplashLoadResult> listener) {
        final String adSource = request.adSource;

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(request.logTag);
        logBuilder.append(": yky ");
        logBuilder.append(adSource);
        logBuilder.append(" try, id = ");
        StringUtils.appendLog(logBuilder, request.posId, "ad_log");

        long longPosId = 0;
        try {
            longPosId = Long.parseLong(request.posId);
        } catch (NumberFormatException e) {
            StringBuilder errBuilder = new StringBuilder();
            errBuilder.append(request.logTag);
            errBuilder.append(": yky ");
            errBuilder.append(adSource);
            errBuilder.append(" load error, id = ");
            StringUtils.appendError(errBuilder, request.posId, ", errorCode = 0, errorMsg: id is not a long value", "ad_log");
            if (listener != null) {
                listener.onFailed(0, "id is not a long value");
            }
            return;
        }

        SplashAdRequest.Builder builder = new SplashAdRequest.Builder();
        builder.setAdCount(1).setPosId(longPosId);
        SplashAd.load(builder.build(), new SplashAd.SplashAdLoadListener() {
            @Override
            public void onAdLoadError(int errorCode, String errorMsg) {
                StringBuilder errBuilder = new StringBuilder();
                errBuilder.append(request.logTag);
                errBuilder.append(": yky ");
                errBuilder.append(adSource);
                errBuilder.append(" load error, id = ");
                errBuilder.append(request.posId);
                errBuilder.append("errorCode = ");
                errBuilder.append(errorCode);
                errBuilder.append(", errorMsg: ");
                StringUtils.appendLog(errBuilder, errorMsg, "ad_log");

                if (listener != null) {
                    listener.onFailed(errorCode, errorMsg);
                }
            }

            @Override
            public void onAdLoaded(Object ads) {
                SplashAd ad = (SplashAd) ads;
                // As in loadInterstitial, a null ad becomes failure code 0.
                if (ad == null) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append(request.logTag);
                    logBuilder.append(": yky ");
                    logBuilder.append(adSource);
                    logBuilder.append(" load suc but result is null, id = ");
                    StringUtils.appendLog(logBuilder, request.posId, "ad_log");

                    if (listener != null) {
                        listener.onFailed(0, "load suc but result is null");
                    }
                } else {
                    Logger.log("ad_log", request.logTag + ": yky " + adSource + " load suc, id = " + request.posId);
                    SplashAdWrapper wrapper = new SplashAdWrapper(ad);
                    if (listener != null) {
                        listener.onLoaded(wrapper);
                    }
                }
            }

            // A timeout is logged like the bad-id case and reported as code 0 with the message
            // "time out", so callers can only tell it from other code-0 failures by that message.
            @Override
            public void onTimeOut() {
                StringBuilder errBuilder = new StringBuilder();
                errBuilder.append(request.logTag);
                errBuilder.append(": yky ");
                errBuilder.append(adSource);
                errBuilder.append(" load error, id = ");
                StringUtils.appendError(errBuilder, request.posId, ", errorCode = 0, errorMsg: time out", "ad_log");

                if (listener != null) {
                    listener.onFailed(0, "time out");
                }
            }
        });
    }
}
