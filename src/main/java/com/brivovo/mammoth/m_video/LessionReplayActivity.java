/*
 * Shows a video player above a paged list of replay items loaded over HTTP for the channel passed
 * in the launch intent, and plays an item's video URL when its row is tapped. Pull-to-refresh
 * resets the list to page 1, and stopping a scroll at the last row asks for the next page. Every
 * response updates one shared state: the page counter, the in-flight flag, the adapter's items and
 * a "no content" footer. A sequence number ties each callback to its request, so only the most
 * recent request may change that state.
 */
package com.brivovo.mammoth.m_video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.GlobalConfigChangeInterface;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.FloatingPlayerControlActivity;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.MyVideoView;
import com.brivovo.mammoth.widgets.SwipeRefreshContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LessionReplayActivity extends FloatingPlayerControlActivity implements GlobalConfigChangeInterface {

    private com.brivovo.mammoth.widgets.MyVideoView myVideoView;
    private SwipeRefreshContainer swipeRefreshContainer;
    /**
     * Next page to request. When it is 1 the response replaces the list instead of appending to
     * it. It moves forward only after a response whose code is 0.
     */
    private int curPage = 1;
    private boolean loading;
    /**
     * Raised once per getData call. Each callback compares it with the value it captured, so a
     * response that has been overtaken is dropped.
     */
    private int requestSeq;
    private ListView listview;
    /**
     * Taken from the intent's "EXTRA" parcelable. getData reads its channel id for every request,
     * so it must be set before the first load.
     */
    NewsChannel lessionCategorys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarWhite(this);
        setContentView(R.layout.activity_replaylessionroom);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Read before iniview and getData, because getData uses it straight away.
        lessionCategorys=getIntent().getParcelableExtra("EXTRA");

        iniview();
        // Shows the spinner for the first load and starts that load directly rather than through
        // the refresh listener.
        swipeRefreshContainer.setRefreshing(true);
        getData();
    }

    @Override
    public void onTextSizeChanged() {
    }

    @Override
    public void onNetReconnect() {
    }

    @Override
    public void onLocation(String areacode) {
    }

    private void iniview() {

        myVideoView= (MyVideoView) findViewById(R.id.videoview);
        myVideoView.getConfig().hasBackNav(false);
        myVideoView.showTV();
        myVideoView.showSpeed();
        myVideoView.setAnnounceCover(R.drawable.lessionreplayheader);

        swipeRefreshContainer = (SwipeRefreshContainer) findViewById(R.id.swiperefreshlayout);

        swipeRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the coming response clear the adapter before it adds
                // rows.
                curPage = 1;
                getData();
            }
        });

        listview = (ListView) findViewById(R.id.listview);
        // Inflated once and reused. It is attached only when page 1 brings no rows and is detached
        // as soon as rows arrive, so it appears at most once.
        footerview=getLayoutInflater().inflate(R.layout.footer_nocontent,listview,false);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){

                    LogUtils.i("fdlksafkda", "---=="+listview.getLastVisiblePosition());
                    // This fires only when scrolling stops with the last row visible. While the
                    // footer is attached, the last row is the footer itself. No request is sent
                    // while another one is still in flight.
                    if (!loading && listview.getLastVisiblePosition() == listview.getCount() -1) {
                        //加载更多功能的代码
                        LogUtils.i("fdlksafkda", "---=="+listview.getLastVisiblePosition());
                        getData();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lessionAdap = new LessionAdap();
        listview.setAdapter(lessionAdap);
    }
    View footerview;
    private void getData() {
        // Example: the first load takes seq 1. A pull-to-refresh before the reply takes seq 2, and
        // the reply for 1 then fails the check and is ignored.
        final int seq = ++requestSeq;
        // Only the callback of the newest request clears this. Until then, scrolling to the bottom
        // does not start another load.
        loading = true;
        // Asks for page curPage in pages of 10 items for this activity's channel.
        OkHttpUtils
                .get()
                .url(Constant.BASE_PUBMOB + "/cms/articles")
                .addParams("channelId", lessionCategorys.getChannelId())
                .addParams("mustNotTag", "焦点")
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // An error leaves curPage and the rows as they are, so the next scroll to
                        // the bottom asks for the same page again.
                        loading = false;
                        if (swipeRefreshContainer != null) {
                            swipeRefreshContainer.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        loading = false;
                        if (swipeRefreshContainer != null) {
                            swipeRefreshContainer.setRefreshing(false);
                        }
                        LogUtils.str("jfkslafdsa","=="+response);
                        // A response that does not parse into a bean, or a bean with no result,
                        // is handled like a non-zero code.
                        NewsBean newsBean = null;
                        try {
                            newsBean = GSON.toObject(response, NewsBean.class);
                        } catch (Exception e) {
                        }
                        if (newsBean != null && newsBean.getCode() == 0 && newsBean.getResult() != null) {
                            List<NewsItem> list=newsBean.getResult().getContent();
                            if (list != null && !list.isEmpty()) {
                                // Removing the footer first keeps it from showing under real rows
                                // once a later page fills the list.
                                listview.removeFooterView(footerview);
                                if (curPage == 1) {
                                    // Page 1 comes from a refresh or the first load, so the old
                                    // rows are dropped. Later pages append.
                                    lessionAdap.clear();
                                }
                                // addAll clears the selected flag on every held item, not only the
                                // new ones, so the highlight goes away after any load.
                                lessionAdap.addAll(list);
                                lessionAdap.notifyDataSetChanged();
                            } else {
                                // An empty page shows the footer only when it is page 1 and no
                                // footer is attached. An empty later page leaves the list as it
                                // is.
                                if(curPage == 1&&listview.getFooterViewsCount()==0){
                                    listview.addFooterView(footerview);
                                }
                            }
                            // Advances even when the page came back empty, so the next scroll asks
                            // for the page after it.
                            curPage++;
                        } else {
                            // A failed or non-zero reply on page 1 with no footer attached shows
                            // the footer. On later pages nothing changes, and curPage is not
                            // advanced.
                            if(curPage == 1&&listview.getFooterViewsCount()==0){
                                listview.addFooterView(footerview);
                            }
                        }
                    }
                });
    }
    private LessionAdap lessionAdap;

    /**
     * Holds the loaded items, marks one as selected, and handles row clicks by starting that
     * item's video in the activity's player.
     */
    class LessionAdap extends BaseAdapter implements View.OnClickListener {

        List<NewsItem> newsItems = new ArrayList<>();
        /**
         * Index of the item marked selected. It is not reset when the list is cleared or reloaded.
         */
        int lastSelectIndex = 0;
        LayoutInflater inflater = getLayoutInflater();

        public LessionAdap() {
        }

        public void clear() {
            newsItems.clear();
        }

        public void addAll(List<NewsItem> list) {
            newsItems.addAll(list);
            if(newsItems.size()>0){
                for (NewsItem cevaluation : newsItems) {
                    cevaluation.setSelected(false);
                }
            }

        }

        @Override
        public void onClick(View v) {
            // Each row carries its ViewHolder as its tag. getView updates the holder's position on
            // every bind, so a recycled row reports its current index.
            ViewHolder vh = (ViewHolder)v.getTag();
            int position = vh.getAdapterPosition();
            // If either index is out of range, the catch skips the selection update. Example:
            // after a refresh to 3 items while lastSelectIndex is 7, get(7) throws, so the tapped
            // row is not marked and lastSelectIndex stays 7.
            try{
                newsItems.get(lastSelectIndex).setSelected(false);
                newsItems.get(position).setSelected(true);
                lastSelectIndex = position;
                notifyDataSetChanged();
            }catch (IndexOutOfBoundsException ex){
                LogUtils.i("fdlksafklda", "IndexOutOfBoundsException");
            }

            // Playback is still tried after a caught selection error. An empty or null URL shows a
            // toast instead of touching the player.
            String url =newsItems.get(position).getVideoPlayUrl();
            if (!TextUtils.isEmpty(url) ) {
                myVideoView.setOriginPath(url);
                myVideoView.start();
                myVideoView.sendTv();
            }else {
                AlertUtils.getsingleton().toast("无视频源");
            }
        }
        /**
         * 获取当前选中年级
         */
        public NewsItem getCurGrade(){
            // Index 0 is treated like no selection here, so this returns null both for the first
            // row and for an out-of-range index.
            if (lastSelectIndex>0&&lastSelectIndex<newsItems.size()){
                return newsItems.get(lastSelectIndex);
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return newsItems.size();
        }

        @Override
        public Object getItem(int position) {
            return newsItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a newly inflated row gets its holder tag and the click listener. A recycled row
            // keeps both.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_lessionreplay, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                convertView.setOnClickListener(this);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.setPosition(position);
            NewsItem cevaluation=newsItems.get(position);
            // The selected row shows its label in the selected state with the "播放" text. Every
            // other row shows "回放".
            if (cevaluation.isSelected()) {
                holder.replaytext.setSelected(true);
                holder.replaytext.setText("播放");
            } else {
                holder.replaytext.setSelected(false);
                holder.replaytext.setText("回放");
            }
            holder.nametext.setText(cevaluation.getTitle());
            return convertView;
        }

        class ViewHolder {

            int position;

            public void setPosition(int position) {
                this.position = position;
            }

            public ViewHolder(@NonNull View convertView) {
                nametext = (TextView) convertView.findViewById(R.id.nametext);
                replaytext = (TextView) convertView.findViewById(R.id.replaytext);
            }

            public int getAdapterPosition() {
                return position;
            }

            TextView nametext,replaytext;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback only when the player object exists and a path has been set. Any
        // exception from start is swallowed.
        if (myVideoView != null) {
            if (myVideoView.ijkMediaPlayer != null) {
                if (!TextUtils.isEmpty(myVideoView.getOriginPath())){
                    try {
                        myVideoView.start();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (myVideoView != null) {
            // Pauses only when a path has been set, so a player that never loaded a video is left
            // untouched. Exceptions are swallowed.
            if (!TextUtils.isEmpty(myVideoView.getOriginPath())){
                try {
                    myVideoView.onPause();
                } catch (Exception e) {

                }
            }
        }
    }

}
