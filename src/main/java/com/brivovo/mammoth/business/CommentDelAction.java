/*
 * Deletes one comment by its uniqueId through the Retrofit behavior API, showing a LoadingDialog
 * while the call runs and reporting to an optional listener. commentDelAction creates the service
 * on first use, starts the request and returns this so the listener can be set afterward.
 */
package com.brivovo.mammoth.business;

import android.content.Context;
import android.util.Log;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.widgets.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentDelAction {

	private OnCommentDelListener onCommentDelListener;

	public void setOnCommentDelListener(OnCommentDelListener onCommentDelListener) {
		this.onCommentDelListener = onCommentDelListener;
	}

	public CommentDelAction() {
	}

	private BaseNetworkService saasNetworkService;

	//删除评论
	public CommentDelAction commentDelAction(Context context, String uniqueId, int posi) {
		// Built once per instance and reused by later calls.
		if (saasNetworkService == null) {
			saasNetworkService = SAASRetrofitFactory.createBehaviorApi();
		}
		delComment(context, uniqueId, posi);

		return this;
	}


	//删除评论
	private void delComment(final Context mContext, String uniqueId, int posi) {
		// Without a login no request is made, and neither listener method runs.
		if (!AppHelper.isLogined()) {
			AppHelper.jumpLogin(mContext);
			return;
		}
		final LoadingDialog mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.show();
		saasNetworkService.delComment(uniqueId).enqueue(new Callback<BaseEntity>() {
			@Override
			public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
				try {
					mLoadingDialog.dismiss();
					// A null body throws inside the try and ends in the "数据有误" toast; code 610 is
					// handled as an expired login.
					if (response.body().getCode() == 0) {
						AlertUtils.getsingleton().toast("删除成功");
						if (onCommentDelListener != null) {
							onCommentDelListener.onSuccess();
						}
					} else if (response.body().getCode() == 610) {
						AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
						AppHelper.cleanLoginState();
						AppHelper.jumpLogin(mContext);
					} else {
						AlertUtils.getsingleton().toast("操作失败");
					}
				} catch (Exception e) {
					AlertUtils.getsingleton().toast("数据有误");
				}

			}

			@Override
			public void onFailure(Call<BaseEntity> call, Throwable t) {
				String errStr = t.toString();
				mLoadingDialog.dismiss();
				Log.e("错误", errStr);
				if (onCommentDelListener != null) {
					// The listener gets onFail before the 401 check, which searches the error text
					// rather than an HTTP status.
					onCommentDelListener.onFail(call, t);
				}
				if (errStr.contains("401")) {
					AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
					AppHelper.cleanLoginState();
					AppHelper.jumpLogin(mContext);
				} else {
					AlertUtils.getsingleton().toast("操作失败");
				}
			}
		});
	}

	public interface OnCommentDelListener {
		void onSuccess();

		void onFail(Call<BaseEntity> call, Throwable t);
	}
}
