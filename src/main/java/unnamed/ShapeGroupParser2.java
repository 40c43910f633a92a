/*
 * Parses a shape object's name, position, size, hidden flag and direction into a ShapeGroup.
 * Position comes from PathParser.parseSplitPath and size from CommonUtils.parsePoint. Fields that
 * are absent stay null or false, and unknown entries are skipped.
 */
package unnamed;

import android.graphics.PointF;

import com.squareup.moshi.JsonReader;

import java.io.IOException;

public class ShapeGroupParser2 {
  /**
   * The switch case numbers follow the order of keys in this list.
   */
  public static JsonReader.Options SHAPE_KEYS = JsonReader.Options.of("nm", "p", "s", "hd", "d");

  public static ShapeGroup parse(JsonReader reader, ParseContext context, int direction)
      throws IOException {
    String name = null;
    AnimatablePathValue<PointF, PointF> position = null;
    AnimatablePointValue size = null;
    boolean hidden = false;
    // Direction starts from the caller's value; a "d" entry overrides it, and only the value 3
    // counts as reversed.
    boolean reversed = direction == 3;

    while (reader.hasNext()) {
      switch (reader.selectName(SHAPE_KEYS)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          position = PathParser.parseSplitPath(reader, context);
          break;
        case 2:
          size = CommonUtils.parsePoint(reader, context);
          break;
        case 3:
          hidden = reader.nextBoolean();
          break;
        case 4:
          // Example: "d": 3 gives reversed true, while "d": 1 or 2 gives false even if the caller
          // passed 3.
          reversed = reader.nextInt() == 3;
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    return new ShapeGroup(name, position, size, reversed, hidden);
  }
}
