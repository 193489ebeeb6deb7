/*
 * Builds a podcast home screen as one pull-to-refresh list whose header views hold a search bar,
 * an image banner, a tag strip, up to two pinned items and a three-column selection grid, with
 * articles loading page by page beneath them. getData starts three independent requests. The
 * parent id request leads to the paged article list, the tag request fills the strip, and the
 * channel request leads to both the banner and the selection grid. Each response goes through a
 * set* method that updates the UI and saves the data as JSON in SharedPreferences under a "pod_*"
 * key, and each failed request reads that key back to fill the screen. The fields page, parentId,
 * selectionChannel, selectionPage and totalPage are shared between the click listeners and the
 * network callbacks.
 */
package com.brivovo.mammoth.m_walkmusic.podcast;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.GlobalConfigChangeInterface;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.NewPodcastQuickAdapter;
import com.brivovo.mammoth.bean.ArticleBean;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.ChannelsBean;
import com.brivovo.mammoth.bean.ParentBean;
import com.brivovo.mammoth.bean.TagrulBean;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.RetrofitFactory;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.pysh.UIUtils;
import com.brivovo.mammoth.util.GlideUtil;
import com.brivovo.mammoth.util.GridItemDecoration;
import com.brivovo.mammoth.util.MyStringUtils;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every field outlives a single onCreateView call, because the root view is cached and returned
 * again rather than rebuilt.
 */
public class New_PodcastFragment extends Fragment implements GlobalConfigChangeInterface {

    /**
     * 当前用户的bookerid
     */
    private String parentId;
    /**
     * Root view inflated once. A non-null value makes onCreateView skip inflation, header setup
     * and data loading.
     */
    private View view;

    /**
     * Adapter of the main list. initListView adds the five header views to it, and the data
     * section below them holds only non-pinned articles.
     */
    private NewPodcastQuickAdapter.MainAdapter adapter_list;
    RefreshRecylerView recyclerView_main;

    private View header_search;
    private RelativeLayout rel_root;

    private View header_selection;
    private RecyclerView recyclerView_selection;
    private NewPodcastQuickAdapter.SelectionAdapter adapter_selection;

    private View header_tab;
    private RecyclerView recyclerView_channel;
    private NewPodcastQuickAdapter.ChannelAdapter adapter_channel;

    private View header_banner;
    private List<NewsItem> list_banner = new ArrayList<>();
    private BGABanner bgaBanner;

    private View header_top;
    private RecyclerView recyclerView_top;
    private NewPodcastQuickAdapter.MainAdapter adapter_top;

    /**
     * Main-list page number, starting at 1. Load-more raises it, pull-to-refresh resets it to 1,
     * and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Page of the selection grid that is currently shown. The change button cycles it through
     * 1..totalPage.
     */
    private int selectionPage = 1;
    int totalPage = 1;//每个栏目从1获取推荐列表需要的总页数

    /**
     * Channel picked from the channel list by ChannelsBean.SearchInList(list, 2). While it is
     * null, the "more" button and getSelection do nothing.
     */
    private ChannelsBean selectionChannel;

    private BaseNetworkService mBaseNetworkService;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned; adding a view that still has a parent throws
        // IllegalStateException. Returning early also keeps the loaded data without sending any
        // new requests.
        if (view != null) {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
            return view;
        }
        // Must be created before getData, because every request in this class goes through this
        // service.
        mBaseNetworkService = RetrofitFactory.createGWApi(false);

        view = inflater.inflate(R.layout.podcast_new_layout, null);
        // initListView has to run before getData, because the network callbacks write into the
        // adapters and header views it creates.
        initListView();
        getData();
        return view;
    }

    /**
     * 主列表
     */
    private void initListView() {
        recyclerView_main = view.findViewById(R.id.rcy_podcast_list);

        // Converts 15dp into pixels for the left and right padding. At a density of 2.0 this gives
        // 30px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        recyclerView_main.getRefreshableView().setPadding(padding, 0, padding, 0);

        recyclerView_main.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty. setList fills it once the first page arrives.
        adapter_list = new NewPodcastQuickAdapter.MainAdapter(new ArrayList<>());
        rel_root = view.findViewById(R.id.rel_root);
        recyclerView_main.setAdapter(adapter_list);
        adapter_list.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goPlayActivity(adapter_list.getData().get(position));
            }
        });
        // Load-more is bound to the inner RecyclerView of the pull-to-refresh wrapper, so the
        // adapter itself triggers the next page when the end is reached.
        adapter_list.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Page is raised before the request and is rolled back in getList if the request
                // fails, so the next load-more asks for the same page again.
                page++;
                getList();
            }
        }, recyclerView_main.getRefreshableView());

        // Pull only from the top is enabled, because paging at the bottom is handled by the
        // adapter's load-more.
        recyclerView_main.setMode(RefreshBase.Mode.PULL_FROM_START);
        recyclerView_main.setOnRefreshListener(new RefreshBase.OnRefreshListener<RefreshRecylerView.InternalRecyclerView>() {
            @Override
            public void onRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshBase) {
                // A refresh restarts from page 1 and sends all three requests again. The page-1
                // response then replaces the list data instead of appending to it.
                page = 1;
                getData();
            }
        });
        // The call order sets the order of the headers on screen: search, banner, tag strip,
        // pinned items, selection grid.
        initHaederSearch();
        initHaederBanner();
        initHaederChannel();
        initHaederTop();
        initHaederSelection();
    }

    private void initHaederSearch() {
        // Inflated against rel_root with attachToRoot false, so the XML layout params apply but
        // the view stays detached until addHeaderView attaches it.
        header_search = LayoutInflater.from(getActivity()).inflate(R.layout.header_podcast_search, rel_root, false);
        header_search.findViewById(R.id.edit_podcast_search_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PodCastSearchActivity.class);
                startActivity(intent);
            }
        });
        //播放记录
        header_search.findViewById(R.id.img_podcast_search_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History and subscriptions both open only for a logged-in user. Otherwise
                // AppHelper.jumpLogin is called.
                if (AppHelper.isLogined()) {
                    Intent intent = new Intent(getActivity(), PodCastHistoryActivity.class);
                    startActivity(intent);
                } else {
                    AppHelper.jumpLogin(getActivity());
                }
            }
        });
        //我的订阅
        header_search.findViewById(R.id.img_podcast_search_myding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isLogined()) {
                    Intent intent = new Intent(getActivity(), PodCastSubscribeActivity.class);
                    startActivity(intent);
                } else {
                    AppHelper.jumpLogin(getActivity());
                }
            }
        });
        adapter_list.addHeaderView(header_search);
    }

    private void initHaederBanner() {
        header_banner = LayoutInflater.from(getActivity()).inflate(R.layout.header_podcast_banner, rel_root, false);
        bgaBanner = header_banner.findViewById(R.id.banner_guide_content);
        // The banner fills the screen width minus 30dp, which matches the 15dp list padding on
        // each side, at a 2.3:1 ratio. If ScreenUtils.widthPixels is 1080 and UIUtils.dp2px(30)
        // returns 90, the width is 990 and the height is round(990 / 2.3) = round(430.43) = 430.
        int width = ScreenUtils.widthPixels - UIUtils.dp2px(30);
        int height = Math.round(width / 2.3f);
        ViewGroup.LayoutParams layoutParams = bgaBanner.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        bgaBanner.setLayoutParams(layoutParams);

        adapter_list.addHeaderView(header_banner);
    }

    private void initHaederChannel() {

        header_tab = LayoutInflater.from(getActivity()).inflate(R.layout.header_podcast_channel, rel_root, false);
        recyclerView_channel = header_tab.findViewById(R.id.rcy_header_podcast_channel);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Tags are laid out as a single horizontal row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_channel.setLayoutManager(layoutManager);
        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(getActivity())
                .setHorizontalSpan(R.dimen.zero)
                .setVerticalSpan(R.dimen.common_vew_padding)
                .setColorResource(R.color.translucent)
                .setShowLastLine(false)
                .build();
        recyclerView_channel.addItemDecoration(gridItemDecoration);
        adapter_channel = new NewPodcastQuickAdapter.ChannelAdapter(new ArrayList<>());
        recyclerView_channel.setAdapter(adapter_channel);
        adapter_channel.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tag name and parentId are passed to PodCastTagsActivity, so taps are ignored
                // until a parent id has been loaded.
                if (MyStringUtils.isString(parentId)) {
                    Intent intent = new Intent(getActivity(), PodCastTagsActivity.class);
                    intent.putExtra("PodCastTagsActivity_Tags", adapter_channel.getData().get(position).getTagName());
                    intent.putExtra("PodCastTagsActivity_BookId", parentId);
                    startActivity(intent);
                }
            }
        });
        // Hidden at first. settaglist shows it only when a non-null list contains at least one
        // tag.
        header_tab.setVisibility(View.GONE);
        adapter_list.addHeaderView(header_tab);
    }

    private void initHaederTop() {
        header_top = LayoutInflater.from(getActivity()).inflate(R.layout.header_podcast_top, rel_root, false);
        recyclerView_top = header_top.findViewById(R.id.rcy_header_podcast_top);
        recyclerView_top.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A second MainAdapter for pinned items, fed only from page-1 results in setList.
        adapter_top = new NewPodcastQuickAdapter.MainAdapter(new ArrayList<>());
        recyclerView_top.setAdapter(adapter_top);
        adapter_top.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goPlayActivity(adapter_top.getData().get(position));
            }
        });
        adapter_list.addHeaderView(header_top);
    }

    private void initHaederSelection() {
        header_selection = LayoutInflater.from(getActivity()).inflate(R.layout.header_podcast_selection, rel_root, false);
        header_selection.findViewById(R.id.tv_header_podcast_selection_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionChannel != null) {
                    Intent intent = new Intent(getActivity(), PodCastSelectionActivity.class);
                    intent.putExtra("PodCastSelectionActivity_selectionChannel", selectionChannel);
                    startActivity(intent);
                }
            }
        });
        header_selection.findViewById(R.id.tv_header_podcast_selection_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single page, the button only shows a toast. Otherwise the page advances
                // and wraps back to 1 after the last page: with totalPage 3 the sequence is 1, 2,
                // 3, 1. Each press sends a new getSelection request.
                if (totalPage == 1) {
                    AlertUtils.getsingleton().toast("没有别的了~");
                } else {
                    if (selectionPage == totalPage) {
                        selectionPage = 1;
                    } else {
                        selectionPage++;
                    }
                    getSelection();
                }
            }
        });
        recyclerView_selection = header_selection.findViewById(R.id.rcy_header_podcast_selection);

        // Three columns wide, so a six-item page from getSelection fills two rows.
        recyclerView_selection.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(getActivity())
                .setHorizontalSpan(R.dimen.common_vew_padding)
                .setVerticalSpan(R.dimen.common_vew_padding)
                .setColorResource(R.color.translucent)
                .setShowLastLine(false)
                .build();
        recyclerView_selection.addItemDecoration(gridItemDecoration);
        adapter_selection = new NewPodcastQuickAdapter.SelectionAdapter(R.layout.item_podcast_selection, new ArrayList<>());
        recyclerView_selection.setAdapter(adapter_selection);
        adapter_selection.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goPlayActivity(adapter_selection.getData().get(position));
            }
        });

        adapter_list.addHeaderView(header_selection);
    }

    //获取数据
    //三个没有顺序关系
    //先获取的bookid，然后根据bookid获取列表
    private void getData() {
        // Each of the three callbacks calls onRefreshComplete, so the refresh indicator stops on
        // whichever response arrives first.
        getBookerId();
        getTagList();
        getChannelList();
    }

    //然后以当前用户的parentId取推荐列表
    private void getBookerId() {
        // The response is handled before super, so the refresh indicator is cleared even if the
        // base callback reports an error.
        mBaseNetworkService.getparentid().enqueue(new MyBaseCallback<BaseEntity<ParentBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseEntity<ParentBean> parentBeanBaseEntity) {
                recyclerView_main.onRefreshComplete();
                super.onSuccess(parentBeanBaseEntity);
                setbookerid(parentBeanBaseEntity.getResult().getParentId());
            }

            @Override
            public void onFail(String message) {
                recyclerView_main.onRefreshComplete();
                super.onFail(message);
                // When the request fails, the id saved by an earlier setbookerid call is used
                // instead, provided one was stored.
                if (!"".equals(SharePreferenceU.read("pod_book", ""))) {
                    setbookerid(SharePreferenceU.read("pod_book", ""));
                }
            }
        });
    }

    private void setbookerid(String id) {
        try {
            // Only an id accepted by isString updates parentId and starts the list request. The id
            // is written to "pod_book" either way, and the try block swallows any exception from
            // getList or the write.
            if (MyStringUtils.isString(id)) {
                parentId = id;
                getList();
            }
            SharePreferenceU.write("pod_book", id);
        } catch (Exception e) {

        }
    }

    private void getList() {
        if (MyStringUtils.isString(parentId)) {
            // Requests page `page` with 20 articles. Every request in this class passes "moment"
            // as its first argument.
            mBaseNetworkService.getArticleList("moment", parentId, page, 20).enqueue(new MyBaseCallback<BaseEntity<ArticleBean>>(getActivity()) {
                @Override
                public void onSuccess(BaseEntity<ArticleBean> articleBeanBaseEntity) {
                    super.onSuccess(articleBeanBaseEntity);
                    recyclerView_main.onRefreshComplete();
                    setList(articleBeanBaseEntity.getResult());
                }

                @Override
                public void onFail(String message) {
                    super.onFail(message);
                    recyclerView_main.onRefreshComplete();
                    // A failed load-more restores the page counter. A failed first page falls back
                    // to the cached response under "pod_list" only when that is a first page too.
                    if (page > 1) {
                        page--;
                        adapter_list.loadMoreFail();
                    } else if (!"".equals(SharePreferenceU.read("pod_list", ""))) {
                        ArticleBean cached = GSON.toObject(SharePreferenceU.read("pod_list", ""), ArticleBean.class);
                        if (cached != null && cached.getPageNo() == 1) {
                            setList(cached);
                        }
                    }
                }
            });
        }
    }

    private void setList(ArticleBean articleBean) {
        try {
            if (articleBean != null && articleBean.getContent() != null) {
                // Paging stops once the returned page reaches the reported total. With pageNo 3
                // and totalPage 3 loadMoreEnd is called; with pageNo 2 of 3 loadMoreComplete
                // leaves load-more active.
                if (articleBean.getPageNo() >= articleBean.getTotalPage()) {
                    adapter_list.loadMoreEnd();
                } else {
                    adapter_list.loadMoreComplete();
                }
                // A first page is split in two. Items with topFlag 1 go to the pinned header,
                // capped at the first two, and any further pinned items are dropped from both
                // lists. Everything else replaces the main list. For flags [1,0,1,1,0], pinned
                // gets items 0 and 2, item 3 is dropped, and the list gets items 1 and 4.
                if (articleBean.getPageNo() == 1) {
                    List<NewsItem> top = new ArrayList<>();
                    List<NewsItem> content = new ArrayList<>();
                    for (NewsItem newsItem : articleBean.getContent()) {//顶置
                        if (newsItem.getTopFlag() == 1) {
                            if (top.size() < 2) {
                                top.add(newsItem);
                            }
                        } else {
                            content.add(newsItem);
                        }
                    }
                    adapter_top.setNewData(top);
                    adapter_list.setNewData(content);
                } else {
                    // Later pages are appended without checking topFlag, so pinned items on those
                    // pages appear in the main list.
                    adapter_list.addData(articleBean.getContent());
                }
            } else {
                // A null response or one with no content counts as a failed load, and the page
                // counter is rolled back when it is above 1.
                if (page > 1) page--;
                adapter_list.loadMoreFail();
            }
            // Every page is saved here, including a null response. After a load-more, "pod_list"
            // therefore holds a later page, which getList's page-1 check will not restore.
            SharePreferenceU.write("pod_list", GSON.toJson(articleBean));
        } catch (Exception e) {

        }
    }

    private void getTagList() {
        mBaseNetworkService.getTags("moment").enqueue(new MyBaseCallback<BaseEntity<List<TagrulBean>>>(getActivity()) {
            @Override
            public void onSuccess(BaseEntity<List<TagrulBean>> listBaseEntity) {
                recyclerView_main.onRefreshComplete();
                super.onSuccess(listBaseEntity);
                settaglist(listBaseEntity.getResult());
            }

            @Override
            public void onFail(String message) {
                recyclerView_main.onRefreshComplete();
                super.onFail(message);
                if (!"".equals(SharePreferenceU.read("pod_taglist", ""))) {
                    // The anonymous TypeToken subclass captures the full generic type
                    // List<TagrulBean>, so Gson can rebuild the element type from JSON.
                    Type type = new TypeToken<List<TagrulBean>>() {
                    }.getType();
                    List<TagrulBean> list = GSON.toList(SharePreferenceU.read("pod_taglist", ""), type);
                    settaglist(list);
                }
            }
        });

    }

    private void settaglist(List<TagrulBean> list) {
        try {
            if (list != null) {
                // A null list leaves the strip and its visibility as they were, but it is still
                // written to the cache below.
                adapter_channel.setNewData(list);
                if (adapter_channel.getData().size() > 0) {
                    header_tab.setVisibility(View.VISIBLE);
                } else {
                    header_tab.setVisibility(View.GONE);
                }
            }
            SharePreferenceU.write("pod_taglist", new Gson().toJson(list));
        } catch (Exception e) {

        }
    }

    private void getChannelList() {
        mBaseNetworkService.getChannels("moment").enqueue(new MyBaseCallback<BaseEntity<List<ChannelsBean>>>(getActivity()) {
            @Override
            public void onSuccess(BaseEntity<List<ChannelsBean>> listBaseEntity) {
                recyclerView_main.onRefreshComplete();
                super.onSuccess(listBaseEntity);
                setchannellist(listBaseEntity.getResult());
            }

            @Override
            public void onFail(String message) {
                recyclerView_main.onRefreshComplete();
                super.onFail(message);
                if (!"".equals(SharePreferenceU.read("pod_channellist", ""))) {
                    Type type = new TypeToken<List<ChannelsBean>>() {
                    }.getType();
                    List<ChannelsBean> list = GSON.toList(SharePreferenceU.read("pod_channellist", ""), type);
                    setchannellist(list);
                }
            }
        });
    }

    private void setchannellist(List<ChannelsBean> list) {
        try {
            if (list != null) {
                // The same channel list drives two lookups: SearchInList(list, 3) picks the banner
                // channel inside getBanner, and SearchInList(list, 2) picks the selection channel.
                getBanner(list);
                selectionChannel = ChannelsBean.SearchInList(list, 2);
                // A newly loaded channel list restarts the selection cycle at page 1, for example
                // after a pull-to-refresh.
                selectionPage = 1;
                getSelection();
            }
            SharePreferenceU.write("pod_channellist", new Gson().toJson(list));
        } catch (Exception e) {

        }
    }

    private void getSelection() {
        if (selectionChannel != null) {
            // Fetches page selectionPage of the selection channel, six articles per page to fill
            // the 3×3 grid's two rows.
            mBaseNetworkService.getArticles("moment", selectionChannel.getChannelId(), selectionPage, 6).enqueue(new MyBaseCallback<BaseEntity<ArticleBean>>(getActivity()) {
                @Override
                public void onSuccess(BaseEntity<ArticleBean> articleBeanBaseEntity) {
                    super.onSuccess(articleBeanBaseEntity);
                    setselection(articleBeanBaseEntity.getResult());
                }

                @Override
                public void onFail(String message) {
                    super.onFail(message);
                    if (!"".equals(SharePreferenceU.read("pod_selection", ""))) {
                        setselection(GSON.toObject(SharePreferenceU.read("pod_selection", ""), ArticleBean.class));
                    }
                }
            });
        }
    }

    private void setselection(ArticleBean articleBean) {
        if (articleBean != null && articleBean.getContent() != null) {
            // The change button is limited to full pages. When the total is not a multiple of 6
            // and there is more than one page, the last, partial page is dropped. If the server
            // reports 4 pages for 20 items, 20 % 6 = 2, so totalPage becomes 3. With 18 items over
            // 3 pages it stays 3, and with 4 items on 1 page it stays 1.
            totalPage = articleBean.getTotalPage();
            if (articleBean.getTotal() % 6 != 0 && totalPage > 1) {
                totalPage--;
            }
            // The page is shuffled in place before it is shown, so the grid order changes on every
            // load. The cache written below stores this shuffled order.
            Collections.shuffle(articleBean.getContent());
            adapter_selection.setNewData(articleBean.getContent());
        }
        // Written even when the response is null or has no content. A later failure then restores
        // that null value, and setselection ignores it.
        SharePreferenceU.write("pod_selection", GSON.toJson(articleBean));
    }

    private void getBanner(List<ChannelsBean> list) {
        ChannelsBean channelsBean = ChannelsBean.SearchInList(list, 3);
        // No banner request is sent when no channel matches. Otherwise the first five articles of
        // that channel are fetched.
        if (channelsBean != null) {
            mBaseNetworkService.getArticles("moment", channelsBean.getChannelId(), 1, 5).enqueue(new MyBaseCallback<BaseEntity<ArticleBean>>(getActivity()) {
                @Override
                public void onSuccess(BaseEntity<ArticleBean> articleBeanBaseEntity) {
                    super.onSuccess(articleBeanBaseEntity);
                    setbanner(articleBeanBaseEntity.getResult());
                }

                @Override
                public void onFail(String message) {
                    super.onFail(message);
                    if (!"".equals(SharePreferenceU.read("pod_banner", ""))) {
                        setbanner(GSON.toObject(SharePreferenceU.read("pod_banner", ""), ArticleBean.class));
                    }
                }
            });
        }
    }

    private void setbanner(ArticleBean articleBean) {
        if (articleBean != null && articleBean.getContent() != null) {
            // The field list is reused in place, and fillBannerItem reads from it by position
            // rather than from the model argument.
            list_banner.clear();
            list_banner.addAll(articleBean.getContent());
            bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, NewsItem>() {
                @Override
                public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable NewsItem model, int position) {
                    GlideUtil.loadImage(
                            getActivity(),
                            MyStringUtils.getCoverImageUrl(list_banner.get(position).getCoverImagesList(), true),
                            itemView);
                }
            });
            // The second argument passes no tip texts for the banner pages.
            bgaBanner.setData(list_banner, null);
            bgaBanner.setDelegate(new BGABanner.Delegate<ImageView, NewsItem>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable NewsItem model, int position) {
                    // The clicked model is passed to the player as is, and it may be null.
                    goPlayActivity(model);
                }
            });
        }
        SharePreferenceU.write("pod_banner", GSON.toJson(articleBean));
    }

    /**
     * 播放当前
     *
     * @param item NewsItem
     */
    private void goPlayActivity(@Nullable NewsItem item) {
        // The item is sent under the "EXTRA" key and may be null when it comes from a banner
        // click.
        Intent intent = new Intent(getActivity(), PodCastPlayActivity.class);
        intent.putExtra("EXTRA", item);
        startActivity(intent);
    }

    /**
     * All three GlobalConfigChangeInterface callbacks are empty, so text-size, location and
     * reconnect events do not change this screen.
     */
    @Override
    public void onTextSizeChanged() {

    }

    @Override
    public void onLocation(String address) {

    }

    @Override
    public void onNetReconnect() {

    }

}
