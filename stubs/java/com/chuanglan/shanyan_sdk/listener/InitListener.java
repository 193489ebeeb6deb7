// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk), a host login service that
// is not rebuilt: the outcome of init (code and a JSON message).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {

    void getInitStatus(int code, String result);
}
