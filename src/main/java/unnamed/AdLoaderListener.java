package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.talrobex.ad.cache.AdBridgeLoader;

/**
 * Show events of an ad that an AdBridgeLoader delivered: places the rendered view in the loader's
 * container, reports show/click/render failures, tells the engine listener and the loader's
 * AdLoadListener, and asks the loader for a replacement after a click on a click-reloadable ad.
 * This one is set on interstitials; the other show listeners are the same bridge for their kind.
 */
public class AdLoaderListener {
    public final AdBridgeLoader loader;

    public AdLoaderListener(AdBridgeLoader loader) {
        this.loader = loader;
    }

    public void onAdRender(AdData ad, View adView) {
        ad.isRendered = true;
        ViewGroup container = AdBridgeLoader.getContainer(loader);
        if (container != null && adView != null) {
            container.removeAllViews();
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
        }
        if (loader.consumeReplaceRequest()) {
            AdBridgeLoader.reportRefreshHierarchy(loader.hierarchyPrefix, ad);
        }
        if (loader.listener != null) {
            loader.listener.onAdRendered(ad, adView);
        }
    }

    public void onAdShow(AdData ad) {
        loader.reportAdShow(ad);
        AdEngineListener engine = AdEngine.Holder.INSTANCE.listener;
        if (engine != null) {
            engine.reportShowEvent(ad);
        }
        if (loader.listener != null) {
            loader.listener.onAdExposed(ad);
        }
    }

    public void onAdClick(AdData ad) {
        loader.reportAdEvent(ad);
        AdEngineListener engine = AdEngine.Holder.INSTANCE.listener;
        if (engine != null) {
            engine.reportClickEvent(ad);
        }
        if (loader.listener != null) {
            loader.listener.onAdClicked(ad);
        }
        if (ad.isFakeClickable()) {
            loader.replaceAd(ad);
        }
    }

    public void onAdSkip(AdData ad) {
        if (loader.listener != null) {
            loader.listener.onAdSkipped(ad);
        }
    }

    public void onReward(AdData ad) {
    }

    public void onAdClose(AdData ad) {
        AdEngineListener engine = AdEngine.Holder.INSTANCE.listener;
        if (engine != null) {
            engine.onAdDismissed(ad);
        }
        if (loader.listener != null) {
            loader.listener.onAdClosed(ad);
        }
    }

    public void onVideoError(AdData ad, String msg) {
        loader.reportRenderFail(ad, 0);
        if (loader.listener != null) {
            loader.listener.onAdError(ad);
        }
    }
}
