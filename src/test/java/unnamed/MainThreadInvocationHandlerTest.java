/*
 * Checks that a callback proxy called from a background thread does not run its target on that
 * thread. Instead it queues the target onto the main looper, where it runs once the looper is
 * idled. The target records its argument plus whether it ran on the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainThreadInvocationHandlerTest {
    @Test
    public void callOffTheMainThreadRunsTheTargetOnTheMainLooper() throws Exception {
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        CallbackProxy.Callback proxy = CallbackProxy.create(
                result -> calls.add(result + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other")));

        Thread caller = new Thread(() -> proxy.onResult("x"));
        caller.start();
        caller.join();
        // The background call has returned by the time of the join, yet nothing is recorded,
        // because the target has only been queued.
        assertTrue(calls.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("x@main"), calls);
    }
}
