/*
 * Sets a view's drawable from a resource id held by a builder bound to a context.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts an image resource into a view.
 */
public class ImageLoader {

    public static class Builder {
        public final Context context;
        public int resId;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * resId must be set before this call.
         */
        public void into(ImageView view) {
            view.setImageDrawable(context.getDrawable(resId));
        }
    }
}
