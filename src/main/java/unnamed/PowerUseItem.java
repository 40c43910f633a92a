package unnamed;

import com.talrobex.framework.adapter.BaseMultiItemQuickAdapter;

/**
 * A row of the power-use list: 10 group header, 11 detail row, 12 see-more row.
 */
public class PowerUseItem implements BaseMultiItemQuickAdapter.MultiItemEntity {
    public static final int TYPE_TITLE = 10;
    public static final int TYPE_DETAIL = 11;
    public static final int TYPE_SEE_MORE = 12;

    public final int itemType;

    public PowerUseItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
