/*
 * Builds a popup view for charging scenes, styled by the showType passed at construction.
 * setupViews uses that type to pick the icon, message and button colour, and onClick uses it to
 * pick the click event name before opening the routed app intent. attachedTime is stamped on
 * attach, and showedTime is the number of milliseconds until detach.
 */
package com.talrobex.function.mm.ui.window;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrobex.function.R;

import unnamed.AppRouter;
import unnamed.BatteryUtils;
import unnamed.EventTracker;

public class ScenesWindowView extends ConstraintLayout implements View.OnClickListener {

    /**
     * 广告展示方式    充电：7    断开电源：8     充满：9
     */
    public int showType = 0;
    public TextView contentView;
    public TextView goButton;
    public ImageView iconView;

    /**
     * 统计用
     */
    public long attachedTime = 0;
    /**
     * Holds the result of the last detach and stays 0 until the view has been detached once.
     */
    public long showedTime = 0;


    /**
     * showType must be assigned before setupViews, because its switch reads the type to choose the
     * content.
     */
    public ScenesWindowView(Context context, int showType) {
        super(context);
        this.showType = showType;
        setupViews(context);
    }

    /**
     * The layout-inflation constructors leave showType at 0, so setupViews takes the default
     * branch and leaves the layout's own content.
     */
    public ScenesWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public ScenesWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    /**
     * The layout is inflated with this view as its parent, and the three child views are looked up
     * afterwards.
     */
    public final void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_scenes_window_view, this);
        iconView = findViewById(R.id.iv_scenes_icon);
        contentView = findViewById(R.id.tv_scenes_content);
        goButton = findViewById(R.id.tv_scenes_go);

        switch (showType) {
            case 9:
                // 充满电
                iconView.setImageResource(R.drawable.icon_charging_is_complete);
                // The current battery level fills the message for the full-charge and disconnected
                // cases; the connected case uses fixed text.
                contentView.setText(context.getString(R.string.function_pop_ad_power_finished, BatteryUtils.getBatteryLevel()));
                goButton.setText(R.string.function_pop_ad_power_btn_text);
                goButton.setBackgroundResource(R.drawable.shape_scenes_window_btn_blue);
                break;
            case 8:
                // 断开电源
                iconView.setImageResource(R.drawable.icon_power_is_disconnected);
                contentView.setText(context.getString(R.string.function_pop_ad_power_disconnected, BatteryUtils.getBatteryLevel()));
                goButton.setText(R.string.function_pop_ad_power_btn_text);
                goButton.setBackgroundResource(R.drawable.shape_scenes_window_btn_orange);
                break;
            case 7:
                // 连接电源
                iconView.setImageResource(R.drawable.icon_power_is_connected);
                contentView.setText(R.string.function_pop_ad_power_connected);
                goButton.setText(R.string.function_pop_ad_power_btn_open_text);
                goButton.setBackgroundResource(R.drawable.shape_scenes_window_btn_green);
                break;
            default:
                break;
        }

        // Only the button handles clicks; taps elsewhere on the view do nothing.
        goButton.setOnClickListener(this);
    }

    public int getShowType() {
        return showType;
    }

    public long getShowedTime() {
        return showedTime;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedTime = System.currentTimeMillis();
    }

    /**
     * A type outside 7 to 9 tracks no event but still opens the app.
     */
    @Override
    public void onClick(View v) {
        switch (showType) {
            case 9:
                // 充满电
                EventTracker.getInstance().track("fullcharge_ad", "push_click");
                break;
            case 8:
                // 断开电源
                EventTracker.getInstance().track("poweroff_ad", "push_click");
                break;
            case 7:
                // 连接电源
                EventTracker.getInstance().track("charge_ad", "push_click");
                break;
            default:
                break;
        }

        // If the router returns null, the click opens nothing.
        Intent appIntent = AppRouter.Holder.instance.router().getIntent(getContext());
        if (appIntent == null) {
            return;
        }
        getContext().startActivity(appIntent);
    }

    /**
     * Example: attached at 1000 ms and detached at 4500 ms gives 3500 ms; without an earlier
     * attach, attachedTime is 0 and the result equals the current epoch milliseconds.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        showedTime = System.currentTimeMillis() - attachedTime;
    }
}
