/*
 * Gives background work its own named thread with a Looper at background priority; the caller must
 * start() it before using getLooper() for a Handler.
 */
package com.brivovo.mammoth.m_common.workthread;

import android.os.HandlerThread;
import android.os.Process;

/**
 * A named background thread with a Looper, at background priority, for posting work through a
 * Handler.
 */
public class HandlerThreadImpl extends HandlerThread {

    public HandlerThreadImpl(String name) {
        super(name, Process.THREAD_PRIORITY_BACKGROUND);
    }
}
