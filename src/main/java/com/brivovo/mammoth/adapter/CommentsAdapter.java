/*
 * Binds a list of Comment objects to rows that show a like count, the comment text, a display name
 * and a round avatar, with a like icon on each row. Rows are recycled through the ViewHolder
 * stored as the view tag. A tap on the like icon stores that row's discussid in a shared field and
 * then calls getThumb. getThumb posts a like request and, on "praise_success", raises the row's
 * count in the list and redraws. The list is held by reference, so these increments change the
 * caller's Comment objects too.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.Comment;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.http.YzyHttpClient;
import com.brivovo.mammoth.util.EmptyUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论适配器
 * 
 * 
 */
public class CommentsAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<Comment> list;
	/**
	 * Holds the id of the last tapped row; it is set just before each getThumb call, which reads
	 * it back.
	 */
	private String discussid;

	/**
	 * Options for loading avatars: a stub while loading, placeholders for an empty URI or a failed
	 * load, memory and disk caching, RGB_565 bitmaps, and a corner radius of 100 so the avatars
	 * look round.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.img_loading)
			.showImageForEmptyUri(R.drawable.empty_photo_2)
			.showImageOnFail(R.drawable.img_error).cacheInMemory(true)
			.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(100)).build();

	public CommentsAdapter(Context context, ArrayList<Comment> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is replaced by the tagged one when a recycled view comes in.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comments_item, null);
			holder.comments_item_headpicture = (ImageView) convertView
					.findViewById(R.id.comments_item_headpicture);
			holder.comments_item_praisepicture = (ImageView) convertView
					.findViewById(R.id.comments_item_praisepicture);
			holder.comments_item_nickname = (TextView) convertView
					.findViewById(R.id.comments_item_nickname);
			holder.comments_item_praisenum = (TextView) convertView
					.findViewById(R.id.comments_item_praisenum);
			holder.comments_item_content = (TextView) convertView
					.findViewById(R.id.comments_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 赞数量
		if (EmptyUtil.IsNotEmpty(list.get(position).getPraisecount()))
			holder.comments_item_praisenum.setText(list.get(position)
					.getPraisecount());
		else
			holder.comments_item_praisenum.setText("0");

		// 评论内容数据
		if (EmptyUtil.IsNotEmpty(list.get(position).getComment()))
			holder.comments_item_content.setText(list.get(position)
					.getComment());

		// 昵称与头像显示
		if (list.get(position).getUser() != null) {
			if (EmptyUtil.IsNotEmpty(list.get(position).getUser().getNicker()))
				holder.comments_item_nickname.setText(list.get(position)
						.getUser().getNicker());
			else if (EmptyUtil
					.IsNotEmpty(list.get(position).getUser().getPhone())) {
				String str=list.get(position).getUser().getPhone();
				// The phone is masked as its first three and last two characters around six
				// asterisks, e.g. "12345678901" becomes "123******01".
				String beforstr = str.substring(0,3);
				String strlast = str.substring(str.length()-2);
				holder.comments_item_nickname.setText(beforstr+"******"+strlast);
			} else if (EmptyUtil.IsNotEmpty(list.get(position)
					.getCommentators())) {
				holder.comments_item_nickname.setText(list.get(position)
						.getCommentators());
			} else {
				holder.comments_item_nickname.setText("游客");
			}
		} else if (EmptyUtil.IsNotEmpty(list.get(position).getCommentators()))
			holder.comments_item_nickname
					.setText(list.get(position).getCommentators());
		else  {
			holder.comments_item_nickname.setText("游客");
		}

		if (list.get(position).getUser() != null
				&& EmptyUtil
						.IsNotEmpty(list.get(position).getUser().getHeadUrl())) {
			
			String headurl;
			// A platformflag of "1" means headUrl is a path on the fixed news server and gets that
			// server prefix; any other flag uses headUrl as given.
			if (list.get(position).getUser().getPlatformflag().equals("1")) {
				headurl = "http://news-server.example:53808/"
						+ list.get(position).getUser().getHeadUrl();
			} else {
				headurl=list.get(position).getUser().getHeadUrl();
			}
			ImageLoader.getInstance().displayImage(headurl,
					holder.comments_item_headpicture, options);
		} else {
			// A null URI shows the empty-URI image and replaces any avatar left on a recycled
			// view.
			ImageLoader.getInstance().displayImage(null,
					holder.comments_item_headpicture, options);
		}
		
		// 点赞赞
		holder.comments_item_praisepicture
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						discussid = list.get(position).getDiscussid();
						getThumb(position);
					}
				});
		return convertView;
	}
	
	/**
	 * 点赞
	 * @param position
	 */
	private void getThumb(final int position) {
		// Sends a like of 1 for the comment whose id is in discussid, identified by userid when a
		// logged-in user id exists, or by the device code CacheUtil.imei otherwise.
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("praisecount", 1);
			// discussid must be a decimal integer string for parseInt.
			jsonObject.put("discussid", Integer.parseInt(discussid));
			// The userid is only sent when CacheUtil.userid is non-zero and the cached user also
			// has a non-empty id; every other case falls back to uniquecode.
			if (CacheUtil.userid != 0) {
				if (EmptyUtil.IsNotEmpty(CacheUtil.user.getUserid())) {
					jsonObject.put("userid", CacheUtil.user.getUserid());
				} else {
					jsonObject.put("uniquecode", CacheUtil.imei);
				}
			} else {
				jsonObject.put("uniquecode", CacheUtil.imei);
			}
			try {
				byte[] bs = jsonObject.toString().getBytes("utf-8");
				ByteArrayEntity entity = new ByteArrayEntity(bs);
				YzyHttpClient.post(context, HttpUrlConfig.praiseForDiscuss,
						entity, new AsyncHttpResponseHandler() {
							@Override
							public void onFinish() {
								super.onFinish();
							}

							@Override
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);
								// Only a 200 with a non-empty body is handled; failures and other
								// statuses give the user no feedback.
								if (statusCode == 200) {
									if (EmptyUtil.IsNotEmpty(content)) {
										try {
											JSONObject obj = new JSONObject(
													content);
											String msg = obj.getString("msg");

											String message = obj
													.getString("message");
											// The message field decides the outcome, and the
											// server's msg text is shown as the toast either way.
											if ("praise_success".equals(message)) {
												Toast.makeText(context, msg,
														Toast.LENGTH_SHORT)
														.show();

												// 没有赞数量时按0计算
												String count = list.get(position).getPraisecount();
												// The count is kept as a string, and an empty count
												// counts as 0, so "" becomes "1" and "7" becomes
												// "8"; the server's new total is not fetched.
												int current = EmptyUtil.IsNotEmpty(count) ? Integer
														.parseInt(count) : 0;
												list.get(position)
														.setPraisecount(
																(current + 1)
																		+ "");
												notifyDataSetChanged();
											} else {
												Toast.makeText(context, msg,
														Toast.LENGTH_SHORT)
														.show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								super.onFailure(error, content);
							}
						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView comments_item_headpicture;// 头像
		TextView comments_item_nickname;// 昵称
		ImageView comments_item_praisepicture;// 赞图
		TextView comments_item_praisenum;// 赞数量
		TextView comments_item_content;// 评论内容
	}
}
