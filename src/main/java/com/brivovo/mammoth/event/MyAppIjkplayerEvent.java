/*
 * Carries one player callback code as a string, and the three constants supply the codes for
 * prepared, completion and error. The constructor and setter store whatever string is passed,
 * whether it matches a constant or not.
 */
package com.brivovo.mammoth.event;

/**
 * 视频回调事件
 */
public class MyAppIjkplayerEvent {
    public static final String IJKPLAYERONPREPARED="1";
    public static final String IJKPLAYERONCOMPLETION="2";
    public static final String IJKPLAYERONERROR="3";

    private String lintener;//视频回调事件

    public String getLintener() {
        return lintener;
    }

    public void setLintener(String lintener) {
        this.lintener = lintener;
    }

    public MyAppIjkplayerEvent(String lintener) {
        this.lintener = lintener;
    }
}
