/*
 * Groups the pids of running processes by package, in the order ActivityManager reports them. It
 * then builds one AppPackageInfo per package and sorts the list with PidCountComparator.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the running apps with their process ids, those with the most processes first.
 */
public class ProcessListLoader {

    public List<AppPackageInfo> load(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // LinkedHashMap keeps first-seen order, and Collections.sort is stable, so packages the
        // comparator ranks equal keep that order.
        Map<String, List<Integer>> pidsByPackage = new LinkedHashMap<>();
        // getRunningAppProcesses may return null; the result is then an empty list.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process is grouped under the first entry of its pkgList, else under its
                // process name. A process with an empty pkgList therefore forms a group of its
                // own.
                String pkg = process.pkgList != null && process.pkgList.length > 0
                        ? process.pkgList[0] : process.processName;
                List<Integer> pids = pidsByPackage.get(pkg);
                if (pids == null) {
                    pids = new ArrayList<>();
                    pidsByPackage.put(pkg, pids);
                }
                pids.add(process.pid);
            }
        }
        List<AppPackageInfo> result = new ArrayList<>();
        for (Map.Entry<String, List<Integer>> entry : pidsByPackage.entrySet()) {
            AppPackageInfo info = new AppPackageInfo();
            info.packageName = entry.getKey();
            // Unboxes the collected pids into an int array of the same length. For example, pids
            // [101, 205] become int[2] {101, 205}.
            info.pids = new int[entry.getValue().size()];
            for (int i = 0; i < info.pids.length; i++) {
                info.pids[i] = entry.getValue().get(i);
            }
            result.add(info);
        }
        Collections.sort(result, new PidCountComparator(this));
        return result;
    }
}
