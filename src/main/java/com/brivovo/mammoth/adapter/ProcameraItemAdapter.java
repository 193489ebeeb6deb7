/*
 * Binds a list of DisclosureBean items to three row layouts, picked per item by getItemViewType
 * from that item's video url list. No urls gives a text-only row, a first entry with a video
 * picture gives a single-image row, and anything else gives a row of up to three images. getView
 * inflates a layout only when the ListView offers no recycled view; otherwise it reuses the holder
 * kept in the view's tag. getViewTypeCount gives one recycle pool per type, so that tag cast
 * always matches the layout. clear and addAll change the held list in place.
 */
package com.brivovo.mammoth.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.DisclosureBean;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_news.NewsListAdapter;

import java.util.List;

public class ProcameraItemAdapter extends NewsListAdapter {
	/**
	 * The constructor's list is held by reference, so clear and addAll also change the caller's
	 * list.
	 */
	List<DisclosureBean> list;
	final int TYPE_ONLY_TEXT = 0;
	final int TYPE_VIDEO = 1;
	final int TYPE_3_IMG = 2;
	/**
	 * Must match the number of values getItemViewType can return, here 0, 1 and 2, because
	 * ListView expects every view type to be below this count.
	 */
	int TYPE_COUNT = 3;
	/**
	 * One request setup for every image load: the 4:3 item preset with centre cropping, cloned
	 * first so the preset in GlideConfigs stays unchanged.
	 */
	RequestOptions centerCrop = GlideConfigs.item_pic4x3.clone().centerCrop();

	public ProcameraItemAdapter(List list) {
		this.list = list;
	}



	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DisclosureBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		int type = getItemViewType(position);
		VideoHolder holder;
		OnlyTextHolder textHolder;
		DisclosureBean data = list.get(position);
		ThreeImgHolder threeImgHolder;
		// Any exception while binding, such as a time string shorter than ten characters, is
		// caught, and the row is returned with whatever was set before it.
		try {
			switch (type) {
				case TYPE_ONLY_TEXT:
					if (contentView == null) {
						contentView = View.inflate(parent.getContext(), R.layout.multi_mycameraonlytext, null);
						textHolder = new OnlyTextHolder(contentView);
						contentView.setTag(textHolder);
					} else {
						textHolder = (OnlyTextHolder) contentView.getTag();
					}

					if (!TextUtils.isEmpty(data.getBreakingTime())) {

						// Shows indexes 0 to 3, a line break, then indexes 5 to 9, so the
						// character at index 4 and anything after index 9 are dropped.
						textHolder.text_time.setText(data.getBreakingTime().substring(0, 4) + "\n" + data.getBreakingTime().substring(5, 10));
					} else {
						textHolder.text_time.setText("");
					}

					textHolder.text_title.setText(data.getBreakingName());

					break;
				case TYPE_VIDEO:
					if (contentView == null) {


						contentView = View.inflate(parent.getContext(), R.layout.multi_mycameravideo, null);

						holder = new VideoHolder(contentView);
						contentView.setTag(holder);
					} else {
						holder = (VideoHolder) contentView.getTag();
					}

					if (!TextUtils.isEmpty(data.getBreakingTime())) {


						holder.text_time.setText(data.getBreakingTime().substring(0, 4) + "\n" + data.getBreakingTime().substring(5, 10));


					} else {
						holder.text_time.setText("");
					}

					holder.text_title.setText(data.getBreakingName());

					// Only reached when getItemViewType saw a non-empty list whose first entry has
					// a video picture, yet the image shown is that entry's data url, not the
					// picture.
					Glide.with(parent.getContext()).load(data.getVideoUrl().get(0).getDataUrl())
							.apply(centerCrop).into(holder.img);
					// Binds the same time, title and first image again for a non-empty list, so
					// the visible result matches the lines above.
					if ((list.get(position).getVideoUrl() != null) && !(list.get(position).getVideoUrl().size() == 0) ) {
						holder.text_time.setText(data.getBreakingTime().substring(0, 4) + "\n" + data.getBreakingTime().substring(5, 10));

					holder.text_title.setText(data.getBreakingName());

						Glide.with(parent.getContext()).load(list.get(position).getVideoUrl().get(0).getDataUrl())
								.apply(centerCrop).into(holder.img);
					}
					break;
				case TYPE_3_IMG:

					if (contentView == null) {
						contentView = View.inflate(parent.getContext(), R.layout.multi_mycamera3img, null);
						threeImgHolder = new ThreeImgHolder(contentView);
						contentView.setTag(threeImgHolder);
					} else {
						threeImgHolder = (ThreeImgHolder) contentView.getTag();
					}
					if (!TextUtils.isEmpty(data.getBreakingTime())) {

						threeImgHolder.text_time.setText(data.getBreakingTime().substring(0, 4) + "\n" + data.getBreakingTime().substring(5, 10));
					} else {
						threeImgHolder.text_time.setText("");
					}

					threeImgHolder.text_title.setText(data.getBreakingName());
					// With exactly one or two urls, only the first one or two images are loaded.
					// The unused img2 and img3 are cleared, so a recycled row does not keep
					// pictures from an earlier item.
					if (data.getVideoUrl().size() == 1) {

						Glide.with(parent.getContext()).load(data.getVideoUrl().get(0).getDataUrl())
								.apply(centerCrop).into(threeImgHolder.img1);
						Glide.with(parent.getContext()).clear(threeImgHolder.img2);
						Glide.with(parent.getContext()).clear(threeImgHolder.img3);

					} else if (data.getVideoUrl().size() == 2) {
						Glide.with(parent.getContext()).load(data.getVideoUrl().get(0).getDataUrl())
								.apply(centerCrop).into(threeImgHolder.img1);

						Glide.with(parent.getContext()).load(data.getVideoUrl().get(1).getDataUrl())
								.apply(centerCrop).into(threeImgHolder.img2);
						Glide.with(parent.getContext()).clear(threeImgHolder.img3);
					} else if(!(data.getVideoUrl().isEmpty())) {

						// Reached with three or more urls; entries after index 2 are never shown.
						Glide.with(parent.getContext()).load(data.getVideoUrl().get(0).getDataUrl())
								.apply(centerCrop).into(threeImgHolder.img1);

						Glide.with(parent.getContext()).load(data.getVideoUrl().get(1).getDataUrl())
								.apply(centerCrop).into(threeImgHolder.img2);

						Glide.with(parent.getContext()).load(data.getVideoUrl().get(2).getDataUrl())
								.apply(centerCrop).into(threeImgHolder.img3);

						if ((list.get(position).getVideoUrl() != null) && !(list.get(position).getVideoUrl().size() == 0) ) {

							threeImgHolder.text_time.setText(data.getBreakingTime().substring(0, 4) + "\n" + data.getBreakingTime().substring(5, 10));

							threeImgHolder.text_title.setText(data.getBreakingName());

							if(list.get(position).getVideoUrl().size() == 1){

								Glide.with(parent.getContext()).load(list.get(position).getVideoUrl().get(0).getDataUrl())
										.apply(centerCrop).into(threeImgHolder.img1);

							}else if(list.get(position).getVideoUrl().size() == 2){

								Glide.with(parent.getContext()).load(list.get(position).getVideoUrl().get(0).getDataUrl())
										.apply(centerCrop).into(threeImgHolder.img1);

								Glide.with(parent.getContext()).load(list.get(position).getVideoUrl().get(1).getDataUrl())
										.apply(centerCrop).into(threeImgHolder.img2);

							}else{

								Glide.with(parent.getContext()).load(list.get(position).getVideoUrl().get(0).getDataUrl())
										.apply(centerCrop).into(threeImgHolder.img1);

								Glide.with(parent.getContext()).load(list.get(position).getVideoUrl().get(1).getDataUrl())
										.apply(centerCrop).into(threeImgHolder.img2);

								Glide.with(parent.getContext()).load(list.get(position).getVideoUrl().get(2).getDataUrl())
										.apply(centerCrop).into(threeImgHolder.img3);

							}
						}
					}
					break;
			}


		} catch (Exception e) {


		}

		return contentView;
	}

	@Override
	public int getItemViewType(int position) {
		DisclosureBean data = list.get(position);
		data.getVideoUrl();
		// The type is worked out again from the data on every call, and a null or empty url list
		// gives a text-only row whatever the other fields hold.
		if (data.getVideoUrl() == null || data.getVideoUrl().size() == 0) {
			return TYPE_ONLY_TEXT;
		}
		// Only the first entry chooses between the video and multi-image rows; later entries are
		// not checked.
		if (!TextUtils.isEmpty(data.getVideoUrl().get(0).getVideoPicture())) {
			return TYPE_VIDEO;
		}
		return TYPE_3_IMG;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Empties the held list; the ListView redraws only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void clear() {
		list.clear();
	}

	public void addAll(List<DisclosureBean> temp) {
		list.addAll(temp);
	}

	/**
	 * Video row holder, adding the single image view to the shared time and title fields.
	 */
	public class VideoHolder extends BaseHolder {
		ImageView img;

		public VideoHolder(View item) {
			super(item);
			img = (ImageView) item.findViewById(R.id.image_logo);
		}
	}

	/**
	 * Multi-image row holder; img1 to img3 take the first three urls in order.
	 */
	public class ThreeImgHolder extends BaseHolder {
		ImageView img1;
		ImageView img2;
		ImageView img3;

		public ThreeImgHolder(View item) {
			super(item);
			img1 = (ImageView) item.findViewById(R.id.img01);
			img2 = (ImageView) item.findViewById(R.id.img02);
			img3 = (ImageView) item.findViewById(R.id.img03);
		}
	}

	public class OnlyTextHolder extends BaseHolder {


		public OnlyTextHolder(View item) {//初始化 item 中所有资控件
			super(item);
		}

	}

	// 基类，相同属性控件
	public class BaseHolder {
		TextView text_time;
		TextView text_title;

		public BaseHolder(View item) {
			text_time = (TextView) item.findViewById(R.id.text_time);
			text_title = (TextView) item.findViewById(R.id.text_title);
		}
	}
}
