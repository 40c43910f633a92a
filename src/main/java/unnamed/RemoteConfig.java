package unnamed;

import org.json.JSONObject;

/**
 * Switches delivered by the server, read by key with a default (empty until delivered).
 */
public class RemoteConfig {
    public static final RemoteConfig instance = new RemoteConfig();

    private final JSONObject config = new JSONObject();

    public JSONObject getConfig() {
        return config;
    }
}
