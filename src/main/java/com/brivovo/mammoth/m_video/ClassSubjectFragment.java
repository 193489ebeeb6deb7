/*
 * Shows the related videos of the opened article in a pull-to-refresh list, and tapping one
 * switches the host activity's player to that video. Data is fetched once in initView and again on
 * each pull, and every non-null result replaces the adapter's list. The host is reached through
 * the inherited activity field, using its public player and container and its setCommentNewsItem
 * method.
 */
package com.brivovo.mammoth.m_video;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.ClassQuickAdapter;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.RetrofitFactory;

import java.util.ArrayList;

/**
 * 课程目录列表Fragment<br></br>
 * <strong>adapter.setOnItemClickListener</strong> 中点击条目切换播放的视频
 */
public class ClassSubjectFragment extends ClassBaseFragment {
    private ClassQuickAdapter.SubjectAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public int getLayout() {
        return R.layout.fragment_class_subject;
    }

    @Override
    public void initView() {
        RecyclerView rvLikes = (RecyclerView) view.findViewById(R.id.rcy_cha_likes);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swp_cha_likes);
        // The service must exist before the getData call at the end of initView, which uses it.
        mBaseNetworkService = RetrofitFactory.createPubApi(true);
        rvLikes.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ClassQuickAdapter.SubjectAdapter(new ArrayList<>());
        rvLikes.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the fragment's own adapter field rather than the callback parameter;
                // position indexes its current data list.
                NewsItem newsItem = (NewsItem) ClassSubjectFragment.this.adapter.getData().get(position);
                String path = newsItem.getVideoPlayUrl();
                // Comments are retargeted before the URL check, so even an item with no video
                // becomes the comment target.
                activity.setCommentNewsItem(newsItem);
                if (!TextUtils.isEmpty(path)) {
                    activity.myVideoView.setOriginPath(path);
                    activity.myVideoView.start();
                    activity.myVideoView.sendTv();
                    /***
                     * 标记当前播放的下标
                     */
                    ClassSubjectFragment.this.adapter.setIndex(position);
                    ClassSubjectFragment.this.adapter.notifyDataSetChanged();
                } else {
                    AlertUtils.getsingleton().toast("无视频源");
                }
                activity.bottomcontainner.setVisibility(View.VISIBLE);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // Always keyed on the activity's opened article id, so a refresh after picking a video
        // still lists the same related set.
        mBaseNetworkService.getArticleWithRelated(activity.newsItem.getId(), "158")
                .enqueue(new MyBaseCallback<BaseEntity<NewsItem>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseEntity<NewsItem> bean) {
                        super.onSuccess(bean);
                        swipeRefreshLayout.setRefreshing(false);
                        // A null result or list keeps the old rows, and the refresh spinner is
                        // stopped either way.
                        if (bean.getResult() != null && bean.getResult().getRelatedList() != null) {
                            adapter.setNewData(bean.getResult().getRelatedList());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Failure also stops the spinner, so a pull never leaves the list stuck in
                        // the refreshing state.
                        swipeRefreshLayout.setRefreshing(false);
                        super.onFail(msg);
                    }
                });
    }

    @Override
    public void initViewAfter() {

    }

}
