// Stand-in for the GDT ad SDK's portrait ad activity (named by BaseRewardVideoActivity).
package com.qq.e.ads;

import android.app.Activity;

public class PortraitADActivity extends Activity {
}
