// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk), a host login service that
// is not rebuilt: the outcome of the one-key login itself (code and a JSON message).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
