/*
 * Title bar view built from an inflated layout with a back image, a centred title, and a
 * right-side text and image. Constructors that get attributes call init, which reads the
 * TitleLayout styleable attributes by index to fill these views. Text sizes come from the shared
 * MyApp text size style. Tapping the left image finishes the hosting Activity.
 */
package com.brivovo.mammoth.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;

/**
 * 标题布局
 *
 */
public class TitleLayout extends RelativeLayout implements View.OnClickListener {

	/** 标题文字 */
	private TextView titleText;
	private ImageView titleLeftImg;
	private ImageView titleRightImg;
	private TextView titleRightText;

	public ImageView getTitleRightImg() {
		return titleRightImg;
	}

	public TextView getTitleRightText() {
		return titleRightText;
	}

	public ImageView getTitleLeftImg() {
		return titleLeftImg;
	}

	public void setTitleRightText(TextView titleRightText) {
		this.titleRightText = titleRightText;
	}

	/**
	 * init runs only from the two- and three-argument constructors, so with this one the child
	 * view fields stay null and the setters and getters that use them cannot be relied on.
	 */
	public TitleLayout(Context context) {
		super(context);
	}

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	public void setTitleText(String title) {
		this.titleText.setText(title);
	}

	private void init(Context context, AttributeSet attr) {
		// Inflating with this as root attaches the layout's content under this view and returns
		// this, so the lookups and getChildAt(0) below act on that content.
		View view = inflate(context, R.layout.titlelayout, this);

		this.titleLeftImg = (ImageView) view.findViewById(R.id.toleftImg);
		this.titleLeftImg.setOnClickListener(this);

		this.titleRightText = (TextView) view.findViewById(R.id.titlerightText);
		this.titleRightText.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_15());

		this.titleRightImg = (ImageView) view.findViewById(R.id.titlerightImg);

		this.titleText = (TextView) view.findViewById(R.id.titletext);
		this.titleText.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_18());
		TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.TitleLayout);
		// Index 1 is the left image; without it the image is made invisible, which still reserves
		// its space.
		int leftImgId = ta.getResourceId(1, -1);
		if (leftImgId != -1) {
			this.titleLeftImg.setVisibility(View.VISIBLE);
			this.titleLeftImg.setImageResource(leftImgId);
		} else
			this.titleLeftImg.setVisibility(View.INVISIBLE);
		// When present, one color state list is applied to both the right text and the title.
		int textColorId = ta.getResourceId(4, -1);
		if (textColorId != -1) {
			ColorStateList colorStateList = getResources().getColorStateList(textColorId);
			this.titleRightText.setTextColor(colorStateList);
			this.titleText.setTextColor(colorStateList);
		}

		int titleTextId = ta.getResourceId(5, -1);
		// getNonResourceString gives a literal string, so a literal wins; otherwise a string
		// resource is used, and with neither the title is cleared.
		String titleText = ta.getNonResourceString(5);
		if (!TextUtils.isEmpty(titleText))
			this.titleText.setText(titleText);
		else if (titleTextId != -1) {
			this.titleText.setText(titleTextId);
		} else
			this.titleText.setText(null);

		int rightTextId = ta.getResourceId(3, -1);
		String rightText = ta.getNonResourceString(3);
		if (!TextUtils.isEmpty(rightText))
			this.titleRightText.setText(rightText);
		else if (rightTextId != -1)
			this.titleRightText.setText(rightTextId);
		else
			this.titleRightText.setText(null);

		int rightImgId = ta.getResourceId(2, -1);
		if (rightImgId > 0) {
			this.titleRightImg.setImageResource(rightImgId);
		} else
			this.titleRightImg.setImageDrawable(null);

		// Index 0 sets the background of the inflated content rather than of this layout itself.
		int layoutBackgroundId = ta.getResourceId(0, -1);
		if (layoutBackgroundId > 0)
			getChildAt(0).setBackgroundResource(layoutBackgroundId);

		// The TypedArray must be recycled only after the last read.
		ta.recycle();

	}

	public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	@Override
	public void onClick(View v) {
		// The cast requires the view's context to be an Activity.
		if (v.getId() == R.id.toleftImg)
			((Activity)getContext()).finish();
	}

}
