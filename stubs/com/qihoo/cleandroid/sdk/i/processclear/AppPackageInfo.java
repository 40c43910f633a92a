// Stand-in for the cleaning engine SDK (com.qihoo.cleandroid.sdk): one running app with its process ids.
package com.qihoo.cleandroid.sdk.i.processclear;

public class AppPackageInfo {
    public String packageName;
    public int[] pids;
}
