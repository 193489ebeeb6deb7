/*
 * Shows short or long toasts through the application context. The instance methods are reached
 * through a lazily created shared instance, while toastL is static.
 */
package com.brivovo.mammoth.m_common.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.brivovo.mammoth.MyApp;

public class AlertUtils {
	static AlertUtils alertUtils;

	public static AlertUtils getsingleton() {
		if (alertUtils == null)
			alertUtils = new AlertUtils();
		return alertUtils;
	}

	Toast appToast;

	/**
	 * Each call builds and shows a fresh short toast with makeText.
	 */
	public void toast(String msg) {
		if (appToast == null)
			appToast = new Toast(MyApp.getMyApp());
		Toast.makeText(MyApp.getMyApp(), msg, Toast.LENGTH_SHORT).show();
	}

	Toast toastCenter;

	public void toastCenter(String msg) {
		if (toastCenter == null) {
			toastCenter = new Toast(MyApp.getMyApp());
			toastCenter.setGravity(Gravity.CENTER, 0, 0);
		}
		Toast.makeText(MyApp.getMyApp(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Static, so no instance is needed; it shows a long-duration toast.
	 */
	public static void toastL(String msg) {
		Toast.makeText(MyApp.getMyApp(), msg, Toast.LENGTH_LONG).show();
	}
}
