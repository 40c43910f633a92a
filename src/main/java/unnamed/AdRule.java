package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Ad rule of one position: its on/off status, the ad types (sources) it may show, the shield type
 * and the show probability.
 */
public class AdRule {
    private static final Random RANDOM = new Random();

    /**
     * 1 = the position is on.
     */
    public int status;
    /**
     * 1 = the ad service may shield (remove) this position's ad.
     */
    public int type;
    /**
     * Percentage 0..100; 100 always shows, 0 never.
     */
    public int probability = 100;
    public final List<AdSource> sources;

    public AdRule(int status, List<AdSource> sources, int type) {
        this.status = status;
        this.sources = sources == null ? new ArrayList<>() : sources;
        this.type = type;
    }

    public boolean isEnabled() {
        return status == 1;
    }

    public boolean isValid() {
        return !sources.isEmpty();
    }

    public boolean isAvailable() {
        return isEnabled() && isValid();
    }

    /**
     * True when every source has a weight of 0, so nothing is left to pick.
     */
    public boolean isFull() {
        for (AdSource source : sources) {
            if (source.weight > 0) {
                return false;
            }
        }
        return true;
    }

    public List<AdSource> getSources() {
        return sources;
    }

    public AdSource getFirstSource() {
        return sources.isEmpty() ? null : sources.get(0);
    }

    /**
     * Picks a source at random by weight; null when no source has a positive weight.
     */
    public AdSource pickSource() {
        int total = 0;
        for (AdSource source : sources) {
            total += Math.max(source.weight, 0);
        }
        if (total <= 0) {
            return null;
        }
        int r = RANDOM.nextInt(total);
        for (AdSource source : sources) {
            r -= Math.max(source.weight, 0);
            if (r < 0) {
                return source;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "AdRule{status=" + status + ", type=" + type + ", probability=" + probability + ", sources=" + sources + "}";
    }

    public static class AdSource {
        public final String adType;
        public int weight;

        public AdSource(String adType, int weight) {
            this.adType = adType;
            this.weight = weight;
        }

        public String getType() {
            return adType;
        }

        @Override
        public String toString() {
            return adType + ":" + weight;
        }
    }
}
