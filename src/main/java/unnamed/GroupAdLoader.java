/*
 * Runs one waterfall group synchronously inside subscribe. It keeps only the group's units whose
 * id is in adIds, starts a dispatcher load for each, and blocks the subscribing thread on a latch
 * until every load has answered or the timeout has passed. It then emits the collected ads and a
 * closing marker. Callbacks from the loads write to a synchronized list and a one-slot failure
 * array, and these are read back only after the wait.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Loads one waterfall group: every id of the group at once, waiting up to timeout ms. Emits
 * StartLoadGroupData (with the group index), the ads by cpm high to low, then LoadCompleteData or,
 * with no ad, LoadFailData (TimeOutData first when the wait ran out), and completes.
 */
public class GroupAdLoader implements ObservableSource<Object> {
    public final List<AdUnit> adGroups = new ArrayList<>();
    public String adType;
    public int groupIndex;
    public Set<String> adIds;
    public String logTag;
    public long timeout;
    public Context context;

    @Override
    public void subscribe(Observer<? super Object> observer) {
        // Disposing this only suppresses the emissions after the wait; loads already started keep
        // running.
        Disposable disposable = Disposables.empty();
        observer.onSubscribe(disposable);
        observer.onNext(new CacheAdLoader.StartLoadGroupData(groupIndex));
        final List<AdData> ads = Collections.synchronizedList(new ArrayList<>());
        // One-slot array so the callbacks can replace it. It ends up holding the last error
        // reported, or the no-ad-id default when no unit matched or nothing failed before the wait
        // ended.
        final CacheAdLoader.LoadFailData[] fail = {new CacheAdLoader.LoadFailData(-1, "no ad id")};
        List<AdUnit> units = new ArrayList<>();
        for (AdUnit unit : adGroups) {
            // A null adIds matches no unit, so the latch starts at zero, the wait returns at once
            // and the group ends with the default failure.
            if (adIds != null && adIds.contains(unit.getId())) {
                units.add(unit);
            }
        }
        // One count per started load; each callback, whether success or error, counts down exactly
        // once.
        final CountDownLatch latch = new CountDownLatch(units.size());
        for (final AdUnit unit : units) {
            AdRequestParam request = new AdRequestParam(context, null);
            request.posId = unit.getId();
            request.platform = unit.sdk;
            request.adType = adType;
            request.adSource = AdUtils.getSdkName(unit.sdk);
            request.logTag = logTag;
            AdDispatcher.instance.load(adType, request, new AdListener<AdData>() {
                @Override
                public void onSuccess(AdData ad) {
                    // The unit's sdk, its id and a positive configured cpm override what the
                    // network returned, so the sort below uses the configured price.
                    ad.sdk = unit.sdk;
                    ad.adId = unit.getId();
                    if (unit.cpm > 0) {
                        ad.cpm = unit.cpm;
                    }
                    ad.isLoaded = true;
                    ads.add(ad);
                    latch.countDown();
                }

                @Override
                public void onError(int code, String msg) {
                    fail[0] = new CacheAdLoader.LoadFailData(code, msg);
                    latch.countDown();
                }
            });
        }
        boolean inTime = true;
        try {
            if (timeout > 0) {
                // await returns false when the time runs out. Answers that arrive later still go
                // into ads but are not emitted.
                inTime = latch.await(timeout, TimeUnit.MILLISECONDS);
            } else {
                latch.await();
            }
        } catch (InterruptedException e) {
            // An interrupt is handled like a timeout.
            inTime = false;
        }
        if (disposable.isDisposed()) {
            return;
        }
        if (!inTime) {
            observer.onNext(new CacheAdLoader.TimeOutData());
        }
        List<AdData> loaded;
        // Copies under the list's lock because late callbacks may still be adding to it.
        synchronized (ads) {
            loaded = new ArrayList<>(ads);
        }
        // Highest cpm first: ads priced 30, 50 and 40 are emitted as 50, 40, 30.
        Collections.sort(loaded, (a, b) -> b.cpm - a.cpm);
        for (AdData ad : loaded) {
            observer.onNext(ad);
        }
        observer.onNext(loaded.isEmpty() ? fail[0] : new CacheAdLoader.LoadCompleteData());
        observer.onComplete();
    }
}
