/*
 * Shows a swipeable pager of pages for a list of LocalMediaBean items passed in the launching
 * Intent, with a "position/total" counter above it. initView reads the start index and the list,
 * and closes the screen with a toast if the list is missing or empty; otherwise
 * initViewPageAdapterData builds the pager. SimpleFragmentAdapter reads its page count from the
 * shared mList and inflates one item_story_list_play view per page, and a page-change listener
 * keeps the counter in step with the current page.
 */
package com.brivovo.mammoth.m_disclosure;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.LocalMediaBean;
import com.brivovo.mammoth.widgets.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class StoryListExternalActivity extends BaseDisclosuerActivity {

    /**
     * Intent extra keys: a caller puts the Serializable list under DATAARRAY and the zero-based
     * start page under INDEX.
     */
    public static final String DATAARRAY = "previewSelectList";
    public static final String INDEX = "position";
    private List<LocalMediaBean> mList = new ArrayList<>();
    private TextView tv_index;
    private MyViewPager viewPager;
    private SimpleFragmentAdapter adapter;
    /**
     * Zero-based start page, which is 0 when the Intent carries no INDEX extra.
     */
    private int index = 0;
    private LayoutInflater inflater;

    @Override
    public int getLayoutId() {
        return R.layout.activity_proview_list;
    }

    @Override
    public void initView() {
        inflater = LayoutInflater.from(this);
        viewPager = (MyViewPager) findViewById(R.id.preview_pager);
        viewPager.setEnableScroll(true);
        tv_index = (TextView) findViewById(R.id.number);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        index = getIntent().getIntExtra(INDEX, 0);
        mList = (List<LocalMediaBean>) getIntent().getSerializableExtra(DATAARRAY);
        // A null or empty list closes the screen, and the return stops the adapter from being
        // built with no data.
        if (mList == null || mList.size() == 0) {
            showToast(getString(R.string.get_data_error));
            finish();
            return;
        } else if (mList.size() == 1) {
            // With a single item the counter is hidden, though its text is still set below.
            tv_index.setVisibility(View.GONE);
        }
        // The counter is one-based, so index 0 with three items shows "1/3".
        tv_index.setText((index + 1) + "/" + mList.size());
        initViewPageAdapterData();
    }

    @Override
    public void initViewAfter() {

    }

    //初始化pageAdapter的数据
    private void initViewPageAdapterData() {
        adapter = new SimpleFragmentAdapter();
        viewPager.setAdapter(adapter);
        // The adapter must be set first, because without one the pager has no pages to move to.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page i is zero-based, so selecting the last of four pages (i = 3) shows "4/4".
                tv_index.setText((i + 1) + "/" + mList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class SimpleFragmentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count comes from the activity's mList, so it matches whatever list initView
            // loaded.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page object is the inflated view itself, so removing that object from the
            // container removes the page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This matches instantiateItem, which returns the view as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated with attachToRoot false and then added by hand, so the same
            // view can be returned as the key. Every position gets the same layout.
            View contentView = inflater.inflate(R.layout.item_story_list_play, container, false);
            ImageView img_item_story_list = (ImageView) contentView.findViewById(R.id.img_item_story_list);
            container.addView(contentView);
            return contentView;
        }
    }

}
