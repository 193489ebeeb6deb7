/*
 * Callbacks for app-wide changes: text size, network reconnect, and location.
 */
package com.brivovo.mammoth;

public interface GlobalConfigChangeInterface {

    // 文字尺寸发生变化
    public void onTextSizeChanged();
    // 网络进行了重连
    public void onNetReconnect();
    // 定位发生改变
    public void onLocation(String location);

}
