/*
 * Tests the scan-list adapter under Robolectric. Each Boolean given to the constructor becomes a
 * row, and the row's title and icon follow a fixed category order by position. The row's status
 * image is a done mark for true and a spinner for false. The second test checks that a row's
 * spinner animation runs only while the row is attached to a window.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.clean.sdk.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrashScanAdapterTest {

    @Test
    public void rowsShowTheLastCategoriesWithDoneOrSpinningStatus() {
        // One flag per row, by position: true at 0 and false at 1 and 2, so row 0 must show the
        // done image and rows 1 and 2 the spinner.
        TrashScanAdapter adapter = new TrashScanAdapter(Arrays.asList(true, false, false));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        int[] titles = {R.string.trash_uninstalled, R.string.trash_apk, R.string.trash_bigfile};
        int[] icons = {R.drawable.cate_uninstall, R.drawable.cate_apk, R.drawable.cate_bigfile};
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals(RuntimeEnvironment.getApplication().getString(titles[i]),
                    ((TextView) row.findViewById(R.id.item_name)).getText().toString());
            // The shadow records the resource id a drawable was created from, so icons are
            // compared by that id rather than by their pixels.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.item_icon)).getDrawable()).getCreatedFromResId());
            assertEquals(i == 0 ? R.drawable.loading_done : R.drawable.spin_loading,
                    shadowOf(((ImageView) row.findViewById(R.id.status_indicator)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void spinnerTurnsOnlyWhileItsRowIsOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(activity);
        activity.setContentView(list);
        // The test takes a baseline rather than assuming zero, since other animators may already
        // be running; each check below compares against it.
        int running = ValueAnimator.getCurrentAnimationsCount();
        View row = new TrashScanAdapter(Arrays.asList(false)).getView(0, null, list);
        // A freshly inflated row is not in any window yet, so the running count must not change.
        assertEquals(running, ValueAnimator.getCurrentAnimationsCount());

        list.addView(row);
        // The activity was set up, so adding the row to its content view attaches it to a window,
        // and exactly one animator must start.
        assertEquals(running + 1, ValueAnimator.getCurrentAnimationsCount());
        list.removeView(row);
        assertEquals(running, ValueAnimator.getCurrentAnimationsCount());
    }
}
