/*
 * Shows a list footer in one of three states: a prompt with a trailing icon, a progress spinner,
 * or an end-of-data message. `isLoadingEnabled` records which state was applied last. Only
 * `setMoreDataRemain` sets it true; `setLoading` and `setNoDataMore` set it false. Every
 * constructor runs `init`, which inflates the layout into this view and caches the text and
 * progress views that all state methods touch.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivovo.mammoth.R;

public class FooterLoadViewClickable extends FrameLayout {
	private TextView loadcompletetext;
	private ProgressBar loadprogressBar;
	Animation alphain;
	String lookformoreStr,loadcompleteStr;
	boolean isLoadingEnabled=true;

	public FooterLoadViewClickable(@NonNull Context context) {
		super(context);
		init(context);
	}

	private void init(@NonNull Context context) {
		// Every instance gets this fixed id, and it replaces any id given in layout XML, because
		// `init` runs after the superclass has read the attributes.
		setId(R.id.loadmoreview);
		Resources res = context.getResources();
		lookformoreStr = res.getString(R.string.lookformore);
		loadcompleteStr = res.getString(R.string.loadcomplete2);
		alphain = AnimationUtils.loadAnimation(context,R.anim.alpha_in);
		// Only the end callback acts: it sets the text visible when the fade-in finishes. It reads
		// `loadcompletetext`, which is assigned below, so the listener must not fire before `init`
		// completes.
		alphain.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				loadcompletetext.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// The layout is attached to this view, so the `findViewById` calls below search the
		// inflated children.
		inflate(context,R.layout.footer_loadmore_clickable,this);
		loadprogressBar = (ProgressBar) findViewById(R.id.progressbar);
		loadcompletetext = (TextView) findViewById(R.id.text);

	}

	public FooterLoadViewClickable(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FooterLoadViewClickable(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Sets the "more data" state. The spinner becomes INVISIBLE rather than GONE, so it keeps its
	 * space and the footer height stays the same across states.
	 */
	public void setMoreDataRemain(){
		isLoadingEnabled=true;
		// Visibility is changed only when it differs, which skips redundant `setVisibility` calls
		// on repeated state changes.
		if(loadcompletetext.getVisibility()!=VISIBLE)loadcompletetext.setVisibility(VISIBLE);
		if(loadprogressBar.getVisibility()!=INVISIBLE)loadprogressBar.setVisibility(INVISIBLE);
		loadcompletetext.startAnimation(alphain);
		loadcompletetext.setText(lookformoreStr);
		loadcompletetext.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.questionfocus_newsmore,0);
	}

	/**
	 * Sets the loading state. The flag stays false until `setMoreDataRemain` runs again, so
	 * `isLoadingEnabled()` reports false for the whole load.
	 */
	public void setLoading(){
		isLoadingEnabled=false;
		if(loadcompletetext.getVisibility()!=INVISIBLE)loadcompletetext.setVisibility(INVISIBLE);
		if(loadprogressBar.getVisibility()!=VISIBLE)loadprogressBar.setVisibility(VISIBLE);
		loadprogressBar.postInvalidate();
	}

	public boolean isLoadingEnabled(){
		return isLoadingEnabled;
	}

	/**
	 * Sets the end state. It keeps the flag false and passes 0 for all four compound drawables,
	 * which removes the icon that `setMoreDataRemain` added. Unlike `setMoreDataRemain`, it runs
	 * no fade-in.
	 */
	public void setNoDataMore(){
		isLoadingEnabled=false;
		if(loadcompletetext.getVisibility()!=VISIBLE)loadcompletetext.setVisibility(VISIBLE);
		if(loadprogressBar.getVisibility()!=INVISIBLE)loadprogressBar.setVisibility(INVISIBLE);
		loadcompletetext.setText(loadcompleteStr);
		loadcompletetext.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
	}
}
