package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;

/**
 * Base of the older screens, in the AndBase style: a screen shows its layout with
 * setAbContentView (or setContentView) and keeps AbActivity's inflater.
 */
public class BaseActivity extends AbActivity {
}
