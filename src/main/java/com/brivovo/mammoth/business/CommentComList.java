/*
 * Holds two static helpers for comment screens. deleteAndCopyComment shows a popup by a comment's
 * anchor view with a copy action and, for the comment's author, a delete action. Delete runs
 * CommentDelAction and, on success, announces the comment's position by EventBus and by broadcast.
 * getComNum fetches an article's comment count through CommentGetNum and posts it on EventBus.
 */
package com.brivovo.mammoth.business;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.event.CommentActiveEvent;
import com.brivovo.mammoth.event.CommentAllNumEvent;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.util.MyStringUtils;

import de.greenrobot.event.EventBus;

import retrofit2.Call;

public class CommentComList {

	//删除 复制
	public static void deleteAndCopyComment(final Context mContext, final String uid, final String uniqueId, final int posi, View rightDown, final String contensts) {
		// Delete shows only when the stored user id passes MyStringUtils.isString and equals uid;
		// otherwise fromUser is 0.
		String userId = SharePreferenceU.getUserId();
		//如果评论属于当前用户，则可以有删除选项
		final int fromUser = MyStringUtils.isString(userId) && userId.equals(uid) ? 1 : 0;
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_delete_copy, null);
		PopupWindow popupWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		contentView.findViewById(R.id.tv_pop_copy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText("Label", contensts));
				AlertUtils.getsingleton().toast("内容已复制到剪贴板");
				popupWindow.dismiss();
			}
		});

		TextView viewById = contentView.findViewById(R.id.tv_pop_delete);
		if (fromUser == 1) {
			viewById.setVisibility(View.VISIBLE);
		} else {
			viewById.setVisibility(View.GONE);
		}
		viewById.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The popup closes first. The listener is attached to the returned action after
				// the request is queued, and the callback reads it only when the reply arrives.
				new CommentDelAction().commentDelAction(mContext, uniqueId, posi)
						.setOnCommentDelListener(new CommentDelAction.OnCommentDelListener() {
							@Override
							public void onSuccess() {
								// Subscribers get the position both on EventBus and as an extra of
								// a "notifyCommentActiveEvent" broadcast, which needs
								// CommentActiveEvent to be Serializable or Parcelable.
								EventBus.getDefault().post(new CommentActiveEvent(posi));
								Intent i = new Intent();
								i.setAction("notifyCommentActiveEvent");
								i.putExtra("CommentActiveEvent", new CommentActiveEvent(posi));
								mContext.sendBroadcast(i);
							}

							// CommentDelAction already shows its own failure toast.
							@Override
							public void onFail(Call<BaseEntity> call, Throwable e) {

							}
						});

			}
		});
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setClippingEnabled(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// The offsets place the popup 400 px to the left and above the anchor: for an anchor 60 px
		// high, y is -(60 + 100) = -160.
		popupWindow.showAsDropDown(rightDown, -400, -(rightDown.getHeight() + 100), Gravity.END);
	}

	public static void getComNum(final Context context, final String articleId) {
		new CommentGetNum().getComment(context, articleId).setOnCommentGetNumListener(new CommentGetNum.OnCommentGetNumListener() {
			@Override
			public void onSuccess(int count) {
				// The article id travels with the count so subscribers can match it; failures post
				// nothing.
				EventBus.getDefault().post(new CommentAllNumEvent(count, articleId));
			}

			@Override
			public void onFail(okhttp3.Call call, Exception e, int id) {

			}
		});
	}


}
