/*
 * Parses the app id JSON into one string per ad sdk plus two optional nested content blocks. Each
 * id falls back to an empty string when its key is missing, while a null object leaves every field
 * null. The nested blocks stay null unless their keys hold JSON objects.
 */
package unnamed;

import org.json.JSONObject;

public class AppIdsConfig {
    public String ttAppId;
    public String gdtAppId;
    public String ksAppId;
    public String bdAppId;
    public String fsAppId;
    public String ykyAppId;
    public String s360AppId;
    public TtContent ttContent;
    public KsContent ksContent;

    public AppIdsConfig(JSONObject data) {
        if (data == null) {
            return;
        }
        ttAppId = data.optString("tt_app_id", "");

        gdtAppId = data.optString("gdt_app_id", "");
        ksAppId = data.optString("ks_app_id", "");
        bdAppId = data.optString("bd_app_id", "");
        fsAppId = data.optString("fs_app_id", "");
        ykyAppId = data.optString("yky_app_id", "");
        s360AppId = data.optString("s360_app_id", "");
        final JSONObject rawTtObj = data.optJSONObject("tt_content");
        if (rawTtObj != null) {
            ttContent = new TtContent(rawTtObj);
        }

        final JSONObject rawKsObj = data.optJSONObject("ks_content");
        if (rawKsObj != null) {
            ksContent = new KsContent(rawKsObj);
        }
    }

    @Override
    public String toString() {
        return "AppIdsData{" +
                "ttAppId='" + ttAppId + '\'' +
                ", gdtAppId='" + gdtAppId + '\'' +
                ", ksAppId='" + ksAppId + '\'' +
                ", bdAppId='" + bdAppId + '\'' +
                ", fsAppId='" + fsAppId + '\'' +
                ", ykyAppId='" + ykyAppId + '\'' +
                ", s360AppId='" + s360AppId + '\'' +
                ", ttContent=" + ttContent +
                ", ksContent=" + ksContent +
                '}';
    }

    /**
     * Holds the raw tt_content object unchanged, so readers take keys from content directly.
     */
    public static class TtContent {
        public JSONObject content;

        public TtContent(JSONObject raw) {
            if (raw == null) {
                return;
            }
            content = raw;

            // 以下取值未被使用
            content.optString("dp_sdk_app_id");
            content.optString("log_app_id", "");
            content.optString("dp_sdk_partner", "");
            content.optString("dp_sdk_secure_key", "");
            content.optString("ad_slot_news_list", "");
            content.optString("ad_slot_detail_page_top", "");
        }

        @Override
        public String toString() {
            // Built from null, content stays null and this prints an empty string.
            return content == null ? "" : content.toString();
        }
    }

    public static class KsContent {
        public JSONObject content;
        public long contentId;

        public KsContent(JSONObject raw) {
            if (raw == null) {
                return;
            }
            content = raw;

            // optLong gives 0 when content_id is missing or cannot be read as a number.
            contentId = content.optLong("content_id", 0);
            content.optLong("entry_element_id", 0);
        }

        @Override
        public String toString() {
            return content == null ? "" : content.toString();
        }
    }
}
