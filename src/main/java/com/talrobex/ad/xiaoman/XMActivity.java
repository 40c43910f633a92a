/*
 * Hosts a campaign fragment from the campaign SDK in a page of its own. On creation it shows a
 * loading image and reads a place id and an optional user id from the launching intent. It closes
 * at once when the place id is missing or empty; otherwise it builds the fragment and adds it to
 * the content container. Back presses go to the fragment, which finishes the page through its
 * completion callback; default back handling runs only when no fragment was created.
 */
package com.talrobex.ad.xiaoman;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bx.xmsdk.CampaignCallback;
import com.bx.xmsdk.CampaignFragment;
import com.talrobex.ad.R;
import com.talrobex.framework.base.BaseFrameActivity;

import unnamed.ImageLoader;
import unnamed.StringUtils;

public class XMActivity extends BaseFrameActivity {
    public ImageView loadingImage;
    public CampaignFragment campaignFragment;

    /**
     * Replaced by the intent extra in onSafeCreate and passed to the fragment in loadCampaign.
     */
    public String placeId = "";

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        defaultStyleEnabled = false;
        currentActivity = this;
        setContentView(R.layout.activity_xm);
        LinearLayout loadingGroup = findViewById(R.id.group_loading);
        loadingImage = findViewById(R.id.iv_loading);
        ImageLoader.Builder builder = new ImageLoader.Builder(this);
        builder.resId = R.drawable.xm_loading_img;
        builder.into(loadingImage);
        placeId = getIntent().getStringExtra("extra_place_id");
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats null
        // and "" alike, so both cases close the page before any fragment exists.
        if (TextUtils.isEmpty(placeId)) {
            finish();
            return;
        }
        // A missing extra reads as 0, which loadCampaign treats as no user.
        int userId = getIntent().getIntExtra("extra_user_id", 0);
        loadCampaign(userId);
    }

    public final void loadCampaign(int userId) {
        String uniqueId = "";
        // Only positive ids become the unique id; 0 or a negative id leaves it as the empty
        // string.
        if (userId > 0) {
            uniqueId = StringUtils.concat(userId, "");
        }
        campaignFragment = CampaignFragment.newInstance(uniqueId);
        campaignFragment.setPlaceId(placeId);
        campaignFragment.setAdSources("1,2,3");
        campaignFragment.setCallback(new CampaignCallback() {
            @Override
            public void onLoadSuccess() {

            }

            @Override
            public void onLoadFailure(int code, String msg) {

            }

            @Override
            public void onViewShown() {

            }

            @Override
            public void onArriveExpectedPage() {

            }

            @Override
            public void onInstalled() {

            }
        });
        FragmentManager mgr = getSupportFragmentManager();
        FragmentTransaction ft = mgr.beginTransaction();
        ft.add(R.id.fl_content, campaignFragment);
        // The allowing-state-loss commit does not throw if the activity state was already saved,
        // but the add can then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The fragment is null when onSafeCreate finished early for lack of a place id.
        if (campaignFragment == null) {
            super.onBackPressed();
            return;
        }
        // The page finishes only when the fragment reports completion; super.onBackPressed is not
        // called on this path.
        campaignFragment.backButtonClick(new CampaignFragment.CallBack() {
            @Override
            public void onFinished() {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
