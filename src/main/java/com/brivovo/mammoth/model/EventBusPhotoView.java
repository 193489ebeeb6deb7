/*
 * Event payload that pairs the tapped ImageView with its picture url. Both are public fields set
 * by the constructor, so a receiver can open the picture from that view.
 */
package com.brivovo.mammoth.model;

import android.widget.ImageView;

/**
 * Posted by the comment adapters when a picture in a comment is tapped: the tapped view and
 * the picture url.
 */
public class EventBusPhotoView {

    public ImageView imageView;
    public String url;

    public EventBusPhotoView(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }
}
