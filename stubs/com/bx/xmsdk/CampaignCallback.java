// Stand-in for the campaign SDK's page callback.
package com.bx.xmsdk;

public interface CampaignCallback {
    void onLoadSuccess();

    void onLoadFailure(int code, String msg);

    void onViewShown();

    void onArriveExpectedPage();

    void onInstalled();
}
