package unnamed;

import com.squareup.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads one value. On a NUMBER the reader is inside an array its caller opened and closes; on an
 * array or object the parser opens and closes it itself.
 */
public interface ValueParser<T> {
    T parse(JsonReader reader, float scale) throws IOException;
}
