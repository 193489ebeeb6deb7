/*
 * A TextView that always reports itself as focused, so its text can scroll as a marquee even when
 * another view holds focus.
 */
package com.brivovo.mammoth.personview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**自定义的跑马灯，通过重写 isFocused()方法
 */  
public class MarqueTextView extends TextView {  
    public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
      
    public MarqueTextView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
    public MarqueTextView(Context context) {  
        super(context);  
    }  
    /**
     * TextView only animates a marquee while it is focused or selected, so always returning true
     * keeps the scroll running whatever the real focus is.
     */
    public boolean isFocused() {  
        return true;  
    }  
}
