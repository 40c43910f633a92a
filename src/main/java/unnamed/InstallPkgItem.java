package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One installation package found by the APK scan: its app name, the label/value rows the install
 * dialog lists (version, size, ...) and the trash entry of the file.
 */
public class InstallPkgItem {
    public String appName;
    public final List<String[]> descs = new ArrayList<>();
    public TrashInfo trashInfo;

    public static class TrashInfo {
        public String path;
        public String packageName;
    }
}
