/*
 * Supplies the ad engine, through the AdEngineListener callbacks, with fixed ad unit ids per ad
 * type, a lazily built table of placement rules, install and device values, and event reporting.
 * Load-time samples come in through recordAdShowTime and saveLocalAdTime. They are read back by
 * getLocalAdAverageTime and getFirstLocalAdTime, and all four share the AdTimeStore singleton.
 * Rule sources in getAdRules name the same type strings that getAdIds switches on, so a new ad
 * type has to be added in both places. Click and show events are turned into formatted keys and
 * passed to saveStat under the name hierarchy. The remote, experiment, local, test and strategy
 * config hooks return null, and the preload and debug checks return false.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talrobex.ad.launchapp.LaunchAppManager;
import com.talrobex.battery.application.BatteryApplication;
import com.talrobex.function.msa.OaidHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AdConfigImpl implements AdEngineListener {

    @Override
    public boolean isForeground() {
        // Answers with the application's privacy-acceptance flag rather than any activity state,
        // so the engine sees false here until hasAcceptedPrivacy turns true.
        return BatteryApplication.hasAcceptedPrivacy();
    }

    @Override
    public List<AdUnit> getAdIds(String adType) {
        // A fresh list is built on every call. A null or empty type, or a type that no case
        // matches, yields an empty list rather than null. The isEmpty check also keeps a null type
        // away from the string switch, which would throw on it.
        List<AdUnit> list = new ArrayList<>();
        if (TextUtils.isEmpty(adType)) {
            return list;
        }

        switch (adType) {
            // Each entry pairs an SDK number with that SDK's unit id for this type, and entries
            // are added in the order 1, 2, 4.
            case "splash":
                // 开屏
                list.add(new AdUnit(1, "YOUR_SDK1_SPLASH_ID"));
                list.add(new AdUnit(2, "YOUR_SDK2_SPLASH_ID"));
                list.add(new AdUnit(4, "YOUR_SDK4_SPLASH_ID"));
                break;
            case "interstitial":
                // 插屏
                list.add(new AdUnit(1, "YOUR_SDK1_INTERSTITIAL_ID"));
                list.add(new AdUnit(2, "YOUR_SDK2_INTERSTITIAL_ID"));
                list.add(new AdUnit(4, "YOUR_SDK4_INTERSTITIAL_ID"));
                break;
            case "reward_video":
                // 激励视频
                list.add(new AdUnit(1, "YOUR_SDK1_REWARD_VIDEO_ID"));
                list.add(new AdUnit(2, "YOUR_SDK2_REWARD_VIDEO_ID"));
                list.add(new AdUnit(4, "YOUR_SDK4_REWARD_VIDEO_ID"));
                break;
            case "full_screen_interstitial":
                // 全屏插屏
                list.add(new AdUnit(1, "YOUR_SDK1_FULL_SCREEN_INTERSTITIAL_ID"));
                list.add(new AdUnit(2, "YOUR_SDK2_FULL_SCREEN_INTERSTITIAL_ID"));
                list.add(new AdUnit(4, "YOUR_SDK4_FULL_SCREEN_INTERSTITIAL_ID"));
                break;
            case "small_feed":
                list.add(new AdUnit(1, "YOUR_SDK1_SMALL_FEED_ID"));
                list.add(new AdUnit(2, "YOUR_SDK2_SMALL_FEED_ID"));
                list.add(new AdUnit(4, "YOUR_SDK4_SMALL_FEED_ID"));
                break;
            case "feed":
                // 信息流
                list.add(new AdUnit(1, "YOUR_SDK1_FEED_ID"));
                list.add(new AdUnit(2, "YOUR_SDK2_FEED_ID"));
                list.add(new AdUnit(4, "YOUR_SDK4_FEED_ID"));
                break;
            // Only SDK numbers 1 and 4 are listed for this type, and the entry for SDK 1 carries
            // an empty id.
            case "full_screen_video_ad":
                // 全屏视频
                list.add(new AdUnit(1, ""));
                list.add(new AdUnit(4, "YOUR_SDK4_FULL_SCREEN_VIDEO_ID"));
                break;
            // Both stream entries carry empty ids.
            case "stream":
                list.add(new AdUnit(1, ""));
                list.add(new AdUnit(2, ""));
                break;
        }

        return list;
    }

    @Override
    public void recordAdShowTime(AdData data) {
        // 记录广告显示的时间，用于统计广告展示耗时
        GuideStatisticsRecorder recorder = GuideStatisticsRecorder.getInstance();
        // The start mark is the TIME_AD_SHOW entry in this scene's record. A missing record or
        // missing entry becomes -1, and the method then returns without storing anything.
        GuideStatisticsRecorder.AdRecord record = recorder.records.get(data.scene);
        Long showTime;
        long time;
        if (record != null && (showTime = record.times.get("TIME_AD_SHOW")) != null) {
            time = showTime;
        } else {
            time = -1L;
        }
        if (-1 == time) {
            return;
        }
        AdTimeStore.AdTimeRecords store = AdTimeStore.AdTimeStoreHolder.INSTANCE.localAdTimes;
        String adTypeName = data.adTypeName;
        // Cost runs from the recorded show mark to now as read by SystemClock.elapsedRealtime; for
        // example, a mark of 5000 and a clock of 7300 store 2300.
        long cost = SystemClock.elapsedRealtime() - time;
        LinkedList<Long> list = store.records.get(adTypeName);
        if (list == null) {
            list = new LinkedList<>();
            list.addLast(cost);
            store.records.put(adTypeName, list);
        } else {
            list.addLast(cost);
            // Samples are kept per ad type name and capped at 1000: appending to a full list drops
            // the oldest entry, so the window holds the newest samples in arrival order.
            if (list.size() > 1000) {
                list.pollFirst();
            }
        }
        // After every append, the whole list for the type is handed to the store's save together
        // with its type name.
        store.save(adTypeName, list);
    }

    @Override
    public boolean isPreloadEnabled(String scene) {
        return false;
    }

    @Override
    public JSONObject getStrategyConfig() {
        return null;
    }

    @Override
    public long getInstallTime() {
        return SharedPrefs.getLong("indtalled_time", -1);
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getOAID() {
        return OaidHelper.getInstance().getOaid();
    }

    @Override
    public void saveStat(String key, String data) {
        EventTracker.getInstance().track(key, data);
    }

    @Override
    public long getLocalAdAverageTime(String type, int count) {
        AdTimeStore store = AdTimeStore.AdTimeStoreHolder.INSTANCE;
        long result = -1L;
        // Returns -1 for an empty type, a non-positive count or no samples. The count is
        // capped at 1000.
        if (!TextUtils.isEmpty(type) && count > 0) {
            LinkedList<Long> records = store.localAdTimes.records.get(type);
            if (records != null && !records.isEmpty()) {
                if (count > 1000) {
                    count = 1000;
                }
                // Sorting a copy leaves the stored arrival order intact, which recordAdShowTime
                // relies on when it drops the oldest entry with pollFirst.
                List<Long> times = new ArrayList<>(records);
                Collections.sort(times);
                int size = times.size();
                // 两端去掉相同数量的记录，只保留中间部分
                int trim = Math.max(size - count * 2, 0) / 2;
                if (trim > 0) {
                    List<Long> middle = new ArrayList<>();
                    for (int i = trim; i < size - trim; i++) {
                        middle.add(times.get(i));
                    }
                    times = middle;
                }
                int resultSize = times.size();
                LogUtil.log("statist_guide_ad", StringUtils.concat("local ad origin size:", size),
                        StringUtils.concat("result size:", resultSize), StringUtils.concat("count:", count));
                // 几何平均数
                double logSum = 0;
                if (!CollectionUtils.isEmpty(times)) {
                    for (Long time : times) {
                        logSum += Math.log(time);
                    }
                }
                // Takes the geometric mean as exp of the average log: samples 100 and 400 give
                // exp((ln 100 + ln 400) / 2) = 200, and the cast to long truncates. resultSize is
                // at least 2 here, because the list was non-empty and trimming keeps at least 2 ×
                // count values. A sample of 0 turns its log into negative infinity and the result
                // into 0.
                result = (long) Math.exp(logSum / resultSize);
                // The samples that were used are joined with '*' only to build the log line; the
                // result does not depend on them.
                StringBuilder detail = new StringBuilder();
                if (!CollectionUtils.isEmpty(times)) {
                    for (Long time : times) {
                        detail.append("*").append(time);
                    }
                }
                LogUtil.log("statist_guide_ad", "local ad result", StringUtils.concat("time=", result),
                        detail.toString());
            } else {
                LogUtil.log("statist_guide_ad", "local time fail no records");
            }
        } else {
            LogUtil.log("statist_guide_ad", "local time fail", type, count);
        }
        return result;
    }

    @Override
    public long getFirstLocalAdTime(String type) {
        // Reads firstAdTimes, where saveLocalAdTime keeps only one value per type, so this returns
        // the latest saved time, or -1 when the type has none.
        LinkedList<Long> list = AdTimeStore.AdTimeStoreHolder.INSTANCE.firstAdTimes.records.get(type);
        return list != null && !list.isEmpty() ? list.get(0) : -1L;
    }

    @Override
    public Map<String, AdRule> getAdRules() {
        // 惰性初始化
        Map<String, AdRule> adRuleMap = AdRuleCache.rules;
        if (adRuleMap == null) {
            AdRuleCache.rules = new HashMap<>();

            String[] postBottomBannerPosId = {
                    "lock_screen_banner",
                    "result_banner",
                    "scan_banner",
                    "general_banner_ad",
                    "complete_animate_page_banner"
            };
            String[] postBottomSmallBannerPosId = {
                    "tools_box_banner"
            };
            String[] postBehindPageFullPosId = {
                    // 清理结果后下页广告
                    "trash_clean_result_back_ad",
                    "phone_boost_result_back_ad",
                    "cooling_result_back_ad",
                    "wx_clean_result_back_ad",
                    "notification_clean_result_back_ad",
                    "power_saving_result_back_ad",
                    "apk_clean_result_back_ad",
                    "deep_clean_result_back_ad",

                    // 清理完成页面的前置广告
                    "trash_clean_complete_front_ad",
                    "cooling_complete_front_ad",
                    "phone_boost_complete_front_ad",
                    "wx_clean_complete_front_ad",
                    "notification_clean_complete_front_ad",
                    "apk_clean_complete_front_ad",
                    "deep_clean_complete_front_ad",
                    "power_saving_complete_front_ad",

                    //清理完成页面后置广告
                    "trash_clean_complete_behind_ad",
                    "cooling_complete_behind_ad",
                    "phone_boost_complete_behind_ad",
                    "wx_clean_complete_behind_ad",
                    "notification_clean_complete_behind_ad",
                    "apk_clean_complete_behind_ad",
                    "deep_clean_complete_behind_ad",
                    "power_saving_complete_behind_ad",
                    "general_post_ad"
            };

            String[] homePopId = {
                    "home_pop_chaping"
            };

            String[] announceId = {"app_start_splash"};

            // Each position gets its own source list and an AdRule built with 1 and 0 as its other
            // arguments. A position named in two arrays would keep the rule written by the later
            // loop.
            for (String aPostBottomBannerPosId : postBottomBannerPosId) {
                List<AdRule.AdSource> listBottomBanner = new ArrayList<>();
                listBottomBanner.add(new AdRule.AdSource("feed", 1));
                AdRuleCache.rules.put(aPostBottomBannerPosId, new AdRule(1, listBottomBanner, 0));
            }

            for (String aPostBottomSmallBannerPosId : postBottomSmallBannerPosId) {
                List<AdRule.AdSource> listBottomSmallBanner = new ArrayList<>();
                listBottomSmallBanner.add(new AdRule.AdSource("small_feed", 1));
                AdRuleCache.rules.put(aPostBottomSmallBannerPosId, new AdRule(1, listBottomSmallBanner, 0));
            }

            // Behind-page positions list two sources, full_screen_video_ad ahead of
            // full_screen_interstitial.
            for (String aPostBehindPageFullPosId : postBehindPageFullPosId) {
                List<AdRule.AdSource> listPostBehindPage = new ArrayList<>();
                listPostBehindPage.add(new AdRule.AdSource("full_screen_video_ad", 1));
                listPostBehindPage.add(new AdRule.AdSource("full_screen_interstitial", 1));
                AdRuleCache.rules.put(aPostBehindPageFullPosId, new AdRule(1, listPostBehindPage, 0));
            }


            for (String anAnnounceId : announceId) {
                List<AdRule.AdSource> listSplash = new ArrayList<>();
                listSplash.add(new AdRule.AdSource("splash", 1));
                AdRuleCache.rules.put(anAnnounceId, new AdRule(1, listSplash, 0));
            }


            for (String aHomePopId : homePopId) {
                List<AdRule.AdSource> listHomePop = new ArrayList<>();
                listHomePop.add(new AdRule.AdSource("interstitial", 1));
                AdRuleCache.rules.put(aHomePopId, new AdRule(1, listHomePop, 0));
            }

            adRuleMap = AdRuleCache.rules;


        }

        return adRuleMap;
    }
 
    @Override
    public void saveLocalAdTime(String adTypeName, long newTime) {
        // 加载耗时更新首次加载时间
        AdTimeStore.AdTimeRecords store = AdTimeStore.AdTimeStoreHolder.INSTANCE.firstAdTimes;

        // The list is cleared instead of appended to, so each type holds only its newest time, and
        // getFirstLocalAdTime reads that value at index 0.
        LinkedList<Long> list = store.records.get(adTypeName);
        if (list == null) {
            list = new LinkedList<>();
            store.records.put(adTypeName, list);
        } else {
            list.clear();
        }
        list.addLast(newTime);
        store.save(adTypeName, list);
    }

    @Override
    public boolean isLockScreenBanner(String posId) {
        // 锁屏banner
        return TextUtils.equals("lock_screen_banner", posId);
    }

    @Override
    public void checkRepeatInstall(boolean isFirstStart) {
        // The launch-app task runs only on a first start and only when its manager is enabled, and
        // it is handed to that manager's executor.
        if (isFirstStart) {
            LaunchAppManager launchAppManager = LaunchAppManager.Holder.INSTANCE;
            if (launchAppManager.enabled) {
                launchAppManager.executor.execute(launchAppManager.task);
            }
        }
        RepeatInstallManager manager = RepeatInstallManager.Holder.INSTANCE;
        // A missing install time reads as -1. The elapsed span then becomes roughly the current
        // epoch time in milliseconds, so the new-user gate passes unless the shield time is larger
        // than that.
        long installTime = SharedPrefs.getLong("indtalled_time", -1L);
        boolean canInstall = false;
        // The gates are checked in this order: the switch, the new-user shield since install, the
        // remaining install count, and the interval since the last install. The first gate that
        // fails logs its reason under app_repeat_install and skips startInstall.
        if (!manager.switchOn) {
            LogUtil.log("app_repeat_install", "\u5f00\u5173\u6ca1\u6253\u5f00");
        } else if (System.currentTimeMillis() - installTime < manager.newUserShieldTime) {
            LogUtil.log("app_repeat_install", "\u8fd8\u5728\u65b0\u7528\u6237\u5c4f\u853d\u65f6\u95f4\u5185");
        } else if (manager.remainingInstallCount <= 0) {
            LogUtil.log("app_repeat_install", "\u4eca\u65e5\u5b89\u88c5\u6b21\u6570\u7528\u5b8c\u4e86");
        } else if (System.currentTimeMillis() - manager.lastInstallTime < manager.installInterval) {
            LogUtil.log("app_repeat_install", "\u8fd8\u5728\u95f4\u9694\u65f6\u95f4\u5185");
        } else {
            canInstall = true;
        }
        if (canInstall) {
            manager.startInstall(true);
        }
    }

    @Override
    public JSONObject getTestConfig() {
        return null;
    }


    @Override
    public boolean isBannerAdPosition(String adPos) {
        return TextUtils.equals(adPos, "general_banner_ad")
                || TextUtils.equals(adPos, "general_banner_ad_1")
                || TextUtils.equals(adPos, "general_pos_ad")
                || TextUtils.equals(adPos, "general_post_ad");
    }

    @Override
    public void onAdDismissed(AdData data) {
    }

    @Override
    public void reportClickEvent(AdData data) {
        // A null event is dropped without reporting anything.
        if (null == data) {
            return;
        }

        String key;
        // GroMore click keys leave out adName and get the SDK name from getSdkNameWithMode with
        // mode 0.
        if (data.sdk == GroMoreSdk.SDK_GROMORE) {
            key = String.format(Locale.getDefault(), "%s_%s_%d_click_gm", data.adTypeName,
                    AdUtils.getSdkNameWithMode(data.sdk, 0), data.cpm);
        } else {
            // Bidding keys leave out adName. Layout types 1 to 3 add a second suffix, type 4 adds
            // rewardsecond, and other types add nothing. For example, type feed, SDK name S, cpm
            // 30 and layout 4 give feed_S_30_click_rewardsecond_bidding.
            if (data.isBidding) {
                switch (data.layoutType) {
                    case 1:
                    case 2:
                    case 3:
                        key = "%s_%s_%d_click_second_bidding";
                        break;
                    case 4:
                        key = "%s_%s_%d_click_rewardsecond_bidding";
                        break;
                    default:
                        key = "%s_%s_%d_click_bidding";
                        break;
                }
                key = String.format(Locale.getDefault(), key, data.adTypeName, AdUtils.getSdkName(data.sdk), data.cpm);
            } else {
                // Non-bidding keys insert adName before cpm; for example, layout 2 gives
                // feed_S_N_30_click_second.
                switch (data.layoutType) {
                    case 1:
                    case 2:
                    case 3:
                        key = "%s_%s_%s_%d_click_second";
                        break;
                    case 4:
                        key = "%s_%s_%s_%d_click_rewardsecond";
                        break;
                    default:
                        key = "%s_%s_%s_%d_click";
                        break;
                }
                key = String.format(Locale.getDefault(), key, data.adTypeName, AdUtils.getSdkName(data.sdk), data.adName, data.cpm);
            }
        }
        // Every click key goes to saveStat under hierarchy, which forwards it to EventTracker.
        this.saveStat("hierarchy", key);
    }

    @Override
    public void reportShowEvent(AdData data) {
        if (null == data) {
            return;
        }

        String key;
        // In every branch, isLoaded picks direct_show over cache_show. This GroMore branch names
        // the SDK from GroMoreSdk.toGroMoreType(0) rather than from data.sdk.
        if (data.sdk == GroMoreSdk.SDK_GROMORE) {
            key = String.format(Locale.getDefault(), data.isLoaded ? "%s_%s_%d_direct_show_gm" : "%s_%s_%d_cache_show_gm",
                    data.adTypeName, AdUtils.getSdkName(GroMoreSdk.toGroMoreType(0)), data.cpm);
        } else {
            if (data.isBidding) {
                switch (data.layoutType) {
                    case 1:
                    case 2:
                    case 3:
                        key = data.isLoaded ? "%s_%s_%d_direct_show_second_bidding" : "%s_%s_%d_cache_show_second_bidding";
                        break;
                    case 4:
                        key = data.isLoaded ? "%s_%s_%d_direct_show_rewardsecond_bidding" : "%s_%s_%d_cache_show_rewardsecond_bidding";
                        break;
                    default:
                        key = data.isLoaded ? "%s_%s_%d_direct_show_bidding" : "%s_%s_%d_cache_show_bidding";
                        break;
                }
                key = String.format(Locale.getDefault(), key, data.adTypeName, AdUtils.getSdkName(data.sdk), data.cpm);
            } else {
                // The layout suffixes follow the same rules as in reportClickEvent, and
                // non-bidding keys add adName; for example, a default layout that was not loaded
                // gives feed_S_N_30_cache_show.
                switch (data.layoutType) {
                    case 1:
                    case 2:
                    case 3:
                        key = data.isLoaded ? "%s_%s_%s_%d_direct_show_second" : "%s_%s_%s_%d_cache_show_second";
                        break;
                    case 4:
                        key = data.isLoaded ? "%s_%s_%s_%d_direct_show_rewardsecond" : "%s_%s_%s_%d_cache_show_rewardsecond";
                        break;
                    default:
                        key = data.isLoaded ? "%s_%s_%s_%d_direct_show" : "%s_%s_%s_%d_cache_show";
                        break;
                }
                key = String.format(Locale.getDefault(), key, data.adTypeName, AdUtils.getSdkName(data.sdk), data.adName, data.cpm);
            }
        }
        this.saveStat("hierarchy", key);
    }

    @Override
    public JSONObject getRemoteConfig() {
        return null;
    }

    @Override
    public JSONObject getExperimentConfig() {
        return null;
    }

    @Override
    public JSONObject getLocalConfig() {
        return null;
    }

}
