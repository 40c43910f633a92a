/*
 * PointF keyframes of an animated position; AnimatablePathValue extends it to move along keyframe
 * paths, reusing the same list handling.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class AnimatablePointValue implements AnimatableValue<PointF, PointF> {
    public final List<Keyframe<PointF>> keyframes;

    public AnimatablePointValue(List<Keyframe<PointF>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        return keyframes;
    }
}
