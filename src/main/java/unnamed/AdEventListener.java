package unnamed;

/**
 * Events of a shown interstitial.
 */
public interface AdEventListener {
    void onAdLoaded(AdShowable ad);

    void onAdClick(AdShowable ad);

    void onAdShow(AdShowable ad);

    void onAdSkip(AdShowable ad);

    void onAdClose(AdShowable ad);

    void onAdVideoComplete(AdShowable ad);

    void onAdShowError(AdShowable ad, int code, String msg);
}
