package unnamed;

import org.json.JSONObject;

/**
 * One named block of the remote config.
 */
public abstract class BaseConfigParser {
    public abstract boolean parseConfig(boolean isFromJson, JSONObject json);

    public abstract String getConfigName();
}
