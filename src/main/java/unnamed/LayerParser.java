/*
 * Reads a Lottie transform object from a Moshi JsonReader into a ShapeContentModel holding the
 * anchor point, position, scale, rotation, opacity, start and end opacity, skew and skew angle.
 * NAMES gives each JSON key an index, and the switch in parse dispatches on that index. Unknown
 * keys are skipped by name and value. Each value is parsed by PathParser or CommonUtils, and
 * warnings are collected on the ParseContext. After reading, the identity helpers replace
 * transforms that would change nothing with null.
 */
package unnamed;

import android.graphics.PointF;

import com.squareup.moshi.JsonReader;

import java.io.IOException;

public class LayerParser {

    /**
     * Index order matters: switch cases 0 to 9 map to a, p, s, rz, r, o, so, eo, sk and sa in that
     * order, so inserting a name shifts every later case.
     */
    public static final JsonReader.Options NAMES = JsonReader.Options.of("a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");

    /**
     * Used inside the a object, where only the k field holds the anchor path and every other field
     * is skipped.
     */
    public static final JsonReader.Options KEY_NAMES = JsonReader.Options.of("k");


    public static ShapeContentModel parse(JsonReader reader, ParseContext context)
            throws IOException {
        AnimatableFloat rotationAnimation = null;
        AnimatablePathValue anchorPoint = null;
        AnimatableValue position = null;
        AnimatableScaleValue scale = null;
        AnimatableIntegerValue opacity = null;
        AnimatableFloat startOpacity = null;
        AnimatableFloat endOpacity = null;
        AnimatableFloat skew = null;
        AnimatableFloat skewAngle = null;

        // The reader may sit either at the transform object or already inside it. parse opens and
        // later closes the object only when it sees BEGIN_OBJECT here, and otherwise leaves
        // closing to the caller.
        boolean nested = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
        if (nested) {
            reader.beginObject();
        }

        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    reader.beginObject();
                    while (reader.hasNext()) {
                        switch (reader.selectName(KEY_NAMES)) {
                            case 0:
                                anchorPoint = PathParser.parse(reader, context);
                                break;
                            default:
                                reader.skipName();
                                reader.skipValue();
                                break;
                        }
                    }
                    reader.endObject();
                    break;
                case 1:
                    position = PathParser.parseSplitPath(reader, context);
                    break;
                case 2:
                    scale = new AnimatableScaleValue(CommonUtils.parse(reader, context,
                            ShapeFactories.INSTANCE));
                    break;
                case 3:
                    context.addWarning("Lottie doesn't support 3D layers.");
                    // falls through: "rz" is read as the rotation
                case 4:
                    rotationAnimation = CommonUtils.parseFloat(reader, context, false);
                    // A rotation with no keyframes, or whose first keyframe has no start value,
                    // gets a zero-valued Keyframe ending at the context's endFrame. This gives the
                    // later read of keyframes.get(0).startValue a number to compare.
                    if (rotationAnimation.keyframes.isEmpty()) {
                        rotationAnimation.keyframes.add(new Keyframe<>(context, 0f, 0f, null, 0f,
                                context.endFrame));

                    } else if (rotationAnimation.keyframes.get(0).startValue == null) {
                        rotationAnimation.keyframes.set(0, new Keyframe<>(context, 0f, 0f, null, 0f,
                                context.endFrame));
                    }
                    break;
                case 5:
                    opacity = CommonUtils.parseInteger(reader, context);
                    break;
                case 6:
                    startOpacity = CommonUtils.parseFloat(reader, context, false);
                    break;
                case 7:
                    endOpacity = CommonUtils.parseFloat(reader, context, false);
                    break;
                case 8:

                    skew = CommonUtils.parseFloat(reader, context, false);
                    break;
                case 9:
                    skewAngle = CommonUtils.parseFloat(reader, context, false);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }

        if (nested) {
            reader.endObject();
        }

        // Values that change nothing are replaced by null, e.g. a static anchor of (0,0), a scale
        // of 1 by 1, or a rotation or skew of 0. opacity, startOpacity and endOpacity are
        // never nulled.
        if (isAnchorPointIdentity(anchorPoint)) {
            anchorPoint = null;
        }
        if (isPositionIdentity(position)) {
            position = null;
        }

        if (isRotationIdentity(rotationAnimation)) {
            rotationAnimation = null;
        }
        if (isScaleIdentity(scale)) {
            scale = null;
        }
        if (isSkewIdentity(skew)) {
            skew = null;
        }
        if (isSkewAngleIdentity(skewAngle)) {
            skewAngle = null;
        }

        return new ShapeContentModel(anchorPoint, position, scale, rotationAnimation, opacity, startOpacity, endOpacity,
                skew, skewAngle);
    }

    /**
     * Because && binds tighter than ||, the keyframes are only read when value is non-null.
     */
    private static boolean isAnchorPointIdentity(AnimatablePathValue value) {
        return value == null || value.isStatic() &&
                value.keyframes.get(0).startValue.equals(0, 0);
    }

    /**
     * A StaticPathValue position is never treated as identity, even at (0,0). Other static
     * positions that start at (0,0) are.
     */
    private static boolean isPositionIdentity(AnimatableValue value) {
        return value == null || !(value instanceof StaticPathValue) &&
                value.isStatic() && ((PointF) ((Keyframe) value.getKeyframes().get(0)).startValue).equals(0, 0);
    }

    /**
     * Identity needs both scaleX and scaleY to be exactly 1; a static scale of 1 by 0.5 is kept.
     */
    private static boolean isScaleIdentity(AnimatableScaleValue value) {
        return value == null || value.isStatic() &&
                value.keyframes.get(0).startValue.scaleX == 1 && value.keyframes.get(0).startValue.scaleY == 1;
    }

    /**
     * Only a static skew whose first start value equals 0 exactly is dropped; any animated skew is
     * kept.
     */
    private static boolean isSkewIdentity(AnimatableFloat value) {
        return value == null || value.isStatic() &&
                value.keyframes.get(0).startValue == 0;
    }

    private static boolean isSkewAngleIdentity(AnimatableFloat value) {
        return value == null || value.isStatic() &&
                value.keyframes.get(0).startValue == 0;
    }

    private static boolean isRotationIdentity(AnimatableFloat value) {
        return (value == null) ||
                (value.isStatic() &&
                        value.keyframes.get(0).startValue == 0);
    }
}
