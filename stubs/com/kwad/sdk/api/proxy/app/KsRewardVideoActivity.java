// Stand-in for the Kuaishou ad SDK's reward video activity (named by BaseRewardVideoActivity).
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class KsRewardVideoActivity extends Activity {
}
