package unnamed;

import com.clean.sdk.R;

public class TrashCategories extends TrashCategoryBase {
    public TrashCategories() {
        super();
        // The three arrays are parallel: index i of categoryIds, titleIds and iconIds describes
        // one category, so all three must keep the same length and order.
        this.categoryIds = new int[]{0x1F, 0x24, 0x20, 0x143, 0x21, 0x22, 0x23};
        this.titleIds = new int[]{
            R.string.trash_memory,
            R.string.trash_system,
            R.string.trash_data,
            R.string.trash_adplugin,
            R.string.trash_uninstalled,
            R.string.trash_apk,
            R.string.trash_bigfile
        };
        this.iconIds = new int[]{
            R.drawable.cate_process,
            R.drawable.cate_system,
            R.drawable.cate_cache,
            R.drawable.cate_adplugin,
            R.drawable.cate_uninstall,
            R.drawable.cate_apk,
            R.drawable.cate_bigfile
        };
    }
}
