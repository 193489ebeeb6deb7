/*
 * Builds a pager of zoomable pictures from the URLs read out of the intent and keeps a
 * "current/total" counter in step with the page. readUrls fills urls from one of two extras,
 * chosen by "type". onCreate closes the screen at once when no URL was found. A tap on any picture
 * or on the back button closes the viewer.
 */
package com.brivovo.mammoth.m_disclosure;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.DisclosureBean;
import com.brivovo.mammoth.model.mybeans.LivePlayHostShow;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.photoview.PhotoView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo viewer: a pager of zoomable pictures with a "current/total" counter.
 * "EXTRA" is a DisclosureBean whose videoUrl entries are the pictures, or, with "type" 1, the JSON
 * of a live host-show list whose comment pictures are shown. "EXTRA_1" is the page to open.
 */
public class BigPhotoActivity extends BaseActivity {

    /**
     * The order of the urls is the order of the pages, which is what "EXTRA_1" refers to.
     */
    private final List<String> urls = new ArrayList<>();
    private TextView numberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        numberText = (TextView) findViewById(R.id.number);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        readUrls();
        // Nothing to show: the user gets the data error toast and the screen closes.
        if (urls.isEmpty()) {
            showToast(getString(R.string.get_data_error));
            finish();
            return;
        }
        int index = getIntent().getIntExtra("EXTRA_1", 0);
        // An index out of range falls back to the first page; for example, "EXTRA_1" 5 with 3
        // pictures opens page 0.
        if (index < 0 || index >= urls.size()) {
            index = 0;
        }
        List<View> pages = new ArrayList<>();
        // One PhotoView is built and loaded for every URL up front, so all pictures start loading
        // when the screen opens.
        for (String url : urls) {
            PhotoView photoView = new PhotoView(this);
            Glide.with(this).load(url).into(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            pages.add(photoView);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.preview_pager);
        viewPager.setAdapter(new ImageViewPagerAdapter(pages));
        viewPager.setCurrentItem(index);
        // The counter is set by hand for the first page, because the listener is added only after
        // setCurrentItem.
        showNumber(index);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNumber(position);
            }
        });
    }

    private void showNumber(int position) {
        // With a single picture the counter is hidden; with 5 pictures, position 1 reads "2/5".
        numberText.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
        numberText.setText((position + 1) + "/" + urls.size());
    }

    private void readUrls() {
        // With "type" 1, "EXTRA" must be a JSON string; a missing string or a null list leaves
        // urls empty, so the screen closes.
        if (getIntent().getIntExtra("type", 0) == 1) {
            String json = getIntent().getStringExtra("EXTRA");
            List<LivePlayHostShow.Result.Items> items = json == null ? null
                    : GSON.<LivePlayHostShow.Result.Items>toList(json, new TypeToken<List<LivePlayHostShow.Result.Items>>() {
            }.getType());
            if (items != null) {
                for (LivePlayHostShow.Result.Items item : items) {
                    urls.add(item.getArticleLiveCommentPicUrl());
                }
            }
            return;
        }
        Parcelable extra = getIntent().getParcelableExtra("EXTRA");
        // Any other kind of parcelable, or a bean with no videoUrl list, leaves urls empty.
        if (extra instanceof DisclosureBean && ((DisclosureBean) extra).getVideoUrl() != null) {
            for (DisclosureBean.VideoUrlBean bean : ((DisclosureBean) extra).getVideoUrl()) {
                urls.add(bean.getDataUrl());
            }
        }
    }
}
