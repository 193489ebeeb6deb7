/*
 * A pull-to-refresh list fragment that loads paged articles for one channel and shows each as a
 * video row or a live-stream row, chosen once from the "EXTRA_TYPE" argument. Pull-down, the retry
 * button and each onCreateView call reload page 1, and pull-up asks for the next page; all of them
 * go through getData, whose callback fills the shared VideoAdap or shows the error layout. The
 * curPage field is shared by the refresh listener and the callback, which rolls it back when a
 * later page fails. Tapping a row opens a video or live player for result, and in video mode the
 * returned item's praise and comment counts are copied back into the adapter and into any visible
 * row.
 */
package com.brivovo.mammoth.m_news;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.AlerDialog;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 视频和直播列表
 *
 */
public class NewsVideoFrag extends Fragment{
    /**
     * Channel read from the "EXTRA" argument; its channel id is sent as the channelId parameter of
     * every page request.
     */
    NewsChannel extra;
    /**
     * Exactly "sp" selects video rows; any other value selects live rows. It must be non-null,
     * because onCreateView and onActivityResult call equals on it directly.
     */
    private String extraType;
    private VideoAdap videoAdap;
    RefreshListView refreshListView;
    RelativeLayout error_layout;
    Button button_shuaxin;
    ListView listView;
    private Activity activity;
    /**
     * Page number sent as pageNo. Pull-down sets it to 1, pull-up adds 1, and a failed load beyond
     * page 1 subtracts 1 again, so the next pull-up asks for the same page.
     */
    int curPage = 1; //刷新控制：当前页面
    TextView foot_dibu;
    View footview;
    FormatUtils formatUtils;

    /**
     * Root view kept across onCreateView calls, so the list, adapter and listeners are built only
     * once per fragment instance.
     */
    View zongview;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //频道的数据
        formatUtils = new FormatUtils();
        // The fragment must be created with an arguments bundle that holds "EXTRA"; otherwise
        // bundle or extra is null and a later call fails.
        Bundle bundle =getArguments();
        extra = bundle.getParcelable("EXTRA");
        extraType = bundle.getString("EXTRA_TYPE");
    }


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The cached root may still sit in the container of an earlier view, and a view with a
        // parent cannot be returned again, so it is detached first.
        if (zongview != null) {
            //zongview已经添加过了，所以不能再添加，必须先移除自己
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
        } else {
            zongview = inflater.inflate(R.layout.frag_refreshlist, null);
            activity = getActivity();

            refreshListView = (RefreshListView) zongview.findViewById(R.id.pullrefreshList);
            // BOTH enables pull-down and pull-up, which reach the two listener methods below.
            refreshListView.setMode(RefreshBase.Mode.BOTH);
            // Scrolling is blocked while a refresh runs, which keeps a second pull from starting
            // another request until onRefreshComplete is called in the callback.
            refreshListView.setScrollingWhileRefreshingEnabled(false);
            refreshListView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(RefreshBase<ListView> refreshView) {
                    //下拉刷新
                    curPage = 1;
                    getData();
                }

                @Override
                public void onPullUpToRefresh(RefreshBase<ListView> refreshView) {
                    //上拉加载更多
                    curPage++;
                    getData();
                }
            });

            listView = (ListView) zongview.findViewById(R.id.listview);
            // Only the divider drawable differs between the modes; both use a height of 10 dp,
            // scaled by ScreenUtils.density.
            if (extraType.equals("sp")) {
                listView.setDivider(getResources().getDrawable(R.drawable.divider_themeback_gray));
                listView.setDividerHeight((int) (10 * ScreenUtils.density));
            } else {
                listView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
                listView.setDividerHeight((int)(10 * ScreenUtils.density));
            }
            footview = inflater.inflate(R.layout.footer_loadmore_pull, listView, false);
            foot_dibu = (TextView) footview.findViewById(R.id.text);
            foot_dibu.setVisibility(View.GONE);

            error_layout = (RelativeLayout) zongview.findViewById(R.id.error_layout);
            button_shuaxin = (Button) zongview.findViewById(R.id.freshbtn);
            button_shuaxin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData();
                }
            });


            // The adapter reads extraType in its constructor, so it must be created after onCreate
            // has stored that value.
            videoAdap = new VideoAdap();
            refreshListView.setAdapter(videoAdap);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Only the result values -1, 1, 2 and 3 are handled: -1 shows a toast, 1 opens
                    // the player at once, 2 or 3 first asks for confirmation with a dialog about
                    // mobile data use, and any other value does nothing.
                    int result = EncryptData.GetNetype(NewsVideoFrag.this.getActivity());

                    if (result == -1) {
                        Toast.makeText(NewsVideoFrag.this.getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
                    } else if (result == 1) {
                        // The position includes list header views, so they are subtracted to get
                        // the adapter index; with one header, position 3 maps to item 2, and a tap
                        // on a header gives a negative index and is ignored.
                        int headerCount = listView.getHeaderViewsCount();//获取headerView个数
                        int pos = position - headerCount;
                        if (pos >= 0) {
                            NewsItem newsItem = videoAdap.getItem(pos);
                            Intent intent;
                            // An item with no extension fields opens the video player; one with
                            // any extension field opens the live player.
                            if (newsItem.getExtFieldsList() == null || newsItem.getExtFieldsList().isEmpty()) {
                                intent = new Intent(NewsVideoFrag.this.getActivity(), VideoPlayActivity.class);
                            } else {
                                intent = new Intent(NewsVideoFrag.this.getActivity(), LivePlayActivity.class);
                            }
                            intent.putExtra("EXTRA", newsItem);
                            // The same request code is checked in onActivityResult to match the
                            // returned item.
                            startActivityForResult(intent, 0x006a);
                        }
                    } else if (result == 2 || result == 3) {
                        new AlerDialog(activity, "播放会消耗手机流量，是否允许播放",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The index is worked out again inside the click handler
                                        // from the captured position, because the dialog runs
                                        // after the tap has been handled.
                                        int headerCount = listView.getHeaderViewsCount();//获取headerView个数
                                        int pos = position - headerCount;
                                        if (pos >= 0) {
                                            NewsItem newsItem = videoAdap.getItem(pos);
                                            Intent intent;
                                            if (newsItem.getExtFieldsList() == null || newsItem.getExtFieldsList().isEmpty()) {
                                                intent = new Intent(NewsVideoFrag.this.getActivity(), VideoPlayActivity.class);
                                            } else {
                                                intent = new Intent(NewsVideoFrag.this.getActivity(), LivePlayActivity.class);
                                            }
                                            intent.putExtra("EXTRA", newsItem);
                                            startActivityForResult(intent, 0x006a);
                                        }
                                    }
                                }).show();
                    }
                }
            });
        }

        // This runs on every onCreateView, including reuse of the cached root, so returning to the
        // fragment always reloads page 1.
        curPage = 1;
        getData();
        return zongview;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only video mode writes counts back, because only video rows carry the position tag that
        // updateNewsItem looks for.
        if(extraType.equals("sp")) {
            if (requestCode == 0x006a && data != null) {
                NewsItem news = (NewsItem) data.getSerializableExtra("EXTRA");
                if (news != null) {
                    videoAdap.updateNewsItem(news);
                }
            }
        }
    }

    /**
     * Requests the page in curPage with a page size of 10, excluding articles tagged with the
     * given tag. The callback ends the refresh spinner and either merges the page into the adapter
     * or shows the error layout. Page 1 replaces the list and later pages append to it.
     */
    private void getData() {

        OkHttpUtils.get()
                .url(Constant.BASE_PUBMOB + "/cms/articles")
                .addParams("channelId", extra.getChannelId())
                .addParams("mustNotTag", "焦点")
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                refreshListView.onRefreshComplete();
                // The full-screen error layout appears only when page 1 fails while it is hidden;
                // a failed later page, or a repeated page-1 failure, shows a toast instead.
                if (error_layout.getVisibility() == View.GONE && curPage == 1) {
                    //第一次加载出错才显示
                    error_layout.setVisibility(View.VISIBLE);
                } else {
                    AlertUtils.getsingleton().toast("请检查网络！");
                }
                // Undoes the increment from pull-up, so that for example a failed page 3 leaves
                // curPage at 2.
                if (curPage > 1) {
                    curPage--;
                }
            }

            @Override
            public void onResponse(String response, int i) {
                LogUtils.str("结果1", response);
                // The spinner is stopped before parsing, so it also stops when the parse below
                // throws.
                refreshListView.onRefreshComplete();
                try {
                    NewsBean msgbean = GSON.toObject(response, NewsBean.class);
                    if (msgbean.getCode() == 0) {
                        NewsBean.ResultBean result = msgbean.getResult();
                        // For example, with curPage 2 and 3 total pages more data is flagged; on
                        // page 3 it is not, which stops further pull-up loads.
                        refreshListView.setHasMoreData(curPage < result.getTotalPage());
                        //将数据填充到listview中
                        List<NewsItem> content = result.getContent();
                        // An empty or missing page leaves the list untouched. The clear happens
                        // only when page 1 brings data, so a refresh that returns nothing keeps
                        // the old rows.
                        if (content != null && !content.isEmpty()) {
                            if (curPage == 1) {
                                //只有在获取到数据的时候，才先清空自己的
                                videoAdap.clear();
                            }
                            videoAdap.addAll(content);
                            videoAdap.notifyDataSetChanged();
                        }
                    }

                    // Reached for any parsed response, including a non-zero code, so the error
                    // layout is hidden whenever a body arrives and parses.
                    if (error_layout.getVisibility() == View.VISIBLE) {
                        error_layout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A parse failure, or a null result from the parse, lands here and is handled
                    // like a network error, with the same page rollback.
                    if (error_layout.getVisibility() == View.GONE && curPage == 1) {
                        //第一次加载出错才显示
                        error_layout.setVisibility(View.VISIBLE);
                    }
                    AlertUtils.getsingleton().toast("数据错误加载异常");
                    if (curPage > 1) {
                        curPage--;
                    }
                }
            }
        });


    }




    /**
     * Holds the loaded NewsItem rows and builds either video or live views, using a layout fixed
     * for the adapter's whole life by extraType.
     */
    class VideoAdap extends BaseAdapter{
        ArrayList<NewsItem> list = new ArrayList<NewsItem>();
        /**
         * 0 for video rows and 1 for live rows; getItemViewType returns it for every position, so
         * recycled views always match the holder type cast in getView.
         */
        int viewType;
        /**
         * Scratch values rewritten for each live row in getView; they are not kept per item.
         */
        Date startTime = null;
        Date endTime = null;
        Drawable stateInadvance;
        Drawable stateOngoing;
        Drawable stateReplay;
        Drawable stateUnknow;
        /**
         * 720×405 is 16:9, the same ratio as the placeholder cover.
         */
        RequestOptions screenwidth16x9 = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.cover_default_screenwidth_16x9)
                .override(720, 405); // 裁剪为 宽高比 16:9
        /**
         * Taken from the fragment when the adapter is built, so the adapter must be created while
         * the fragment has a host.
         */
        LayoutInflater inflater = getLayoutInflater();

        public VideoAdap() {
            if ("sp".equals(extraType)) {
                //视频
                viewType = 0;
            } else {
                // The four status backgrounds are loaded only in live mode; video rows never use
                // them.
                viewType = 1;
                //直播
                stateInadvance = getResources().getDrawable(R.drawable.btn_radius_green);
                stateOngoing = getResources().getDrawable(R.drawable.btn_radius_red);
                stateReplay = getResources().getDrawable(R.drawable.btn_radius7_blue);
                stateUnknow = getResources().getDrawable(R.drawable.btn_radius_gray);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public NewsItem getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public int getViewTypeCount() {
            // Two types are declared although each adapter returns only one of them, which keeps
            // the type index inside the range the ListView accepts.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When the host activity is gone or finishing, the row is not bound and the recycled
            // view, which may be null, is returned, so Glide is never started on a dead activity.
            if (getActivity()==null||getActivity().isFinishing()){
                return convertView;
            }
            NewsItem news = list.get(position);
            String neimg=news.getDefaultCoverImg();
            int praise_num = news.getPraiseNumber();
            int comment_num = news.getCommentNumber();


            if(viewType==0) {
                /**视频的视图**/
                VideoHolder holder = null;
                if (convertView==null){
                    //视图不存在，则需要创建
                    convertView = inflater.inflate(R.layout.item_video, null);
                    holder = new VideoHolder(convertView);
                    convertView.setTag(holder);
                }else{
                    holder = (VideoHolder) convertView.getTag();
                }
                // The position is stored under a keyed tag that uses the layout id as its key,
                // alongside the holder tag. updateNewsItem reads it to find which visible row
                // shows a given item.
                convertView.setTag(R.layout.item_video,position);//点赞和评论位置
                //加载图标
                if (!TextUtils.isEmpty(news.getArticleOriginLogo())) {
                    Glide.with(getActivity())
                            .load("" + news.getArticleOriginLogo())
                            .into(holder.iconimg);
                } else {
                    Glide.with(getActivity()).clear(holder.iconimg);
                    holder.iconimg.setImageResource(R.drawable.avatar_default);
                }

                //来源作为标题
                holder.nametext.setText(news.getOrigin());
                //视频标题
                holder.titletext.setText(news.getTitle());
                //加载视频封面
                Glide.with(getActivity())
                        .load(""+neimg)
                        .apply(screenwidth16x9)
                        .into(holder.videoimg);
                // Zero or negative counts show the text labels instead of a number; positive
                // counts are shown as raw integers here.
                if (praise_num > 0) {
                    holder.praisenumtext.setText("" + praise_num);
                } else {
                    holder.praisenumtext.setText("点赞");
                }
                if (comment_num > 0) {
                    holder.commentnumtext.setText("" + comment_num);
                } else {
                    holder.commentnumtext.setText("评论");
                }
            }else{
                /**直播的视图**/
                LiveHolder holder = null;
                if (convertView==null){
                    convertView = inflater.inflate(R.layout.item_live, parent, false);
                    holder = new LiveHolder(convertView);
                    convertView.setTag(holder);
                }else{
                    holder = (LiveHolder) convertView.getTag();
                }

                //解析扩展字段
                startTime = null;
                endTime = null;
                String anchortext = "--"; //直播人
                ArrayList<NewsItem.ExtFieldsListBean> extFieldsList = news.getExtFieldsList();
                if (extFieldsList != null) {
                    // Fields are matched by their exact label text; unknown labels are ignored,
                    // and a repeated label keeps the last value.
                    for (NewsItem.ExtFieldsListBean field : extFieldsList) {
                        String label = field.getLabel();
                        if ("开始时间".equals(label)) {
                            startTime = formatUtils.parseTimeStr(field.getFieldValue());
                        } else if ("结束时间".equals(label)) {
                            endTime = formatUtils.parseTimeStr(field.getFieldValue());
                        } else if ("直播人".equals(label)) {
                            anchortext = field.getFieldValue();
                        } else if ("直播流地址".equals(label)) {
                            //直播流地址
                            field.getFieldValue();
                        }
                    }
                }
                //开始时间未知时，状态为未知
                String statetxt = "未知";
                // The status starts as unknown with the gray background and stays that way when no
                // start time was parsed.
                Drawable drawable = stateUnknow;

                // For example, with a start of 10:00 and an end of 11:00: at 09:00 the status is
                // preview, at 10:30 it is live, and at 11:30 it is ended. A start in the past with
                // no end time is always shown as live.
                if (startTime != null) {
                    //当前还没有开始播放
                    if (startTime.getTime() > System.currentTimeMillis()) {
                        statetxt = "预告";
                        drawable = stateInadvance;
                    } else if (endTime != null && endTime.getTime() <= System.currentTimeMillis()) {
                        //此时已经有结束时间
                        statetxt = "已结束";
                        drawable = stateReplay;
                    } else {
                        //开始时间<当前时间<（结束时间==null）
                        statetxt = "直播中";
                        drawable = stateOngoing;
                    }
                }

                holder.statustext.setText(statetxt);
                holder.statustext.setBackground(drawable);

                //将字段显示在UI上面
                //标题
                holder.titletext.setText(news.getTitle());//标题
                //直播名字
                holder.nametext.setText(anchortext);
                //观看人数
                holder.viewertext.setText(Integer.toString(news.getClickNum()));
                //加载封面
                Glide.with(getActivity())
                        .load("" + neimg)
                        .apply(screenwidth16x9)
                        .into(holder.videoimg);

            }
            return convertView;
        }

        /**
         * Finds the stored item with indexOf, so it relies on NewsItem.equals matching the
         * returned copy. It copies both counts into the stored item, then redraws any visible row
         * that shows it. Rows off screen get the new counts from getView when they are next bound.
         */
        public void updateNewsItem(NewsItem news) {
            int positon = list.indexOf(news);
            if (positon >= 0) {
                NewsItem item = list.get(positon);
                item.setCommentNumber(news.getCommentNumber());
                item.setPraiseNumber(news.getPraiseNumber());
                // Only attached child views are scanned; their keyed tag holds the adapter
                // position set in getView, so header and live rows, which lack that tag, are
                // skipped.
                int childs = listView.getChildCount();
                //在可见的Item中查找并更新
                for (int i = 0; i < childs; i++) {
                    View contentView = listView.getChildAt(i);
                    Object objpos = contentView.getTag(R.layout.item_video);
                    if (objpos != null && ((int) objpos) == positon) {
                        //找到那个view后，立即更新
                        VideoHolder holder = (VideoHolder) contentView.getTag();
                        if (news.getPraiseNumber() > 0) {
                            // Here the counts go through FormatUtils.numToHumaniy, while getView
                            // writes the raw number.
                            holder.praisenumtext.setText(FormatUtils.numToHumaniy(news.getPraiseNumber()));
                        } else {
                            holder.praisenumtext.setText("点赞");
                        }
                        if (news.getCommentNumber() > 0) {
                            holder.commentnumtext.setText(FormatUtils.numToHumaniy(news.getCommentNumber()));
                        } else {
                            holder.commentnumtext.setText("评论");
                        }
                    }
                }
            }
        }

        /**
         * Neither clear nor addAll notifies the ListView; the caller must call
         * notifyDataSetChanged afterwards, as onResponse does.
         */
        public void clear() {
            list.clear();
        }

        public void addAll(List<NewsItem> data) {
            list.addAll(data);
        }

        //视频的视图控制器
        class VideoHolder {
            /**
             * Looked up once per inflated item_video view and reused through the view tag.
             */
            ImageView videoimg,iconimg;
            TextView nametext, titletext,praisenumtext,commentnumtext;

            public VideoHolder(View parent) {
                videoimg = (ImageView) parent.findViewById(R.id.videoimg);
                iconimg = (ImageView) parent.findViewById(R.id.iconimg);
                nametext = (TextView) parent.findViewById(R.id.nametext);
                praisenumtext = (TextView) parent.findViewById(R.id.praisenumtext);
                commentnumtext = (TextView) parent.findViewById(R.id.commentnumtext);
                titletext = (TextView) parent.findViewById(R.id.titletext);
            }
        }

        //直播的视图控制器
        class LiveHolder {
            /**
             * Looked up once per inflated item_live view; it has no praise or comment fields, so
             * updateNewsItem never touches live rows.
             */
            ImageView videoimg;
            TextView nametext, statustext, titletext, viewertext;

            public LiveHolder(View parent) {
                videoimg = (ImageView) parent.findViewById(R.id.videoimg);
                nametext = (TextView) parent.findViewById(R.id.nametext);
                viewertext = (TextView) parent.findViewById(R.id.viewertext);
                statustext = (TextView) parent.findViewById(R.id.statustext);
                titletext = (TextView) parent.findViewById(R.id.titletext);
            }
        }
    }
}
