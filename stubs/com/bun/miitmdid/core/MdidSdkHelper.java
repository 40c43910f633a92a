// Stand-in for the MSA device-id SDK (com.bun.miitmdid): cert check and a synchronous id from the device's settings.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

public class MdidSdkHelper {
    private static boolean certOk;

    /** Accepts a PEM certificate text; anything else leaves the SDK uncertified. */
    public static boolean InitCert(Context context, String pem) {
        certOk = pem != null && pem.contains("-----BEGIN CERTIFICATE-----");
        return certOk;
    }

    /**
     * 1008616 without a valid cert, 1008612 when the device has no id, else the listener gets the
     * id at once and 1008610 is returned. The id is the device's Android id.
     */
    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (!certOk) {
            return 1008616;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            return 1008612;
        }
        listener.onSupport(new IdSupplierImpl(id));
        return 1008610;
    }
}
