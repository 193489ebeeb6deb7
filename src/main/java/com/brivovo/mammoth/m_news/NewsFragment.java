/*
 * Shows the news channels as swipeable pages, each one a NewsMultiTypeFrag built from a channel,
 * with a row of dot indicators and a title that follows the selected page. onCreateView builds the
 * pager, adapter, dot container and DrawerView, and setChannels relies on all of them, so it must
 * be called after the view exists. setChannels tags one channel tree with the "ZHENGWU" style,
 * adds one dot per channel, then hands the list to the adapter and to the drawer. A page change
 * moves the selected dot and calls setTitle. Reconnect and hide events are passed down to the
 * child pages.
 */
package com.brivovo.mammoth.m_news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.mammoth.FragmentPagerAdapter;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.ModuleFragment;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.widgets.DrawerView;

import java.util.ArrayList;
import java.util.List;

/***
 * 主页面 新闻fragment
 */
public class NewsFragment extends ModuleFragment implements View.OnClickListener {
    /**
     * Its ID is the same literal that setTitle and refreshData compare against to choose the image
     * title and the default page.
     */
    public static NewsChannel appIndexChannel = new NewsChannel("1331168330438021120");
    /**
     * Its ID is the same literal that setChannels compares against to give a channel and its
     * direct children the "ZHENGWU" style.
     */
    public static NewsChannel hnzkChannel = new NewsChannel("1331167796129828864");

    View view;
    ImageView menu_left, menu_right;

    private DrawerView drawerView;
    HomeActivity activity;
    ViewPager viewPager;
    private NewsFragPageAdap dpViewpagerAdapter;
    private FragmentManager fragmentManager;
    DisplayMetrics metrics;
    private TextView main_title_name;
    private ImageView main_font_img;
    private LinearLayout main_title_ll, doc_ll;
    private List<NewsChannel> channels;

    /**
     * The channel with appIndexChannel's ID gets the image title and no text, and every other
     * channel shows its name as text. The views come from onCreateView, so calling this earlier
     * would hit null fields.
     */
    public void setTitle(NewsChannel channel) {
        if ("1331168330438021120".equals(channel.getChannelId())) {
            main_font_img.setVisibility(View.VISIBLE);
            main_title_name.setVisibility(View.GONE);
        } else {
            main_font_img.setVisibility(View.GONE);
            main_title_name.setVisibility(View.VISIBLE);
            main_title_name.setText(channel.getChannelName());
        }
    }

    /**
     * 当前选中页
     */
    private int lastPosition;

    /**
     * Keeps its own list of channels, which only refreshData replaces. getItemPosition reports
     * POSITION_NONE for every page, so after notifyDataSetChanged the ViewPager drops its existing
     * pages and asks for them again instead of reusing a fragment whose channel may have moved.
     */
    public class NewsFragPageAdap extends FragmentPagerAdapter {

        ArrayList<NewsChannel> newsChannels = new ArrayList<>();
        /**
         * Set by refreshData. It keeps its previous value, 0 at first, when neither the activity's
         * index nor the home channel applies.
         */
        int defaultIndex = 0;

        public NewsFragPageAdap(FragmentManager fm) {
            super(fm);
        }

        /**
         * Copies the caller's elements into newsChannels, so later adds or removes on the caller's
         * list have no effect until the next refresh.
         */
        public void refreshData(List<NewsChannel> channels) {
            newsChannels.clear();
            newsChannels.addAll(channels);
            int size = newsChannels.size();
            // The cast needs the host to be HomeActivity; any other host throws ClassCastException
            // here.
            int curSelectNewsfragIndex = ((HomeActivity) getActivity()).curSelectNewsfragIndex;
            // With 5 channels, a stored index of 0 to 3 is used as it is, while -1, 4 or higher
            // falls through to the search below. In that search, if several channels carry the
            // home ID, the last one wins.
            if (curSelectNewsfragIndex > -1 && curSelectNewsfragIndex < newsChannels.size() - 1)
                defaultIndex = curSelectNewsfragIndex;
            else {
                //默认显示首页频道
                for (int i = 0; i < size; i++) {
                    if ("1331168330438021120".equals(newsChannels.get(i).getChannelId())) {
                        defaultIndex = i;
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // The ID comes from the channel's hashCode rather than its position, so it stays with
            // the channel when the list is reordered.
            return this.newsChannels.get(position).hashCode();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh fragment and passes the channel as a Parcelable under
            // "EXTRA", which the child reads back from its arguments.
            NewsChannel channel = newsChannels.get(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("EXTRA", channel);
            NewsMultiTypeFrag frag = new NewsMultiTypeFrag();
            frag.setArguments(bundle);
            return frag;
        }

        @Override
        public int getCount() {
            return this.newsChannels.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return this.newsChannels.get(position).getChannelName();
        }

        public void selectChannel(NewsChannel channel) {
            newsChannels.indexOf(channel);
        }

        public NewsChannel getChannel(int position) {
            return newsChannels.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
    }


    @Override
    public void onTextSizeChanged() {
        super.onTextSizeChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //已创建过视图时直接复用
        if (view != null) {
            // A View can have only one parent, so the cached view is detached from the old
            // container before it is returned; otherwise adding it to the new container would
            // throw IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
            return view;
        }
        view = inflater.inflate(R.layout.frag_news, null);

        main_title_name = view.findViewById(R.id.main_title_name);
        main_font_img = view.findViewById(R.id.main_font_img);

        main_title_ll = view.findViewById(R.id.main_title_ll);

        doc_ll = view.findViewById(R.id.doc_ll);

        drawerView = new DrawerView(this);

        menu_left = view.findViewById(R.id.menu_left);
        menu_right = view.findViewById(R.id.menu_right);
        menu_left.setOnClickListener(this);
        menu_right.setOnClickListener(this);

        activity = (HomeActivity) getActivity();
        WindowManager wm = activity.getWindowManager();
        metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        viewPager = view.findViewById(R.id.pager);
        // The child manager nests the page fragments inside this fragment, which is the manager
        // that onNetReconnect and setUserVisibleHint walk.
        fragmentManager = getChildFragmentManager();
        dpViewpagerAdapter = new NewsFragPageAdap(fragmentManager);
        viewPager.setAdapter(dpViewpagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This works only while doc_ll holds one dot per page in the same order, as
                // setChannels builds it. For example, swiping from page 0 to page 2 clears dot 0,
                // selects dot 2, sets lastPosition to 2 and shows channel 2's title.
                doc_ll.getChildAt(lastPosition).setSelected(false);
                doc_ll.getChildAt(position).setSelected(true);
                lastPosition = position;
                setTitle(dpViewpagerAdapter.getChannel(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        drawerView.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNetReconnect() {
        super.onNetReconnect();
        //刷新所有子fragment
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment frag : fragments) {
            if (frag instanceof NewsMultiTypeFrag)
                ((NewsMultiTypeFrag) frag).onNetReconnect();
        }
    }

    @Override
    public void onSelect() {
        super.onSelect();
    }


    @Override
    public void onLocation(String code) {
        super.onLocation(code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_left:
                // Each arrow works as a toggle: if its menu is open, a tap goes back to the
                // content, otherwise it opens that menu.
                if (drawerView.isMenuShowing()) {
                    drawerView.showContent();
                } else {
                    drawerView.showMenu();
                }
                break;
            case R.id.menu_right:
                if (drawerView.isSecondaryMenuShowing()) {
                    drawerView.showContent();
                } else {
                    drawerView.showSecondaryMenu();
                }
                break;
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and changes the channel objects
     * in place. The "ZHENGWU" style set here is what NewsListActivity later checks to restyle
     * items.
     */
    public void setChannels(List<NewsChannel> channels) {
        this.channels = channels;
        NewsChannel channel;
        for (int i = 0; i < this.channels.size(); i++) {
            channel = this.channels.get(i);
            if ("1331167796129828864".equals(channel.getChannelId())) {
                channel.setNewsStyle("ZHENGWU");
                for (NewsChannel c : channel.getChildren())
                    c.setNewsStyle("ZHENGWU");
            }
            ImageView view = new ImageView(getActivity());
            // -2 is LayoutParams.WRAP_CONTENT for both dimensions, and the margins of 5 are in
            // pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.rightMargin = 5;
            layoutParams.leftMargin = 5;
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.point_bg);
            // The first dot starts out selected, which matches lastPosition starting at 0, so the
            // first onPageSelected clears the right dot.
            if (i == 0)
                view.setSelected(true);
            else
                view.setSelected(false);
            doc_ll.addView(view);
        }
        dpViewpagerAdapter.refreshData(this.channels);
        drawerView.refreshChannelTree(this.channels);
    }

    /**
     * When the fragment is hidden, false is passed to every non-null child page so none of them
     * keeps acting as visible; showing it again does not pass true back down. fragmentManager
     * stays null until onCreateView has run, so an early call only logs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (fragmentManager != null) {
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments.size() > 0) {
                    for (Fragment f : fragments) {
                        if (f != null)
                            f.setUserVisibleHint(false);
                    }
                }
                Log.e("setUserVisibleHint--", "底部首页隐藏++++" + fragments.size());
            } else {
                Log.e("setUserVisibleHint--", "底部首页隐藏");
            }

        } else {
            Log.e("setUserVisibleHint--", "底部首页显示");
        }
    }
}
