/*
 * Tests AdRule's gates and weighted source pick. It also tests how AdCache.getAdGroups chooses
 * unit groups from AdConfigHolder. A type with a show quota uses adPosMap, a new user uses
 * frontAdTypeMap, and an old user uses adTypeMap, ordered by cpm for front requests or by a front
 * policy's sdk order when one is set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRuleTest {

    @Test
    public void gatesAndWeightedPick() {
        // Sources weighted 0 and 2: the zero-weight source is never picked, so all 20 picks return
        // "stream".
        AdRule rule = new AdRule(1, Arrays.asList(new AdRule.AdSource("feed", 0), new AdRule.AdSource("stream", 2)), 0);
        assertTrue(rule.isAvailable());
        assertFalse(rule.isFull());
        for (int i = 0; i < 20; i++) {
            assertEquals("stream", rule.pickSource().getType());
        }
        // getFirstSource ignores weights and returns the first listed source.
        assertEquals("feed", rule.getFirstSource().getType());
        rule.getSources().get(1).weight = 0;
        // With every weight at 0 the rule reports full and pickSource returns null.
        assertTrue(rule.isFull());
        assertNull(rule.pickSource());
        // A first argument of 0 or an empty source list makes the rule unavailable.
        assertFalse(new AdRule(0, rule.getSources(), 0).isAvailable());
        assertFalse(new AdRule(1, Collections.emptyList(), 0).isAvailable());
    }

    @Test
    public void groupsComeFromQuotaThenNewUserThenOldUserIds() {
        AdConfigHolder holder = AdConfigHolder.InstanceHolder.INSTANCE;
        AdUnit low = new AdUnit(1, "1100");
        low.cpm = 100;
        AdUnit high = new AdUnit(2, "2900");
        high.cpm = 900;
        // adTypeMap holds the old-user units, frontAdTypeMap the new-user ones and adPosMap the
        // ones used once a quota exists.
        holder.adTypeMap.put("stream", Collections.singletonList(Arrays.asList(low, high)));
        holder.frontAdTypeMap.put("stream", Collections.singletonList(Collections.singletonList(new AdUnit(4, "4000"))));
        holder.adPosMap.put("stream", Collections.singletonList(Collections.singletonList(new AdUnit(4, "4100"))));
        // getAdGroups reads the holder's maps only while initialized is true.
        holder.initialized = true;
        AdCache cache = AdCache.InstanceHolder.INSTANCE;
        try {
            // Old user: front requests are ordered by cpm, or by the sdk order of the policy.
            assertEquals("2900", cache.getAdGroups("stream", true).get(0).get(0).getId());
            assertEquals("1100", cache.getAdGroups("stream", false).get(0).get(0).getId());
            holder.frontAdTypeConfig = new FrontAdTypeConfig();
            // With an old-user policy of sdk 1 then 2, the front request follows it and 1100
            // leads.
            holder.frontAdTypeConfig.oldUserPolicy.put("stream", Arrays.asList(1, 2));
            assertEquals("1100", cache.getAdGroups("stream", true).get(0).get(0).getId());

            // An install time one second ago makes the user new, so frontAdTypeMap's 4000 is used.
            SharedPrefs.putLong("indtalled_time", System.currentTimeMillis() - 1000, null);
            assertEquals("4000", first(cache.getAdGroups("stream", false)));
            // A show quota for the type switches to adPosMap, and AdSlotConfig reports the same
            // slot id.
            holder.showQuota.put("stream", 1);
            assertEquals("4100", first(cache.getAdGroups("stream", false)));
            assertEquals("4100", AdSlotConfig.getSlotId("stream"));
        } finally {
            // The holder is a shared singleton, so every field set above is restored even when an
            // assertion fails.
            holder.initialized = false;
            holder.frontAdTypeConfig = null;
            holder.showQuota.clear();
            holder.adTypeMap.remove("stream");
            holder.frontAdTypeMap.remove("stream");
            holder.adPosMap.remove("stream");
        }
    }

    private static String first(List<List<AdUnit>> groups) {
        return groups.get(0).get(0).getId();
    }
}
