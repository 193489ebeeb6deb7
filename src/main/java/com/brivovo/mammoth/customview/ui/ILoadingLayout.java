/*
 * Contract for a refresh header or footer view: callers drive it through the State values with
 * setState and read the current one back with getState. They report drag progress through onPull
 * and ask for the view's size with getContentSize.
 */
package com.brivovo.mammoth.customview.ui;

/**
 * 刷新接口
 */
public interface ILoadingLayout {

    public enum State {
        /**
         * 初始化 或 重置 ，总是在下拉头被隐藏的时候调用
         */
        NONE,
        /**
         * 重置
         */
        RESET,
        /**
         * 下拉刷新 或 完成刷新
         */
        PULL_TO_REFRESH,
        /**
         * 松开刷新
         */
        RELEASE_TO_REFRESH,
        /**
         * 正在加载中，(刷新或者加载更多)
         */
        REFRESHING,
        /**
         * 正在加载中，(刷新或者加载更多)
         */
        @Deprecated
        LOADING,
        /**
         * 无更多数据状态
         */
        NO_MORE_DATA
    }

    public State getState();

    /**
     * 设置状态
     */
    public void setState(State state);

    public void onPull(float scaleOfLayout);

    /**
     * 获取刷新头部或尾部布局的大小
     */
    public int getContentSize();

}
