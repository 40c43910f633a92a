package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Follows the groups of one CacheAdLoader in waterfall order. A group starting sets minCpm to its
 * price (and starts bidding once the price is at or below the trigger cpm); ads go to the
 * loader's group list (a background load caches them); the first group with an ad, or the end of
 * all groups, completes the group loading.
 */
public class GroupLoadObserver implements Observer<Object> {
    public final CacheAdLoader loader;
    public final int groupCount;

    public GroupLoadObserver(CacheAdLoader loader, int groupCount) {
        this.loader = loader;
        this.groupCount = groupCount;
    }

    @Override
    public void onSubscribe(Disposable d) {
        loader.mLoadDisposable = d;
    }

    @Override
    public void onNext(Object data) {
        if (data instanceof CacheAdLoader.StartLoadGroupData) {
            loader.mRequestCount.incrementAndGet();
            loader.minCpm = loader.mGroups.get(((CacheAdLoader.StartLoadGroupData) data).groupIndex).get(0).cpm;
            if (loader.mIsFront && loader.isBiddingAvailable && loader.minCpm <= loader.triggerCpm) {
                loader.requestBidding();
            }
        } else if (data instanceof AdData) {
            if (loader.mIsFront) {
                loader.mGroupAds.add((AdData) data);
            } else {
                loader.cacheAd((AdData) data);
            }
        } else if (data instanceof CacheAdLoader.LoadCompleteData) {
            loader.mFinishCount.incrementAndGet();
            CacheAdLoader.onGroupLoadComplete(loader);
        } else if (data instanceof CacheAdLoader.LoadFailData) {
            loader.mFinishCount.incrementAndGet();
            Logger.log("bidding_log", loader.mLogTag + ": group failed " + data + ", " + loader.mFinishCount.get() + "/" + groupCount);
        }
    }

    @Override
    public void onError(Throwable e) {
        onComplete();
    }

    @Override
    public void onComplete() {
        if (!loader.isGroupLoaded) {
            CacheAdLoader.onGroupLoadComplete(loader);
        }
    }
}
