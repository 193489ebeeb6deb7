/*
 * Has no fields, so receivers act on the event type alone.
 */
package com.brivovo.mammoth.event;

/**
 * 乐播连接成功
 */
public class LeLinkConnectEvent {
    public LeLinkConnectEvent() {
    }
}
