/*
 * Draws a track across the whole view and a filled bar whose width is the elapsed fraction of a
 * timed run. startProgress resets the state and posts tick on a main-thread Handler. tick works
 * out progress, redraws and posts itself again until the time is up, then runs onEnd. stopProgress
 * removes the pending tick and the callback, so the bar stays at its last fill.
 */
package com.talrobex.battery.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.power.cjsddsx1o0n7.R;

/**
 * The splash progress bar. startProgress fills it over the given time and then runs the end
 * callback once; stopProgress halts it without the callback.
 */
public class SplashProcessView extends View {

    private static final long FRAME_MS = 50L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;
    private long duration;
    private Runnable onEnd;
    private float progress;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // The fraction is clamped to 1 because a late post can overshoot. In a 2000 ms run,
            // 1000 ms elapsed gives 0.5, which fills 200 px of a 400 px wide view.
            progress = Math.min(1f, (float) elapsed / duration);
            invalidate();
            if (elapsed < duration) {
                // The next delay never passes the end time: at 1980 ms of 2000 it is 20 ms, not
                // 50.
                handler.postDelayed(this, Math.min(FRAME_MS, duration - elapsed));
                return;
            }
            // onEnd is cleared before it runs, so it runs once, and a callback that calls
            // startProgress keeps the new callback it set.
            Runnable end = onEnd;
            onEnd = null;
            if (end != null) {
                end.run();
            }
        }
    };

    public SplashProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.splash_progress_track));
        progressPaint.setColor(ContextCompat.getColor(context, R.color.splash_progress));
    }

    public void startProgress(long ms, Runnable onEnd) {
        // Removing any pending tick first keeps a restart from leaving two ticks running.
        handler.removeCallbacks(tick);
        // Clamping to at least 1 ms keeps the division in tick away from zero and negative values.
        this.duration = Math.max(1L, ms);
        this.onEnd = onEnd;
        startTime = SystemClock.uptimeMillis();
        progress = 0f;
        handler.postDelayed(tick, Math.min(FRAME_MS, duration));
    }

    public void stopProgress() {
        handler.removeCallbacks(tick);
        onEnd = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), progressPaint);
    }
}
