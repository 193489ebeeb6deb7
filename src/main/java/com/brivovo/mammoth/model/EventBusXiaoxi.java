/*
 * Wraps a single int given to the constructor; only a getter exposes it.
 */
package com.brivovo.mammoth.model;

public class EventBusXiaoxi {

    int xiaoxi;

    public int getXiaoxi() {
        return xiaoxi;
    }

    public EventBusXiaoxi(int xiaoxi) {
        this.xiaoxi = xiaoxi;
    }
}
