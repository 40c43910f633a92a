// Stand-in for the Pangle ad SDK's portrait reward activity (named by BaseRewardVideoActivity).
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_Standard_Portrait_Activity extends Activity {
}
