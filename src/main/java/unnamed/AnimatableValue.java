package unnamed;

import java.util.List;

/** An animated property: its keyframes, static when it is one value that never changes. */
public interface AnimatableValue<K, A> {
    List<Keyframe<K>> getKeyframes();

    default boolean isStatic() {
        List<Keyframe<K>> keyframes = getKeyframes();
        return keyframes.size() == 1 && keyframes.get(0).interpolator == null;
    }
}
