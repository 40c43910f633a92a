/*
 * Parses a position from JSON into an AnimatablePathValue scaled by ScreenUtils.dpScale(). parse
 * takes either an array of keyframes, each wrapped as a PathKeyframe, or one static point.
 * parseSplitPath reads an object holding either a whole path under "k", which it hands to parse,
 * or separate x and y values.
 */
package unnamed;

import android.graphics.PointF;

import com.squareup.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PathParser {
    /**
     * Positions 0, 1 and 2 of these names are the case numbers of the switch in parseSplitPath.
     */
    static final JsonReader.Options NAMES = JsonReader.Options.of("k", "x", "y");

    /** Reads a position: an array of keyframes moving along paths, or one static point. */
    public static AnimatablePathValue<PointF, PointF> parse(JsonReader reader, ParseContext context)
            throws IOException {
        List<Keyframe<PointF>> keyframes = new ArrayList<>();
        float scale = ScreenUtils.dpScale();
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            while (reader.hasNext()) {
                // An object element is parsed as an animated keyframe; any other token, such as a
                // bare number, is parsed as not animated.
                boolean animated = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
                keyframes.add(new PathKeyframe(context,
                        KeyframeParser.parse(reader, context, scale, CommonUtils.POINT, animated, false)));
            }
            reader.endArray();
            // Linking runs only once the whole array is read, so it sees every keyframe.
            KeyframeListParser.linkKeyframes(keyframes);
        } else {
            // A single point stays a plain Keyframe, not a PathKeyframe, so it has no path.
            keyframes.add(KeyframeParser.parse(reader, context, scale, CommonUtils.POINT, false, false));
        }
        return new AnimatablePathValue<>(keyframes);
    }

    /** Reads a position object: its path under "k", else its "x" and "y" values apart. */
    public static AnimatablePathValue<PointF, PointF> parseSplitPath(JsonReader reader, ParseContext context)
            throws IOException {
        AnimatablePathValue<PointF, PointF> path = null;
        AnimatableFloat x = null;
        AnimatableFloat y = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    path = parse(reader, context);
                    break;
                case 1:
                    x = CommonUtils.parseFloat(reader, context, true);
                    break;
                case 2:
                    y = CommonUtils.parseFloat(reader, context, true);
                    break;
                default:
                    // Unknown keys are skipped with their values so the reader stays in step for
                    // the next name.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        // A "k" path wins even when x or y also appear; with none of the three keys,
        // StaticPathValue gets two nulls.
        return path != null ? path : new StaticPathValue(x, y);
    }
}
