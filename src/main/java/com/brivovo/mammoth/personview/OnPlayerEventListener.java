package com.brivovo.mammoth.personview;

/**
 * 播放状态变化监听
 */
public interface OnPlayerEventListener {

    /**
     * 开始播放
     */
    void onPlayerStart();

    /**
     * 暂停播放
     */
    void onPlayerPause();

    /**
     * 更新进度
     */
    void onPublish(int progress);

    /**
     * 缓冲更新
     */
    void onBufferingUpdate(int percent);

    /**
     * 定时停止
     */
    void onTimer(long remain);

    /**
     * 更新列表
     */
    void onMusicListUpdate();
}
