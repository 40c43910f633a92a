package unnamed;

import java.util.List;

/**
 * Slot id a dispatcher request uses per ad type: the first configured unit of the type.
 */
public class AdSlotConfig {

    public static String getSlotId(String adType) {
        for (List<AdUnit> group : AdCache.InstanceHolder.INSTANCE.getAdGroups(adType, false)) {
            for (AdUnit unit : group) {
                if (unit != null && unit.getId() != null && !unit.getId().isEmpty()) {
                    return unit.getId();
                }
            }
        }
        return "";
    }
}
