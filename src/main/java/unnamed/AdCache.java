/*
 * Keeps a process-wide cache of loaded ads for each ad type, with each list kept in descending cpm
 * order, and decides whether to serve from that cache or load live. loadAd and takeCachedAd walk
 * an AdRule's sources through pollCachedAd, which purges expired entries and takes the head ad.
 * When nothing is cached, loadAd falls back to requestAd, which blocks the calling worker thread
 * on a CacheAdLoader until one ad wins or none does. refillIfEmpty starts preloadAd for emptied
 * lists, and storeAd puts filter-rejected winners back into the cache. getAdGroups picks the unit
 * groups both request paths load from, using the singleton AdConfigHolder.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class AdCache {

    /**
     * 按广告类型缓存的广告，每个列表按cpm从高到低排列
     */
    public final ConcurrentHashMap<String, CopyOnWriteArrayList<AdData>> cacheMap = new ConcurrentHashMap<>();

    /**
     * Private, so InstanceHolder.INSTANCE is the only instance and every caller shares one
     * cacheMap.
     */
    private AdCache() {
    }

    /**
     * Returns true only when caching is on for the type and no valid cached ad exists yet, meaning
     * a fill is worthwhile. Splash uses the splash effective time and every other type uses the
     * common one; a time of zero or less means no caching, so the result is false.
     */
    public static boolean isCacheUsable(String adType) {
        final boolean splash = "splash".equals(adType);
        long effectiveTime;
        if (splash) {
            effectiveTime = AdConfigHolder.InstanceHolder.INSTANCE.getSplashEffectiveTime();
        } else {
            effectiveTime = AdConfigHolder.InstanceHolder.INSTANCE.getCommonEffectiveTime();
        }

        if (effectiveTime <= 0) {
            // 不用缓存
            return false;
        }

        if (InstanceHolder.INSTANCE.hasCachedAd(adType)) {
            // 已经有缓存并且未过期
            return false;
        }

        return true;
    }

    /**
     * Serves an ad for the rule, preferring the cache: the first source's type is polled first,
     * then each other source in list order, skipping sources already tried. A hit is returned with
     * isLoaded false, and its type is refilled if its list is now empty. With no hit anywhere it
     * loads live under the first source's type with refill on, blocking inside requestAd.
     */
    @WorkerThread
    @Nullable
    public AdData loadAd(final String traceId, @Nullable final PriceFilter filter, @NonNull AdRule adRule,
            final Context ctx) {
        AdRule.AdSource adSource = adRule.getFirstSource();
        if (adSource == null) {
            return null;
        }
        String adType = adSource.getType();

        long splashEffectiveTime = AdConfigHolder.InstanceHolder.INSTANCE.getSplashEffectiveTime();
        long commonEffectiveTime = AdConfigHolder.InstanceHolder.INSTANCE.getCommonEffectiveTime();

        // One live ad is loaded when the type is splash with a zero splash time, or for any type
        // when the common time is zero; a negative time does not take this path.
        boolean shouldLoadOne = ("splash".equals(adType) && splashEffectiveTime == 0) ||
                commonEffectiveTime == 0;

        AdLog.log("ad_cache", "splashEffectiveTime = " + splashEffectiveTime + " commonEffectiveTime = " +
                commonEffectiveTime + (shouldLoadOne ? " 缓存时间为0,只加载一个广告即可" : ""));

        if (shouldLoadOne) {
            // Replaces the type's list with an empty one, dropping anything cached for it, and
            // requests without refill.
            cacheMap.put(adType, new CopyOnWriteArrayList<>());
            return requestAd(traceId, filter, ctx, adType, false);
        }

        final int size = adRule.getSources().size();
        boolean[] groupSelected = new boolean[size];
        for (int i = 0; i < size; i++) {
            groupSelected[i] = false;
        }

        AdLog.log("ad_cache", traceId + ": 广告list " + adRule.getSources());

        // The first source counts as tried; List.indexOf marks the first equal entry, so an equal
        // source later in the list is still visited.
        groupSelected[adRule.getSources().indexOf(adSource)] = true;
        AdData adData = pollCachedAd(traceId, filter, adType);

        int groupIndex = 0;
        // Example with sources [A, B, C] and A empty: index 0 is skipped as tried, B is polled at
        // index 1 and groupIndex becomes 2; if B is empty too, C is polled, and when the index
        // reaches 3 the loop ends with null.
        while (adData == null && groupIndex < size) {
            AdLog.log("ad_cache", traceId + ": " + adType + "没有缓存 取下一个type");
            // 没缓存就往后找
            while (groupIndex < size && groupSelected[groupIndex]) {
                groupIndex++;
            }
            if (groupIndex >= size) {
                break;
            }
            groupSelected[groupIndex] = true;
            adType = adRule.getSources().get(groupIndex).getType();
            adData = pollCachedAd(traceId, filter, adType);
            groupIndex++;
        }
        if (adData != null) {
            AdLog.log("ad_cache",
                    traceId + ": 使用缓存去展示 " + adData.adTypeName + " id:" + adData
                            .getAdId() + " cpm:" + adData.cpm);
            // Refills the type that actually served, which may differ from the first source's
            // type.
            refillIfEmpty(traceId, filter, adData.adTypeName);
        } else {
            AdLog.log("ad_cache", traceId + ": 全部没有缓存 按" + adSource.getType() + "去加载");
            return requestAd(traceId, filter, ctx, adSource.getType(), true);
        }

        // Cached ads leave with isLoaded false; requestAd sets it true only on live results that
        // pass the filter.
        adData.isLoaded = false;
        return adData;
    }

    /**
     * Takes the highest-cpm usable ad of one type. It first purges null and expired entries,
     * reporting each expiry under a hierarchy stat built from type, sdk name and cpm, then removes
     * and returns the head. With a filter only the head is checked; a rejected head stays in place
     * and null is returned, so lower entries are not tried.
     */
    @Nullable
    public AdData pollCachedAd(String traceId, PriceFilter filter, String adType) {
        AdLog.log("ad_cache", traceId + ": 开始读缓存type " + adType);
        final CopyOnWriteArrayList<AdData> list = cacheMap.get(adType);
        if (!CollectionUtils.isEmpty(list)) {
            AdLog.log("ad_cache", traceId + ": 缓存list " + list);
            // Iterating a CopyOnWriteArrayList walks a snapshot, so removals inside the loop
            // neither throw nor skip elements.
            for (AdData adData : list) {
                if (adData == null) {
                    list.remove(null);
                    continue;
                }
                if (!adData.isValid()) {
                    // GroMore ads are reported under the GroMore sdk name with a gm suffix; others
                    // use their own sdk name, plus a bidding suffix for bid ads.
                    if (adData.sdk == GroMoreSdk.SDK_GROMORE) {
                        AdSlotIds.log("缓存已过期 " + adData.adTypeName + " " + adData.getAdId());
                        AdSdkHolder.InstanceHolder.INSTANCE.cacheStore.report(
                                "hierarchy",
                                String.format(
                                        Locale.getDefault(), "%s_%s_%d_expire_gm",
                                        adData.adTypeName,
                                        AdTypeNames.getName(AdSlotIds.toGroMoreType(0)),
                                        adData.cpm
                                ));
                    } else {
                        AdLog.log("ad_cache",
                                "缓存已过期 " + adData.adTypeName + " " + adData.getAdId());
                        AdSdkHolder.InstanceHolder.INSTANCE.cacheStore.report(
                                "hierarchy",
                                String.format(
                                        Locale.getDefault(),
                                        adData.isBidding ? "%s_%s_%d_expire_bidding" : "%s_%s_%d_expire",
                                        adData.adTypeName,
                                        AdTypeNames.getName(adData.sdk),
                                        adData.cpm
                                )
                        );
                    }
                    list.remove(adData);
                }
            }

            if (CollectionUtils.isEmpty(list)) {
                AdLog.log("ad_cache", traceId + ": 缓存已空");
                return null;
            }

            // Any exception, such as another thread emptying the list after the check so that
            // remove(0) throws, ends in null.
            try {
                if (filter == null) {
                    final AdData data = list.remove(0);
                    AdLog.log("ad_cache", traceId + ": 没有filter 返回" + data.getAdId());
                    return data;
                }

                AdData first = list.get(0);
                if (filter.accept(first.sdk)) {
                    list.remove(0);
                    AdLog.log("ad_cache", traceId + ": 返回" + first.getAdId());
                    return first;
                }
                AdLog.log("ad_cache", traceId + ": 不满足filter");

            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Preloads only when the type has no list or an empty one; a list holding only expired ads
     * still counts as filled.
     */
    public void refillIfEmpty(String traceId, PriceFilter filter, String adType) {
        if (CollectionUtils.isEmpty(cacheMap.get(adType))) {
            preloadAd(traceId, filter, adType);
        }
    }

    /**
     * True when the type's list holds at least one valid ad; unlike pollCachedAd it removes
     * nothing.
     */
    public boolean hasCachedAd(String adType) {
        if (TextUtils.isEmpty(adType)) {
            return false;
        }
        final CopyOnWriteArrayList<AdData> list = cacheMap.get(adType);
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        for (AdData adData : list) {
            if (adData.isValid()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 前台请求广告，阻塞等待结果
     */
    @Nullable
    public final AdData requestAd(final String traceId, PriceFilter filter, final Context ctx, final String adType,
            final boolean refill) {
        if (ctx == null) {
            AdLog.warn("ad_cache", "shit load() ad but NPE Context");
            return null;
        }
        // The outer list is a fresh copy, but the inner lists are the shared config, which is why
        // filtering copies each group before removing units.
        List<List<AdUnit>> groups = getAdGroups(adType, true);
        AdLog.log("ad_cache", traceId + ": 获取前台请求的配置，filter is null? " + (filter == null));
        if (filter != null) {
            List<List<AdUnit>> filterResult = new ArrayList<>(groups.size());
            for (List<AdUnit> units : groups) {
                filterResult.add(new ArrayList<>(units));
            }
            // Units whose sdk the filter rejects are removed, and groups left empty are dropped;
            // for example [[a,b],[c]] with only c rejected becomes [[a,b]].
            for (Iterator<List<AdUnit>> it = filterResult.iterator(); it.hasNext(); ) {
                final List<AdUnit> units = it.next();
                for (Iterator<AdUnit> it1 = units.iterator(); it1.hasNext(); ) {
                    final AdUnit unit = it1.next();
                    if (!filter.accept(unit.sdk)) {
                        AdLog.log("ad_cache",
                                traceId + ": 前台请求过滤器 filter config, sdk: " + unit.sdk + ", cpm: " + unit.cpm);
                        it1.remove();
                    }
                }
                if (units.isEmpty()) {
                    it.remove();
                }
            }
            groups = filterResult;
        }
        // A one-shot latch and a one-slot array carry the first result from the loader callbacks
        // back to this blocked thread.
        final CountDownLatch latch = new CountDownLatch(1);
        final AdData[] resultAd = new AdData[1];

        boolean junkFilterEnabled = AdConfigHolder.InstanceHolder.INSTANCE.isJunkUser();
        boolean junkUser = ViewUtils.isJunkUser();
        AdLog.log("ad_cache", traceId + ": 开始请求前台广告, type: " + adType + ", group size: " + groups.size());
        AdLog.log("ad_cache", traceId + ": 开启垃圾用户过滤:" + junkFilterEnabled + "  是否是垃圾用户:" + junkUser);

        // With the cheat config on and its ads ready, the configured groups are replaced by one
        // group holding the cheat unit for this type; with no such unit nothing is requested and
        // null is returned.
        if (CheatConfig.getInstance().enabled && CheatAds.isReady()) {
            AdLog.print("ad_cheating", traceId + ": use cheat ad id");
            AdUnit unit = CheatAds.getCheatUnit(adType);
            if (unit == null) {
                AdLog.print("ad_cheating", traceId + ": no ad id for " + adType);
                return null;
            }
            List<List<AdUnit>> cheat = new ArrayList<>();
            List<AdUnit> units = new ArrayList<>();
            units.add(unit);
            cheat.add(units);
            StringUtils.appendLog(new StringBuilder().append(traceId).append(": use sdk ").append(unit.sdk).append(" id ")
                    .append(unit.getId()).append(" for "), adType, "ad_cheating");
            groups = cheat;
        }

        final CacheAdLoader.Builder builder = new CacheAdLoader.Builder();
        builder.groups = groups;
        builder.context = ctx;
        builder.adType = adType;
        builder.logTag = traceId;
        builder.isFront = true;
        builder.filter = filter;
        // Junk-user handling applies only when the config enables it and this user is flagged.
        builder.isJunkUser = junkFilterEnabled && junkUser;
        builder.listener = new CacheAdLoader.Listener() {

            @Override
            public void onAdWin(AdData adData) {
                // Only the first win is kept; wins arriving after the latch opened are ignored.
                if (latch.getCount() <= 0) {
                    return;
                }
                resultAd[0] = adData;
                latch.countDown();
            }

            @Override
            public void onNoAd() {
                // Opens the latch with the slot still null, so requestAd returns null.
                latch.countDown();
            }

            @Override
            public void onFinish() {
                // Refill runs when loading finishes, whether or not the waiting caller has already
                // returned.
                if (refill) {
                    refillIfEmpty(traceId, filter, adType);
                }
            }

        };
        builder.build().load();

        try {
            latch.await();
            AdData data = resultAd[0];
            // 不满足filter的广告放入缓存
            if (data != null) {
                // A winner the filter rejects is cached for a later caller instead of being
                // discarded, and this request returns null.
                if (filter == null || filter.accept(data.sdk)) {
                    data.isLoaded = true;
                } else {
                    storeAd(traceId, data, adType);
                    return null;
                }
            }
            return data;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Chooses a type's unit groups by fallback: adPosMap while the type has show quota left, else
     * frontAdTypeMap inside the day window, else adTypeMap. For front requests, each choice is
     * reordered by the matching policy of the front config, or by the default order when there is
     * none. If the config is uninitialized or all are empty, the result is one group copied from
     * cacheStore, or one empty group, so the list returned is never empty.
     */
    public final List<List<AdUnit>> getAdGroups(final String adType, final boolean front) {
        final AdConfigHolder holder = AdConfigHolder.InstanceHolder.INSTANCE;
        List<List<AdUnit>> result;
        if (!holder.initialized) {
            result = Collections.emptyList();
        } else {
            List<List<AdUnit>> groups = null;
            if (holder.hasRemainingShowQuota(adType)) {
                groups = holder.adPosMap.get(adType);
                if (front) {
                    final FrontAdTypeConfig adTypeConfig = holder.frontAdTypeConfig;
                    if (!CollectionUtils.isEmpty(groups)) {
                        groups = adTypeConfig == null ? FrontAdTypeConfig.applyDefault(groups)
                                : adTypeConfig.sortBy(adTypeConfig.posPolicy, adType, groups);
                    }
                }
            }

            if (CollectionUtils.isEmpty(groups)) {
                // 新用户
                if (holder.isWithinDayWindow()) {
                    AdLog.log("ad_log", "是新用户");
                    groups = holder.frontAdTypeMap.get(adType);
                    if (front) {
                        final FrontAdTypeConfig adTypeConfig = holder.frontAdTypeConfig;
                        if (!CollectionUtils.isEmpty(groups)) {
                            groups = adTypeConfig == null ? FrontAdTypeConfig.applyDefault(groups)
                                    : adTypeConfig.sortBy(adTypeConfig.newUserPolicy, adType, groups);
                        }
                    }
                }
                // 老用户
                if (CollectionUtils.isEmpty(groups)) {
                    AdLog.log("ad_log", "使用老用户id：" + adType);
                    groups = holder.adTypeMap.get(adType);
                    if (front) {
                        final FrontAdTypeConfig adTypeConfig = holder.frontAdTypeConfig;
                        if (!CollectionUtils.isEmpty(groups)) {
                            groups = adTypeConfig == null ? FrontAdTypeConfig.applyDefault(groups)
                                    : adTypeConfig.sortBy(adTypeConfig.oldUserPolicy, adType, groups);
                        }
                    }
                } else {
                    AdLog.log("ad_log", "使用新用户id： " + adType);
                }
            } else {
                AdLog.log("ad_log", "使用黄金广告id： " + adType);
            }

            if (CollectionUtils.isEmpty(groups)) {
                result = new ArrayList<>();
            } else {
                // 复制一份，不影响全局配置
                result = new ArrayList<>(groups);
            }
        }

        if (CollectionUtils.isEmpty(result)) {
            List<List<AdUnit>> groups = new ArrayList<>();
            // 没配广告的情况
            List<AdUnit> externalAds = AdSdkHolder.InstanceHolder.INSTANCE.cacheStore.getGroups(adType);
            groups.add(externalAds == null ? new ArrayList<>() : new ArrayList<>(externalAds));
            result = groups;
        }

        return result;
    }

    /**
     * Background fill for a type, loading with the app context and no listener or filter in the
     * builder. It returns without loading when AdSlotIds.isAvailable() is true.
     */
    public void preloadAd(final String traceId, PriceFilter filter, final String adType) {
        if (AdSlotIds.isAvailable()) {
            return;
        }
        List<List<AdUnit>> groups = getAdGroups(adType, false);

        AdLog.log("ad_cache", traceId + ": 获取后台请求的配置，filter is null? " + (filter == null));
        if (filter != null) {
            // Copies each group so the shared config lists stay untouched, and drops empty groups.
            List<List<AdUnit>> filterResult = new ArrayList<>(groups.size());
            for (List<AdUnit> units : groups) {
                filterResult.add(new ArrayList<>(units));
            }

            for (Iterator<List<AdUnit>> it = filterResult.iterator(); it.hasNext(); ) {
                final List<AdUnit> units = it.next();
                for (Iterator<AdUnit> it1 = units.iterator(); it1.hasNext(); ) {
                    final AdUnit unit = it1.next();
                    int cpm = unit.cpm;
                }
                if (units.isEmpty()) {
                    it.remove();
                }
            }
            groups = filterResult;
        }

        boolean junkFilterEnabled = AdConfigHolder.InstanceHolder.INSTANCE.isJunkUser();
        boolean junkUser = ViewUtils.isJunkUser();

        AdLog.log("ad_cache", traceId + ": 开始缓存: " + adType + ", group size = " + groups.size());
        AdLog.log("ad_cache", traceId + ": xxxx 开启垃圾用户过滤:" + junkFilterEnabled + "  是否是垃圾用户:" + junkUser);

        if (CheatConfig.getInstance().enabled && CheatAds.isReady()) {
            AdLog.log("ad_cache", traceId + ": 作弊用户");
            AdLog.print("ad_cheating", traceId + ": use cheat ad id");
            AdUnit unit = CheatAds.getCheatUnit(adType);
            if (unit == null) {
                AdLog.print("ad_cheating", traceId + ": no ad id for " + adType);
                return;
            }
            List<List<AdUnit>> cheat = new ArrayList<>();
            List<AdUnit> units = new ArrayList<>();
            units.add(unit);
            cheat.add(units);
            StringUtils.appendLog(new StringBuilder().append(traceId).append(": use sdk ").append(unit.sdk).append(" id ")
                    .append(unit.getId()).append(" for "), adType, "ad_cheating");
            groups = cheat;
        }

        final CacheAdLoader.Builder builder = new CacheAdLoader.Builder();
        builder.groups = groups;
        builder.context = Contexts.appContext;
        builder.adType = adType;
        builder.logTag = traceId;
        builder.isFront = false;
        builder.isJunkUser = junkFilterEnabled && junkUser;
        builder.build().load();
    }

    /**
     * 存一个广告
     */
    public void storeAd(final String traceId, final AdData adData, final String adType) {
        if (adData == null || TextUtils.isEmpty(adType)) {
            return;
        }
        AdLog.log("ad_cache", traceId + ": 尝试缓存一个广告: " + adType + "cpm: " + adData.cpm + "，是bidding？" + adData.isBidding);
        int minCpm = 0;
        // Only bidding ads face the getMinCpm threshold; an ad exactly at the minimum is kept.
        if (adData.isBidding) {
            minCpm = getMinCpm(adType);
            AdLog.log("ad_cache", traceId + " :" + adType + " 缓存的最小cpm: " + minCpm);

            if (adData.cpm < minCpm) {
                AdLog.log("ad_cache", traceId + ": " + adType + traceId + ": cpm比配置的阈值小，不缓存, cpm: " + adData.cpm);
                return;
            }
        }

        String statName;
        if (adData.sdk == GroMoreSdk.SDK_GROMORE) {
            statName = String.format(
                    Locale.getDefault(), "%s_%s_%d_suc_gm",
                    adType,
                    AdTypeNames.getName(AdSlotIds.toGroMoreType(0)),
                    adData.cpm
            );
        } else {
            statName = String.format(
                    Locale.getDefault(), adData.isBidding ? "%s_%s_%d_suc_bidding" : "%s_%s_%d_suc",
                    adData.adTypeName,
                    AdTypeNames.getName(adData.sdk),
                    adData.cpm
            );
        }

        AdSdkHolder.InstanceHolder.INSTANCE.cacheStore.report("hierarchy", statName);
        // The first ad of a type creates the list; putIfAbsent returning null means that list went
        // in, so the ad is already stored.
        CopyOnWriteArrayList<AdData> cpmList = cacheMap.get(adType);
        if (cpmList == null) {
            final CopyOnWriteArrayList<AdData> list = new CopyOnWriteArrayList<>();
            list.add(adData);
            // A list another thread put first is kept, and the ad is inserted into it below.
            cpmList = cacheMap.putIfAbsent(adType, list);
            if (cpmList == null) {
                return;
            }
        }

        // 二分插入，保持cpm从高到低
        int low = 0;
        int high = cpmList.size() - 1;
        int mid;
        int value = adData.cpm;

        // Binary search for the first index whose cpm is not above the new one. For cpms
        // [50,30,30,10] and value 30: mid 1 holds 30, not greater, so high becomes 0; mid 0 holds
        // 50, greater, so low becomes 1; the ad goes in at index 1, ahead of the existing 30s.
        while (low <= high) {
            mid = (low + high) / 2;
            if (cpmList.get(mid).cpm > value) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }

        cpmList.add(high + 1, adData);
    }

    /**
     * Same precedence as getAdGroups: the frequency config while show quota remains, then the day
     * config inside the day window, then the extra config, else 0; an uninitialized holder also
     * gives 0.
     */
    private int getMinCpm(String adType) {
        final AdConfigHolder holder = AdConfigHolder.InstanceHolder.INSTANCE;
        int cpm;
        if (holder.initialized) {
            if (holder.frequencyConfig != null && holder.hasRemainingShowQuota(adType)) {
                cpm = holder.frequencyConfig.getMinCpm(adType);
            } else if (holder.dayConfig != null && holder.isWithinDayWindow()) {
                cpm = holder.dayConfig.getMinCpm(adType);
            } else if (holder.adExtraConfig != null) {
                cpm = holder.adExtraConfig.getMinCpm(adType);
            } else {
                cpm = 0;
            }
        } else {
            cpm = 0;
        }
        return cpm;
    }

    /**
     * Cache-only lookup with no filter: returns the first cached ad among the rule's types in
     * order, refilling that type if it is now empty, and never loads live. A null or invalid rule
     * gives null.
     */
    @Nullable
    public AdData takeCachedAd(final String traceId, @Nullable AdRule adRule) {
        if (adRule == null || !adRule.isValid()) {
            return null;
        }
        // Duplicate types are dropped, and the types are polled in the rule's order.
        LinkedHashSet<String> types = new LinkedHashSet<>();
        for (AdRule.AdSource source : adRule.getSources()) {
            types.add(source.getType());
        }
        AdLog.log("ad_cache", traceId + ": 检查ad " + adRule + " type " + types);
        for (String type : types) {
            final AdData data = pollCachedAd(traceId, null, type);
            if (data != null) {
                refillIfEmpty(traceId, null, type);
                AdLog.log("ad_cache", traceId + ": 使用缓存 " + data.getAdId());
                return data;
            }
        }
        AdLog.log("ad_cache", traceId + ": 全部没有缓存");
        return null;
    }

    /**
     * Judges candidates by sdk source; pollCachedAd and requestAd pass each ad's or unit's sdk to
     * accept.
     */
    public static class PriceFilter {
        public boolean accept(int sdkSrc) {
            throw null;
        }
    }


    /**
     * INSTANCE is created once, when InstanceHolder is first used, and JVM class initialization
     * keeps that creation to a single instance across threads.
     */
    public static class InstanceHolder {
        public static final AdCache INSTANCE = new AdCache();
    }
}
