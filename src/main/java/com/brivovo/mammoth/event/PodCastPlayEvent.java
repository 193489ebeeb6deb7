package com.brivovo.mammoth.event;

/**
 * 播客播放事件
 */
public class PodCastPlayEvent {
}
