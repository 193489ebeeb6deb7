/*
 * Drives a RecyclerView of live-stream or video NewsItem cards; isLive chooses between the two at
 * construction. Each bind reads the item's extension fields and compares their start and end times
 * with the current clock. From that it labels the card as upcoming, live now or replay. The
 * adapter itself is the click listener for every card. A tap finds the position through
 * headerRecyclerView, may switch AudioPlayService first, and opens the live or video play screen
 * for a result. Data arrives through addAll, which skips items already present.
 */
package com.brivovo.mammoth.adapter;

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
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_news.LivePlayActivity;
import com.brivovo.mammoth.m_news.VideoPlayActivity;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：视频直播，回看 列表
 */

public class LiveVideoAdapter extends RecyclerView.Adapter<LiveVideoAdapter.VideoImgHolder> implements View.OnClickListener {
    /**
     * Owned by the adapter and changed only by clear and addAll, neither of which notifies the
     * RecyclerView.
     */
    List<NewsItem> list = new ArrayList<>();
    LayoutInflater layoutInflater;
    HeaderRecyclerView headerRecyclerView;
    FormatUtils formatUtils = new FormatUtils();
    private Activity activity;
    /**
     * startTime and endTime act as scratch space for one bind. onBindViewHolder resets both to
     * null before parsing, so one card's times never carry over to the next.
     */
    Date startTime = null;
    Date endTime = null;
    /**
     * Stays true when the two-argument constructor is used.
     */
    boolean isLive = true;//区分是直播还是视频
    private ShareSDKUtils shareSDKUtils;

    public LiveVideoAdapter(Activity activity, HeaderRecyclerView headerRecyclerView) {
        this.headerRecyclerView = headerRecyclerView;
        this.activity = activity;
        layoutInflater = activity.getLayoutInflater();
    }

    public LiveVideoAdapter(Activity activity, HeaderRecyclerView headerRecyclerView, boolean isLive) {
        this.headerRecyclerView = headerRecyclerView;
        this.activity = activity;
        this.isLive = isLive;
        layoutInflater = activity.getLayoutInflater();
    }

    public void clear() {
        list.clear();
    }

    /**
     * Returns how many items were actually added, judged by NewsItem.equals through contains. For
     * example, adding [A, B, C] when A is already present adds B and C and returns 2. A batch of
     * [B, B] adds B once. A null or empty list returns 0. Each contains call scans the whole list.
     */
    public int addAll(List<NewsItem> list) {
        int size = 0;
        if (list != null && (!list.isEmpty())) {
            NewsItem newsItem = null;
            int s = list.size();
            for (int i = 0; i < s; i++) {
                newsItem = list.get(i);
                if (!this.list.contains(newsItem)) {
                    size++;
                    this.list.add(newsItem);
                }
            }
        }
        return size;
    }

    //创建新View，被LayoutManager所调用
    @NonNull
    @Override
    public VideoImgHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflating against parent with attachToRoot false keeps the layout params and leaves
        // attaching the view to RecyclerView.
        View view = layoutInflater.inflate(R.layout.multi_news_video_mammoth, parent, false);
        VideoImgHolder viewHolder = new VideoImgHolder(view);
        // videocentertext visibility is set only here, once per holder. The center icon is set
        // again on every bind.
        if (isLive) {//直播样式
            viewHolder.videocenterimg.setImageResource(R.drawable.item_live_icon);
            viewHolder.videocentertext.setVisibility(View.VISIBLE);

        } else {//视频样式
            viewHolder.videocenterimg.setImageResource(R.drawable.item_video_icon);
            viewHolder.videocentertext.setVisibility(View.GONE);

        }

        return viewHolder;
    }

    //自定义的ViewHolder,持有每个item的所有界面元素
    class VideoImgHolder extends RecyclerView.ViewHolder {
        ImageView videoimg;
        ImageView videocenterimg;

        TextView origintext;
        TextView titletext;
        TextView timetext;
        TextView videocentertext;
        TextView viewtext;

        public VideoImgHolder(View itemView) {
            super(itemView);
            // All cards share the adapter as their click listener, and onClick works out which
            // item was tapped from the view it receives.
            itemView.setOnClickListener(LiveVideoAdapter.this);
            titletext = itemView.findViewById(R.id.titletext);
            origintext = itemView.findViewById(R.id.origintext);
            timetext = itemView.findViewById(R.id.timetext);
            viewtext = itemView.findViewById(R.id.viewtext);
            videoimg = itemView.findViewById(R.id.videoimg);
            videocenterimg = itemView.findViewById(R.id.videocenterimg);
            videocentertext = itemView.findViewById(R.id.videocentertext);

        }
    }

    //将数据绑定到ViewHolder上，并返回给RecylcerView去显示
    @Override
    public void onBindViewHolder(@NonNull VideoImgHolder videoImgHolder, int i) {
        NewsItem item = this.list.get(i);
        // Prefixing "" makes a null cover reach Glide as the string "null" rather than as null.
        Glide.with(this.activity).load("" + item.getDefaultCoverImg()).apply(GlideConfigs.item_picscreenwidth).into(videoImgHolder.videoimg);
        ArrayList<NewsItem.ExtFieldsListBean> extFieldsList = item.getExtFieldsList();
        String videocenterStr = "";
        startTime = null;
        endTime = null;
        // Labels are matched against their exact Chinese text. Only the start and end time values
        // are kept here. If a label appears more than once, its last value wins.
        if (extFieldsList != null) {//获取状态
            for (NewsItem.ExtFieldsListBean extFieldsListBean : extFieldsList) {
                String label = extFieldsListBean.getLabel();
                if ("开始时间".equals(label)) {
                    startTime = formatUtils.parseTimeStr(extFieldsListBean.getFieldValue());
                } else if ("结束时间".equals(label)) {
                    endTime = formatUtils.parseTimeStr(extFieldsListBean.getFieldValue());
                } else if ("直播人".equals(label)) {

                    String livePeople = extFieldsListBean.getFieldValue();

                } else if ("直播流地址".equals(label)) {
                    String liveUrl = extFieldsListBean.getFieldValue();

                }
            }
        }
        // Reset on every bind because a recycled holder may still show the replay icon set for
        // another item.
        videoImgHolder.videocenterimg.setImageResource(isLive ? R.drawable.item_live_icon : R.drawable.item_video_icon);
        // Case by case: a start time in the future gives "预告". A past start with an end at or
        // before now gives "回看" and the replay icon. A past start with no end, or an end still
        // ahead, gives "直播中". With no start time the card reads "回看" but keeps the live or video
        // icon.
        if (startTime != null) {
            long startTimeMillis = startTime.getTime();
            if (startTimeMillis > System.currentTimeMillis()) {
                videocenterStr = "预告";
            } else if (endTime != null && endTime.getTime() <= System.currentTimeMillis()) {
                videocenterStr = "回看";
                videoImgHolder.videocenterimg.setImageResource(R.drawable.item_live_replay);
            } else {
                videocenterStr = "直播中";
            }
        } else {
            videocenterStr = "回看";
        }
        videoImgHolder.titletext.setText(item.getTitle());
        videoImgHolder.videocentertext.setText(videocenterStr);
        // The click count is shortened by the static FormatUtils helper, while the publish time
        // uses the instance.
        videoImgHolder.viewtext.setText(FormatUtils.numToHumaniy(item.getClickNum()));
        videoImgHolder.origintext.setText(item.getOrigin());
        videoImgHolder.timetext.setText(formatUtils.timeStrToHumanity(item.getPublishDate()));

        // Reapplies the app-wide normal text size only when the current size differs from it, so a
        // changed size setting reaches recycled cards too.
        if (!MyApp.myApp.textSizeStyle.equalTextNormal_18(videoImgHolder.titletext.getTextSize())) {
            videoImgHolder.titletext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_18());
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, so they follow the item rather than its position.
        // RecyclerView relies on them only when stable ids are enabled.
        return this.list.get(position).hashCode();
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View view) {
        int layoutPosition = headerRecyclerView.getChildViewHolder(view).getLayoutPosition();
        // getLayoutPosition can be -1 while a layout pass is pending; such taps are ignored.
        if (layoutPosition >= 0) {
            if (MyPlayer.getPlayerState() == 0) {
                AudioPlayService.switchPlayerState();
            }
            Intent intent;
            if (isLive) {
                intent = new Intent(activity, LivePlayActivity.class);
            } else {
                intent = new Intent(activity, VideoPlayActivity.class);

            }
            // The whole NewsItem is passed as the "EXTRA" extra, and request code 106 lets the
            // activity recognize the returning result.
            intent.putExtra("EXTRA", list.get(layoutPosition));
            activity.startActivityForResult(intent, 106);
        }
    }

    //分享
    private void showShare(NewsItem item) {
        // Items without a share URL show a toast instead of the share panel. The ShareSDKUtils
        // helper is created on the first share and reused afterwards.
        if (item.getShareUrl() == null) {//shareUrl==null
            AlertUtils.getsingleton().toast("此视频不可分享");
        } else {
            if (shareSDKUtils == null) {
                shareSDKUtils = new ShareSDKUtils(this.activity);
            }
            shareSDKUtils.setShareInfo(item.getShareInfo());
            shareSDKUtils.showPop();
        }


    }
}
