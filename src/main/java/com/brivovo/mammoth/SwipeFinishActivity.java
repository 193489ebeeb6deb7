/*
 * Base activity for screens dismissed by swiping. finish goes through a SwipeFinishLayout, which
 * either lets the activity close at once or runs its bottom-out exit first. A subclass must assign
 * swipefinishlayout before finish or setSlideFinishFlags is called, because both use it directly.
 */
package com.brivovo.mammoth;

import android.os.Bundle;

import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.widgets.SwipeFinishLayout;

public class SwipeFinishActivity extends BaseActivity {

    protected SwipeFinishLayout swipefinishlayout;

    @Override
    public void onBackPressed() {
        // The framework's back handling calls finish, which goes through the layout check below.
        super.onBackPressed();
        // No enter animation for the screen underneath; this activity leaves with the
        // slide-bottom-out animation.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setWindowStatusBarTransparent(this);
    }

    @Override
    public void finish() {
        // Closes only when the layout allows it. Otherwise the layout's bottom-out animation runs
        // and the activity stays open for now.
        if (swipefinishlayout.attachedActivityShouldFinish()) {
            super.finish();
        } else {
            swipefinishlayout.finishActivityBottomOut();
        }
    }

    public void setSlideFinishFlags(int flags) {
        this.swipefinishlayout.setFlags(flags);
    }
}
