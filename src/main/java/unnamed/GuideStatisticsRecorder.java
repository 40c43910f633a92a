/*
 * Collects timestamped guide and ad events per ad id, then turns the stored timestamps into named
 * intervals handed to StatistConfig.timesCallback. Each record call stores one timeKey/time pair
 * in the AdRecord for its adId, keeping the first non-empty pageId and adType. A close event for a
 * full-screen ad, or a button click for a partial ad, builds the interval map and drops the
 * record. A destroy event drops the record without reporting. Records exist only in memory.
 */
package unnamed;

import android.text.TextUtils;

import com.talrobex.framework.statist.GuideStatistBean;

import java.util.HashMap;

/**
 * 记录全屏向导页的点击和展示事件，将计算出的时间间隔发送给统计
 */
public class GuideStatisticsRecorder {

  /**
   * Shared recorder, created lazily by getInstance().
   */
  public static GuideStatisticsRecorder instance;

  public static class AdRecord {

    public String adType;
    public String pageId;
    /**
     * Maps an event key to its timestamp. A repeated key overwrites the earlier time.
     */
    public HashMap<String, Long> times = new HashMap<>();

    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder("AD{");
      sb.append(", adType='").append(adType).append('\'');
      sb.append("times=").append(times);
      sb.append('}');
      return sb.toString();
    }
  }

  /**
   * Keyed by adId. HashMap allows a null key, so events without an id share one record.
   */
  public final HashMap<String, AdRecord> records = new HashMap<>();

  public static GuideStatisticsRecorder getInstance() {
    if (instance == null) {
      synchronized (GuideStatisticsRecorder.class) {
        if (instance == null) {
          instance = new GuideStatisticsRecorder();
        }
      }
    }
    return instance;
  }

  public void record(GuideStatistBean guideStatistBean) {
    if (guideStatistBean == null) {
      return;
    }
    // Destroy events for full-screen ads are ignored, so such a record lives until its close event
    // reports and removes it.
    if (TextUtils.equals(guideStatistBean.adType, "adshow_full")
        && TextUtils.equals(guideStatistBean.timeKey, "TIME_AD_DESTROY")) {
      return;
    }
    String adId = guideStatistBean.adId;
    AdRecord adRecord = records.get(adId);
    if (adRecord == null) {
      adRecord = new AdRecord();
      records.put(adId, adRecord);
    }

    adRecord.times.put(guideStatistBean.timeKey, guideStatistBean.time);
    // The first non-empty pageId and adType win, and later events cannot change them.
    if (TextUtils.isEmpty(adRecord.pageId)) {
      adRecord.pageId = guideStatistBean.pageId;
    }
    if (TextUtils.isEmpty(adRecord.adType)) {
      adRecord.adType = guideStatistBean.adType;
    }

    final String timeKey = guideStatistBean.timeKey;
    Logger.info("statist_guide_ad", "record", adId, timeKey, adRecord);
    if (TextUtils.equals(timeKey, "TIME_AD_DESTROY")) {
      records.remove(adId);
    } else if (TextUtils.equals(timeKey, "TIME_AD_CLOSE")) {
      // Intervals are sent only for full-screen ads and only if a callback is set. The record is
      // removed either way.
      if (TextUtils.equals(adRecord.adType, "adshow_full") &&
          StatistConfig.timesCallback != null) {
        HashMap<String, Long> map = new HashMap<>();
        Long adShowTime = adRecord.times.get("TIME_AD_SHOW");
        Long guideShowTime = adRecord.times.get("TIME_AD_GUIDE_SHOW");
        Long guideDismissTime = adRecord.times.get("TIME_AD_GUIDE_DISMISS");
        // time1, time2, time3, time4, time7 and time9 all use the ad show time, so none are
        // produced without it. Example: TIME_AD_SHOW 1000 and TIME_AD_CLICK 3500 pass (1000, 3500,
        // map, "time2") to putInterval.
        if (null != adShowTime) {
          Long pageShowTime = adRecord.times.get("TIME_PAGE_SHOW");
          Long adClickTime = adRecord.times.get("TIME_AD_CLICK");
          Long adCloseTime = adRecord.times.get("TIME_AD_CLOSE");
          Long adSkipTime = adRecord.times.get("TIME_AD_SKIP");
          Long adGuideClickTime = adRecord.times.get("TIME_AD_GUIDE_CLICK");

          if (pageShowTime != null) {
            StringUtils.putInterval(pageShowTime, adShowTime, map, "time1");
          }
          if (adClickTime != null) {
            StringUtils.putInterval(adShowTime, adClickTime, map, "time2");
          }
          if (adCloseTime != null) {
            StringUtils.putInterval(adShowTime, adCloseTime, map, "time3");
          }
          if (adGuideClickTime != null) {
            StringUtils.putInterval(adShowTime, adGuideClickTime, map, "time4");
          }
          if (guideShowTime != null) {
            StringUtils.putInterval(adShowTime, guideShowTime, map, "time7");
          }
          if (adSkipTime != null) {
            StringUtils.putInterval(adShowTime, adSkipTime, map, "time9");
          }
        }

        // time8 spans guide show to guide dismiss and does not need the ad show time.
        if (guideShowTime != null && guideDismissTime != null) {
          StringUtils.putInterval(guideShowTime, guideDismissTime, map, "time8");
        }
        // If no pair of timestamps was present, nothing is reported and only a log line is
        // written.
        if (map.isEmpty()) {
          Logger.info("statist_guide_ad", adId, "empty times drop");
        } else {
          StatistConfig.timesCallback.onTimesReady("adshow_full", adRecord.pageId, adId, map);
        }
      }
      records.remove(adId);
    } else if (TextUtils.equals(timeKey, "TIME_BTN_CLICK")) {
      // For partial ads, time5 and time6 both start from the button show time; btnClickTime is the
      // time this call just stored.
      if (TextUtils.equals(adRecord.adType, "adshow_part") &&
          StatistConfig.timesCallback != null) {
        HashMap<String, Long> map = new HashMap<>();
        Long btnShowTime = adRecord.times.get("TIME_BTN_SHOW");
        Long adShowTime = adRecord.times.get("TIME_AD_SHOW");
        Long btnClickTime = adRecord.times.get("TIME_BTN_CLICK");

        if (null != btnShowTime) {
          if (adShowTime != null) {
            StringUtils.putInterval(btnShowTime, adShowTime, map, "time5");
          }
          if (btnClickTime != null) {
            StringUtils.putInterval(btnShowTime, btnClickTime, map, "time6");
          }
        }

        if (map.isEmpty()) {
          Logger.info("statist_guide_ad", adRecord.pageId, "empty times drop");
        } else {
          StatistConfig.timesCallback.onTimesReady("adshow_part", adRecord.pageId, adId, map);
        }
      }
      records.remove(adId);
    }
  }

  /**
   * Receives the ad type, page id, ad id and the named interval map for one finished ad.
   */
  public interface TimesCallback {
    void onTimesReady(String adType, String pageId, String adId, HashMap<String, Long> map);
  }

}
