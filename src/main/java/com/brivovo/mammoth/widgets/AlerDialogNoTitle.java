/*
 * A centred message dialog with two buttons. btn1 hands control to the optional dismiss listener
 * or else just closes the dialog. btn2 hands control to the optional confirm listener or else
 * closes the dialog and finishes the owner activity. The constructors differ in which listeners
 * they keep and whether they record an owner activity.
 */
package com.brivovo.mammoth.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivovo.mammoth.R;

public class AlerDialogNoTitle extends Dialog implements View.OnClickListener {
	/**
	 * Run by btn2; when it is null, btn2 closes the dialog and finishes the owner activity.
	 */
	OnClickListener confirm;
	/**
	 * Run by btn1. The field shares its name with the Dialog method dismiss(), which onClick still
	 * calls when this field is null.
	 */
	OnClickListener dismiss;

	private TextView textContent;
	private Button secondButton;

	public AlerDialogNoTitle(Activity context, String str, OnClickListener confirm) {
		super(context, R.style.dialog_pop_center);
		setOwnerActivity(context);
		setContentView(R.layout.dialog_alert_notitle);
		this.confirm = confirm;
		textContent = (findViewById(R.id.textView));
		textContent.setText(str);
		findViewById(R.id.btn1).setOnClickListener(this);
		secondButton = (Button) findViewById(R.id.btn2);
		secondButton.setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	public AlerDialogNoTitle(Activity context, String str, OnClickListener confirm, OnClickListener dismisse) {
		super(context, R.style.dialog_pop_center);
		setOwnerActivity(context);
		setContentView(R.layout.dialog_alert_notitle);
		this.confirm = confirm;
		this.dismiss = dismisse;
		textContent = (findViewById(R.id.textView));
		textContent.setText(str);
		findViewById(R.id.btn1).setOnClickListener(this);
		secondButton = (Button) findViewById(R.id.btn2);
		secondButton.setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Sets no owner activity, so btn2 without a confirm listener only closes the dialog.
	 */
	public AlerDialogNoTitle(Context context, String str, OnClickListener confirm, OnClickListener dismisse) {
		super(context, R.style.dialog_pop_center);
		setContentView(R.layout.dialog_alert_notitle);
		this.confirm = confirm;
		this.dismiss = dismisse;
		textContent = (findViewById(R.id.textView));
		textContent.setText(str);
		findViewById(R.id.btn1).setOnClickListener(this);
		secondButton = (Button) findViewById(R.id.btn2);
		secondButton.setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	public AlerDialogNoTitle(Activity context, String str) {
		super(context, R.style.dialog_pop_center);
		setOwnerActivity(context);
		setContentView(R.layout.dialog_alert_notitle);
		this.confirm = null;
		textContent = (findViewById(R.id.textView));
		textContent.setText(str);
		findViewById(R.id.btn1).setOnClickListener(this);
		secondButton = (Button) findViewById(R.id.btn2);
		secondButton.setOnClickListener(this);
		// Only this constructor relabels btn2.
		secondButton.setText("关闭");
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn1) {
			if (dismiss != null) {
				// Listeners get this dialog and a which value of 1 for either button; the dialog
				// stays open unless the listener dismisses it.
				dismiss.onClick(this, 1);
			} else {
				dismiss();
			}
		}
		else if (v.getId() == R.id.btn2) {
			if (confirm != null) {
				confirm.onClick(this, 1);
			} else {
				dismiss();
				if (getOwnerActivity() != null) getOwnerActivity().finish();
			}
		}
	}
}
