/*
 * Holds the nine animated values of one transform item as an immutable record, read straight from
 * its public final fields: anchor point, position, scale, rotation, opacity with start and end
 * opacity, and skew with its angle.
 */
package unnamed;

/** A transform item; a value left null changes nothing. */
public class ShapeContentModel implements ContentModel {
    public final AnimatablePathValue anchorPoint;
    public final AnimatableValue position;
    public final AnimatableScaleValue scale;
    public final AnimatableFloat rotation;
    public final AnimatableIntegerValue opacity;
    public final AnimatableFloat startOpacity;
    public final AnimatableFloat endOpacity;
    public final AnimatableFloat skew;
    public final AnimatableFloat skewAngle;

    /**
     * Stores each argument as given with no checks, so a null argument becomes a null field.
     */
    public ShapeContentModel(AnimatablePathValue anchorPoint, AnimatableValue position, AnimatableScaleValue scale,
                             AnimatableFloat rotation, AnimatableIntegerValue opacity, AnimatableFloat startOpacity,
                             AnimatableFloat endOpacity, AnimatableFloat skew, AnimatableFloat skewAngle) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
    }
}
