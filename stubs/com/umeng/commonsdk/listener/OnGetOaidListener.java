// Stand-in for the Umeng analytics SDK (com.umeng.commonsdk): callback of the asynchronous OAID query.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
