/*
 * Covers several small behaviours. A background layout's animator moves an image between two
 * points. A process loader groups running processes by package and orders packages by process
 * count. The splash click-eye window removes itself and clears the shared splash state on tap. An
 * ad presenter receives a loaded ad, and the empty listener accepts every callback with null
 * arguments.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.talrobex.battery.business.clean.cooling.view.LauncherMonitorBackgroundRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListenersTest {
    Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Builds a process entry whose package list holds only its own name, so grouping follows the
     * first argument.
     */
    static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
        return new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
    }

    @Test
    public void imageMovesWithTheBackgroundAnimator() {
        LauncherMonitorBackgroundRelativeLayout layout = new LauncherMonitorBackgroundRelativeLayout(ctx);
        // Jumping the animator to fraction 1 puts the image at the end point (100, 50) without
        // running frames. The animator is cancelled afterwards so it does not keep running.
        layout.startMove(new PointF(0, 0), new PointF(100, 50)).setCurrentFraction(1f);
        assertEquals(100f, layout.movingImage.getX(), 0.01);
        assertEquals(50f, layout.movingImage.getY(), 0.01);
        layout.moveAnimator.cancel();
    }

    @Test
    public void processListIsSortedByProcessCount() {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // Package "b" has three processes (pids 2, 4, 6), "c" has two and "a" has one. Each entry
        // is appended as name plus pid count, so descending order by count gives "b3c2a1" even
        // though "a" was added first.
        processes.add(process("a", 1));
        processes.add(process("b", 2));
        processes.add(process("c", 3));
        processes.add(process("b", 4));
        processes.add(process("c", 5));
        processes.add(process("b", 6));
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        StringBuilder order = new StringBuilder();
        for (AppPackageInfo info : new ProcessListLoader().load(ctx)) {
            order.append(info.packageName).append(info.pids.length);
        }
        assertEquals("b3c2a1", order.toString());
    }

    @Test
    public void clickEyeWindowClosesOnTapAndClearsTheAd() {
        // The click-eye holder comes from a shared singleton holder, so its fields and the
        // SplashManager singleton keep state beyond this test.
        SplashClickEyeHolder holder = (SplashClickEyeHolder) SplashClickEyeManager.Holder.get().holder;
        SplashLoadResult ad = new SplashLoadResult() {
            @Override
            public void show(Activity activity, ViewGroup container) {
            }
        };
        FrameLayout decor = new FrameLayout(ctx);
        // Showing the window adds exactly one container to the decor and registers the ad as
        // SplashManager's click-eye ad.
        holder.showClickEye(ad, new View(ctx), decor);
        assertEquals(1, decor.getChildCount());
        assertEquals(ad, SplashManager.getInstance().clickEyeAd);

        // A tap removes the container from the decor and nulls the holder's container and ad along
        // with SplashManager's ad and view. A later show therefore starts from nothing.
        holder.clickEyeContainer.performClick();
        assertEquals(0, decor.getChildCount());
        assertNull(holder.clickEyeContainer);
        assertNull(holder.splashAd);
        assertNull(SplashManager.getInstance().clickEyeAd);
        assertNull(SplashManager.getInstance().clickEyeView);
    }

    @Test
    public void presenterGetsTheLoadedAdThroughModelBinderAndEmptyListenerIgnoresAll() throws Exception {
        // Configures the "interstitial" group with a single unit, 3301, and accepts privacy. The
        // presenter is loaded with a placement name and polled until the model binder hands it
        // adData.
        AdTests.useGroups("interstitial", new AdUnit[]{AdTests.unit("3301", 33)});
        AdTests.acceptPrivacy();
        AdPresenter presenter = new AdPresenter();
        presenter.load(Robolectric.buildActivity(Activity.class).setup().get(), "home_pop_chaping");
        AdTests.waitFor(() -> presenter.adData != null);
        assertEquals("3301", presenter.adData.getAdId());

        // EMPTY must tolerate null for every argument. This part passes only if none of the five
        // calls throws.
        AdListener2.EMPTY.onViewVisible(null);
        AdListener2.EMPTY.onAdLoaded(null);
        AdListener2.EMPTY.onAdError(null, 1, "x");
        AdListener2.EMPTY.onAdViewRendered(null, null);
        AdListener2.EMPTY.onViewClosed(null);
    }
}
