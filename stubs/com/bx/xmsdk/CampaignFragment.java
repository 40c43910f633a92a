// Stand-in for the campaign SDK's web fragment: shows a plain page for its place id.
package com.bx.xmsdk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class CampaignFragment extends Fragment {
    public String uniqueId;
    public String placeId;
    public String adSources;
    public CampaignCallback callback;

    public interface CallBack {
        void onFinished();
    }

    public static CampaignFragment newInstance(String uniqueId) {
        CampaignFragment fragment = new CampaignFragment();
        fragment.uniqueId = uniqueId;
        return fragment;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setAdSources(String adSources) {
        this.adSources = adSources;
    }

    public void setCallback(CampaignCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(0xFFFFFFFF);
        page.setTextColor(0xFF333333);
        page.setText("Campaign " + placeId);
        return page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (callback != null) {
            callback.onLoadSuccess();
            callback.onViewShown();
        }
    }

    /**
     * The page has no history of its own, so a back press finishes the campaign.
     */
    public void backButtonClick(CallBack callBack) {
        if (callBack != null) {
            callBack.onFinished();
        }
    }
}
