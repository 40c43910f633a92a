package unnamed;

/**
 * Stat names of ads: sdk names and the show/click stat formats.
 */
public class AdUtils {

    public static String getSdkName(int sdk) {
        switch (sdk) {
            case 1:
                return "csj";
            case 2:
                return "gdt";
            case 3:
                return "yky";
            case 4:
                return "ks";
            case 100:
                return "gromore";
            default:
                return "sdk" + sdk;
        }
    }

    public static String typeName(int sdk) {
        return getSdkName(sdk);
    }

    public static String getTypeName(int sdk) {
        return getSdkName(sdk);
    }

    /** GroMore ads (sdk 100) are named after the network mode GroMore reports. */
    public static String getSdkNameWithMode(int sdk, int mode) {
        return getSdkName(sdk == GroMoreSdk.SDK_GROMORE ? GroMoreSdk.toGroMoreType(mode) : sdk);
    }

    /** "<type>_show_<sdk>" with the ad's layout and bidding suffixes. */
    public static String showFormat(AdData ad) {
        return "%s_show_%s" + suffix(ad);
    }

    /** "<type>_click_<sdk>_<n>" with the ad's layout and bidding suffixes. */
    public static String eventFormat(AdData ad) {
        return "%s_click_%s_%d" + suffix(ad);
    }

    private static String suffix(AdData ad) {
        String layout = ad.layoutType >= 1 && ad.layoutType <= 3 ? "_second" : ad.layoutType == 4 ? "_rewardsecond" : "";
        return ad.isBidding ? layout + "_bidding" : layout;
    }
}
