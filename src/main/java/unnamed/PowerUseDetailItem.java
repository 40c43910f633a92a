package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One consumer of the battery: an icon (resource id, else drawable), its name and its use time.
 */
public class PowerUseDetailItem extends PowerUseItem {
    public int iconRes;
    public Drawable icon;
    public CharSequence content;
    public String time;

    public PowerUseDetailItem() {
        super(TYPE_DETAIL);
    }
}
