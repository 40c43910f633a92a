// Stand-in for the Umeng push SDK's PushAgent: keeps the agent per process and counts app starts.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public final Context context;
    /** App starts reported in this process. */
    public int appStarts;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Reports one app start for the push statistics. */
    public void onAppStart() {
        appStarts++;
    }
}
