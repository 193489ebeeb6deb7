/*
 * Base news child fragment whose refresh and global-config callbacks (text size, network
 * reconnect, location) do nothing unless a subclass overrides them.
 */
package com.brivovo.mammoth.m_news;

import android.support.v4.app.Fragment;

import com.brivovo.mammoth.GlobalConfigChangeInterface;

public class NewsChildFragBase extends Fragment implements GlobalConfigChangeInterface {
    public void refresh() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTextSizeChanged() {

    }

    @Override
    public void onNetReconnect() {

    }

    @Override
    public void onLocation(String loc) {

    }

}
