/*
 * Shows a pull-to-load footer that is either loading, showing a completion text, showing an
 * empty-content image, or gone. `hasNoData` acts as a latch. `setLoadAllComplete` and
 * `setEmptyBackGround` set it, and only `goneForNextPull` clears it. While it is set, `setLoading`
 * does nothing, so the final state cannot be replaced by a spinner until the footer is reset.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivovo.mammoth.R;

public class FooterLoadViewPull extends FrameLayout {
	private TextView loadcompletetext;
	private ProgressBar loadprogressBar;
	Animation alphain;
	private ImageView emptybackgroundImg;
	boolean hasNoData=false;

	public FooterLoadViewPull(@NonNull Context context) {
		super(context);
		init(context);
	}

	private void init(@NonNull Context context) {
		alphain = AnimationUtils.loadAnimation(context,R.anim.alpha_in);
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
		inflate(context,R.layout.footer_loadmore_pull,this);
		// The footer itself is made non-clickable after inflation.
		setClickable(false);
		loadprogressBar = (ProgressBar) findViewById(R.id.progressbar);
		loadcompletetext = (TextView) findViewById(R.id.text);
		emptybackgroundImg= (ImageView) findViewById(R.id.emptybackgroundImg);
		// The completion text is set once here; the state methods below only change visibility.
		loadcompletetext.setText(context.getResources().getString(R.string.loadcomplete));
	}

	public FooterLoadViewPull(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FooterLoadViewPull(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Latches `hasNoData`, hides the empty image, and fades the completion text in.
	 */
	public void setLoadAllComplete(){
		hasNoData =true;
		if(getVisibility()!=VISIBLE)setVisibility(VISIBLE);
		if(emptybackgroundImg.getVisibility()!=GONE)emptybackgroundImg.setVisibility(GONE);
		loadprogressBar.setVisibility(INVISIBLE);
		loadcompletetext.setVisibility(VISIBLE);
		loadcompletetext.startAnimation(alphain);
	}

	/**
	 * Hides the whole footer and clears the latch, which is the only way `setLoading` becomes
	 * effective again after a final state.
	 */
	public void goneForNextPull(){
		hasNoData =false;
		if(getVisibility()!=GONE)setVisibility(GONE);
	}

	/**
	 * For example, after `setEmptyBackGround` this returns at once and the empty image stays
	 * visible. It only works after `goneForNextPull`, or before any final state is set.
	 */
	public void setLoading(){
		if(hasNoData)return;
		if(getVisibility()!=VISIBLE)setVisibility(VISIBLE);
		loadcompletetext.setVisibility(INVISIBLE);
		loadprogressBar.setVisibility(VISIBLE);
	}

	/**
	 * Latches `hasNoData` like `setLoadAllComplete`, but shows the empty image and hides both the
	 * text and the spinner.
	 */
	public void setEmptyBackGround(){
		hasNoData =true;
		if(getVisibility()!=VISIBLE)setVisibility(VISIBLE);
		if(emptybackgroundImg.getVisibility()!=VISIBLE)emptybackgroundImg.setVisibility(VISIBLE);
		loadcompletetext.setVisibility(INVISIBLE);
		loadprogressBar.setVisibility(INVISIBLE);
	}

	public boolean hasNoData(){
		return hasNoData;
	}
}
