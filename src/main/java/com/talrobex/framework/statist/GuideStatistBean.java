package com.talrobex.framework.statist;

/**
 * One timestamped point of a guide ad (e.g. TIME_PAGE_SHOW) for GuideStatisticsRecorder.
 */
public class GuideStatistBean {

    public final String adType;
    public final String adId;
    public final String pageId;
    public final String timeKey;
    public final long time;

    public GuideStatistBean(String adType, String adId, String pageId, String timeKey, long time) {
        this.adType = adType;
        this.adId = adId;
        this.pageId = pageId;
        this.timeKey = timeKey;
        this.time = time;
    }
}
