/*
 * Builds a three-tab screen whose tabs are kept in step with a ViewPager, each page being a
 * LessionsDocumentsFrag. Each fragment receives its tab title under the "EXTRA" argument.
 * Selecting a tab moves the pager, and swiping the pager selects the matching tab. Reselecting the
 * current tab finds the fragment whose argument equals that title and calls its onFragSelect.
 */
package com.brivovo.mammoth.m_video;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brivovo.mammoth.GlobalConfigChangeInterface;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.SwipeBackActivity;
import com.brivovo.mammoth.personview.ScreenUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

public class LessionsDocumentsActivity extends SwipeBackActivity implements GlobalConfigChangeInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessionsdocuments);
        ScreenUtils.setStatusBarWhite(this);

        initview();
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

    /**
     * The array order sets the tab and page positions. Each title is used as the tab text, the tab
     * tag and the fragment argument that reselection matches on.
     */
    private String[] titles = {"小学", "初中", "高中",};
    private TabLayout tabLayout;
    private ViewPager viewpager;

    private void initview() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The listener is attached before viewpager is assigned, so a callback fired by
                // the select() during initview hits a null viewpager and is absorbed here.
                try {
                    int index = tab.getPosition();
                    viewpager.setCurrentItem(index);
                } catch (Exception e) {
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                try {
                    int index = tab.getPosition();
                    viewpager.setCurrentItem(index);
                    // Goes through every fragment the activity's manager holds and compares each
                    // one's "EXTRA" argument with the reselected title. Any exception, such as a
                    // fragment without arguments, ends the loop silently.
                    List<Fragment> fragments=getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        String tag = fragment.getArguments().getString("EXTRA");
                        if (titles[index].equals(tag)) {
                            ((LessionsDocumentsFrag) fragment).onFragSelect();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView textView = (TextView) inflater.inflate(R.layout.tab_text, tabLayout, false);
            tab.setCustomView(textView);
            textView.setTextColor(tabLayout.getTabTextColors());
            textView.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_15());
            textView.setText(titles[i]);
            tab.setTag(titles[i]);
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(tabListener);
        // Selects the first tab before the pager exists. The pager still starts at page 0, so the
        // two agree.
        tabLayout.getTabAt(0).select();

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new ViewpagerAdapter(getSupportFragmentManager()));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Keeps the tab strip in step when the user swipes between pages. A missing
                    // tab at that position is ignored.
                    tabLayout.getTabAt(position).select();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public class ViewpagerAdapter extends FragmentPagerAdapter {

        public ViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Despite the variable's name, the value passed is the tab title, which is what
            // onTabReselected matches against.
            String channelId = titles[position];
            LessionsDocumentsFrag newFrag = new LessionsDocumentsFrag();
            Bundle args = new Bundle();
            args.putString("EXTRA", channelId);
            newFrag.setArguments(args);
            return newFrag;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
