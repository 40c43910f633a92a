package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the bidding sources of one ad type; the ads go to ads (the CacheAdLoader's bidding list),
 * and callback hears once every task has finished.
 */
public class BiddingAdLoader {
    public final Context context;
    public final String adType;
    public final List<BiddingConfig.AdSource> sources;
    public List<AdData> ads = new ArrayList<>();
    public Callback callback;
    public int taskCount;
    public AtomicInteger finishedCount = new AtomicInteger(0);

    public BiddingAdLoader(Context context, String adType, List<BiddingConfig.AdSource> sources) {
        this.context = context;
        this.adType = adType;
        this.sources = sources;
    }

    public interface Callback {
        void onComplete();
    }
}
