package unnamed;

import android.graphics.PointF;

import java.util.List;

/** A point moving along the paths of its keyframes (PathKeyframe). */
public class AnimatablePathValue<K, A> extends AnimatablePointValue {
    public AnimatablePathValue(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }
}
