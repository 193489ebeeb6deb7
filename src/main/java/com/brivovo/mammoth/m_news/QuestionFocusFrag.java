/*
 * Shows a paged news list for one fixed channel in a pull-to-refresh RecyclerView. Pulling down
 * reloads from page one, and pulling up loads the next page. The view is built once and kept in
 * the view field; later onCreateView calls detach it from its old parent and return it without
 * loading again. getData sends the current page to NetUtils.getArticlesByChannelId, and
 * parseAndResetData parses the JSON, records whether more pages exist, replaces or extends the
 * adapter's list and advances pages. The inner adapter skips items it already holds, fills each
 * row and opens an item's detail on tap.
 */
package com.brivovo.mammoth.m_news;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.ModuleFragment;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.brivovo.mammoth.widgets.recylerlinktablayout.DividerItemDecoration;
import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class QuestionFocusFrag extends ModuleFragment {
    private RefreshRecylerView refreshRecylerView;
    private QuestionFocusAdapter questionFocusAdapter;
    private View view;
    /**
     * Next page to request, starting at 1. A pull down sets it back to 1, and each parsed response
     * raises it by one, so a pull up asks for the following page.
     */
    private int pages = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is reused; it must first be removed from its old parent, because Android
        // doesn't allow a view to be added to a second parent.
        if (view != null) {
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) vp.removeView(view);
            return view;
        }
        view = inflater.inflate(R.layout.frag_questionfocus, null);
        initview();

        // The first load always starts from page one.
        pages = 1;
        getData();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only defers to the base class; a visibility change doesn't start a load.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initview() {
        refreshRecylerView = (RefreshRecylerView) view.findViewById(R.id.pullrefreshList);
        refreshRecylerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // BOTH turns on both the pull-down and pull-up gestures handled by the listener below.
        refreshRecylerView.setMode(RefreshBase.Mode.BOTH);
        refreshRecylerView.setScrollingWhileRefreshingEnabled(true);

        refreshRecylerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
            @Override
            public void onPullDownToRefresh(RefreshBase refreshView) {
                pages = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(RefreshBase refreshView) {
                // pages is not reset here, so this fetches the page after the last one parsed.
                getData();
            }
        });
        questionFocusAdapter = new QuestionFocusAdapter(getActivity(), refreshRecylerView.getRefreshableView());
        refreshRecylerView.setAdapter(questionFocusAdapter);
    }

    /**
     * Posts setRefreshing(true) to the list's message queue instead of calling it directly; does
     * nothing if the view hasn't been built.
     */
    private void refresh() {
        if (refreshRecylerView != null)
            refreshRecylerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshRecylerView.setRefreshing(true);
                }
            });
    }

    private void getData() {
        // A fixed channel id, passed as-is; getData always loads this one channel.
        String id = "1331170163269177344";
        NetUtils.getArticlesByChannelId(id, pages, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(TAG, "getData onError: " + e.getMessage());
                // Only the spinner is stopped; pages stays as it was, so the next pull up asks for
                // the same page again.
                refreshRecylerView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                // The spinner stops before parsing, so it also ends when the response can't be
                // parsed.
                refreshRecylerView.onRefreshComplete();
                LogUtils.e(TAG, "getData onResponse: " + response);
                parseAndResetData(response);
            }
        });
    }

    private void parseAndResetData(String response) {

        // An empty response changes nothing, including pages.
        if (TextUtils.isEmpty(response)) return;
        try {
            NewsBean newsBean = GSON.toObject(response, NewsBean.class);
            NewsBean.ResultBean resultBean = newsBean.getResult();
            // For example, page 2 of 3 keeps loading on; page 3 of 3 reports no more data, because
            // the current page is the last one.
            refreshRecylerView.setHasMoreData(pages < resultBean.getTotalPage());
            ArrayList<NewsItem> list = resultBean.getContent();
            // Page one clears the list first, so a pull down replaces the rows instead of adding
            // to them.
            if (pages == 1) {
                questionFocusAdapter.clear();
                questionFocusAdapter.notifyDataSetChanged();
            }
            // addAll returns only the number of new items, so the inserted range is counted back
            // from the end: with 20 rows after adding 5, rows 15 to 19 are announced.
            int size = questionFocusAdapter.addAll(list);
            questionFocusAdapter.notifyItemRangeInserted(
                    questionFocusAdapter.getItemCount() - size, size);

            // Reached only after a successful parse; an exception skips this line, so the same
            // page is requested next time.
            pages++;
        } catch (Exception e) {
            LogUtils.e(TAG, "parseAndResetData: " + e.getMessage());
        }
    }

    @Override
    public void onLocation(String result) {
    }

    @Override
    public void onNetReconnect() {
    }

    @Override
    public void onSelect() {
        super.onSelect();
    }

    @Override
    public void onTextSizeChanged() {
    }

    /**
     * Each row's root view uses this adapter as its click listener; the click is mapped back to an
     * item through headerRecyclerView.
     */
    public class QuestionFocusAdapter extends RecyclerView.Adapter<QuestionFocusAdapter.Holder> implements View.OnClickListener {
        List<NewsItem> list = new ArrayList<>();
        FormatUtils formatUtils = new FormatUtils();
        Date startTime = null;
        Date endTime = null;
        HeaderRecyclerView headerRecyclerView;
        private Activity activity;
        private ShareSDKUtils shareSDKUtils;

        class Holder extends RecyclerView.ViewHolder {
            TextView titletext;
            TextView origintext;
            TextView timetext;
            TextView viewtext;
            ImageView img;

            public Holder(View itemView) {
                super(itemView);
                // Every row shares one listener, and onClick finds which item was tapped from the
                // holder's position.
                itemView.setOnClickListener(QuestionFocusAdapter.this);
                titletext = (TextView) itemView.findViewById(R.id.titletext);
                origintext = (TextView) itemView.findViewById(R.id.origintext);
                timetext = (TextView) itemView.findViewById(R.id.timetext);
                viewtext = (TextView) itemView.findViewById(R.id.viewtext);
                img = (ImageView) itemView.findViewById(R.id.img);
            }
        }

        public QuestionFocusAdapter(Activity activity, HeaderRecyclerView headerRecyclerView) {
            this.headerRecyclerView = headerRecyclerView;
            this.activity = activity;
        }

        public void clear() {
            list.clear();
        }

        public int addAll(List<NewsItem> content) {
            if (content == null || content.isEmpty()) return 0;
            int line = 0;
            for (int i = 0; i < content.size(); i++) {
                NewsItem newsItem = content.get(i);
                // Duplicates are found with the list's contains, so they depend on
                // NewsItem.equals. For example, adding [a, b, a] to a list holding [b] adds only a
                // and returns 1.
                if (list.contains(newsItem)) continue;
                line += 1;
                list.add(newsItem);
            }
            return line;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_news_questionfocus_mammoth, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            NewsItem newsitem = list.get(position);
            holder.titletext.setText(newsitem.getTitle());
            // Concatenating with an empty string turns a null URL into the text "null" rather than
            // passing null to Glide.
            Glide.with(activity).load("" + newsitem.getDefaultCoverImg())
                    .apply(GlideConfigs.item_picscreenwidth).into(holder.img);
            holder.viewtext.setText(FormatUtils.numToHumaniy(newsitem.getClickNum()));
            holder.origintext.setText(newsitem.getOrigin());
            holder.timetext.setText(formatUtils.timeStrToHumanity(newsitem.getPublishDate()));
            // The size is reapplied only when it differs from the app's normal title size, so
            // recycled rows pick up a changed text size.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_18(holder.titletext.getTextSize()))
                holder.titletext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_18());
        }

        @Override
        public long getItemId(int position) {
            return list.get(position).hashCode();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onClick(View v) {
            int postion = headerRecyclerView.getChildViewHolder(v).getLayoutPosition();
            // A negative layout position means the holder isn't laid out, and the tap is dropped.
            if (postion < 0) return;
            // Any exception from the lookup or the detail jump is caught, and the tap is ignored.
            try {
                NewsItem newsitem = list.get(postion);
                newsitem.jumpForDetail(QuestionFocusFrag.this.getActivity());
            } catch (Exception e) {
            }
        }

        private void showShare(NewsItem newsitem) {
            // An item without a share URL gets a toast instead of the popup; the ShareSDKUtils
            // instance is created on first use and reused.
            if (newsitem.getShareUrl() == null) {
                AlertUtils.getsingleton().toast("此视频不可分享");
                return;
            }
            if (shareSDKUtils == null) shareSDKUtils = new ShareSDKUtils(activity);
            shareSDKUtils.setShareInfo(newsitem.getShareInfo());
            shareSDKUtils.showPop();
        }
    }
}
