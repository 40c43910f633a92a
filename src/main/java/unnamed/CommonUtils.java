package unnamed;

import android.graphics.PointF;

import com.squareup.moshi.JsonReader;

import java.io.IOException;
import java.util.List;

public class CommonUtils {
    static final ValueParser<Float> FLOAT = (reader, scale) -> (float) number(reader) * scale;
    static final ValueParser<Integer> INTEGER = (reader, scale) -> Math.round((float) number(reader) * scale);
    static final ValueParser<PointF> POINT = CommonUtils::point;
    private static TrashCategoryBase trashCategories;

    /** The cleaning UI's trash category table, made once. */
    public static synchronized TrashCategoryBase getTrashCategories() {
        if (trashCategories == null) {
            trashCategories = new TrashCategories();
        }
        return trashCategories;
    }

    public static <T> List<Keyframe<T>> parse(JsonReader reader, LottieComposition composition,
                                              ValueParser<T> valueParser) throws IOException {
        return parse(reader, composition, 1f, valueParser, false);
    }

    public static AnimatableFloat parseFloat(JsonReader reader, LottieComposition composition, boolean isDp)
            throws IOException {
        return new AnimatableFloat(parse(reader, composition, isDp ? ScreenUtils.dpScale() : 1f, FLOAT, false));
    }

    public static AnimatableIntegerValue parseInteger(JsonReader reader, LottieComposition composition)
            throws IOException {
        return new AnimatableIntegerValue(parse(reader, composition, 1f, INTEGER, false));
    }

    public static AnimatablePointValue parsePoint(JsonReader reader, LottieComposition composition)
            throws IOException {
        return new AnimatablePointValue(parse(reader, composition, ScreenUtils.dpScale(), POINT, true));
    }

    /** An expression string gives no keyframes; it is read past here. */
    private static <T> List<Keyframe<T>> parse(JsonReader reader, LottieComposition composition, float scale,
                                               ValueParser<T> valueParser, boolean multiDimensional)
            throws IOException {
        List<Keyframe<T>> keyframes =
                KeyframeListParser.parseKeyframes(reader, composition, scale, valueParser, multiDimensional);
        if (keyframes.isEmpty() && reader.peek() == JsonReader.Token.STRING) {
            reader.skipValue();
        }
        return keyframes;
    }

    /** A number, or the first number of an array. */
    private static double number(JsonReader reader) throws IOException {
        if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
            return reader.nextDouble();
        }
        reader.beginArray();
        double value = reader.nextDouble();
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return value;
    }

    /** [x, y(, z)], or x and y inside an array the caller has opened. */
    static PointF point(JsonReader reader, float scale) throws IOException {
        boolean array = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (array) {
            reader.beginArray();
        }
        PointF point = new PointF((float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
        while (reader.hasNext()) {
            reader.skipValue();
        }
        if (array) {
            reader.endArray();
        }
        return point;
    }
}
