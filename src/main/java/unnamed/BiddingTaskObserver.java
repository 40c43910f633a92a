package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Starts each bidding task, collects its ad and reports completion once all tasks have answered.
 */
public class BiddingTaskObserver implements Observer<BiddingTask> {
    public final BiddingAdLoader loader;
    public final String logTag;

    public BiddingTaskObserver(BiddingAdLoader loader, String logTag) {
        this.loader = loader;
        this.logTag = logTag;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(final BiddingTask task) {
        task.load(new AdListener<AdData>() {
            @Override
            public void onSuccess(AdData ad) {
                Logger.log("bidding_log", logTag + ": bidding ad loaded, " + ad);
                loader.ads.add(ad);
                finished();
            }

            @Override
            public void onError(int code, String msg) {
                Logger.log("bidding_log", logTag + ": bidding " + task.source.adId + " failed " + code + ", " + msg);
                finished();
            }
        });
    }

    void finished() {
        if (loader.finishedCount.incrementAndGet() == loader.taskCount && loader.callback != null) {
            loader.callback.onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.log("bidding_log", logTag + ": bidding error " + e);
    }

    @Override
    public void onComplete() {
    }
}
