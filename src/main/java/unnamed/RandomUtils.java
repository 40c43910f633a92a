package unnamed;

import java.util.Random;

public class RandomUtils {
    private static final Random RANDOM = new Random();

    /** A random int from min to max, both included. */
    public static int range(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
