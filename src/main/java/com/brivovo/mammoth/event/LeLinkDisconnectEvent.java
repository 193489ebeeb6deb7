/*
 * Carries no data. Its type alone is the whole message to receivers.
 */
package com.brivovo.mammoth.event;

/**
 * 乐播连接断开
 */
public class LeLinkDisconnectEvent {
    public LeLinkDisconnectEvent() {
    }
}
