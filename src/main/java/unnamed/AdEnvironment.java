package unnamed;

import android.text.TextUtils;

import com.talrobex.function.msa.OaidHelper;

/**
 * The device environment as ad requests see it.
 */
public class AdEnvironment {

    /**
     * Limited ad tracking: no advertising id (OAID) is available.
     */
    public static boolean isLimited() {
        return TextUtils.isEmpty(OaidHelper.getInstance().getOaid());
    }
}
