/*
 * Parses one shape outline from a JSON stream into a ShapeData record. parse steps into an
 * optional one-element array, reads the object's keys by their index in NAMES, and passes each
 * point list to points, which scales every point through CommonUtils.point. Unknown keys are
 * skipped along with their values, so the reader ends past the object.
 */
package unnamed;

import android.graphics.PointF;

import com.squareup.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads a shape outline: "c" closed, "v" vertices, "i"/"o" in and out tangents. */
public class ShapeDataParser implements ValueParser<ShapeDataParser.ShapeData> {
    /**
     * Has no fields, so one shared instance serves every read.
     */
    public static final ShapeDataParser INSTANCE = new ShapeDataParser();

    /**
     * This order fixes the selectName indexes used in parse: 0 is "c", 1 is "v", 2 is "i", 3 is
     * "o".
     */
    static final JsonReader.Options NAMES = JsonReader.Options.of("c", "v", "i", "o");

    @Override
    public ShapeData parse(JsonReader reader, float scale) throws IOException {
        // An animated value comes in an array of one.
        boolean wrapped = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (wrapped) {
            reader.beginArray();
        }
        boolean closed = false;
        // A list whose key is absent stays null in the result, not empty.
        List<PointF> vertices = null;
        List<PointF> inTangents = null;
        List<PointF> outTangents = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    closed = reader.nextBoolean();
                    break;
                case 1:
                    vertices = points(reader, scale);
                    break;
                case 2:
                    inTangents = points(reader, scale);
                    break;
                case 3:
                    outTangents = points(reader, scale);
                    break;
                // selectName gives -1 for a name outside NAMES; skipping both the name and its
                // value keeps the reader on the next key.
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        if (wrapped) {
            reader.endArray();
        }
        return new ShapeData(closed, vertices, inTangents, outTangents);
    }

    /**
     * Reads a JSON array of points in order; an empty array gives an empty list, not null.
     */
    private static List<PointF> points(JsonReader reader, float scale) throws IOException {
        List<PointF> points = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            points.add(CommonUtils.point(reader, scale));
        }
        reader.endArray();
        return points;
    }

    public static class ShapeData {
        public final boolean closed;
        public final List<PointF> vertices;
        public final List<PointF> inTangents;
        public final List<PointF> outTangents;

        public ShapeData(boolean closed, List<PointF> vertices, List<PointF> inTangents, List<PointF> outTangents) {
            this.closed = closed;
            this.vertices = vertices;
            this.inTangents = inTangents;
            this.outTangents = outTangents;
        }
    }
}
