/*
 * An ImageView that, from every constructor, loads the loading drawable into itself through Glide,
 * scaled fit-center. Any layout or code that creates it therefore shows the loading image with no
 * further setup.
 */
package com.brivovo.mammoth.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;

@SuppressLint("AppCompatCustomView")
public class LoadingCover extends ImageView {

    public LoadingCover(@NonNull Context context) {
        super(context);
        init();
    }

    public LoadingCover(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingCover(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LoadingCover(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_CENTER);
        // Glide.with(this) ties the request to the lifecycle of the host this view belongs to.
        Glide.with(this).load(R.drawable.loading).into(this);

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
