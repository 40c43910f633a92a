package unnamed;

import org.json.JSONObject;

import com.power.cjsddsx1o0n7.R;

/**
 * Thresholds of the local push checks and the text of each of the three pushes. intervalTime is
 * in minutes.
 */
public class PushConfig {
    public int criticalTemp = 35;
    public double criticalRam = 85;
    public double criticalRubbish = 1024;
    public int intervalTime = 30;
    public final Style tempStyle = new Style(R.string.push_temp_title, R.string.push_temp_content);
    public final Style ramStyle = new Style(R.string.push_ram_title, R.string.push_ram_content);
    public final Style rubbishStyle = new Style(R.string.push_rubbish_title, R.string.push_rubbish_content);

    /**
     * Title and content of one push; a missing key keeps the current text, which starts as the
     * string resource.
     */
    public static class Style {
        public final int defaultTitle;
        public final int defaultContent;
        public String title;
        public String content;

        public Style(int defaultTitle, int defaultContent) {
            this.defaultTitle = defaultTitle;
            this.defaultContent = defaultContent;
        }

        public void parse(JSONObject json) {
            if (json == null) {
                return;
            }
            title = json.optString("title", title);
            content = json.optString("content", content);
        }
    }
}
