/*
 * Loads ads of one type from configured ad groups and from bidding sources, then picks the
 * highest-cpm ad. load() works out whether bidding and groups are usable. It builds one
 * GroupAdLoader per group and runs them one after another on the io scheduler, or requests bidding
 * directly when no group loader is built, and starts a timer for front loads. Completion callbacks
 * and the timer set the loaded and timeout flags and call decideBidding, which chooses when
 * startBidding runs. startBidding hands the top ad to the Listener and caches the rest, and
 * tryFinish reports onFinish once every usable source has ended.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableConcatMap;
import io.reactivex.internal.operators.observable.ObservableEmpty;
import io.reactivex.internal.operators.observable.ObservableFromUnsafeSource;
import io.reactivex.internal.util.ErrorMode;
import io.reactivex.schedulers.Schedulers;

/**
 * func: 1、请求广告
 *       2、回调广告相关数据
 */
public class CacheAdLoader {
    private static final String TAG = "bidding_log";
    /** Results of bidding and timers are handled on the main thread. */
    private static final Scheduler MAIN_THREAD = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    public Listener mListener;
    /**
     * Each inner list is one group of units; the cpm of a group's first unit decides whether the
     * group counts as a priced group when junk-user filtering runs in load().
     */
    public List<List<AdUnit>> mGroups;
    /**
     * When set, only bidding sources whose platform this filter accepts are kept, both when load()
     * decides availability and when requestBidding builds its task list.
     */
    public AdCache.PriceFilter mFilter;
    public String mAdType;
    public Context mContext;
    public boolean mIsFront;
    public boolean mIsJunkUser;

    public String mLogTag;
    /**
     * Disposed in onGroupLoadComplete if it is set and still live; nothing in this class assigns
     * it.
     */
    public Disposable mLoadDisposable;
    /**
     * Assigned in the timer's onSubscribe so cancelTimeout can stop a pending timeout.
     */
    public Disposable mTimeoutDisposable;

    public final AtomicInteger mRequestCount = new AtomicInteger(0);
    public final AtomicInteger mFinishCount = new AtomicInteger(0);

    //任意网络分组拿到
    public final CopyOnWriteArrayList<AdData> mGroupAds = new CopyOnWriteArrayList<>();
    //任意网络bidding拿到
    public final CopyOnWriteArrayList<AdData> mBiddingAds = new CopyOnWriteArrayList<>();

    /**
     * These flags are written from scheduler callbacks and read inside synchronized decideBidding.
     * Nothing in this class resets isDecided, isBiddingLoaded, isGroupLoaded or mFinishNotified, so
     * a second load() on the same instance starts with them still set.
     */
    public volatile boolean isBiddingRequested = false;
    /**
     * Set to true only by startBidding; decideBidding and startBidding return at once when it is
     * already true, so the comparison runs at most once per instance.
     */
    public volatile boolean isDecided = false;
    /**
     * Set only by the front-load timer in startTimeout; decideBidding then starts the comparison
     * even though the other source may still be loading.
     */
    public volatile boolean isTimeout = false;
    public volatile boolean isBiddingLoaded = false;
    public volatile boolean isGroupLoaded = false;
    public volatile boolean isAdCacheOpen = true;
    public final AtomicBoolean mFinishNotified = new AtomicBoolean(false);

    public BiddingConfig biddingConfig;
    //最低cpm
    public int minCpm = 0;
    //触发cpm
    public int triggerCpm = 0;
    //分组广告是否可用
    public boolean isGroupAvailable = false;
    //bidding广告是否可用
    public boolean isBiddingAvailable = false;


    /**
     * Hands an ad that did not win to the shared AdCache under this loader's log tag and ad type;
     * startBidding calls it for each losing ad.
     */
    public final void cacheAd(AdData adData) {
        Logger.log(TAG, mLogTag + ": 尝试缓存一个广告, cpm: " + adData.cpm + ", isBidding : " + adData.isBidding);
        AdCache.InstanceHolder.INSTANCE.storeAd(mLogTag, adData, mAdType);
    }

    public final void notifyLoadFinished() {
        Logger.log(TAG, mLogTag + ": 回调广告任务结束, " + mAdType);
        // Group and bidding loads ending together on two threads may both get here; onFinish is
        // sent once.
        if (this.mListener != null && mFinishNotified.compareAndSet(false, true)) {
            mListener.onFinish();
        }
    }

    /**
     * Sends onFinish only when every available source has loaded. Example: with bidding available
     * and groups not, it waits for isBiddingLoaded alone; with both available, it waits for both
     * flags; with neither available, it finishes at once.
     */
    public final void tryFinish() {
        if (isBiddingAvailable || isGroupAvailable) {
            if (isBiddingAvailable) {
                if (isGroupAvailable) {
                    if (isGroupLoaded && isBiddingLoaded) {
                        notifyLoadFinished();
                    }
                } else {
                    if (isBiddingLoaded) {
                        notifyLoadFinished();
                    }
                }
            } else {
                if (isGroupLoaded) {
                    notifyLoadFinished();
                }
            }
        } else {
            notifyLoadFinished();
        }
    }

    /**
     * Disposes the timer if one was started and is still pending; calling it with no timer, or
     * calling it twice, has no effect.
     */
    public final void cancelTimeout() {
        if (mTimeoutDisposable != null) {
            if (!mTimeoutDisposable.isDisposed()) {
                mTimeoutDisposable.dispose();
            }
        }
    }

    /**
     * Decides whether the collected ads are good enough to compare now. Each completion callback
     * and the timer call it, and it is synchronized so those callers cannot both pass the
     * isDecided check. Each branch that decides calls startBidding, which sets isDecided; if no
     * branch matches, it returns and waits for the next call.
     */
    public final synchronized void decideBidding() {
        if (this.isDecided) {
            return;
        }

        //分组和bidding全都无效
        if (!isGroupAvailable && !isBiddingAvailable) {
            // With neither source usable both ad lists are empty, so startBidding ends in onNoAd.
            Logger.log(TAG, mLogTag + ": 分组和bidding都不可用, " + this.mAdType);
            startBidding();
            return;
        }

        //按类型配置、全局配置、默认配置的顺序取比价的触发cpm
        AdCacheManager manager = AdCacheManager.Holder.INSTANCE;
        int currentTriggerCpm;
        // The threshold comes from the first config present, in the order per type, then global,
        // then default. With bidding disabled or no config it is 0, so any ad with a cpm of at
        // least 0 passes the trigger checks below.
        if (manager.biddingEnabled) {
            if (manager.typeCpmConfig != null && manager.hasTypeCpmConfig(mAdType)) {
                currentTriggerCpm = manager.typeCpmConfig.getCurrentTriggerCpm(mAdType);
            } else if (manager.globalCpmConfig != null && manager.hasGlobalCpmConfig()) {
                currentTriggerCpm = manager.globalCpmConfig.getCurrentTriggerCpm(mAdType);
            } else {
                CpmConfig defaultConfig = manager.defaultCpmConfig;
                if (defaultConfig != null) {
                    currentTriggerCpm = defaultConfig.getCurrentTriggerCpm(mAdType);
                } else {
                    currentTriggerCpm = 0;
                }
            }
        } else {
            currentTriggerCpm = 0;
        }
        //任意bidding广告加载完成
        if (isBiddingLoaded && isBiddingAvailable) {
            // Checks run in a fixed order: groups unusable, groups already loaded, a bidding ad at
            // or above minCpm, a bidding ad at or above the trigger, then timeout; the first match
            // starts the comparison. minCpm starts at 0 and nothing in this class changes it, so
            // while it stays 0 any bidding ad with a non-negative cpm matches the third check.
            if (!isGroupAvailable) {
                Logger.log(TAG, mLogTag + ": bidding广告成功，分组不可用，开始比价, " + this.mAdType);
                startBidding();
                return;
            }

            if (isGroupLoaded) {
                Logger.log(TAG, mLogTag + ": bidding广告和分组广告都加载成功，开始比价, " + this.mAdType);
                startBidding();
                return;
            }

            //当前bidding广告的cpm是否已经比分组广告的cpm高
            for (AdData ad : mBiddingAds) {
                //是否已经比分组加载的cpm还高了
                if (ad.cpm >= minCpm) {
                    Logger.log(TAG, mLogTag + ": 当前正在请求的分组广告的cpm已经比获取到的bidding广告的cpm低了，开始比价, "
                            + this.mAdType);
                    startBidding();
                    return;
                }
            }
            //是否已经高于触发cpm
            for (AdData ad : mBiddingAds) {
                // Example: trigger 30 and bidding cpms 12 and 35; 35 >= 30, so the comparison
                // starts without waiting for groups.
                if (ad.cpm >= currentTriggerCpm) {
                    Logger.log(TAG, mLogTag + ": 当前bidding广告的价格已经高于比价的触发价格了，开始比价, " + this.mAdType);
                    startBidding();
                    return;
                }
            }
            //比价是否已经超时
            if (this.isTimeout) {
                Logger.log(TAG, mLogTag + ": 已经超时了，开始比价, " + this.mAdType);
                startBidding();
                return;
            }
        }
        //分组广告加载成功
        if (isGroupAvailable && isGroupLoaded) {
            // Groups have loaded, so compare at once if bidding is unusable or has not been
            // requested, since then no bidding result is pending.
            if (!isBiddingAvailable) {
                Logger.log(TAG, mLogTag + ": 分组广告成功，bidding广告不可用，开始比价, " + this.mAdType);
                startBidding();
                return;
            } else if (!isBiddingRequested) {
                Logger.log(TAG, mLogTag + ": bidding还未启动，则开始比价, " + this.mAdType);
                startBidding();
                return;
            }

            if (isBiddingLoaded) {
                Logger.log(TAG, mLogTag + ": bidding广告和分组广告都加载成功，开始比价, " + this.mAdType);
                startBidding();
                return;
            }
            //比价是否已经超时
            if (this.isTimeout) {
                Logger.log(TAG, mLogTag + ": 已经超时了，开始比价, " + this.mAdType);
                startBidding();
                return;
            }

            // Bidding is still pending and there is no timeout yet: any group ad at or above the
            // trigger cpm is enough to compare now.
            for (AdData ad : mGroupAds) {
                //是否已经高于触发cpm
                if (ad.cpm >= currentTriggerCpm) {
                    Logger.log(TAG, mLogTag + ": 当前分组广告的价格已经高于比价的触发价格了，开始比价, " + this.mAdType);
                    startBidding();
                    return;
                }
            }
        }
    }

    /**
     * Starts one load cycle. It resets the ad lists, works out bidding availability and the
     * trigger cpm, builds the group loaders, and then either runs them or falls back to bidding.
     * The callbacks it wires up drive decideBidding and tryFinish afterwards.
     */
    public void load() {
        Logger.log(TAG, mLogTag + ": 开始加载广告， " + mAdType + ", isFront: " + mIsFront);

        // Ads left from an earlier call are dropped so the comparison sees only this cycle's
        // results.
        mGroupAds.clear();
        mBiddingAds.clear();
        // Read once per load; requestBidding and startTimeout both use this copy.
        biddingConfig = AdCacheManager.Holder.INSTANCE.biddingConfig;

        //计算是否有bidding有广告可用
        isBiddingAvailable = false;
        // Bidding is considered unless biddingOff is set and the environment is limited at the
        // same time.
        if (!AdSettings.getInstance().biddingOff || !AdEnvironment.isLimited()) {
            if (biddingConfig != null) {
                // Sources are keyed by ad type; a missing or empty list leaves bidding
                // unavailable.
                List<BiddingConfig.AdSource> sourceList = biddingConfig.sourceConfig.sources.get(mAdType);
                if (!CollectionUtils.isEmpty(sourceList)) {
                    //任一满足条件的bidding广告在配置的窗口内有可用的
                    isBiddingAvailable = true;

                    //加了一个对cpm的过滤器
                    if (mFilter != null) {
                        // The filter runs on a copy so the shared config list is not changed;
                        // bidding stays available only if at least one source passes.
                        boolean hasAny = false;
                        ArrayList<BiddingConfig.AdSource> tempList = new ArrayList<>(sourceList);
                        Iterator<BiddingConfig.AdSource> iterator = tempList.iterator();
                        while (iterator.hasNext()) {
                            BiddingConfig.AdSource source = iterator.next();
                            if (!mFilter.accept(source.platform)) {
                                iterator.remove();
                            }
                        }
                        //过滤后还有满足要求的
                        if (!tempList.isEmpty()) {
                            hasAny = true;
                        }
                        isBiddingAvailable = hasAny;
                    }
                }
            }
        }

        //确认触发竞价的cpm
        AdCacheManager instance = AdCacheManager.Holder.INSTANCE;
        // Uses the same per-type, global, default order as decideBidding but through
        // getTriggerCpm; -100 remains when bidding is disabled or no config exists.
        int cpm = -100;
        if (instance.biddingEnabled) {
            if (instance.typeCpmConfig != null && instance.hasTypeCpmConfig(mAdType)) {
                cpm = instance.typeCpmConfig.getTriggerCpm(mAdType);
            } else if (instance.globalCpmConfig != null && instance.hasGlobalCpmConfig()) {
                cpm = instance.globalCpmConfig.getTriggerCpm(mAdType);
            } else {
                CpmConfig defaultConfig = instance.defaultCpmConfig;
                if (defaultConfig != null) {
                    cpm = defaultConfig.getTriggerCpm(mAdType);
                }
            }
        }
        triggerCpm = cpm;

        GroupAdLoader[] loaders = null;

        //按顺序创建分组广告的加载器
        if (CollectionUtils.isEmpty(mGroups)) {
            //配置为空，不加载
            Logger.log("ad_cache", mLogTag + "没有配置,不用加载");
        } else {
            // The two daily events below are sent only when at least one group is configured.
            AdEngineListener adEngineListener = AdEngine.Holder.INSTANCE.listener;
            if (mIsJunkUser) {
                // Stores the day of the year of the last junk_user event; if today differs from
                // the stored value, the event fires and today is saved. Example: stored 45, today
                // 46, so it fires once and stores 46.
                long junkUserReqCacheStatDate = SharedPrefs.getLong("junk_user_stat_date", -1L);
                long todayInt = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                //今日还没有打点
                if (todayInt != junkUserReqCacheStatDate) {
                    Logger.log("ad_cache", mLogTag + ": 打点 垃圾用户");
                    adEngineListener.onEvent("hierarchy", "junk_user");
                    SharedPrefs.putLong("junk_user_stat_date", todayInt, null);
                }
            }
            // Applies the same once-a-day rule to users whose show-all-ad count exceeds 10,
            // whether or not they are junk users.
            int actionShowAdTime = SharedPrefs.getInt("sp_key_show_all_ad_time", 0);
            if (actionShowAdTime > 10) {
                long beforeJunkUserReqCacheStatDate = SharedPrefs.getLong("before_junk_user_stat_date", -1L);
                long todayInt = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                //今日还没有打点，这里不考虑是否是垃圾用户
                if (todayInt != beforeJunkUserReqCacheStatDate) {
                    Logger.log("ad_cache", mLogTag + ": 打点 action：before_junk_user");
                    adEngineListener.onEvent("hierarchy", "before_junk_user");
                    SharedPrefs.putLong("before_junk_user_stat_date", todayInt, null);
                }
            }

            List<AdUnit> group;
            int groupSize = mGroups.size();
            LinkedList<GroupAdLoader> loaderList = new LinkedList<>();
            // Holds ad ids already given to an earlier group; each loader receives only ids not
            // seen before. Example: group 0 has a and b and group 1 has b and c, so loader 1 gets
            // only c.
            HashSet<String> addedAdIds = new HashSet<>();
            HashSet<String> adIds;
            //后面做下过滤 不给后台 加任何 有ecpm属性的 三条
            int[] needReqGroupIndex = null;
            // Background junk-user loads with more than 3 groups keep at most 3 priced groups,
            // chosen at random; non-empty unpriced groups still get a loader.
            if (!mIsFront && mIsJunkUser && groupSize > 3) {
                Logger.log("ad_cache", mLogTag + ": 后台缓存  && 开启了垃圾用户过滤 && 垃圾用户 && 组数>3 size=" + groupSize);
                final LinkedList<Integer> ecpmIndex = new LinkedList<>();
                //先记录下来哪些 分组设置了cpm属性
                for (int i = 0; i < groupSize; i++) {
                    group = mGroups.get(i);
                    if (!CollectionUtils.isEmpty(group)) {
                        AdUnit adGroup = group.get(0);
                        //有设置cpm
                        if (adGroup.cpm != 0) {
                            ecpmIndex.add(i);
                        }
                    }
                }
                // With 3 or fewer priced groups needReqGroupIndex stays null, and no group is
                // skipped below.
                if (ecpmIndex.size() > 3) {
                    //然后 从这些 记录 下来的里面随机出3个
                    Integer[] index = ecpmIndex.toArray(new Integer[0]);
                    Random random = new Random();
                    needReqGroupIndex = new int[3];
                    // Partial shuffle: each pick is swapped to the end of the still-open range, so
                    // the three picks are distinct. Example: with priced groups [0, 2, 4, 5, 7], v
                    // = 1 picks 2 and the swap gives [0, 7, 4, 5, 2]; the next pick draws only
                    // from the first four.
                    for (int i = 0; i < 3; i++) {
                        //从0到length-i-1间随机取 每随机取出一个就往后翻一个，这样保证不会取同一个
                        int v = random.nextInt(index.length - i);
                        needReqGroupIndex[i] = index[v];
                        //往后翻
                        int tmp = index[v];
                        index[v] = index[index.length - 1 - i];
                        index[index.length - 1 - i] = tmp;
                    }
                    Logger.log("ad_cache", mLogTag + ": cpm>0的组数大于3 选中的组为 " + needReqGroupIndex[0] + " , " + needReqGroupIndex[1] + " , " + needReqGroupIndex[2]);
                }
            }
            // Builds loaders in config order. Empty groups and skipped priced groups get none, so
            // groupIndex keeps the original position while the array has no gaps.
            for (int i = 0; i < groupSize; i++) {
                adIds = new HashSet<>();
                group = mGroups.get(i);
                if (CollectionUtils.isEmpty(group)) {
                    //配置为空
                    continue;
                }
                for (AdUnit element : group) {
                    if (!addedAdIds.contains(element.id)) {
                        adIds.add(element.id);
                    }
                }
                if (!mIsFront) {
                    int ecpm = group.get(0).cpm;
                    if (mIsJunkUser) {
                        //垃圾用户才设置了过滤
                        boolean reqGroup;
                        // Only priced groups are filtered; a priced group is kept only if its
                        // index is one of the three picks.
                        if (needReqGroupIndex != null && ecpm != 0) {
                            reqGroup = false;
                            for (int index : needReqGroupIndex) {
                                if (i == index) {
                                    reqGroup = true;
                                    break;
                                }
                            }
                            //后面做下过滤 不给后台 加任何 有ecpm属性的 三条
                            if (!reqGroup) {
                                Logger.log("ad_cache", mLogTag + ": 跳过" + i + "组");
                                continue;
                            }
                        }
                    }
                }
                GroupAdLoader loader = new GroupAdLoader();
                if (!CollectionUtils.isEmpty(group)) {
                    loader.adGroups.clear();
                    loader.adGroups.addAll(group);
                }
                loader.adType = this.mAdType;
                loader.groupIndex = i;
                // A group whose ids were all seen earlier leaves loader.adIds unassigned here.
                if (adIds.size() > 0) {
                    loader.adIds = new HashSet<>(adIds);
                }
                loader.logTag = mLogTag;
                // The per-request timeout comes from the shared manager and differs for front and
                // background loads.
                loader.timeout = mIsFront ? instance.frontAdReqTimeout : instance.bgAdReqTimeout;
                loader.context = mContext;
                loaderList.add(loader);

                // Ids are recorded only after this loader takes them, so a later group with the
                // same id drops it.
                if (adIds.size() > 0) {
                    addedAdIds.addAll(adIds);
                }
            }
            loaders = loaderList.toArray(new GroupAdLoader[0]);
        }

        //分组广告都没法加载，直接请求bidding
        if (CollectionUtils.isEmpty(loaders)) {
            // No group loader was built, either because no groups are configured or because all of
            // them were empty or skipped.
            isGroupAvailable = false;

            Logger.log(TAG, mLogTag + ": 分组广告不可用，直接请求bidding广告, " + this.mAdType);
            if (!isBiddingAvailable) {
                Logger.log(TAG, mLogTag + ": bidding广告不可用");
                // There is nothing to load, so decideBidding goes straight to startBidding, which
                // reports onNoAd. tryFinish then sends onFinish because neither source is
                // available.
                decideBidding();
                tryFinish();
                return;
            }
            // Bidding runs alone, with the front-load timer as the fallback that forces a
            // decision.
            requestBidding();
            startTimeout();
        } else {
            isGroupAvailable = true;

            int count = loaders.length;
            //依次加载所有分组，出错的延迟到最后
            Observable observable;
            // One loader is subscribed on its own. Two or more are chained with concatMap over
            // identity, so each loader is subscribed only after the previous one ends, and
            // ErrorMode.END holds any error until all have run.
            if (loaders.length == 0) {
                observable = ObservableEmpty.INSTANCE;
            } else if (loaders.length == 1) {
                GroupAdLoader loader = loaders[0];
                ObjectHelper.requireNonNull(loader, "source is null");
                // A loader that is not itself an Observable is wrapped as an ObservableSource.
                observable = (Object) loader instanceof Observable
                        ? (Observable) (Object) loader
                        : new ObservableFromUnsafeSource<>(loader);
            } else {
                Observable sources = Observable.fromArray((Object[]) loaders);
                int prefetch = Flowable.bufferSize();
                ObjectHelper.requireNonNull(sources, "sources is null");
                ObjectHelper.verifyPositive(prefetch, "prefetch");
                observable = new ObservableConcatMap<>(sources, Functions.identity(), prefetch, ErrorMode.END);
            }
            // Loading runs on the io scheduler; GroupLoadObserver is given this loader and the
            // loader count.
            observable.subscribeOn(Schedulers.io()).subscribe(new GroupLoadObserver(this, count));

            startTimeout();
        }
    }

    /**
     * Builds one BiddingTask per accepted source and runs them; isBiddingRequested guards it, so
     * repeat calls do nothing.
     */
    public final void requestBidding() {
        if (this.isBiddingRequested) {
            return;
        }
        this.isBiddingRequested = true;

        Logger.log(TAG, mLogTag + ": 开始请求bidding广告, " + this.mAdType);
        //真正开始加载bidding广告
        List<BiddingConfig.AdSource> list = biddingConfig.sourceConfig.sources.get(mAdType);
        // This needs biddingConfig and its list for mAdType to be non-null, which isBiddingAvailable
        // guarantees on the path from load(). new ArrayList(null) throws NullPointerException.
        ArrayList<BiddingConfig.AdSource> sourceList = new ArrayList<>(list);
        // Applies the same platform filter as load(), so the tasks match what was counted as
        // available.
        if (mFilter != null) {
            Iterator<BiddingConfig.AdSource> iterator = sourceList.iterator();
            while (iterator.hasNext()) {
                BiddingConfig.AdSource source = iterator.next();
                if (!mFilter.accept(source.platform)) {
                    iterator.remove();
                }
            }
        }

        BiddingAdLoader biddingLoader = new BiddingAdLoader(this.mContext, this.mAdType, sourceList);
        // The bidding loader writes its results into mBiddingAds, which decideBidding and
        // startBidding read.
        biddingLoader.ads = mBiddingAds;
        BiddingAdLoader.Callback biddingAction = new BiddingAdLoader.Callback() {
            @Override
            public void onComplete() {
                CacheAdLoader.this.isBiddingLoaded = true;
                Logger.log(TAG, CacheAdLoader.this.mLogTag
                        + ": bidding广告任务完成，比过价了吗？" + isDecided + "，是前台加载吗？" + mIsFront + ", " + mAdType);
                //bidding广告已加载，如果还没决定就决定一下
                if ((!isDecided) && mIsFront) {
                    decideBidding();
                }
                tryFinish();
            }
        };

        BiddingTask[] tasks = null;
        // Each task gets a request marked as bidding, with the source's platform and position id.
        if (!biddingLoader.sources.isEmpty()) {
            tasks = new BiddingTask[biddingLoader.sources.size()];

            for (int index = 0; index < biddingLoader.sources.size(); index++) {
                BiddingConfig.AdSource source = biddingLoader.sources.get(index);
                AdRequestParam requestParams = new AdRequestParam(biddingLoader.context, null);
                requestParams.platform = source.platform;
                requestParams.posId = source.adId;
                requestParams.adTypeId = AdEngine.Holder.INSTANCE.getAdTypeId(biddingLoader.adType);
                requestParams.adType = biddingLoader.adType;
                requestParams.isBidding = true;
                requestParams.extra = null;

                tasks[index] = new BiddingTask(requestParams, biddingLoader.adType, source);
            }
        }
        // taskCount and a fresh finishedCount are set before subscribing. Tasks are emitted on the
        // io scheduler and delivered to BiddingTaskObserver on the main thread.
        if (tasks != null && tasks.length != 0) {
            biddingLoader.callback = biddingAction;
            biddingLoader.taskCount = tasks.length;
            Logger.log(TAG, mLogTag + " bidding广告总任务数：" + biddingLoader.taskCount);
            biddingLoader.finishedCount = new AtomicInteger(0);

            //请求bidding广告数据
            Observable.fromArray(tasks)
                    .subscribeOn(Schedulers.io())
                    .observeOn(MAIN_THREAD)
                    .subscribe(new BiddingTaskObserver(biddingLoader, mLogTag));
        } else {
            // With no source left after filtering, bidding counts as finished at once, so the
            // decide and finish checks still run.
            biddingAction.onComplete();
        }
    }

    /**
     * Runs only for front loads with a bidding config. The seconds come from the per-type timeout
     * map, and a value of 0 or less means no timer.
     */
    public final void startTimeout() {
        //非前台加载不需要比价，所以不需要超时计时
        if (!mIsFront) {
            Logger.log(TAG, mLogTag + ": 后台加载，不需要超时计时, " + this.mAdType);
            return;
        }
        if (biddingConfig == null) {
            return;
        }

        Map<String, Long> timeouts = biddingConfig.timeoutConfig.timeouts;
        long timeoutSeconds = 0;
        // Unboxing a missing entry throws NullPointerException, which leaves timeoutSeconds at 0 and
        // disables the timer.
        try {
            timeoutSeconds = timeouts.get(mAdType);
        } catch (Exception ignored) {
        }

        if (timeoutSeconds <= 0) {
            return;
        }
        //启动超时计时
        Logger.log(TAG, mLogTag + ": 开始超时计时：" + timeoutSeconds + "秒, " + this.mAdType);
        Observable.timer(timeoutSeconds, TimeUnit.SECONDS)
                .observeOn(MAIN_THREAD).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                //超时计时需要cancel
                mTimeoutDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                Logger.log(TAG, mLogTag + ": 比价超时时间结束, "
                        + "已经比过价了吗？" + isDecided + ", " + mAdType);
                // Marks the timeout before deciding so the timeout checks in decideBidding can
                // pass.
                isTimeout = true;
                decideBidding();
            }

            @Override
            public void onError(Throwable e) {
                // Disposes the timer subscription once it has ended, by error or by completion.
                cancelTimeout();
            }

            @Override
            public void onComplete() {
                cancelTimeout();
            }
        });
    }

    /**
     * Called when the group loading has ended. It stops the stored load subscription, marks groups
     * as loaded, lets front loads decide, and then checks for finish.
     */
    public static void onGroupLoadComplete(CacheAdLoader adLoader) {
        if (adLoader.mLoadDisposable != null) {
            if (!adLoader.mLoadDisposable.isDisposed()) {
                adLoader.mLoadDisposable.dispose();
            }
        }

        adLoader.isGroupLoaded = true;
        Logger.log(TAG, adLoader.mLogTag + ": 分组广告加载结束，比过价了吗？" + adLoader.isDecided
                + "，是前台加载吗？" + adLoader.mIsFront + ", " + adLoader.mAdType);

        //任意分组广告加载完成如果还没决定就决定一下
        if ((!adLoader.isDecided) && adLoader.mIsFront) {
            adLoader.decideBidding();
        }
        adLoader.tryFinish();
    }

    /**
     * Runs the comparison once. Bidding ads are listed before group ads, the top cpm wins, and the
     * timer is cancelled; every other ad is marked with showAd(1) and sent to the cache. mListener
     * is not null-checked here because Builder replaces a null listener with Listener.sEmpty.
     */
    public final void startBidding() {
        if (this.isDecided) {
            return;
        }
        this.isDecided = true;
        if (mBiddingAds.isEmpty() && mGroupAds.isEmpty()) {
            Logger.log(TAG, mLogTag + ": 开始比价，bidding广告和分组广告都没有数据, " + mAdType);
            cancelTimeout();
            this.mListener.onNoAd();
        } else {
            ArrayList<AdData> fullAds = new ArrayList<>();
            if (!mBiddingAds.isEmpty()) {
                fullAds.addAll(mBiddingAds);
            }
            if (!mGroupAds.isEmpty()) {
                fullAds.addAll(mGroupAds);
            }

            // A single ad is passed to onAdWin without sorting.
            if (fullAds.size() == 1) {
                //如果只有一条数据
                AdData ad = fullAds.get(0);
                Logger.log(TAG, mLogTag + ": 比价成功，胜出的cpm为：" + ad.cpm + ", " + mAdType);
                cancelTimeout();
                this.mListener.onAdWin(ad);
                return;
            }

            //真正开始竞价
            // The sort is descending by cpm and stable. Bidding ads were added first, so on equal
            // cpm a bidding ad wins over a group ad.
            Collections.sort(fullAds, new Comparator<AdData>() {
                @Override
                public int compare(AdData adData, AdData adData2) {
                    // Example: bidding [50] and group [80, 50] sort to 80, 50 (bidding), 50
                    // (group); 80 wins and both 50s are cached.
                    return adData2.cpm - adData.cpm;
                }
            });
            AdData winAd = fullAds.remove(0);
            // The winner is removed before the loop, so it is neither marked with showAd nor
            // cached.
            winAd.onRelease();
            Logger.log(TAG, mLogTag + ": 比价成功，胜出的cpm为：" + winAd.cpm + ", " + mAdType);
            cancelTimeout();

            this.mListener.onAdWin(winAd);
            if (CollectionUtils.isEmpty(fullAds)) {
                return;
            }

            for (AdData ad : fullAds) {
                //消耗掉
                ad.showAd(1);
                cacheAd(ad);
            }
        }
    }

    public CacheAdLoader() {
    }

    /**
     * Collects settings and builds a CacheAdLoader; build() throws IllegalArgumentException for a
     * null context or an empty ad type.
     */
    public static final class Builder {
        public List<List<AdUnit>> groups;
        public Listener listener;
        public AdCache.PriceFilter filter;
        public Context context;
        public String adType;
        public boolean isFront;
        public boolean isJunkUser;
        public String logTag;

        public CacheAdLoader build() {
            CacheAdLoader adLoader = new CacheAdLoader();

            adLoader.mListener = this.listener;
            adLoader.mGroups = this.groups;
            adLoader.mFilter = this.filter;
            adLoader.mAdType = this.adType;
            adLoader.mIsFront = this.isFront;
            adLoader.mIsJunkUser = this.isJunkUser;
            adLoader.mLogTag = this.logTag;
            if (this.context == null) {
                throw new IllegalArgumentException("CacheAdLoader constructor : context can not be null");
            }

            Context context = this.context;
            // Background loads swap in the application context when the matching effective time,
            // for splash or for other types, is non-zero; the builder's own context field is
            // replaced too.
            if ("splash".equals(this.adType)) {
                if (AdCacheManager.Holder.INSTANCE.getSplashEffectiveTime() != 0 && !isFront) {
                    //闪屏后台有效期内，直接使用Application
                    context = this.context = AppContext.application;
                }
            } else {
                if (AdCacheManager.Holder.INSTANCE.getCommonEffectiveTime() != 0 && !isFront) {
                    //后台有效期内，直接使用Application
                    context = this.context = AppContext.application;
                }
            }
            adLoader.mContext = context;

            if (adLoader.mListener == null) {
                adLoader.mListener = Listener.sEmpty;
            }

            // This is checked after the fields are copied; the exception still keeps the
            // half-built loader from being returned.
            if (TextUtils.isEmpty(this.adType)) {
                throw new IllegalArgumentException("CacheAdLoader constructor : mAdType can not be null");
            }
            if (adLoader.mGroups == null) {
                adLoader.mGroups = new ArrayList<>();
            }

            Logger.log("ad_cache", "mIsJunkUser=" + this.isJunkUser + "  mIsFront=" + this.isFront
                    + "  配置组的个数=" + adLoader.mGroups.size() + "   倒数几组=" + AdCacheManager.Holder.INSTANCE.junkUserReqLastGroupCount);
            // Front loads for junk users keep only the last junkUserReqLastGroupCount groups.
            // Example: 6 groups and a count of 2 give subList(4, 6), which is groups 4 and 5, as a
            // view over the caller's list.
            if (this.isJunkUser && this.isFront && adLoader.mGroups.size() > AdCacheManager.Holder.INSTANCE.junkUserReqLastGroupCount) {
                Logger.log("ad_cache", "垃圾用户 && 前台请求 && 配置的总个数>配置的请求最后几组");
                List<List<AdUnit>> list = adLoader.mGroups;
                int lastGroupCount = AdCacheManager.Holder.INSTANCE.junkUserReqLastGroupCount;
                adLoader.mGroups = list.subList(list.size() - lastGroupCount, list.size());
            }

            return adLoader;
        }
    }

    public interface Listener {
        /**
         * No-op listener that Builder uses when none is given.
         */
        Listener sEmpty = new Listener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onAdWin(AdData ad) {
            }

            @Override
            public void onNoAd() {

            }
        };

        void onNoAd();

        void onAdWin(AdData win);

        void onFinish();
    }

    /**
     * Carries the index of a group that starts loading; toString leaves it out.
     */
    public static class StartLoadGroupData {
        public final int groupIndex;

        public StartLoadGroupData(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        @NonNull
        @Override
        public String toString() {
            return "StartLoadGroupData{}";
        }
    }

    public static class TimeOutData {
        @NonNull
        @Override
        public String toString() {
            return "TimeOutData{}";
        }
    }

    public static class LoadCompleteData {
        @NonNull
        @Override
        public String toString() {
            return "LoadCompleteData{" +
                    '}';
        }
    }

    /**
     * Carries the code and message of a load failure.
     */
    public static class LoadFailData {
        public int errorCode;
        public String errorMessage;

        public LoadFailData(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        @NonNull
        @Override
        public String toString() {
            return "LoadFailData{" +
                    "errorCode=" + errorCode +
                    ", errorMessage='" + errorMessage + '\'' +
                    '}';
        }
    }
}
