// Stand-in for AndBase (com.ab.activity.AbActivity): the base activity of the older screens; it keeps a
// LayoutInflater in mInflater and shows a screen's layout through setAbContentView.
package com.ab.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

public class AbActivity extends FragmentActivity {

    protected LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
    }

    /** Shows the layout as this screen's content. */
    public void setAbContentView(int layoutResID) {
        // Here the layout fills the whole window. In AndBase, AbActivity places it below the
        // activity's title bar.
        setContentView(layoutResID);
    }
}
