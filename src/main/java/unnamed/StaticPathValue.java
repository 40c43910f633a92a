/*
 * Holds a point path value as two separate animatable floats instead of keyframes, so the
 * superclass gets an empty keyframe list.
 */
package unnamed;

import android.graphics.PointF;

import java.util.Collections;

/** A position given as separate x and y values. */
public class StaticPathValue extends AnimatablePathValue<PointF, PointF> {
    public final AnimatableFloat x;
    public final AnimatableFloat y;

    public StaticPathValue(AnimatableFloat x, AnimatableFloat y) {
        super(Collections.<Keyframe<PointF>>emptyList());
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean isStatic() {
        // The point counts as static only if both coordinates are.
        return x.isStatic() && y.isStatic();
    }
}
