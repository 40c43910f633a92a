package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListenersTest {
    Context ctx = RuntimeEnvironment.getApplication();

    static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        return info;
    }

    @Test
    public void imageMovesWithTheBackgroundAnimator() {
        LauncherMonitorBackgroundRelativeLayout layout = new LauncherMonitorBackgroundRelativeLayout(ctx);
        layout.startMove(new PointF(0, 0), new PointF(100, 50)).setCurrentFraction(1f);
        assertEquals(100f, layout.movingImage.getX(), 0.01);
        assertEquals(50f, layout.movingImage.getY(), 0.01);
        layout.moveAnimator.cancel();
    }

    @Test
    public void processListIsSortedByProcessCount() {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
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
    public void clickEyeFinishRemovesTheWindowAndClearsTheAd() {
        SplashClickEyeHolder holder = (SplashClickEyeHolder) SplashClickEyeManager.Holder.get().holder;
        SplashLoadResult ad = new SplashLoadResult() {
            @Override
            public void show(Activity activity, ViewGroup container) {
            }
        };
        FrameLayout parent = new FrameLayout(ctx);
        holder.clickEyeContainer = new FrameLayout(ctx);
        parent.addView(holder.clickEyeContainer);
        holder.splashAd = ad;
        SplashManager.getInstance().clickEyeAd = ad;
        SplashManager.getInstance().clickEyeView = new View(ctx);

        SplashClickEyeCallback callback = new SplashClickEyeCallback(holder, new SplashLoadCallback(holder));
        assertFalse(callback.isSupportSplashClickEye(true));
        callback.onSplashClickEyeAnimationFinish();
        assertEquals(0, parent.getChildCount());
        assertNull(holder.clickEyeContainer);
        assertNull(holder.splashAd);
        assertNull(SplashManager.getInstance().clickEyeAd);
        assertNull(SplashManager.getInstance().clickEyeView);
    }

    @Test
    public void modelBinderHandsTheLoadedAdToItsPresenterAndEmptyListenerIgnoresAll() {
        AdPresenter presenter = new AdPresenter();
        ModelBinder binder = new ModelBinder(presenter);
        SplashLoadResult ad = new SplashLoadResult() {
            @Override
            public void show(Activity activity, ViewGroup container) {
            }
        };
        binder.onSuccess(ad);
        binder.onError(1, "x");
        assertEquals(ad, presenter.adData);

        AdListener2.EMPTY.onViewVisible(null);
        AdListener2.EMPTY.onAdLoaded(null);
        AdListener2.EMPTY.onAdError(null, 1, "x");
        AdListener2.EMPTY.onAdViewRendered(null, null);
        AdListener2.EMPTY.onViewClosed(null);
    }
}
