package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order of the units inside each waterfall group of a front request. A policy maps an ad type to
 * its sdk ids in preferred order; units of other sdks follow by cpm.
 */
public class FrontAdTypeConfig {
    public final Map<String, List<Integer>> posPolicy = new HashMap<>();
    public final Map<String, List<Integer>> newUserPolicy = new HashMap<>();
    public final Map<String, List<Integer>> oldUserPolicy = new HashMap<>();

    /**
     * Each group copied and ordered by cpm, high to low.
     */
    public static List<List<AdUnit>> applyDefault(List<List<AdUnit>> groups) {
        return sort(groups, null);
    }

    public List<List<AdUnit>> sortBy(Map<String, List<Integer>> policy, String adType, List<List<AdUnit>> groups) {
        List<Integer> order = policy == null ? null : policy.get(adType);
        return sort(groups, order == null || order.isEmpty() ? null : order);
    }

    private static List<List<AdUnit>> sort(List<List<AdUnit>> groups, List<Integer> order) {
        List<List<AdUnit>> result = new ArrayList<>(groups.size());
        for (List<AdUnit> group : groups) {
            List<AdUnit> units = new ArrayList<>(group);
            Collections.sort(units, (a, b) -> {
                int ra = rank(order, a.sdk);
                int rb = rank(order, b.sdk);
                return ra != rb ? Integer.compare(ra, rb) : Integer.compare(b.cpm, a.cpm);
            });
            result.add(units);
        }
        return result;
    }

    private static int rank(List<Integer> order, int sdk) {
        int i = order == null ? -1 : order.indexOf(sdk);
        return i < 0 ? Integer.MAX_VALUE : i;
    }
}
