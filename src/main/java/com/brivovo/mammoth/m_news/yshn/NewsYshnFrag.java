/*
 * Builds a tabbed sub-channel screen for the parent channel passed as the "EXTRA" argument,
 * showing one child fragment at a time in frag_container. Each onCreateView requests that
 * channel's sub-channels, and the response goes to initTab. initTab puts an "all" tab for the
 * parent channel first, plus a county tab when one specific channel id is in the result, then
 * builds the tabs. Selecting a tab picks a fragment type from the channel id and swaps it in. The
 * listener is created only once, so it keeps the beans list and finalResultBean from the first
 * initTab call.
 */
package com.brivovo.mammoth.m_news.yshn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.NewsChildFragBase;
import com.brivovo.mammoth.m_news.NewsMultiTypeFrag;
import com.brivovo.mammoth.m_news.YHPhotoFragment;
import com.brivovo.mammoth.m_news.YHShortVideoFragment;
import com.brivovo.mammoth.model.mybeans.Channels;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class NewsYshnFrag extends NewsChildFragBase {

    private TabLayout tabLayout;

    /**
     * Kept across onCreateView calls, so the same inflated hierarchy and tabLayout are handed back
     * when the fragment's view is recreated.
     */
    private View view;

    /**
     * Channel of the most recently selected tab; set in onTabSelect before the child fragment is
     * chosen.
     */
    NewsChannel curChannel;

    /**
     * Parent channel from the arguments; initTab renames it to "全部" and inserts it as tab 0, and
     * its id is the parentId sent to the server.
     */
    private NewsChannel extra;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must hold a NewsChannel under "EXTRA", or extra is null and getChannels
        // fails on extra.getChannelId().
        extra = getArguments().getParcelable("EXTRA");
        if (view != null) {
            //缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // The TabLayout is only looked up here, so a reused view keeps the same tabLayout
            // reference.
            view = inflater.inflate(R.layout.frag_newsyshn, null);
            tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        }
        // Runs on every onCreateView, even when the cached view is reused, so the tabs are fetched
        // and rebuilt each time.
        getChannels();

        return view;
    }

    private void getChannels() {
        // GET of the sub-channels under extra's channel id for tenant 158; onResponse parses the
        // body into Channels and passes its result list to initTab.
        OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/channelsbyparentchanneid")
                .addParams("tenantId", "158")
                .addParams("channelId", extra.getChannelId())
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("导航", e.getMessage());
                // After the fragment is detached getActivity() is null, so the network toast is
                // skipped but the error is still logged.
                if (getActivity() == null) return;
                AlertUtils.getsingleton().toast("请检查您的网络");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.str("导航", response);
                Channels channels = GSON.toObject(response, Channels.class);

                // initTab returns at once on a null list, so a result without channels leaves the
                // existing tabs untouched.
                initTab(channels.getResult());
            }
        });
    }

    /**
     * Read by tab position in onTabSelect; a null lookup makes a new child fragment built from the
     * tab's channel.
     */
    HashMap<Integer, NewsChildFragBase> childFragMap = new HashMap<>();

    /**
     * Created on the first initTab call only, and removed before being added in initTab so it is
     * never registered twice.
     */
    TabLayout.OnTabSelectedListener onTabSelectedListener;

    private void initTab(final List<NewsChannel> beans) {
        if (beans == null) return;

        NewsChannel finalResultBean = null;
        // Finds the matching entry through NewsChannel.equals against a channel that has only this
        // id set. For example, with [A, X, B] where X matches, X is kept as finalResultBean and
        // the list becomes [county, A, B], then [extra, county, A, B].
        int indexOf = beans.indexOf(new NewsChannel("1267262893825593344"));
        if (indexOf != -1) {
            finalResultBean = beans.remove(indexOf);
            // The county tab reuses the parent channel's id under a different name.
            NewsChannel countyChannel = new NewsChannel(extra.getChannelId());
            countyChannel.setChannelName("县市动态");
            beans.add(0, countyChannel);
        }
        extra.setChannelName("全部");
        beans.add(0, extra);
        final LayoutInflater layoutInflater = getLayoutInflater();

        if (onTabSelectedListener == null) {
            final NewsChannel finalResultBean1 = finalResultBean;
            onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    onTabSelect(tab);
                }

                private void onTabSelect(TabLayout.Tab tab) {
                    // Tabs are added in beans order, so the tab position is also the index into
                    // beans.
                    curChannel = beans.get(tab.getPosition());
                    NewsChildFragBase fragment = childFragMap.get(tab.getPosition());

                    if (fragment == null) {
                        Bundle args = new Bundle();
                        args.putParcelable("EXTRA", curChannel);

                        //针对影像原片，直播，短视频，摄影做特殊处理，其余为列表
                        switch (curChannel.getChannelId()) {
                            case "1265463647447158784"://影像原片  video
                                fragment = new InnerYxypFrag();
                                break;
                            case "1265463791659913216"://直播live
                                fragment = new InnerZxzbFrag();
                                break;
                            case "1265463900065894400"://短视频 shortVideo
                                fragment = new YHShortVideoFragment();
                                break;
                            case "1265464006076928000"://摄影 photo
                                fragment = new YHPhotoFragment();
                                break;
                            default:
                                fragment = new NewsMultiTypeFrag();
                                // finalResultBean1 is null unless the channel matched at indexOf
                                // was found, so list fragments receive EXTRA_1 only in that case.
                                args.putParcelable("EXTRA_1", finalResultBean1);
                                break;
                        }

                        fragment.setArguments(args);
                    }
                    if (fragment != null) {
                        // Replaces only when this fragment is visible and the chosen child is not
                        // already showing. A newly created child is never visible, so it always
                        // goes in.
                        if (!fragment.isVisible() && isVisible()) {
                            getChildFragmentManager().beginTransaction().replace(R.id.frag_container, fragment).commit();
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) { }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    onTabSelect(tab);
                }
            };
        }

        // Clears the tabs from an earlier response so a repeated getChannels does not duplicate
        // them.
        tabLayout.removeAllTabs();
        for (int i = 0; i < beans.size(); ++i) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Each tab gets a custom TextView that copies the TabLayout's text colors and the
            // app's normal text size, with the channel kept as the tab tag.
            TextView view = (TextView) layoutInflater.inflate(R.layout.item_tagtext_transparentback, tabLayout, false);
            tab.setCustomView(view);
            view.setTextColor(tabLayout.getTabTextColors());
            view.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_13());
            view.setText(beans.get(i).getChannelName());
            tab.setTag(beans.get(i));
            tabLayout.addTab(tab);
        }
        tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        // TabLayout already selects the first tab it is given, so this call is delivered as
        // onTabReselected and loads tab 0's content.
        tabLayout.getTabAt(0).select();
    }

    @Override
    public void onNetReconnect() {
        super.onNetReconnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Only visible children are refreshed. Each known fragment type is cast and called
        // separately, and other child types are ignored.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                if (fragment instanceof InnerDanynicFrag) {
                    ((InnerDanynicFrag) fragment).refresh();
                } else if (fragment instanceof InnerYxypFrag) {
                    ((InnerYxypFrag) fragment).refresh();
                } else if (fragment instanceof InnerZxzbFrag) {
                    ((InnerZxzbFrag) fragment).refresh();
                } else if (fragment instanceof YHShortVideoFragment) {
                    ((YHShortVideoFragment) fragment).refresh();
                } else if (fragment instanceof YHPhotoFragment) {
                    ((YHPhotoFragment) fragment).refresh();
                }
            }
        }
    }
}
