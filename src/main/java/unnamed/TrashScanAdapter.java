package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clean.sdk.R;

import java.util.List;

/**
 * One row per Boolean. True shows the done icon, and false shows a spinning indicator.
 */
public class TrashScanAdapter extends BaseAdapter {
    public List<Boolean> items;

    public TrashScanAdapter(List<Boolean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root;
        LayoutInflater inflater = LayoutInflater.from(AppContext.context);
        root = inflater.inflate(R.layout.trash_item_scanning_piece, parent, false);

        // Items map onto the last entries of the category list
        int itemCount = getCount();
        int categoryCount = CommonUtils.getTrashCategories().titleIds.length;
        TextView textView;
        ImageView imgView = root.findViewById(R.id.item_icon);
        // Example: with 7 categories and 3 items, position 0 maps to 7 - (3 - 0) = 4 and position
        // 2 to 6. More items than categories gives a negative index.
        int index = categoryCount - (itemCount - position);
        imgView.setImageResource(CommonUtils.getTrashCategories().iconIds[index]);
        textView = root.findViewById(R.id.item_name);
        textView.setText(CommonUtils.getTrashCategories().titleIds[index]);

        ImageView status = root.findViewById(R.id.status_indicator);
        if (items.get(position)) {
            status.setImageResource(R.drawable.loading_done);
        } else {

            Resources resources = AppContext.context.getResources();
            Drawable spinner = resources.getDrawable(R.drawable.spin_loading);
            status.setImageDrawable(spinner);

            // 10000 is the top of the Drawable level range, and an INFINITE repeat count repeats
            // forever, so it runs only while the row is on screen: a row the list drops stops it.
            ObjectAnimator animator = ObjectAnimator.ofInt( spinner, "level", 0, 10000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    animator.start();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    animator.cancel();
                }
            });
        }

        return root;
    }
}
