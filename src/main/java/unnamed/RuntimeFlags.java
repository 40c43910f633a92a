package unnamed;

/**
 * Run mode of the process; -1 is the normal app run.
 */
public class RuntimeFlags {
    public static int mode;
}
