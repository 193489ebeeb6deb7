/*
 * Lists a channel's episodes one page of 20 at a time, with a 4-column grid of page ranges to jump
 * between pages, and starts playback when an episode is tapped. On start it either loads page 1
 * or, when the host activity already holds a current article, asks the server for the page
 * containing it. Both paths build the page grid with analysisData and cache the fetched items in
 * the matching page entry. Later page picks reuse that cache or fetch through getData and fill it.
 * Tapping an episode opens PodCastPlayActivity or, while the floating player shows, switches the
 * audio in place through MyApp's shared playlist, and EventBus events announce the change.
 */
package com.brivovo.mammoth.m_walkmusic.podcast.ch_fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.adapter.PodcastChaProgramListAdapter;
import com.brivovo.mammoth.adapter.PodcastChaProgramPageAdapter;
import com.brivovo.mammoth.bean.ArticleBean;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.ChaProgramPageBean;
import com.brivovo.mammoth.event.MyAppIjkplayerEvent;
import com.brivovo.mammoth.event.PodCastGetCommentEvent;
import com.brivovo.mammoth.event.PodCastPlayEvent;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_news.FloatingVideoService;
import com.brivovo.mammoth.m_walkmusic.podcast.PodCastPlayActivity;
import com.brivovo.mammoth.model.local.AudioInfo;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.util.MyStringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChaProgramFragment extends ChaFragment {


    @BindView(R.id.tv_cha_program_play_all)
    TextView tvChaProgramPlayAll;
    @BindView(R.id.tv_cha_program_num)
    TextView tvChaProgramNum;
    @BindView(R.id.img_cha_program_flog)
    ImageView imgFlog;
    @BindView(R.id.rcy_cha_program_list)
    RecyclerView rcyChaProgramList;
    @BindView(R.id.rcy_cha_program_chose)
    RecyclerView rcyChaProgramChose;
    //是否显示数字列表
    private boolean isShowList = true;
    /**
     * Used both as the request page size and in the arithmetic for page ranges and episode
     * numbers, so it has to match the server's paging.
     */
    private static final int PAGESIZE = 20;
    private PodcastChaProgramListAdapter programListAdapter;
    private PodcastChaProgramPageAdapter programPageAdapter;
    /**
     * The same list object is handed to programPageAdapter, so entries that analysisData appends
     * and lists cached into entries are seen by the grid directly.
     */
    private List<ChaProgramPageBean> listPage = new ArrayList<>();


    @Override
    public void initView() {
        isShowList = true;
        rcyChaProgramList.setLayoutManager(new LinearLayoutManager(getActivity()));
        programListAdapter = new PodcastChaProgramListAdapter(new ArrayList<NewsItem>());
        rcyChaProgramList.setAdapter(programListAdapter);
        // The highlighted episode id is set only when an article is already current.
        if (activity.model != null) {
            programListAdapter.setId(activity.model.getId());
        }
        programListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChaProgramFragment.this.checkItem(position);
            }
        });
        //列表选择
        rcyChaProgramChose.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        programPageAdapter = new PodcastChaProgramPageAdapter(listPage);
        rcyChaProgramChose.setAdapter(programPageAdapter);
        programPageAdapter.setOnMyItemClickListener(new PodcastChaProgramPageAdapter.onMyItemClickListener() {
            @Override
            public void onItemClick(ChaProgramPageBean bean) {
                // A page whose list was cached is shown at once. Otherwise the list is emptied
                // right away and getData fetches the page and stores it into this same bean, so
                // the next pick of that page needs no request.
                if (bean.getList() != null) {
                    programListAdapter.setNewData(bean.getList());
                } else {
                    programListAdapter.setNewData(new ArrayList<NewsItem>());
                    getData(bean);
                }
            }
        });
    }

    private void checkItem(final int articleListIndex) {
        // An item whose attachments yield no audio URL stops here with a toast.
        if (!MyStringUtils.isString(MyStringUtils.getAutoUrl(programListAdapter.getData().get(articleListIndex).getArticleAttachmentsList()))) {
            showToast("获取此音频失败");
            return;
        }
        if (programListAdapter.getData().get(articleListIndex) == null) return;
        if (programListAdapter.getData().get(articleListIndex).getId() == null) return;
        // With no floating player, or with it hidden, the full player screen opens. Otherwise the
        // track is switched in place without leaving this screen.
        if (FloatingVideoService.floatingVideoService == null || FloatingVideoService.floatingVideoService.isHide) {
            //跳转详情
            activity.model = programListAdapter.getData().get(articleListIndex);

            Intent intent = new Intent(getActivity(), PodCastPlayActivity.class);
            intent.putExtra("EXTRA", (Serializable) programListAdapter.getData().get(articleListIndex));
            startActivity(intent);
        } else {
            // Tapping the episode that is already highlighted does nothing while the floating
            // player is visible.
            if (programListAdapter.getData().get(articleListIndex).getId().equals(programListAdapter.getId()))
                return;
            activity.model = programListAdapter.getData().get(articleListIndex);
            sendHistory(activity.model.getId());
            String url = MyStringUtils.getAutoUrl(activity.model.getArticleAttachmentsList());
            url = url.startsWith("https") ? url : url.replace("http", "https");
            AudioPlayService.startMusicService(new AudioInfo(url, activity.model, AudioInfo.TYPE_PODCAST));
            // The shared playlist becomes exactly the page shown now (at most 20 items), with the
            // index of the tapped one, so playback neighbours come only from this page.
            MyApp.myApp.articleList.clear();
            MyApp.myApp.articleList.addAll(programListAdapter.getData());
            MyApp.myApp.articleListIndex = articleListIndex;
            MyApp.myApp.isComplete = false;
            {// 赋值 上下期
                // Runs only after the playlist and the index above are in place.
                MyApp.myApp.getLast();
                MyApp.myApp.getNext();
            }
            EventBus.getDefault().post(new PodCastPlayEvent());
        }
        // Both branches end by highlighting the tapped episode and asking listeners to reload
        // comments.
        programListAdapter.setIdAndNotify(programListAdapter.getData().get(articleListIndex).getId());
        EventBus.getDefault().post(new PodCastGetCommentEvent());
    }

    @Override
    public void initViewAfter() {
        if (activity.model == null) {//说明是第一次进来 //判断第一次进来，是否有播放过数据
            getFirstData();
        } else {
            getArticleIndexState();
        }
    }

    /**
     * Loads page 1. A missing or empty result leaves the count, list and page grid untouched.
     */
    private void getFirstData() {
        mBaseNetworkService.getArticles("moment", activity.channelsBean.getChannelId(), 1, PAGESIZE).enqueue(new MyBaseCallback<BaseEntity<ArticleBean>>((getActivity())) {
            @Override
            public void onSuccess(BaseEntity<ArticleBean> newsBeanBaseEntity) {
                super.onSuccess(newsBeanBaseEntity);
                if (getActivity() == null) return;
                if (newsBeanBaseEntity.getResult() == null) return;
                if (newsBeanBaseEntity.getResult().getContent() == null) return;
                if (newsBeanBaseEntity.getResult().getContent().size() <= 0) return;
                String total = newsBeanBaseEntity.getResult().getTotal() + "";
                tvChaProgramNum.setText("共" + total + "集");
                //封装数据
                analysisData(newsBeanBaseEntity.getResult());
                List<NewsItem> list = newsBeanBaseEntity.getResult().getContent();
                for (int i = 0; i < list.size(); i++) {
                    // Gives each item its number in the whole channel; for example on page 3, i=0
                    // gives 3*20-20+0+1 = 41, and i=19 gives 60.
                    list.get(i).setIndex(newsBeanBaseEntity.getResult().getPageNo() * PAGESIZE - PAGESIZE + i + 1);
                }
                programListAdapter.setNewData(list);

                // Page numbers are 1-based, so page 1 is cached in entry 0, which analysisData has
                // just created.
                listPage.get(newsBeanBaseEntity.getResult().getPageNo() - 1).setList(list);
                // Passes the same listPage back to the grid adapter so it redraws with the cached
                // list and the highlighted page.
                programPageAdapter.setNewData(listPage);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }
        });
    }

    private void getArticleIndexState() {
        // The server picks the page that contains the current article, so pageNo can be above 1
        // here. Unlike the first load, an empty content list still goes on to build the grid, and
        // failures are left to the base callback.
        mBaseNetworkService.getArticleLocation("moment", activity.model.getChannelId(), activity.model.getId(), PAGESIZE).enqueue(new MyBaseCallback<BaseEntity<ArticleBean>>(activity) {
            @Override
            public void onSuccess(BaseEntity<ArticleBean> newsBeanBaseEntity) {
                super.onSuccess(newsBeanBaseEntity);
                if (getActivity() == null) return;
                ArticleBean articleBean = newsBeanBaseEntity.getResult();
                if (articleBean == null || articleBean.getContent() == null) return;
                tvChaProgramNum.setText("共" + articleBean.getTotal() + "集");
                analysisData(articleBean);
                //将页面数据计算出来
                List<NewsItem> list = newsBeanBaseEntity.getResult().getContent();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIndex(newsBeanBaseEntity.getResult().getPageNo() * PAGESIZE - PAGESIZE + i + 1);
                }
                programListAdapter.setNewData(list);
                listPage.get(newsBeanBaseEntity.getResult().getPageNo() - 1).setList(list);
                programPageAdapter.setNewData(listPage);
            }
        });
    }

    private void getData(final ChaProgramPageBean pojo) {
        // Fetches the chosen page and caches it in the given bean, which is the same object that
        // listPage holds. A null result leaves the list emptied by the caller.
        mBaseNetworkService.getArticles("moment", activity.channelsBean.getChannelId(), pojo.getPage(), PAGESIZE).enqueue(new MyBaseCallback<BaseEntity<ArticleBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseEntity<ArticleBean> newsBeanBaseEntity) {
                super.onSuccess(newsBeanBaseEntity);
                if (getActivity() == null) return;

                if (newsBeanBaseEntity.getResult() != null && newsBeanBaseEntity.getResult().getContent() != null) {
                    List<NewsItem> list = newsBeanBaseEntity.getResult().getContent();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIndex(newsBeanBaseEntity.getResult().getPageNo() * PAGESIZE - PAGESIZE + i + 1);
                    }
                    programListAdapter.setNewData(list);
                    pojo.setList(list);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }
        });
    }


    /**
     * Both text views share this handler and are told apart by id.
     */
    @OnClick({R.id.tv_cha_program_play_all, R.id.tv_cha_program_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cha_program_play_all:
                if (programListAdapter.getData().size() > 0) {
                    // "Play all" is the same as tapping the first episode of the current page, so
                    // every check in checkItem applies.
                    checkItem(0);
                } else {
                    showToast("没有数据");
                }
                break;
            case R.id.tv_cha_program_num:
                // True means the page grid is hidden. Opening it greys out and disables "play all"
                // and swaps its icon, and closing it restores both.
                if (isShowList) {
                    tvChaProgramPlayAll.setTextColor(Color.parseColor("#D5D8DA"));
                    tvChaProgramPlayAll.setClickable(false);
                    Drawable leftDrawable = getResources().getDrawable(R.drawable.ic_play_all_cf);
                    // The icon bounds use the minimum width for both sides, so it is drawn square.
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumWidth());
                    tvChaProgramPlayAll.setCompoundDrawables(leftDrawable, null, null, null);
                    rcyChaProgramChose.setVisibility(View.VISIBLE);
                    imgFlog.setImageDrawable(getResources().getDrawable(R.drawable.ic_cha_program_close));
                } else {
                    rcyChaProgramChose.setVisibility(View.GONE);
                    imgFlog.setImageDrawable(getResources().getDrawable(R.drawable.ic_cha_program_open));
                    tvChaProgramPlayAll.setTextColor(Color.parseColor("#666666"));
                    tvChaProgramPlayAll.setClickable(true);
                    Drawable leftDrawable = getResources().getDrawable(R.drawable.ic_play_all_ct);
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumWidth());
                    tvChaProgramPlayAll.setCompoundDrawables(leftDrawable, null, null, null);
                }

                // Flipped only after the view changes, so the next tap takes the other branch.
                isShowList = !isShowList;
                break;
        }
    }

    /**
     * Appends one entry per page with its range, 1-based page number and selected flag. For
     * example, a total of 45 with 3 pages gives "1-20", "21-40" and "41-45", because the last end
     * is capped at the total. Only the page the server returned is flagged.
     */
    private void analysisData(ArticleBean articleBean) {
        int sum = articleBean.getTotal();
        int totalpage = articleBean.getTotalPage();
        ChaProgramPageBean pojo = null;
        for (int i = 0; i < totalpage; i++) {
            pojo = new ChaProgramPageBean();
            int start = i * PAGESIZE + 1;
            int end = start + PAGESIZE - 1;
            end = end > sum ? sum : end;
            pojo.setShowNum(start + "-" + end);
            if (i == articleBean.getPageNo() - 1) {
                pojo.setFlog(true);
            } else {
                pojo.setFlog(false);
            }
            pojo.setPage(i + 1);
            listPage.add(pojo);
        }
    }

    private void sendHistory(String articleId) {
        // Reports the article to the server as played; the response and any failure are ignored.
        mBaseNetworkService.sendHistory(articleId).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {

            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {

            }
        });
    }

    /**
     * A sticky subscription also gets the last MyAppIjkplayerEvent posted before this subscriber
     * registered. A listener value of "1" moves the highlight to the article from
     * MyApp.myApp.getArticleModel(0), and a null article shows a toast and changes nothing.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(MyAppIjkplayerEvent event) {
        if ("1".equals(event.getLintener())) {
            NewsItem nextArticle = MyApp.myApp.getArticleModel(0);
            if (nextArticle == null) {
                AlertUtils.getsingleton().toast("获取音频失败");
                return;
            }
            activity.model = nextArticle;
            programListAdapter.setIdAndNotify(activity.model.getId());
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_cha_program;
    }
}
