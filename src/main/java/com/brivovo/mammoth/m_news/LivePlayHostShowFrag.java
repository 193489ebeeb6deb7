/*
 * Shows the live commentary for one news item as a pull-to-refresh list. Opening the screen or
 * swiping down runs refresh(), which first asks the server for a single item to learn the total
 * count and turns it into a number of ten-item pages. It then fetches page 1 with a large page
 * size and replaces the adapter's contents. After that it may call load() to append the next
 * ten-item page. The page counters bottomPage and indexPage are shared by refresh() and load(),
 * and tapping a picture opens BigPhotoActivity with the whole list.
 */
package com.brivovo.mammoth.m_news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_disclosure.BigPhotoActivity;
import com.brivovo.mammoth.model.mybeans.LivePlayHostShow;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.personview.RoundAngleImageView;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LivePlayHostShowFrag extends Fragment {
    private View view;
    /**
     * Starts as "0" and is overwritten with the comment id of the first item in each successful
     * non-empty response from refresh().
     */
    String idGreater = "0";
    private NewsItem newsItem;

    private TextView origintext, timetext;

    private SwipeRefreshLayout swipe_layout;

    private RecyclerView recyclerView;

    private HostInfoAdapter hostInfoAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and reused when the fragment's view is rebuilt. It must be
        // detached from its old parent first, because Android throws IllegalStateException when a
        // view that already has a parent is added again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        // The fragment must be created with a Serializable NewsItem under "EXTRA". Its id is sent
        // with every request, so a missing argument fails here or at the first request.
        newsItem = (NewsItem) getArguments().getSerializable("EXTRA");

        view = inflater.inflate(R.layout.frag_liveplayhostshow, null);
        origintext = (TextView) view.findViewById(R.id.origintext);
        timetext = (TextView) view.findViewById(R.id.timetext);

        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        hostInfoAdapter = new HostInfoAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(hostInfoAdapter);
        // Starts the first load without a swipe, so data appears as soon as the view is created.
        refresh();
        return view;
    }

    /**
     * Pages still left to fetch, counted in pages of ten. refresh() sets it from the total count
     * and each successful fetch lowers it by one.
     */
    private int bottomPage = 1;
    /**
     * Page number sent as pageNo on the next fetch. refresh() resets it to 1 and each successful
     * fetch advances it.
     */
    private int indexPage = 1;

    private void refresh() {
        // This request asks for a page size of 1 only to read the total count and the newest item
        // before the full fetch.
        OkHttpUtils.get().url(BaseUrlList.CMSUrl + "mobile/cms/searchlivecomment")
                .addHeader("Authorization", SharePreferenceU.getBearToken())
                .addHeader("tenant_id", "158")
                .addParams("tenantId", "158")
                .addParams("articleId", newsItem.getId())
                .addParams("pageNo", "1")
                .addParams("pageSize", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("obtainmessinit", e.toString());
                swipe_layout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.str("obtainmessinit", response);
                swipe_layout.setRefreshing(false);
                LivePlayHostShow livePlayHostShow = GSON.toObject(response, LivePlayHostShow.class);

                // A code of 0 counts as success. Any other code only stops the spinner and leaves
                // the list unchanged.
                if (livePlayHostShow.getCode() == 0) {

                    LivePlayHostShow.Result result = livePlayHostShow.getResult();
                    List<LivePlayHostShow.Result.Items> list = result.getItems();
                    // When there are no comments, the adapter keeps whatever it showed before, and
                    // only the spinner is stopped.
                    if (list == null || list.isEmpty()) {
                        swipe_layout.setRefreshing(false);
                        return;
                    }
                    idGreater = list.get(0).getArticleLiveCommentId();
                    // number of pages of 10 items
                    int count = Integer.parseInt(result.getCounts());
                    // The count is rounded up to whole pages of ten. For example, 23 gives 23 % 10
                    // = 3 > 0, so bottomPage = 2 + 1 = 3, while 20 gives exactly 2.
                    if ((count % 10) > 0) {
                        bottomPage = (count / 10) + 1;
                    } else {
                        bottomPage = (count / 10);
                    }
                    // Reset so the full fetch starts again from the first page on every refresh.
                    indexPage = 1;
                    OkHttpUtils.get().url(BaseUrlList.CMSUrl + "mobile/cms/searchlivecomment")
                            .addHeader("Authorization", SharePreferenceU.getBearToken())
                            .addHeader("tenant_id", "158")
                            .addParams("tenantId", "158")
                            .addParams("articleId", newsItem.getId())
                            .addParams("pageNo", String.valueOf(indexPage))
                            .addParams("pageSize", "1000")
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e("错误", e.toString());
                            swipe_layout.setRefreshing(false);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.str("获取结果", response);
                            swipe_layout.setRefreshing(false);
                            LivePlayHostShow livePlayHostShow = GSON.toObject(response, LivePlayHostShow.class);
                            LivePlayHostShow.Result result = livePlayHostShow.getResult();
                            if (livePlayHostShow.getCode() == 0) {
                                List<LivePlayHostShow.Result.Items> list = result.getItems();
                                if (list != null && !list.isEmpty()) {
                                    idGreater = list.get(0).getArticleLiveCommentId();

                                    // Clearing before adding makes a refresh replace the list
                                    // instead of appending duplicates of what is already shown.
                                    hostInfoAdapter.clear();
                                    hostInfoAdapter.addAll(list);
                                    hostInfoAdapter.notifyDataSetChanged();

                                    // One page has been consumed. With a count of 23, bottomPage
                                    // goes from 3 to 2 and indexPage from 1 to 2.
                                    bottomPage--;
                                    indexPage++;
                                }
                                // load() runs only when pages remain and this response reported
                                // between 1 and 9 items. Otherwise the list stays as fetched.
                                if (!(bottomPage > 0 && result.getItemsSize() > 0 && result.getItemsSize() < 10)) {
                                    return;
                                }
                                load();
                            }
                        }
                    });

                } else {
                    swipe_layout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Fetches page indexPage with ten items and appends them after what is already shown. On code
     * 0 it moves the counters forward even when the page is empty. It never touches the refresh
     * spinner, and errors are only logged.
     */
    private void load() {
        OkHttpUtils.get().url(BaseUrlList.CMSUrl + "mobile/cms/searchlivecomment")
                .addHeader("Authorization", SharePreferenceU.getBearToken())
                .addHeader("tenant_id", "158")

                .addParams("tenantId", "158")
                .addParams("articleId", newsItem.getId())
                .addParams("pageNo", String.valueOf(indexPage))
                .addParams("pageSize", Integer.toString(10))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("错误", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.str("获取结果", response);
                LivePlayHostShow livePlayHostShow = GSON.toObject(response, LivePlayHostShow.class);
                if (livePlayHostShow.getCode() == 0) {
                    List<LivePlayHostShow.Result.Items> list = livePlayHostShow.getResult().getItems();
                    if(list!=null&&!list.isEmpty()){
                        hostInfoAdapter.addAll(list);
                        hostInfoAdapter.notifyDataSetChanged();
                    }

                    bottomPage--;
                    indexPage++;
                }

            }
        });
    }

    /**
     * Keeps its own item list. None of its add, remove or clear methods notify the RecyclerView,
     * so callers must call notifyDataSetChanged afterwards, as refresh() and load() do.
     */
    class HostInfoAdapter extends RecyclerView.Adapter<HostInfoAdapter.ViewHolder> {
        ArrayList<LivePlayHostShow.Result.Items> list = new ArrayList<>();
        FormatUtils formatUtils = new FormatUtils();

        /**
         * Taken once when the adapter is built, which happens in onCreateView while the fragment
         * is attached.
         */
        LayoutInflater layoutInflater = getLayoutInflater();

        public HostInfoAdapter() {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(layoutInflater.inflate(R.layout.item_liveplayhostshow, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            final LivePlayHostShow.Result.Items items = list.get(position);
            // Visibility is set in both branches because recycled holders keep the state from the
            // row they last showed. An empty or null URL hides the image.
            if (TextUtils.isEmpty(items.getArticleLiveCommentPicUrl())) {
                viewHolder.image.setVisibility(View.GONE);
            } else {
                viewHolder.image.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(items.getArticleLiveCommentPicUrl())
                        .apply(GlideConfigs.item_picscreenwidth)
                        .into(viewHolder.image);
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), BigPhotoActivity.class);
                        intent.putExtra("type", 1);
                        // The whole list goes across as JSON together with the tapped position.
                        // getAdapterPosition is read at click time, so it stays correct even if
                        // rows have shifted since binding.
                        intent.putExtra("EXTRA", GSON.toJson(list));
                        intent.putExtra("EXTRA_1", viewHolder.getAdapterPosition());
                        startActivity(intent);
                    }
                });
            }
            // The row shows the formatted time, four spaces, then the user name.
            String stamp = formatUtils.yearMinutesFormat(items.getArticleLiveCommentTime());
            viewHolder.stampText.setText(stamp + "    " + items.getArticleLiveCommentUser());

            // Rows without text hide the title, so picture-only comments take no empty space.
            if (TextUtils.isEmpty(items.getArticleLiveCommentContent())) {
                viewHolder.titletext.setVisibility(View.GONE);
            } else {
                viewHolder.titletext.setVisibility(View.VISIBLE);
                viewHolder.titletext.setText(items.getArticleLiveCommentContent());
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Inserts each item not already present at the front of the list, one by one, so input
         * order ends up reversed. For input [a, b] on an empty list the result is [b, a].
         * Duplicates are judged by the items' equals through contains, and a null list is ignored.
         */
        public void addAllDeduplication(int index, List<LivePlayHostShow.Result.Items> items) {
            if (items == null) return;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                LivePlayHostShow.Result.Items items1 = items.get(i);
                if (!list.contains(items1)) {
                    list.add(0, items1);
                }
            }
        }

        /**
         * Inserts the whole batch at index, which must lie between 0 and the current size, or
         * ArrayList throws IndexOutOfBoundsException.
         */
        public void addAll(int index, List<LivePlayHostShow.Result.Items> items) {
            list.addAll(index, items);
        }

        public void addAll(List<LivePlayHostShow.Result.Items> items) {
            list.addAll(items);
        }

        public void remove(int index) {
            list.remove(index);
        }

        public void clear() {
            list.clear();
        }

        /**
         * Ids are simply positions, so an item's id changes whenever items before it are added or
         * removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Looks up the three views once per inflated row, so binding does not search the view tree
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            RoundAngleImageView image;
            TextView stampText, titletext;

            public ViewHolder(View itemView) {
                super(itemView);
                this.image = (RoundAngleImageView) itemView.findViewById(R.id.image);
                this.stampText = (TextView) itemView.findViewById(R.id.stamptext);
                this.titletext = (TextView) itemView.findViewById(R.id.titletext);

            }
        }
    }
}
