package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports one install event. serverUrl and signKey are static and must be set before report()
 * runs.
 */
public class ApkTypeReporter extends ReportTask {
    

    public static String serverUrl;
    public static String signKey;

    public String type;
    public String qcmsId;
    public String appName;
    public String status;

    public ApkTypeReporter(String type, String qcmsId,
                           String appName, String status) {
                           
             super();
        this.type = type;
        this.qcmsId = qcmsId;
        this.appName = appName;
        this.status = status;
    }

    /**
     * Compares by key only. If a comparison throws, for example on a null key, the pair counts as
     * equal.
     */
    public Comparator<Pair<String, String>> pairComparator = new Comparator<Pair<String, String>>() {
        
        @Override
        public int compare(Pair<String, String> lhs, Pair<String, String> rhs) {
            int ret = 0;
            try {
                ret = lhs.first.compareTo(rhs.first);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            return ret;
        }
    };

    @Override
    public boolean report() {
        boolean ret = false;
        
        if (TextUtils.isEmpty(serverUrl)) {
            // An empty URL throws instead of returning false.
            throw new IllegalArgumentException("ApkType statistics: server url is empty.");
        }

        StringBuilder reportUrl = new StringBuilder();
        reportUrl.append(serverUrl);
        reportUrl.append("?");

        // Only the query string is appended here. The signature is already built into it.
        String[] signAndUrl = genUrlAndSign(type, qcmsId, appName, status);
        reportUrl.append(signAndUrl[1]);

        String urlStr = reportUrl.toString();

        String response = null;
        try {
            Request urlReq = new Request.Builder().url(urlStr).build();
            Call urlCall = HttpClientProvider.get().newCall(urlReq);
            // A blocking call that must run off the main thread. Any failure leaves response null,
            // so report() returns false.
            Response urlRes = urlCall.execute();
            response = urlRes.body().string();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        Logger.log("Statistics", urlStr, response);

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                // A missing errno reads as -1, so only an explicit 0 counts as success.
                int errNo = jsonObj.optInt("errno", -1);
                if (errNo == 0) {
                    
            
        
                    ret = true;
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
    
    // Sign is a hash of the sorted "key=value#" pairs followed by the sign key
    private String[] genUrlAndSign(String type, String qcmsId,
                                    String appName, String status) {
        List<Pair<String, String>> tmpList = new ArrayList<Pair<String, String>>();
        tmpList.add(new Pair("type", type));
        tmpList.add(new Pair("action", "inst"));
        tmpList.add(new Pair("qcms_id", qcmsId));
        tmpList.add(new Pair("app_name", appName));
        tmpList.add(new Pair("appver", AppContext.appInfo.version + ""));
        tmpList.add(new Pair("channel", AppContext.appInfo.channel));
        tmpList.add(new Pair("status", status));
        tmpList.add(new Pair("mid", AppContext.deviceInfo.getMid()));
        tmpList.add(new Pair("mid2", AppContext.deviceInfo.getMid2()));
        
        // Sorting makes the signature independent of insertion order. The keys here sort as
        // action, app_name, appver, channel, mid, mid2, qcms_id, status, type.
        Collections.sort(tmpList, pairComparator);
        String[] results = {"", ""};
        for (Pair<String, String> pair : tmpList) {
            // The signed string uses raw values, while the URL uses encoded ones. The server must
            // check against the decoded values.
            results[0] = results[0] + pair.first + "=" + pair.second + "#";
            results[1] = results[1] + pair.first + "=" + URLEncoder.encode(pair.second) + "&";
        }

        results[0] = results[0] + ApkTypeReporter.signKey;
        results[0] = HashUtils.hash(results[0]);

        // The loop's trailing "&" lets these be appended directly. sign_name and sign themselves
        // are not part of the signed string.
        results[1] = results[1] + "sign_name=android&sign=" + results[0];

        return results;
    }
}
