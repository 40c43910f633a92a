/*
 * Reads the "k" member of a Lottie property object into a list of keyframes through
 * KeyframeParser. It then links them so each keyframe's end frame, and a missing end value, come
 * from its successor. Other members are skipped, and a string in place of the object counts as an
 * unsupported expression and yields an empty list.
 */
package unnamed;

import com.squareup.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KeyframeListParser {

    /**
     * selectName yields 0 for "k" and a negative index for any other name, which falls through to
     * skipValue.
     */
    public static JsonReader.Options NAMES = JsonReader.Options.of("k");

    public static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, LottieComposition context, float scale,
                                                ValueParser<T> valueParser, boolean multiDimensions) throws IOException {
        List<Keyframe<T>> list = new ArrayList<>();

        if (reader.peek() == JsonReader.Token.STRING) {
            context.addWarning("Lottie doesn't support expressions.");
            return list;
        }

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    // Three shapes are accepted. An array of numbers is one static value, an array
                    // of keyframe objects is parsed entry by entry as animated, and any other
                    // value is one static keyframe.
                    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                        reader.beginArray();
                        if (reader.peek() == JsonReader.Token.NUMBER) {
                            // An array starting with a number is one static value.
                            list.add(KeyframeParser.parse(
                                reader, context, scale, valueParser, false, multiDimensions));
                        } else {
                            while (reader.hasNext()) {
                                list.add(KeyframeParser.parse(
                                    reader, context, scale, valueParser, true, multiDimensions));
                            }
                        }
                        reader.endArray();
                    } else {
                        list.add(KeyframeParser.parse(
                            reader, context, scale, valueParser, false, multiDimensions));
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        linkKeyframes(list);
        return list;
    }

    public static <T> void linkKeyframes(List<? extends Keyframe<T>> keyframes) {
        int size = keyframes.size();
        for (int i = 0; i < size - 1; i++) {
            // Each keyframe ends where the next one starts.
            Keyframe<T> keyframe = keyframes.get(i);
            Keyframe<T> nextKeyframe = keyframes.get(i + 1);
            keyframe.endFrame = nextKeyframe.startFrame;
            // The successor's start value fills the end value only when none was parsed. A
            // PathKeyframe then rebuilds its path, which needs both values.
            if (keyframe.endValue == null && nextKeyframe.startValue != null) {
                keyframe.endValue = nextKeyframe.startValue;
                if (keyframe instanceof PathKeyframe) {
                    ((PathKeyframe) keyframe).createPath();
                }
            }
        }
        // A trailing keyframe lacking a start or end value is dropped when others precede it. E.g.
        // with keyframes starting at 0, 10 and 20, where the last has no end value, the first two
        // end at 10 and 20, and the third is removed, leaving two.
        Keyframe<?> lastKeyframe = keyframes.get(size - 1);
        if ((lastKeyframe.startValue == null || lastKeyframe.endValue == null)
            && keyframes.size() > 1) {
            keyframes.remove(lastKeyframe);
        }
    }
}
