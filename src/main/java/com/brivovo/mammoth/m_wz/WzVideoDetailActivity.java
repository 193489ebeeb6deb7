/*
 * Shows one live video item with a paged list of submitted messages for it, and lets the user
 * share the item or open the publish screen. onResume reads the item's extra fields to start the
 * stream and fill in the department name. When no name is found it falls back to
 * getDepartmentDetails, then reloads page 1 through getPagesDatas. curPage is shared by
 * pull-to-refresh, scroll paging and the network callbacks, which roll it back when a load fails.
 * Tapping a row stamps the entry with the department name and sends it to the reporter detail
 * screen.
 */
package com.brivovo.mammoth.m_wz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.FloatingPlayerControlActivity;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.WzCommunication;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.MyVideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WzVideoDetailActivity extends FloatingPlayerControlActivity implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 1-based number of the last page requested. It is reset to 1 on refresh and resume,
     * incremented when the list is scrolled to its end, and decremented when that page fails to
     * load.
     */
    private int curPage;
    private TextView channelnameText;
    ImageView headimg;
    ShareSDKUtils shareSDKUtils;
    /**
     * Set by getDepartmentDetails once a response is parsed and null before that; the row click
     * handler uses it to decide whether rows may open.
     */
    ArticleDetail articleDetail;
    private ListView listView;
    private WzAdapter wzAdapter;
    private MyVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_wz_videodetail);
        findViewById(R.id.statusbar).getLayoutParams().height = EncryptData.getStateBar(this);
        findViewById(R.id.wztext).setOnClickListener(this);
        videoView = findViewById(R.id.customvideoview);
        // The player's own share icon is shown and given this activity as its listener; onClick
        // acts on it only when its id is R.id.shareimg.
        videoView.shareimg.setVisibility(View.VISIBLE);
        videoView.shareimg.setOnClickListener(this);
        channelnameText = findViewById(R.id.channelnameText);
        findViewById(R.id.shareimg).setOnClickListener(this);
        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging from the first page; the page 1 response clears
                // the adapter before adding rows.
                curPage = 1;
                getPagesDatas();
            }
        });
        listView = findViewById(R.id.listview);

        wzAdapter = new WzAdapter(getLayoutInflater());
        listView.setAdapter(wzAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging triggers only after scrolling stops with the adapter's last row visible.
                // For example, with no header views and 10 rows loaded, a last visible position of
                // 9 equals getCount() - 1, so page 2 is requested.
                if (scrollState == SCROLL_STATE_IDLE) {
                    int position = listView.getLastVisiblePosition();
                    if (position == (wzAdapter.getCount() - 1)) {
                        curPage++;
                        getPagesDatas();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows open once the department name is known, either from the extra fields or
                // after getDepartmentDetails has parsed a result.
                if (!TextUtils.isEmpty(channelnameText.getText())
                        || (articleDetail != null && articleDetail.getResult() != null)) {
                    // Converts the list position to an adapter index; taps on header views give a
                    // negative index and are ignored.
                    int truePosition = position - listView.getHeaderViewsCount();
                    if (truePosition < 0) {
                        return;
                    }
                    WzCommunication.ResultBean.ContentBean item = wzAdapter.getItem(truePosition);
                    // Writes the displayed department name onto the adapter's own entry before it
                    // is sent as EXTRA, so the detail screen receives both together.
                    item.setReplyName(channelnameText.getText().toString());
                    startActivity(new Intent(WzVideoDetailActivity.this, WzReporterDetailActivity.class).putExtra("EXTRA", item));
                } else {
                    AlertUtils.getsingleton().toast("数据正在加载，请稍候再试");
                }
            }
        });
        headimg = findViewById(R.id.headimg);
        // newsItem comes from the parent activity and is dereferenced here, so it must be set
        // before onCreate reaches this point; the default avatar is used when the item has no
        // origin logo.
        if (TextUtils.isEmpty(newsItem.getArticleOriginLogo())) {
            Glide.with(this).load(R.drawable.avatar_default).into(headimg);
        } else {
            Glide.with(this).load(newsItem.getArticleOriginLogo()).into(headimg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The live-stream-address field sets the play path and starts the
        // player, seeking to the saved position when onGoingVideoInfo exists. The
        // related-department field fills in the department name.
        ArrayList<NewsItem.ExtFieldsListBean> extFieldsList = newsItem.getExtFieldsList();
        if (extFieldsList != null) {
            for (NewsItem.ExtFieldsListBean fieldsListBean : extFieldsList) {
                if ("直播流地址".equals(fieldsListBean.getLabel())) {
                    originPath = fieldsListBean.getFieldValue();
                    videoView.setOriginPath(originPath);
                    if (onGoingVideoInfo != null) {
                        videoView.setSeekPosition(onGoingVideoInfo.getCurPosition());
                    }
                    videoView.start();
                } else if ("相关部门".equals(fieldsListBean.getLabel())) {
                    channelnameText.setText(fieldsListBean.getFieldValue());
                }
            }
        }
        // The article detail is requested only when no department name came from the local fields;
        // a matching label with an empty value also triggers the request.
        if (TextUtils.isEmpty(channelnameText.getText())) {
            getDepartmentDetails();
        }
        // Each resume reloads from page 1, replacing the rows currently listed.
        curPage = 1;
        getPagesDatas();
    }

    /**
     * Fetches the article with its related data and fills the department name from the first
     * non-empty source, in order: the related-department extra field, the channel name, then the
     * article origin. Network errors and parse exceptions are only logged.
     */
    private void getDepartmentDetails() {
        OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/articlewithrelated")
                .addParams("articleId", newsItem.getId())
                .addParams("commentVersion", "v2")
                .addParams("tenantId", "158")
                .addParams("businessId", "YSNYAPP").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("获取信息1", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.e("获取信息6", response);
                    // Assigned before the code check, so articleDetail can be non-null even when
                    // the code is not 0; the row click check also requires getResult() to be
                    // non-null.
                    articleDetail = GSON.toObject(response, ArticleDetail.class);
                    if (articleDetail.getCode() == 0) {
                        for (NewsItem.ExtFieldsListBean fieldsListBean : articleDetail.getResult()
                                .getExtFieldsList()) {
                            if ("相关部门".equals(fieldsListBean.getLabel())) {
                                channelnameText.setText(fieldsListBean.getFieldValue());
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(channelnameText.getText())) {
                            channelnameText.setText(articleDetail.getResult().getChannelName());
                        }
                        if (TextUtils.isEmpty(channelnameText.getText())) {
                            channelnameText.setText(articleDetail.getResult().getArticleOrigin());
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("获取信息3", e.toString());
                }
            }
        });
    }

    private void getPagesDatas() {
        // Captures the requested page so the response is judged against the page actually asked
        // for, even if curPage changes before the callback runs.
        final int page = curPage;
        OkHttpUtils.post().url("https://news.example/cmsnewsapp/breakingNews/queryBreakingNews")
                .addParams("tenantId", "158")
                .addParams("pageNo", Integer.toString(page))
                .addParams("liveId", newsItem.getId())
                .addParams("pageSize", Integer.toString(10))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure steps curPage back, so the next scroll to the bottom asks for
                // the same page again; it also stops the refresh spinner.
                curPage--;
                if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("skjdlkfa", page + "====" + response);
                // The spinner is stopped before parsing, so it also ends when the body cannot be
                // parsed.
                if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                try {
                    WzCommunication wzCommunication = GSON.toObject(response, WzCommunication.class);
                    if (wzCommunication != null && wzCommunication.getCode() == 0) {
                        // Rows are added for the requested page when it is page 1 or lies within
                        // the total page count reported by the server; pages past the end add
                        // nothing and curPage is not rolled back.
                        if (page == 1 || page <= wzCommunication.getResult().getTotalPage()) {
                            List<WzCommunication.ResultBean.ContentBean> questionlist = wzCommunication.getResult().getContent();
                            // Page 1 replaces the list; later pages append to it.
                            if (page == 1) {
                                wzAdapter.clear();
                            }
                            wzAdapter.addAll(questionlist);
                            wzAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-zero code or a body that cannot be parsed also rolls curPage back,
                        // so the same page is requested again.
                        curPage--;
                    }
                } catch (Exception e) {
                    curPage--;
                }
            }
        });
    }

    /**
     * Creates the share helper on first use and reuses it afterwards; the share info is applied
     * again from newsItem on every call.
     */
    private void showShare() {
        if (shareSDKUtils == null) {
            shareSDKUtils = new ShareSDKUtils(this);
        }
        shareSDKUtils.setShareInfo(newsItem.getShareInfo());
        shareSDKUtils.showPop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shareimg) {
            showShare();
        } else if (v.getId() == R.id.wztext) {
            // Opening the publish screen requires login and passes the item id as EXTRA; without
            // login, the login flow starts instead.
            if (AppHelper.isLogined()) {
                startActivity(new Intent(WzVideoDetailActivity.this, WzPublishActivity.class)
                        .putExtra("EXTRA", newsItem.getId()));
            } else {
                AppHelper.jumpLogin(WzVideoDetailActivity.this);
            }
        }
    }

    /**
     * 此类是供js和webview交互的实体类;供js调用的方法需要加@JavascriptInterface注解，否则会失效.
     */
    public class ObjectForJs {

        /**
         * Callable from page script once an instance is registered on a WebView. It applies the
         * same login check as the wztext button but uses the id passed in by the script.
         */
        @JavascriptInterface
        public void postAskAction(String newsId) {
            LogUtils.i("jfdklsajlda", "" + newsId);
            if (AppHelper.isLogined()) {
                Intent intent = new Intent(WzVideoDetailActivity.this, WzPublishActivity.class);
                intent.putExtra("EXTRA", newsId);
                startActivity(intent);
            } else {
                AppHelper.jumpLogin(WzVideoDetailActivity.this);
            }
        }
    }

    /**
     * Keeps the message rows in memory. Only getPagesDatas changes them, through clear and addAll,
     * and it calls notifyDataSetChanged afterwards.
     */
    class WzAdapter extends BaseAdapter {
        List<WzCommunication.ResultBean.ContentBean> questionlist = new ArrayList<>();
        LayoutInflater layoutInflater;

        public WzAdapter(LayoutInflater layoutInflater) {
            this.layoutInflater = layoutInflater;
        }

        @Override
        public int getCount() {
            return questionlist.size();
        }

        @Override
        public WzCommunication.ResultBean.ContentBean getItem(int position) {
            return questionlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A ViewHolder stored as the view tag means findViewById runs only when a row is first
            // inflated; recycled rows reuse it.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_wzcommunication, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            WzCommunication.ResultBean.ContentBean contentBean = questionlist.get(position);
            viewHolder.nametext.setText(contentBean.getBreakingPeople());
            viewHolder.questiontext.setText(contentBean.getBreakingDescribe());
            viewHolder.timetext.setText(contentBean.getBreakingTime());
            // The reply line is hidden when the entry has no refuse-reasons text and otherwise
            // shown with a reply prefix. Both branches set visibility because a recycled row keeps
            // its previous state.
            if (TextUtils.isEmpty(contentBean.getRefuseReasons())) {
                viewHolder.replytext.setVisibility(View.GONE);
            } else {
                viewHolder.replytext.setVisibility(View.VISIBLE);
                viewHolder.replytext.setText("回复：" + contentBean.getRefuseReasons());
            }
            return convertView;
        }

        /**
         * Appends in the order received with no de-duplication, so duplicate entries are kept.
         */
        public void addAll(List<WzCommunication.ResultBean.ContentBean> questionlist) {
            this.questionlist.addAll(questionlist);
        }

        public void clear() {
            questionlist.clear();
        }

        class ViewHolder {
            TextView nametext;
            TextView questiontext;
            TextView timetext;
            TextView replytext;

            public ViewHolder(View view) {
                nametext = view.findViewById(R.id.nametext);
                questiontext = view.findViewById(R.id.questiontext);
                timetext = view.findViewById(R.id.timetext);
                replytext = view.findViewById(R.id.replytext);
            }
        }
    }
}
