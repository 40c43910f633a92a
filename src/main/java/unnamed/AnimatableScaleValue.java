/*
 * ScaleXY keyframes of an animated scale, returned as the list given to the constructor.
 */
package unnamed;

import java.util.List;

public class AnimatableScaleValue implements AnimatableValue<AnimatableScaleValue.ScaleXY, AnimatableScaleValue.ScaleXY> {
    public final List<Keyframe<ScaleXY>> keyframes;

    public AnimatableScaleValue(List<Keyframe<ScaleXY>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public List<Keyframe<ScaleXY>> getKeyframes() {
        return keyframes;
    }

    /** A scale factor per axis; 1 leaves the size as it is. */
    public static class ScaleXY {
        /**
         * The two factors are independent, so 2 and 0.5 double the width and halve the height.
         */
        public final float scaleX;
        public final float scaleY;

        public ScaleXY(float scaleX, float scaleY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
    }
}
