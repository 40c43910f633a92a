package unnamed;

import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;

import java.util.Comparator;

// Orders packages by descending number of running processes
public class PidCountComparator implements Comparator<AppPackageInfo> {
    /**
     * The loader argument is not stored.
     */
    public PidCountComparator(ProcessListLoader loader) {}

    @Override
    public int compare(AppPackageInfo lhs, AppPackageInfo rhs) {
        // Ties return 0, and both pids arrays must be non-null.
        if (lhs.pids.length > rhs.pids.length) {
            return -1;
        }
        return lhs.pids.length < rhs.pids.length ? 1 : 0;
    }
}
