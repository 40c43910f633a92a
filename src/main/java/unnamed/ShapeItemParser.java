package unnamed;

import com.squareup.moshi.JsonReader;

import java.io.IOException;

public class ShapeItemParser {
    static final JsonReader.Options NAMES = JsonReader.Options.of("ty", "d");

    /**
     * Reads one item object: "ty" picks its parser ("gr" group, "el" ellipse, "sh" path, "tr"
     * transform), and a "d" before it the ellipse direction. Other types come back null.
     */
    public static ContentModel parse(JsonReader reader, ParseContext context) throws IOException {
        String type = null;
        int direction = 2;
        reader.beginObject();
        typeLoop:
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    type = reader.nextString();
                    break typeLoop;
                case 1:
                    direction = reader.nextInt();
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        ContentModel model = null;
        if ("gr".equals(type)) {
            model = ShapeGroupParser.parse(reader, context);
        } else if ("el".equals(type)) {
            model = ShapeGroupParser2.parse(reader, context, direction);
        } else if ("sh".equals(type)) {
            model = RepeaterParser.parse(reader, context);
        } else if ("tr".equals(type)) {
            model = LayerParser.parse(reader, context);
        }
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endObject();
        return model;
    }
}
