/*
 * Holds the keyframes of an animated shape outline. getKeyframes returns the same list the
 * constructor received, not a copy.
 */
package unnamed;

import java.util.List;

/** The animated outline of a shape path. */
public class RepeaterTransform implements AnimatableValue<ShapeDataParser.ShapeData, ShapeDataParser.ShapeData> {
    public final List<Keyframe<ShapeDataParser.ShapeData>> keyframes;

    public RepeaterTransform(List<Keyframe<ShapeDataParser.ShapeData>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public List<Keyframe<ShapeDataParser.ShapeData>> getKeyframes() {
        return keyframes;
    }
}
