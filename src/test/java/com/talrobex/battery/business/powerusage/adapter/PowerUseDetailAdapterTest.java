/*
 * Builds every row of the power-use detail list through the adapter's own create and bind calls,
 * then checks the text, icon and time visibility each row gets. The list holds one title row,
 * three detail rows and a see-more row. The detail rows cover an icon resource, a ready drawable
 * and neither, together with a non-empty, an empty and a null time.
 */
package com.talrobex.battery.business.powerusage.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.power.cjsddsx1o0n7.R;
import com.talrobex.framework.adapter.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PowerUseDetailItem;
import unnamed.PowerUseItem;
import unnamed.PowerUseTitleItem;

@RunWith(RobolectricTestRunner.class)
public class PowerUseDetailAdapterTest {

    /**
     * Every detail row reads Screen; iconRes 0 means no resource, which leaves the drawable or the
     * default icon to be used.
     */
    static PowerUseDetailItem detail(int iconRes, ColorDrawable icon, String time) {
        PowerUseDetailItem item = new PowerUseDetailItem();
        item.iconRes = iconRes;
        item.icon = icon;
        item.content = "Screen";
        item.time = time;
        return item;
    }

    @Test
    public void bindsTitleDetailAndSeeMoreRows() {
        ColorDrawable drawable = new ColorDrawable(0xff00ff00);
        List<PowerUseItem> items = Arrays.asList(new PowerUseTitleItem("Apps"),
                detail(R.drawable.cate_apk, null, "2h"), detail(0, drawable, ""), detail(0, null, null),
                new PowerUseItem(PowerUseItem.TYPE_SEE_MORE));
        PowerUseDetailAdapter adapter = new PowerUseDetailAdapter(items);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View[] rows = new View[items.size()];
        for (int i = 0; i < rows.length; i++) {
            // The holder is created for each position's view type, so each row gets the layout
            // that matches its kind of item.
            BaseViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }
        assertEquals("Apps", ((TextView) rows[0].findViewById(R.id.tv_available_time_title)).getText().toString());
        assertEquals("Screen", ((TextView) rows[1].findViewById(R.id.tv_power_use_detail_content)).getText().toString());
        assertEquals(R.drawable.cate_apk, shadowOf(icon(rows[1]).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.tv_power_use_detail_time).getVisibility());
        assertEquals("2h", ((TextView) rows[1].findViewById(R.id.tv_power_use_detail_time)).getText().toString());
        assertEquals(drawable, icon(rows[2]).getDrawable());
        // An empty time hides the time view as INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, rows[2].findViewById(R.id.tv_power_use_detail_time).getVisibility());
        // With neither a resource nor a drawable, the default icon is loaded.
        assertEquals(R.drawable.icon_default, shadowOf(icon(rows[3]).getDrawable()).getCreatedFromResId());
        // The see-more row's item view is itself the TextView.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.power_use_see_more),
                ((TextView) rows[4]).getText().toString());
    }

    /**
     * Finds the icon view of a detail row.
     */
    static ImageView icon(View row) {
        return row.findViewById(R.id.iv_power_use_detail_icon);
    }
}
