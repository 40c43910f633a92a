/*
 * Builds a ShapeGroup from a group's JSON fields: its name, its hidden flag and the shape items it
 * contains. Each entry of the it array is handed to ShapeItemParser, and entries it returns null
 * for are dropped. The values of unlisted keys are skipped.
 */
package unnamed;

import com.squareup.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;

public class ShapeGroupParser {

    public static JsonReader.Options NAMES = JsonReader.Options.of("nm", "hd", "it");

    /**
     * Reads the fields of a group whose object the caller has already opened and will close; "hd"
     * is returned as hidden.
     */
    public static ShapeGroup parse(JsonReader reader, ParseContext context) throws IOException {
        String name = null;
        boolean hidden = false;
        ArrayList<ContentModel> items = new ArrayList<>();

        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    hidden = reader.nextBoolean();
                    break;
                case 2:
                    reader.beginArray();
                    // Items keep their JSON order. A missing it array gives an empty list, and a
                    // missing nm leaves the name null.
                    while (reader.hasNext()) {
                        ContentModel newItem = ShapeItemParser.parse(reader, context);
                        if (newItem != null) {
                            items.add(newItem);
                        }
                    }
                    reader.endArray();
                    break;
                default:
                    reader.skipValue();
            }
        }
        return new ShapeGroup(name, items, hidden);
    }
}
