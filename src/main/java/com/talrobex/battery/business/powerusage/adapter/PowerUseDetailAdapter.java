/*
 * Binds a mixed list of power-use rows to three layouts registered by item type: section titles,
 * detail rows and a "see more" row. The constructor maps each type to its layout. convert then
 * casts each object to PowerUseItem and fills views according to the view type of the holder.
 */
package com.talrobex.battery.business.powerusage.adapter;

import android.text.TextUtils;

import com.talrobex.framework.adapter.BaseMultiItemQuickAdapter;
import com.talrobex.framework.adapter.BaseViewHolder;
import com.power.cjsddsx1o0n7.R;

import java.util.List;

import unnamed.PowerUseDetailItem;
import unnamed.PowerUseItem;
import unnamed.PowerUseTitleItem;

public class PowerUseDetailAdapter extends BaseMultiItemQuickAdapter {

    public PowerUseDetailAdapter(List data) {
        super(data);

        // 绑定 item_type 和布局
        addItemType(PowerUseItem.TYPE_TITLE, R.layout.group_header_power_use_details);
        addItemType(PowerUseItem.TYPE_DETAIL, R.layout.item_power_use_details);
        addItemType(PowerUseItem.TYPE_SEE_MORE, R.layout.item_power_use_details_see_more);
    }

    @Override
    public void convert(BaseViewHolder helper, Object obj, int position) {
        // Every object in the data list must be a PowerUseItem, or this cast throws
        // ClassCastException.
        PowerUseItem item = (PowerUseItem) obj;
        switch (helper.getItemViewType()) {
            case PowerUseItem.TYPE_TITLE:
                // The instanceof check means an item whose type constant says title but whose
                // class differs is left unbound rather than failing.
                if (item instanceof PowerUseTitleItem) {
                    helper.setText(R.id.tv_available_time_title, ((PowerUseTitleItem) item).title);
                }
                break;

            case PowerUseItem.TYPE_DETAIL:
                if (item instanceof PowerUseDetailItem) {
                    PowerUseDetailItem detailItem = (PowerUseDetailItem) item;
                    // Icon priority is: resource id first (0 means "not set"), then the drawable,
                    // then the default icon, so a row never keeps a previous row's image.
                    if (detailItem.iconRes != 0) {
                        helper.setImageResource(R.id.iv_power_use_detail_icon, detailItem.iconRes);
                    } else if (detailItem.icon != null) {
                        helper.setImageDrawable(R.id.iv_power_use_detail_icon, detailItem.icon);
                    } else {
                        helper.setImageResource(R.id.iv_power_use_detail_icon, R.drawable.icon_default);
                    }
                    helper.setText(R.id.tv_power_use_detail_content, detailItem.content);
                    // The time view is hidden when the time is null or empty and explicitly shown
                    // otherwise, because recycled holders may still carry the hidden state from an
                    // earlier row.
                    if (TextUtils.isEmpty(detailItem.time)) {
                        helper.setVisible(R.id.tv_power_use_detail_time, false);
                    } else {
                        helper.setVisible(R.id.tv_power_use_detail_time, true);
                        helper.setText(R.id.tv_power_use_detail_time, detailItem.time);
                    }
                }
                break;
        }
    }
}
