/*
 * Fetches one page of comments, 20 per page, from the Retrofit behavior API and passes the result
 * to an optional listener. getComment takes the article id and the first query argument from a
 * NewsItem, getCommentById always sends a fixed id, and getPopComment posts a
 * CommentListRequestBean to a separate endpoint. All three share one lazily created service and
 * report the same way. onSuccess gets the parsed result, onFailInResponse covers a missing or
 * unparsable body, and onFail covers a failed call.
 */
package com.brivovo.mammoth.business;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brivovo.mammoth.bean.CommentListRequestBean;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.SAASRetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentGetList {

	private CommentGetList.OnCommentListGetListener onCommentListGetListener;

	public void setOnCommentListGetListener(CommentGetList.OnCommentListGetListener onCommentListGetListener) {
		this.onCommentListGetListener = onCommentListGetListener;
	}

	public CommentGetList() {
	}

	/**
	 * Package-private and created on first use by whichever fetch runs first.
	 */
	BaseNetworkService saasNetworkService;

	//获取评论分页
	public CommentGetList getComment(Context context, NewsItem newsItem, String currentPage) {
		getComments(context, newsItem, currentPage);
		return this;
	}

	//获取评论分页
	public CommentGetList getPopComment(Context context, String articleId, String currentPage) {
		getPopComments(context, articleId, currentPage);
		return this;
	}


	private void getComments(Context context, NewsItem item, String currentPage) {
		if (saasNetworkService == null) {
			saasNetworkService = SAASRetrofitFactory.createBehaviorApi();
		}

		// TextUtils.isEmpty also covers null, so QFID is used only when it is non-empty.
		String articleId = "";
		if (TextUtils.isEmpty(item.getQFID())) {
			articleId = item.getId();
		} else {
			articleId = item.getQFID();
		}
		// A fixOn of 0 sends the fixed id as the first query argument; any other value sends "0".
		String fixOn = "";
		if (item.getFixOn()==0) {
			fixOn = "1429713711833612289";
		} else {
			fixOn = "0";
		}
		saasNetworkService.getCommentList(fixOn, articleId, currentPage, "20").enqueue(new Callback<Object>() {
			@Override
			public void onResponse(Call<Object> call, Response<Object> response) {
				try {
					// The body is typed Object, so it is turned back into JSON and parsed as
					// CommentsNew. A null body becomes "null", parses to null and takes the "获取失败"
					// path.
					Gson gson = new Gson();
					String jsonStr = gson.toJson(response.body());
					CommentsNew cn = gson.fromJson(jsonStr, CommentsNew.class);
					if (cn != null && cn.getResult() != null) {
						if (onCommentListGetListener != null) {
							onCommentListGetListener.onSuccess(cn.getResult());
						}
					} else {
						if (onCommentListGetListener != null) {
							onCommentListGetListener.onFailInResponse(call, "获取失败");
						}
					}
				} catch (Exception e) {
					// onFailInResponse also receives exceptions thrown by onSuccess itself,
					// because that call sits in the same try; the message may be null.
					if (onCommentListGetListener != null) {
						onCommentListGetListener.onFailInResponse(call, e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Call<Object> call, Throwable t) {
				if (onCommentListGetListener != null) {
					onCommentListGetListener.onFail(call, t);
				}
				LogUtils.e("怎么样", t.toString());
			}
		});

	}

	/**
	 * Same request and handling as getComments, but with the caller's article id and without the
	 * NewsItem's fixOn choice.
	 */
	public CommentGetList getCommentById(Context context, String articleId, String currentPage) {
		if (saasNetworkService == null) {
			saasNetworkService = SAASRetrofitFactory.createBehaviorApi();
		}

		saasNetworkService.getCommentList("1429713711833612289", articleId, currentPage, "20").enqueue(new Callback<Object>() {
			@Override
			public void onResponse(Call<Object> call, Response<Object> response) {
				try {
					Gson gson = new Gson();
					String jsonStr = gson.toJson(response.body());
					CommentsNew cn = gson.fromJson(jsonStr, CommentsNew.class);
					if (cn != null && cn.getResult() != null) {
						if (onCommentListGetListener != null) {
							onCommentListGetListener.onSuccess(cn.getResult());
						}
					} else {
						if (onCommentListGetListener != null) {
							onCommentListGetListener.onFailInResponse(call, "获取失败");
						}
					}
				} catch (Exception e) {
					if (onCommentListGetListener != null) {
						onCommentListGetListener.onFailInResponse(call, e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Call<Object> call, Throwable t) {
				if (onCommentListGetListener != null) {
					onCommentListGetListener.onFail(call, t);
				}
			}
		});
		return this;
	}

	private void getPopComments(Context context, String articleId, String currentPage) {
		if (saasNetworkService == null) {
			saasNetworkService = SAASRetrofitFactory.createBehaviorApi();
		}
		CommentListRequestBean bean = new CommentListRequestBean(articleId, currentPage, "20");

		// This endpoint is typed CommentsNew, so the body is used directly with no JSON round
		// trip.
		saasNetworkService.getCommentListPop(bean).enqueue(new Callback<CommentsNew>() {
			@Override
			public void onResponse(Call<CommentsNew> call, Response<CommentsNew> response) {
				try {
					CommentsNew cn = response.body();
					if (cn != null && cn.getResult() != null) {
						if (onCommentListGetListener != null) {
							onCommentListGetListener.onSuccess(cn.getResult());
						}
					} else {
						if (onCommentListGetListener != null) {
							onCommentListGetListener.onFailInResponse(call, "获取失败");
						}
					}
				} catch (Exception e) {
					if (onCommentListGetListener != null) {
						onCommentListGetListener.onFailInResponse(call, e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Call<CommentsNew> call, Throwable t) {
				if (onCommentListGetListener != null) {
					onCommentListGetListener.onFail(call, t);
				}
				// Logs after the listener is notified; a null message is logged as "null".
				Log.e("得到结果1", String.valueOf(t.getMessage()));
			}
		});
	}


	public interface OnCommentListGetListener {
		void onSuccess(CommentsNew.ResultBean body);

		void onFailInResponse(Call call, String str);

		void onFail(Call call, Throwable t);
	}
}
