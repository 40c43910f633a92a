package unnamed;

/**
 * Sdk id to its stat name.
 */
public class AdTypeNames {

    public static String getName(int sdk) {
        return AdUtils.getSdkName(sdk);
    }
}
