/*
 * Moves an ImageView along an animated path. On each frame it casts the animator's current value
 * to PointF and sets the view's x and y from it, so the animator must produce PointF values or the
 * cast throws.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.widget.ImageView;

import com.talrobex.battery.business.clean.cooling.view.LauncherMonitorBackgroundRelativeLayout;

public class ImageMoveListener implements ValueAnimator.AnimatorUpdateListener {

    public final ImageView imageView;

    public ImageMoveListener(LauncherMonitorBackgroundRelativeLayout launcherMonitorBackgroundRelativeLayout, final ImageView imageView) {
        this.imageView = imageView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        PointF pointF = (PointF) valueAnimator.getAnimatedValue();
        this.imageView.setX(pointF.x);
        this.imageView.setY(pointF.y);
    }
}
