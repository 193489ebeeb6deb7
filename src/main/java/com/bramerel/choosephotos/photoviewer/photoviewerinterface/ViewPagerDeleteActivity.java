/*
 * Keeps the received Item list untouched and pages over shown, a list of its indexes. A delete
 * removes one index from shown and records it, so every reported position refers to the caller's
 * list. Each page is an ImageView tagged with its original index, and getItemPosition uses that
 * tag to tell the pager which pages moved or vanished. finish is overridden so that every way out,
 * whether the back button, the last delete or system back, reports the deletions.
 */
package com.bramerel.choosephotos.photoviewer.photoviewerinterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.choosephotos.photo.Item;
import com.bramerel.choosephotos.util.PictureManageUtil;
import com.brivovo.mammoth.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pages through the chosen pictures (intent extras "files", an Item list, and "currentIndex")
 * and lets the user delete the one in view. On leaving, "deleteIndexs" carries the positions
 * (in the list given, ascending) of the deleted pictures, with RESULT_OK.
 */
public class ViewPagerDeleteActivity extends Activity {

    /** Positions in the given list of the pictures still shown. */
    private final ArrayList<Integer> shown = new ArrayList<>();
    /**
     * Original positions of deleted pictures, in the order deleted until finish sorts them.
     */
    private final ArrayList<Integer> deleteIndexs = new ArrayList<>();
    private ArrayList<Item> files;
    private ViewPager viewPager;
    private TextView title;
    private PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_delete);
        // A missing extra is treated as an empty list, which gives zero pages and a title of 0/0.
        files = getIntent().getParcelableArrayListExtra("files");
        if (files == null) {
            files = new ArrayList<>();
        }
        for (int i = 0; i < files.size(); i++) {
            // Starts as 0 to n-1, with every picture shown.
            shown.add(i);
        }
        title = (TextView) findViewById(R.id.title);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ViewPagerDeleteActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String path = files.get(shown.get(position)).getPhotoPath();
                // Decodes against the longer screen side, so the longest side of a page ends up
                // between that size and twice it, or at its original size if smaller.
                int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels);
                Bitmap bitmap = PictureManageUtil.decodeSampledBitmap(path, maxSide);
                // Applies the picture's EXIF rotation; a failed decode passes null through and
                // leaves the page empty.
                image.setImageBitmap(PictureManageUtil.rotateBitmap(bitmap,
                        PictureManageUtil.getCameraPhotoOrientation(path)));
                // The tag holds the original index as an Integer, not the page position, so it
                // stays valid after deletions.
                image.setTag(shown.get(position));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // indexOf compares the Integer tag with equals, so it finds the original index's
                // current page. A deleted index gives POSITION_NONE, and the pager drops that
                // page. E.g. with shown [0,1,2], deleting 1 makes the page tagged 2 report
                // position 1.
                int index = shown.indexOf(((View) object).getTag());
                return index >= 0 ? index : POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        int current = getIntent().getIntExtra("currentIndex", 0);
        // Clamps the start page; e.g. currentIndex 5 with three pictures opens page 2. false skips
        // the scroll animation.
        viewPager.setCurrentItem(Math.max(0, Math.min(current, shown.size() - 1)), false);
        updateTitle();

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    private void deleteCurrent() {
        if (shown.isEmpty()) {
            return;
        }
        int position = viewPager.getCurrentItem();
        // remove(int) removes by page position and returns the original index that slot held, and
        // that index is what gets recorded.
        deleteIndexs.add(shown.remove(position));
        // Makes the pager ask getItemPosition for each page and drop the deleted one.
        adapter.notifyDataSetChanged();
        if (shown.isEmpty()) {
            // Once the last picture is deleted there is nothing left to show, so the screen closes
            // and reports.
            finish();
        } else {
            updateTitle();
        }
    }

    private void updateTitle() {
        // The page number is 1-based; e.g. the second of four pages shows 2/4.
        title.setText(shown.isEmpty() ? "0/0" : (viewPager.getCurrentItem() + 1) + "/" + shown.size());
    }

    @Override
    public void finish() {
        // Sorted ascending whatever the delete order; e.g. deleting 3 and then 1 reports [1, 3].
        Collections.sort(deleteIndexs);
        Intent data = new Intent();
        data.putIntegerArrayListExtra("deleteIndexs", deleteIndexs);
        // RESULT_OK is set even when nothing was deleted, in which case the list is empty.
        setResult(RESULT_OK, data);
        super.finish();
    }
}
