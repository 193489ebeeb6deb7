/*
 * Shows a follow-toggle button in one of three sizes, each backed by its own layout. The size is
 * chosen by attribute index 1 at inflation or later by `setLayoutType`, and any value other than 0
 * or 1 selects the normal layout. `setGzState` and `setSelected` swap the icon visibility,
 * background and label, and can show a toast. Only the `AttributeSet` constructors inflate a
 * layout, so with the one-argument constructor `setLayoutType` must run before either state
 * method.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.business.GzStateInterface;
import com.brivovo.mammoth.m_common.utils.AlertUtils;

public class GzLayout extends LinearLayout implements GzStateInterface {
    /**
     * These constants are plain `static int` values compared with `==`, so the layout choice
     * depends on them keeping the values 0, 1 and 2.
     */
    public static int TYPE_SMALLEST=0;
    public static int TYPE_SMALLER=1;
    public static int TYPE_NORMAL=2;
    private ImageView gzaddimg;
    TextView gztext;
    View gzcontainer;
    /**
     * Defaults to -1 when the attribute is absent, which falls through to the normal layout.
     */
    int originType;
    boolean isGzState;

    public boolean isGzState() {
        return isGzState;
    }

    public GzLayout(Context context) {
        super(context);
    }

    public GzLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    /**
     * Inflating with this view as root returns this view itself, so the lookups search the whole
     * layout. Removing the old container first keeps its ids from matching before the new one. Any
     * previously applied follow state is not reapplied to the new views.
     */
    public void setLayoutType(int type){
        Context context=getContext();
        removeView(gzcontainer);
        View lookView;
        if(type==TYPE_SMALLEST)lookView= inflate(context,R.layout.gzlayout_smallest,this);
        else if(type==TYPE_SMALLER)lookView= inflate(context,R.layout.gzlayout_smaller,this);
        else lookView= inflate(context,R.layout.gzlayout_normal,this);
        gzaddimg=(ImageView) lookView.findViewById(R.id.gzaddimg);
        gztext=(TextView) lookView.findViewById(R.id.gztext);
        gzcontainer=lookView.findViewById(R.id.gzcontainer);
    }

    private void init(Context context,AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GzLayout);
        a.getResourceId(0, -1);
        originType=a.getInt(1,-1);
        View lookView;
        if(originType==TYPE_SMALLEST)lookView= inflate(context,R.layout.gzlayout_smallest,this);
        else if(originType==TYPE_SMALLER)lookView= inflate(context,R.layout.gzlayout_smaller,this);
        else lookView= inflate(context,R.layout.gzlayout_normal,this);
        gzaddimg=(ImageView) lookView.findViewById(R.id.gzaddimg);
        gztext=(TextView) lookView.findViewById(R.id.gztext);
        gzcontainer=lookView.findViewById(R.id.gzcontainer);
        // The typed array is recycled only after both attribute reads.
        a.recycle();
    }

    public GzLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * Stores the flag for `isGzState()`, then applies the gray "followed" look (icon hidden) or
     * the orange "not followed" look (icon shown). A toast is shown only when `isshowToast` is
     * true.
     */
    public void setGzState(boolean isGz,boolean isshowToast){
        isGzState=isGz;
        if(isGz){
            if(isshowToast) AlertUtils.getsingleton().toast("关注成功");
            gzaddimg.setVisibility(View.GONE);
            gzcontainer.setBackgroundResource(R.drawable.btn_radius_gray_3);
            gztext.setText("已关注");
        }else{
            if(isshowToast)AlertUtils.getsingleton().toast("已取消关注");
            gzaddimg.setVisibility(View.VISIBLE);
            gzcontainer.setBackgroundResource(R.drawable.btn_radius_orange_3);
            gztext.setText("关注");
        }
    }

    @Override
    public boolean isSelected() {
        return super.isSelected();
    }

    @Override
    public void setSelected(boolean selected,boolean isshowToast) {
        super.setSelected(selected);
        if(selected){
            if(isshowToast) AlertUtils.getsingleton().toast("关注成功");
            gzaddimg.setVisibility(View.GONE);
            gzcontainer.setBackgroundResource(R.drawable.btn_radius_gray_3);
            gztext.setText("已关注");
        }else{
            if(isshowToast)AlertUtils.getsingleton().toast("已取消关注");
            gzaddimg.setVisibility(View.VISIBLE);
            gzcontainer.setBackgroundResource(R.drawable.btn_radius_orange_3);
            gztext.setText("关注");
        }
    }
}
