/*
 * Lists one channel's articles in pages of ten and opens the video detail screen for a tapped row
 * after checking the network type. The channel comes from the EXTRA argument. The inflated view is
 * cached in zongview and reused when the view is created again; each creation resets curPage to 1
 * and calls getData. curPage is shared by pull-to-refresh, the retry button, scroll paging and the
 * callbacks, which decrement it on failure for pages past the first. An error layout appears when
 * the first page fails and is hidden after any response that parses.
 */
package com.brivovo.mammoth.m_wz;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.AlerDialog;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.SwipeRefreshContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WzVideoFrag extends Fragment {
    View zongview;
    RelativeLayout error_layout;
    Button button_shuaxin;
    /**
     * 1-based page to request next. It is set to 1 by the constructor, each view creation and each
     * refresh, and the callbacks never decrement it below 1.
     */
    int curPage;
    private Activity activity;
    SwipeRefreshContainer swiperefreshlayout;
    ListView listView;
    private VideoAdap videoAdap;
    private String channelId;

    public WzVideoFrag() {
        curPage = 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with a Bundle
        // holding the channel id under EXTRA.
        channelId = getArguments().getString("EXTRA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its old parent
        // before the new container adds it again.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null)
                parent.removeView(zongview);
        } else {
            // Inflated with a null root, so the layout's root layout params are not applied.
            // Listeners and the adapter are set up only in this branch, once per fragment
            // instance.
            zongview = inflater.inflate(R.layout.frag_wzrefreshlist, null);
            activity = getActivity();
            swiperefreshlayout = (SwipeRefreshContainer) zongview.findViewById(R.id.swiperefreshlayout);
            swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    curPage = 1;
                    getData();
                }
            });
            listView = (ListView) zongview.findViewById(R.id.listview);
            listView.setDivider(getResources().getDrawable(R.drawable.divider_themeback_gray));
            // The divider height is 10 multiplied by ScreenUtils.density and truncated to an int;
            // for example, a density of 3.0 gives 30 pixels.
            listView.setDividerHeight((int) (ScreenUtils.density * 10));
            error_layout = (RelativeLayout) zongview.findViewById(R.id.error_layout);
            button_shuaxin = (Button) zongview.findViewById(R.id.freshbtn);
            button_shuaxin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries at the current curPage without resetting it; after a first-page
                    // failure curPage is still 1, so page 1 is reloaded.
                    getData();
                }
            });
            videoAdap = new VideoAdap();
            listView.setAdapter(videoAdap);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        int position = listView.getLastVisiblePosition();
                        // Uses the list's own count, which includes headers and footers, to detect
                        // the bottom row; reaching it while idle moves to the next page. A failed
                        // load rolls curPage back.
                        if (position == (listView.getCount() - 1)) {
                            curPage++;
                            getData();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Branches on EncryptData.GetNetype: -1 shows a not-connected toast, 1 opens
                    // the detail screen directly, and 2 or 3 first show a dialog warning that
                    // playback uses mobile data. Any other value does nothing.
                    int type = EncryptData.GetNetype(getActivity());
                    if (type == -1) {
                        Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
                    } else if (type == 1) {
                        int trueposition = position - listView.getHeaderViewsCount();
                        if (trueposition < 0) return;
                        NewsItem newsItem = videoAdap.getItem(trueposition);
                        Intent intent = new Intent(getActivity(), WzVideoDetailActivity.class);
                        intent.putExtra("EXTRA", newsItem);
                        startActivity(intent);
                    } else if (type == 2 || type == 3) {
                        // The dialog's listener dismisses the dialog before opening the screen;
                        // position is final so the callback can read it.
                        new AlerDialog(activity, "播放会消耗手机流量，是否允许播放", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                int truePosition = position - listView.getHeaderViewsCount();
                                NewsItem newsItem = videoAdap.getItem(truePosition);
                                Intent intent = new Intent(getActivity(), WzVideoDetailActivity.class);
                                intent.putExtra("EXTRA", newsItem);
                                startActivity(intent);
                            }
                        }).show();
                    }
                }
            });
        }
        // Runs on every view creation, including when the cached view is reused, so returning to
        // the fragment reloads from the first page.
        curPage = 1;
        getData();
        return zongview;
    }

    /**
     * Loads curPage of the channel's articles, ten per page. The callbacks read curPage at
     * response time, not the value used to build the request, so a refresh or scroll in between
     * changes which branch they take.
     */
    private void getData() {
        OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/articles")
                .addParams("channelId", channelId)
                .addParams("mustNotTag", "焦点")
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);
                // A first-page failure shows the error layout if it is hidden; otherwise only a
                // toast appears. Pages past the first are stepped back so the next scroll retries
                // them.
                if (error_layout.getVisibility() == View.GONE && curPage == 1) {
                    error_layout.setVisibility(View.VISIBLE);
                } else {
                    toast("请检查网络！");
                }
                if (curPage > 1) {
                    curPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("结果1", response);
                if (swiperefreshlayout.isRefreshing()) swiperefreshlayout.setRefreshing(false);
                try {
                    NewsBean newsBean = GSON.toObject(response, NewsBean.class);
                    // A null or empty content list leaves the rows unchanged, and curPage keeps
                    // the value it was advanced to.
                    if (newsBean.getCode() == 0) {
                        List<NewsItem> content = newsBean.getResult().getContent();
                        if (content != null && !content.isEmpty()) {
                            // Page 1 replaces the rows; later pages append to them.
                            if (curPage == 1) {
                                videoAdap.clear();
                            }
                            videoAdap.addAll(content);
                            videoAdap.notifyDataSetChanged();
                        }
                    }
                    // Any response that parses hides the error layout, even when the code is not
                    // 0.
                    if (error_layout.getVisibility() == View.VISIBLE) {
                        error_layout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Parse failures are handled like network failures, except that the data-error
                    // toast is shown for every page.
                    if (error_layout.getVisibility() == View.GONE && curPage == 1) {
                        error_layout.setVisibility(View.VISIBLE);
                    }
                    toast("数据错误加载异常");
                    if (curPage > 1) {
                        curPage--;
                    }
                }
            }
        });
    }

    /**
     * Does nothing once getActivity() returns null, since network callbacks can arrive after the
     * fragment is detached.
     */
    public void toast(String msg) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    class VideoAdap extends BaseAdapter {
        public List<NewsItem> list = new ArrayList<>();
        /**
         * Cover loads use every disk cache strategy and a placeholder, and are resized to 720 by
         * 405, a 16:9 size.
         */
        protected RequestOptions screenwidth = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.cover_default_screenwidth_16x9).override(720, 405);
        /**
         * Initialised when the adapter is built in onCreateView, so getLayoutInflater and
         * getResources need the fragment attached at that point.
         */
        LayoutInflater inflater = getLayoutInflater();
        Drawable stateBlue = getResources().getDrawable(R.drawable.btn_radius7_blue);
        Drawable stateGray = getResources().getDrawable(R.drawable.btn_radius_gray);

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
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Skips binding once the host activity is gone, so Glide is never started with a
            // finishing activity; an unbound row is then returned.
            if (getActivity() != null && !getActivity().isFinishing()) {
                NewsItem newsItem = list.get(position);
                String uri = newsItem.getDefaultCoverImg();
                VideoHolder videoHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_wzlive, parent, false);
                    videoHolder = new VideoHolder(convertView);
                    convertView.setTag(videoHolder);
                } else {
                    videoHolder = (VideoHolder) convertView.getTag();
                }
                videoHolder.titletext.setText(newsItem.getTitle());
                // Glide is bound to the activity's lifecycle here, so the load stops when the
                // activity is destroyed.
                Glide.with(getActivity()).load("" + uri).apply(screenwidth).into(videoHolder.videoimg);
            } else if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_wzlive, parent, false);
                convertView.setTag(new VideoHolder(convertView));
            }
            return convertView;
        }

        /**
         * clear and addAll only change the backing list; getData calls notifyDataSetChanged after
         * them.
         */
        public void clear() {
            list.clear();
        }

        public void addAll(List<NewsItem> datas) {
            list.addAll(datas);
        }

        /**
         * Caches the cover image and title views of one row so rebinding skips findViewById.
         */
        class VideoHolder {
            ImageView videoimg;
            TextView titletext;

            public VideoHolder(View view) {
                videoimg = view.findViewById(R.id.videoimg);
                titletext = view.findViewById(R.id.titletext);
            }
        }
    }
}
