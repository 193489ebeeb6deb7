/*
 * Asks the behavior service, through an asynchronous OkHttpUtils GET, whether the current user has
 * dz, sc and gz set on one object, and hands the three flags to a listener. getWzState and
 * getYsState differ only in the objectType they send, "WZ" or "LY". Both return this so a listener
 * can be set on the result, and the callback reads the listener field only when the response
 * arrives.
 */
package com.brivovo.mammoth.business;

import android.content.Context;
import android.util.Log;

import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class BusinessState {
	private OnStateGetListener onStateGetListener;

	public void setOnStateGetListener(OnStateGetListener onStateGetListener) {
		this.onStateGetListener = onStateGetListener;
	}

	public BusinessState() {
	}

	public BusinessState getWzState(Context mContext, String commentId, int num) {
		getState(mContext, commentId, "WZ", num);
		return this;
	}

	public BusinessState getYsState(Context mContext, String commentId, int num) {
		getState(mContext, commentId, "LY", num);
		return this;
	}

	private void getState(Context mContext, String commentId, String type, int num) {
		Log.e("翻译id", "" + commentId);
		GetBuilder getBuilder = OkHttpUtils.get();
		getBuilder.url(BaseUrlList.BehaviorUrl + "mm-bridge/check-like-collect").addHeader("Authorization", SharePreferenceU.getBearToken()).addHeader("tenant_id", "158").addParams("objectType", type).addParams("objectId", commentId);
		// num selects whether applicationId is sent: 0 adds it, and any other value sends only
		// objectType and objectId.
		if (num == 0) {
			getBuilder.addParams("applicationId", "1429713711833612289");
		}
		getBuilder.build()//
				.execute(new StringCallback() {
					@Override
					public void onError(okhttp3.Call call, Exception e, int id) {
						// onFail is reached only by transport errors reported by OkHttpUtils, and
						// the error is logged after the listener runs.
						if (onStateGetListener != null) {
							onStateGetListener.onFail(call, e, id);
						}
						Log.e("错误A", e.toString());
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							LogUtils.e("返回", response);
							JSONObject result = new JSONObject(response);
							// Only code 0 reaches the listener; another code, a missing boolean or
							// a parse failure ends in the empty catch, so neither onSuccess nor
							// onFail is called.
							if (result.getInt("code") == 0) {
								JSONObject object = result.getJSONObject("result");
								boolean dz = object.getBoolean("dz");
								boolean sc = object.getBoolean("sc");
								boolean gz = object.getBoolean("gz");
								if (onStateGetListener != null) {
									onStateGetListener.onSuccess(dz, sc, gz);
								}
							}
						}catch (Exception e){}
					}
				});
	}

	public interface OnStateGetListener {
		void onSuccess(boolean dz, boolean sc, boolean gz);

		void onFail(okhttp3.Call call, Exception e, int id);
	}

}
