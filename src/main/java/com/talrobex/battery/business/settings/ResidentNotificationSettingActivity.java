/*
 * Fills a list with a single settings row whose switch icon shows the stored RAM push state. The
 * activity only sets up the RecyclerView. The Adapter reads SettingsPrefs when the row is bound
 * and hands the row's clicks to RamPushSwitchListener, together with the adapter and the holder.
 */
package com.talrobex.battery.business.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.power.app.R;
import com.talrobex.framework.base.BaseFrameActivity;

import unnamed.RamPushSwitchListener;
import unnamed.SettingsPrefs;

/**
 * Settings of the resident notification: one switch row per push, tapping the row flips it.
 */
public class ResidentNotificationSettingActivity extends BaseFrameActivity {
    public RecyclerView listView;

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        currentActivity = this;
        setContentView(R.layout.activity_resident_notification_setting);
        listView = findViewById(R.id.rv_resident_notification_setting);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(new Adapter());
    }

    public static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final ImageView switchIcon;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                switchIcon = itemView.findViewById(R.id.iv_setting_switch);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself; the parent is
            // still passed so the row's layout params are applied.
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_resident_notification_setting, parent, false));
        }

        /** The only row is the RAM push switch. */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The icon is read from the setting at bind time only, so the screen shows a change
            // only when this row is bound again.
            holder.switchIcon.setImageResource(SettingsPrefs.isRamPushOpen() ? R.drawable.on : R.drawable.off);
            // A new listener is set on every bind, replacing the one left by an earlier bind of
            // the same holder.
            holder.itemView.setOnClickListener(new RamPushSwitchListener(this, holder));
        }

        @Override
        public int getItemCount() {
            // The count is fixed at one, so position is always 0 and is never read.
            return 1;
        }
    }
}
