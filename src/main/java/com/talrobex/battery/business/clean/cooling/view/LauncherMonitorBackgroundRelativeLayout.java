/*
 * Puts a snowflake image in the layout and moves it between the top-left corner and the farthest
 * point that keeps it inside, three seconds each way, over and over. Each resize picks a new end
 * point. The motion stops when the view leaves the window. onSizeChanged works out the end point,
 * startMove owns the single animator held in moveAnimator, and onDetachedFromWindow stops it.
 */
package com.talrobex.battery.business.clean.cooling.view;

import android.animation.PointFEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.power.cjsddsx1o0n7.R;

import unnamed.ImageMoveListener;

/**
 * Cooling page background: an image that drifts across the layout and back, without end.
 */
public class LauncherMonitorBackgroundRelativeLayout extends RelativeLayout {
    public final ImageView movingImage;
    public ValueAnimator moveAnimator;

    public LauncherMonitorBackgroundRelativeLayout(Context context) {
        this(context, null);
    }

    public LauncherMonitorBackgroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        movingImage = new ImageView(context);
        movingImage.setImageResource(R.drawable.cooling_snowflake);
        addView(movingImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The end point is the layout size minus the image's current size, clamped at zero: a 1080
        // by 600 layout with a 120 by 80 image gives (960, 520), and an image larger than the
        // layout gives 0 on that axis.
        startMove(new PointF(0, 0), new PointF(Math.max(0, w - movingImage.getWidth()),
                Math.max(0, h - movingImage.getHeight())));
    }

    public ValueAnimator startMove(PointF from, PointF to) {
        // Each resize calls this again, so the earlier animator is cancelled first; otherwise two
        // animators would drive the image at once.
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        moveAnimator = ValueAnimator.ofObject(new PointFEvaluator(), from, to);
        moveAnimator.setDuration(3000);
        moveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        moveAnimator.setRepeatMode(ValueAnimator.REVERSE);
        moveAnimator.addUpdateListener(new ImageMoveListener(this, movingImage));
        moveAnimator.start();
        return moveAnimator;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The repeat count is infinite, so without this cancel the animator would keep running
        // after the view is gone.
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
