/*
 * Reads animation keyframes from JSON with Moshi's JsonReader. A static value becomes one keyframe
 * whose start and end are the same object and which has no interpolator. An animated keyframe
 * object is read field by field and built with a linear interpolator and no end frame yet. Lists
 * of keyframes are handed to KeyframeListParser.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.squareup.moshi.JsonReader;

import java.io.IOException;
import java.util.List;

public class KeyframeParser {
    /**
     * Identity interpolator: progress maps to itself, so the value changes linearly between
     * frames.
     */
    static final Interpolator LINEAR = input -> input;

    /**
     * selectName returns the index of the matched name in this list, and the switch below depends
     * on this order: 0 t, 1 s, 2 e, 3 h, 4 to, 5 ti.
     */
    static final JsonReader.Options NAMES = JsonReader.Options.of("t", "s", "e", "h", "to", "ti");

    /**
     * A static value is read as it stands; an animated one is a keyframe object: "t" start frame,
     * "s"/"e" start and end values, "h" 1 holds the start value, "to"/"ti" the path control points.
     */
    public static <T> Keyframe<T> parse(JsonReader reader, LottieComposition composition, float scale,
                                        ValueParser<T> valueParser, boolean animated,
                                        boolean multiDimensional) throws IOException {
        if (!animated) {
            T value = valueParser.parse(reader, scale);
            // The frame range runs from Float.MIN_VALUE to Float.MAX_VALUE, and the value stays
            // fixed because start and end are the same object.
            return new Keyframe<>(composition, value, value, null, Float.MIN_VALUE, Float.MAX_VALUE);
        }
        float startFrame = 0f;
        T startValue = null;
        T endValue = null;
        boolean hold = false;
        PointF cp1 = null;
        PointF cp2 = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    startFrame = (float) reader.nextDouble();
                    break;
                case 1:
                    startValue = valueParser.parse(reader, scale);
                    break;
                case 2:
                    endValue = valueParser.parse(reader, scale);
                    break;
                case 3:
                    hold = reader.nextInt() == 1;
                    break;
                case 4:
                    cp1 = CommonUtils.POINT.parse(reader, scale);
                    break;
                case 5:
                    cp2 = CommonUtils.POINT.parse(reader, scale);
                    break;
                default:
                    // Unknown names are skipped so that the fields after them still parse.
                    reader.skipValue();
            }
        }
        reader.endObject();
        if (hold) {
            // With h set to 1, for example s of 10, the end equals the start and the value stays
            // at 10 across the keyframe whatever e held.
            endValue = startValue;
        }
        Keyframe<T> keyframe = new Keyframe<>(composition, startValue, endValue, LINEAR, startFrame, null);
        keyframe.pathCp1 = cp1;
        keyframe.pathCp2 = cp2;
        return keyframe;
    }

    public static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, LottieComposition composition,
                                                       float scale, ValueParser<T> valueParser,
                                                       boolean multiDimensional) throws IOException {
        return KeyframeListParser.parseKeyframes(reader, composition, scale, valueParser, multiDimensional);
    }
}
