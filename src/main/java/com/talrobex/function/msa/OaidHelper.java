/*
 * Obtains the device OAID through one of two paths and passes it to listeners. The singleton's
 * constructor looks for the asset "<certPrefix>.cert.pem": if it is missing, initOAID asks
 * UMConfigure for the OAID, and if it is present, it initialises the MSA SDK with that
 * certificate. Both SDK callbacks lead to onCustomGetOaid, which keeps the latest non-empty value,
 * notifies every registered callback and calls publish. publish reports the attribute only while
 * no OAID is cached in SharedPrefs. loadLibrary loads the native library only for the certificate
 * path.
 */
package com.talrobex.function.msa;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppContext;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.SharedPrefs;

public class OaidHelper implements IIdentifierListener, OnGetOaidListener {
    public static final String TAG = "OaidHelper";
    
    /**
     * 工信部官方加载验证
     */
    public static void loadLibrary() {
        // Calling getInstance here runs the constructor's asset check on first use; any failure to
        // load the library is ignored.
        if (!OaidHelper.getInstance().mUseOldPlan) {
            try {
                System.loadLibrary("msaoaidsec");
            } catch (Exception | UnsatisfiedLinkError e) {
            }
        }
    }

    /**
     * An empty string means no OAID yet; it is only ever replaced by a non-empty value.
     */
    public String mOaid = "";
    /**
     * 单例模式
     */
    public static class InstanceHolder {
        /**
         * Created on the first getInstance call, when the holder class is initialised.
         */
        public static final OaidHelper instance = new OaidHelper();
    }

    public static OaidHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * SDK是否已经初始化过
     */
    public boolean mInited = false;
    /**
     * Copy-on-write lets onCustomGetOaid iterate while callbacks are being added.
     */
    public final List<OaidCallback> mAppIdsUpdaters = new CopyOnWriteArrayList<>();
    /**
     * Set once in the constructor and read by loadLibrary and initOAID.
     */
    public volatile boolean mUseOldPlan = false;

    /**
     * Reads AppContext statics, so those must be set before the first getInstance. The asset is
     * opened only to see whether it exists, and the stream is closed at once.
     */
    public OaidHelper() {
        // 检测证书文件是否存在
        String certPrefix = AppContext.config.certPrefix;
        AssetManager am = AppContext.context.getAssets();
        InputStream in = null;
        try {
            in = am.open(certPrefix + ".cert.pem");
        } catch (IOException ignore) {
        } finally {
            // 取不到文件的，走老方案
            if (in == null) {
                mUseOldPlan = true;
            } else {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
        Logger.info(TAG, "UseOldPlan = " + mUseOldPlan);
    }

    public interface OaidCallback {
        void onOaidUpdated(String oaid);
    }

    public static final String CACHED_OAID = "CACHED_OAID";

    /**
     * 处理获取到的OAID
     */
    private void onCustomGetOaid(String oaid) {
        // An empty result does not clear an earlier OAID. Callbacks receive the stored value,
        // which may be empty, and are notified again on every SDK callback.
        Logger.info(TAG, "onGetOaid: " + oaid);
        if (!TextUtils.isEmpty(oaid)) {
            mOaid = oaid;
        }
        // 回调接口
        for (OaidHelper.OaidCallback appIdsUpdater : mAppIdsUpdaters) {
            if (appIdsUpdater != null) {
                appIdsUpdater.onOaidUpdated(mOaid);
            }
        }
        // 上报通用属性
        publish();
    }

    /**
     * Example: with OAID "x" and nothing cached, the attribute is reported and "x" is stored.
     * Later calls skip the report, even if the OAID changes, because the cache is no longer empty.
     */
    private void publish() {
        if (!TextUtils.isEmpty(getOaid()) && TextUtils.isEmpty(SharedPrefs.get(CACHED_OAID))) {
            EventTracker.getInstance().reportAttribute("oaid", getOaid());
            SharedPrefs.put(CACHED_OAID, getOaid(), null);
        }
    }

    public String getOaid() {
        return mOaid;
    }

    /**
     * Same as the four-argument form with no callback.
     */
    public void initOAID(Context context, String certFileName, boolean isSupportOldDevice) {
        initOAID(context, certFileName, isSupportOldDevice, null);
    }

    /**
     * Reads the PEM line by line and ends each line with '\n'. When the file cannot be read it
     * returns an empty string, which is then passed to InitCert.
     */
    public String loadPemFromAssetFile(Context context, String certFileName ) {
        InputStream is = null;
        try {
            is = context.getAssets().open(certFileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Logger.error(TAG, "loadPemFromAssetFile failed");
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * A null supplier is logged and dropped, so no callback is notified.
     */
    private void onCustomSupport(IdSupplier idSupplier) {
        if (idSupplier == null) {
            Logger.warn(TAG, "onSupport: supplier is null");
            return;
        }
        Logger.info(TAG, "onSupport: isSupported = " + idSupplier.isSupported() + ", isLimited = " + idSupplier.isLimited());
        String oaid = idSupplier.getOAID();
        onCustomGetOaid(oaid);
    }

    @Override
    public void onGetOaid(String oaid) {
        onCustomGetOaid(oaid);
    }
    @Override
    public void onSupport(IdSupplier idSupplier) {
        onCustomSupport(idSupplier);
    }

    /**
     * 注册 OAID 结果回调
     */
    public void registerCallback(OaidCallback callback) {
        // When an OAID is already known, the callback is called at once and is still added, so it
        // also receives later updates.
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(getOaid())) {
            callback.onOaidUpdated(getOaid());
            publish();
        }
        mAppIdsUpdaters.add(callback);
    }

    /**
     * 初始化OAID获取
     */
    public void initOAID(Context context, String certFileName, boolean isSupportOldDevice, OaidCallback callback) {
        // 已经有oaid
        if (!TextUtils.isEmpty(getOaid())) {
            // When an OAID is already known, the callback is answered directly and not registered,
            // and the SDK is not started again.
            Logger.info(TAG, "已经获取到了OAID， 不需要重复获取");
            if (callback != null) {
                callback.onOaidUpdated(getOaid());
                publish();
            }
            return;
        }
        // The callback is registered before the once-only check, so calls made after
        // initialisation still receive the result when it arrives.
        if (callback != null) {
            mAppIdsUpdaters.add(callback);
        }
        // sdk 调用初始化
        if (mInited) {
            return;
        }
        // Set before either SDK starts, so any later initOAID call only registers its callback.
        mInited = true;
        if (mUseOldPlan) {
            UMConfigure.getOaid(context, this);
            return;
        }
        // 证书初始化。
        try {
            // An Error from certificate setup is logged, and SDK initialisation still goes ahead.
            MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, certFileName));
        } catch (Error e) {
            e.printStackTrace();
            Logger.info(TAG, "cert init failed: " + e.getMessage());
        }
        // ret stays 0 when InitSdk throws an Error, which leads to the unknown-code branch.
        int ret = 0;
        try {
            ret = MdidSdkHelper.InitSdk(context, isSupportOldDevice, this);
        } catch (Error e) {
        }
        // For each failure code named in the logs, a newly built supplier goes through
        // onCustomSupport, so registered callbacks are still notified with the current stored
        // value. The delayed and sync-success branches only log, leaving delivery to the onSupport
        // callback.
        IdSupplierImpl supplier = new IdSupplierImpl();
        if (ret == 1008616) {
            Logger.warn(TAG, "cert not init or check not pass");
            onCustomSupport(supplier);
        } else if (ret == 1008612) {
            Logger.warn(TAG, "device not supported");
            onCustomSupport(supplier);
        } else if (ret == 1008613) {
            Logger.warn(TAG, "failed to load config file");
            onCustomSupport(supplier);
        } else if (ret == 1008611) {
            Logger.warn(TAG, "manufacturer not supported");
            onCustomSupport(supplier);
        } else if (ret == 1008615) {
            Logger.warn(TAG, "sdk call error");
            onCustomSupport(supplier);
        } else if (ret == 1008614) {
            Logger.info(TAG, "result delay (async)");
        } else if (ret == 1008610) {
            Logger.info(TAG, "result ok (sync)");
        } else {
            Logger.warn(TAG, "getDeviceIds: unknown code: " + ret);
        }
    }
}
