/*
 * Reads the fields of one JSON object into a ShapePath: name, index, keyframed shape data and a
 * hidden flag. The caller must already be inside the object, because the loop reads names only
 * until hasNext() is false.
 */
package unnamed;

import com.squareup.moshi.JsonReader;

import java.io.IOException;

public class RepeaterParser {
  /**
   * selectName returns the position of the key in this list, so the switch cases depend on this
   * order.
   */
  public static JsonReader.Options REPEATER_KEYS = JsonReader.Options.of("nm", "ind", "ks", "hd");

  public static ShapePath parse(JsonReader reader, ParseContext context) throws IOException {
    String name = null;
    // If "ind" or "ks" is absent, index stays 0 and shapePath stays null.
    int index = 0;
    RepeaterTransform shapePath = null;

    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(REPEATER_KEYS)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          index = reader.nextInt();
          break;
        case 2:
          // Keyframes are scaled by the screen dp scale and parsed with ShapeDataParser.
          shapePath =
              new RepeaterTransform(
                  KeyframeParser.parseKeyframes(reader, context, ScreenUtils.dpScale(),
                      ShapeDataParser.INSTANCE, false));
          break;
        case 3:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipValue();

      }
    }

    return new ShapePath(name, index, shapePath, hidden);
  }
}
