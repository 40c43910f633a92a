/*
 * Integer keyframes of an animated property, handed out as the same list given to the constructor,
 * not a copy.
 */
package unnamed;

import java.util.List;

public class AnimatableIntegerValue implements AnimatableValue<Integer, Integer> {
    public final List<Keyframe<Integer>> keyframes;

    public AnimatableIntegerValue(List<Keyframe<Integer>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public List<Keyframe<Integer>> getKeyframes() {
        return keyframes;
    }
}
