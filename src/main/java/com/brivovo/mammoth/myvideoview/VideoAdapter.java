/*
 * Fills a RecyclerView with short-video news rows. Each row gets a video player and its own
 * controller when the view holder is created. Binding then fills the title, source, cover image
 * and first attachment URL. Items are collected through addAll, which skips entries already
 * present, and clear empties the list. Neither call notifies the adapter, so the caller must
 * refresh it. Tapping a row opens the play screen with that item, and the share icon opens a share
 * popup built lazily for each holder.
 */
package com.brivovo.mammoth.myvideoview;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_news.VideoPlayActivity;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.widgets.GzLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * Backing rows, owned by the adapter; it starts empty and is read by position in
     * onBindViewHolder.
     */
    private List<NewsItem> mVideoList;
    private Activity mContext;

    public VideoAdapter(Activity mContext) {
        this.mVideoList = new ArrayList<>();
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shortvideo_item_layout, parent, false);
        VideoViewHolder viewHolder = new VideoViewHolder(mContext, view);
        // The controller must be set here, before any bindData call, because bindData uses
        // mController without a null check.
        viewHolder.setController(new TxVideoPlayerController(mContext));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        //作用就相当于绑定
        holder.bindData(mVideoList.get(position));
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    /**
     * Only empties the list; the caller must notify the adapter, or the view keeps the old row
     * count.
     */
    public void clear() {
        mVideoList.clear();
    }

    /**
     * Returns how many items were appended, comparing by NewsItem.equals through contains.
     * Example: list holds A and input is [A, B, B]; the first B is added, the second B is then
     * found, so the result is 1.
     */
    public int addAll(List<NewsItem> listDataBeans) {

        // Null or empty input returns 0 and leaves the list untouched.
        if (listDataBeans == null || listDataBeans.isEmpty()) return 0;

        int realSize = listDataBeans.size();
        int addCount = 0;
        NewsItem dataBean;
        for (int i = 0; i < realSize; i++) {
            dataBean = listDataBeans.get(i);
            if (!mVideoList.contains(dataBean)) {
                addCount++;
                mVideoList.add(dataBean);
            }
        }
        return addCount;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot and not the item.
        return position;
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public NiceVideoPlayer mVideoPlayer;
        public TxVideoPlayerController mController;
        public TextView item_title;
        private GzLayout gzLayout;
        private TextView item_laiyuan_02;
        private ImageView ic_share;
        private Activity activity;
        /**
         * Created on the first share tap and reused for later shares from this holder.
         */
        private  ShareSDKUtils    shareSDKUtils;

        public VideoViewHolder(Activity context, View itemView) {
            super(itemView);
            activity = context;
            mVideoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.item_nice);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            gzLayout = (GzLayout) itemView.findViewById(R.id.gzlayout);
            item_laiyuan_02 = (TextView) itemView.findViewById(R.id.item_laiyuan_02);
            ic_share = (ImageView) itemView.findViewById(R.id.ic_share);

            //播放器宽度铺满屏幕
            ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
            layoutParams.width = ScreenUtils.widthPixels;
            //高度按 16:9 的宽高比计算
            layoutParams.height = (int) (layoutParams.width * 9.0f / 16);

            // Example: a 1080-pixel screen width gives 1080 * 9 / 16 = 607.5, which the int cast
            // truncates to 607.
            mVideoPlayer.setLayoutParams(layoutParams);
        }

        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            mVideoPlayer.setController(mController);
        }

        public void bindData(final NewsItem dataBeans) {

            // Sizes are reapplied only when the title differs from the app's normal size, so
            // recycled rows pick up a changed text setting.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_16(item_title.getTextSize())) {
                item_title.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                item_laiyuan_02.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_12());
            }

            mController.setTitle(dataBeans.getTitle());
            // The length is reset to 0 on every bind and is never taken from the item.
            mController.setLenght(0L);
            //图片的加载使用的是Glide加载,也是可以使用其他的
            Glide.with(itemView.getContext()).load(dataBeans.getDefaultCoverImg())
                    .apply(GlideConfigs.item_picscreenwidth)
                    .into(mController.imageView());
            item_title.setText(dataBeans.getTitle());
            item_laiyuan_02.setText(dataBeans.getOrigin());

            // Only the first attachment is played; with no attachments the player is set up with
            // an empty URL so no earlier bind's video remains.
            if (dataBeans.getArticleAttachmentsList() != null && dataBeans.getArticleAttachmentsList().size() != 0) {//从服务器中获取数据播放
                mVideoPlayer.setUp(dataBeans.getArticleAttachmentsList().get(0).getUrl(), null);
            } else {
                mVideoPlayer.setUp("", null);
            }
            // Listeners are replaced on each bind so that they capture the item now shown in this
            // recycled holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //判断当前音频播放,如果音频播放要关闭
                    if (MyPlayer.getPlayerState() == 0) {
                        AudioPlayService.switchPlayerState();
                    }

                    Intent intent = new Intent(itemView.getContext(), VideoPlayActivity.class);
                    // The whole item travels under the key "EXTRA", so NewsItem must be storable
                    // in an Intent extra.
                    intent.putExtra("EXTRA", dataBeans);
                    itemView.getContext().startActivity(intent);
                }
            });

            ic_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShare(dataBeans);
                }
            });
        }


        private void showShare(NewsItem newsDetailBean) {
            // Only a null share URL is refused with a toast; an empty string still goes on to the
            // share popup.
            if (newsDetailBean .getShareUrl()==null) {
                AlertUtils.getsingleton().toast("此视频不可分享");
                return ;
            }
            if(shareSDKUtils==null)shareSDKUtils = new ShareSDKUtils(activity);
            // Share info is set on every call because the single utility instance serves whichever
            // item is bound now.
            shareSDKUtils .setShareInfo(newsDetailBean.getShareInfo());
            shareSDKUtils.showPop();
        }

    }
}
