// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk), a host login service that
// is not rebuilt: the outcome of opening the authorisation screen (code and a JSON message).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
