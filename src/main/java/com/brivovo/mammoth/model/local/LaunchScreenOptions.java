/*
 * Holds the launch screen settings: an image URL with Glide request options, a local file, a
 * drawable resource, view heights and a screen type. Fields are public and also exposed through
 * getters and setters. Both paths read and write the same fields, so each sees the other's
 * changes.
 */
package com.brivovo.mammoth.model.local;

import android.support.annotation.DrawableRes;
import android.support.annotation.RawRes;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class LaunchScreenOptions {
    public String url;
    public RequestOptions launchOption;
    public File launchPageFile;
    /**
     * Marked as a drawable resource id, so lint flags other ints passed here.
     */
    @DrawableRes
    public int welcomeres;
    public int videoViewHeight;
    public int launchViewHeight;
    @RawRes
    public int screenType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestOptions getLaunchOption() {
        return launchOption;
    }

    public void setLaunchOption(RequestOptions launchOption) {
        this.launchOption = launchOption;
    }

    public File getLaunchPageFile() {
        return launchPageFile;
    }

    public void setLaunchPageFile(File launchPageFile) {
        this.launchPageFile = launchPageFile;
    }

    public int getWelcomeres() {
        return welcomeres;
    }

    public void setWelcomeres(int welcomeres) {
        this.welcomeres = welcomeres;
    }

    public int getVideoViewHeight() {
        return videoViewHeight;
    }

    public void setVideoViewHeight(int videoViewHeight) {
        this.videoViewHeight = videoViewHeight;
    }

    public int getLaunchViewHeight() {
        return launchViewHeight;
    }

    public void setLaunchViewHeight(int launchViewHeight) {
        this.launchViewHeight = launchViewHeight;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }
}
