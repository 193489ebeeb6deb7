/*
 * Fills the detail layout from one DisclosureBean: text fields first, then a grid of its media
 * entries and a column of reply lines. isVideo decides for each entry whether it shows as a video
 * cover with a play mark and whether a tap opens BigVideoActivity or BigPhotoActivity. Both
 * viewers get the whole bean and the tapped position, and pick the entry to show themselves.
 */
package com.brivovo.mammoth.m_disclosure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.DisclosureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one disclosure passed as the DisclosureBean "EXTRA": the author, time, text, its
 * pictures or video (a tap opens BigPhotoActivity or BigVideoActivity) and the replies it got.
 */
public class UserCameraDetailsActivity extends BaseActivity {

    /**
     * Read once in onCreate and passed whole to the viewers.
     */
    private DisclosureBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = getIntent().getParcelableExtra("EXTRA");
        // Without a bean the screen closes before any layout is set.
        if (bean == null) {
            showToast(getString(R.string.get_data_error));
            finish();
            return;
        }
        setContentView(R.layout.activity_user_camera_details);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView headimg = (ImageView) findViewById(R.id.headimg);
        // With no icon the head image keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(bean.getIcon())) {
            Glide.with(this).load(bean.getIcon()).into(headimg);
        }
        ((TextView) findViewById(R.id.nametext)).setText(bean.getNickname());
        ((TextView) findViewById(R.id.timetext)).setText(bean.getBreakingTime());
        ((TextView) findViewById(R.id.contenttext)).setText(bean.getBreakingDescribe());

        // A null list becomes an empty one, so the adapter and the click listener never see null.
        final List<DisclosureBean.VideoUrlBean> medias = bean.getVideoUrl() == null
                ? new ArrayList<DisclosureBean.VideoUrlBean>() : bean.getVideoUrl();
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new MediaGridAdapter(medias));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the full media list in both viewers, so a photo tapped at
                // position 2 opens the picture viewer on its third page, counting videos too.
                Class<?> screen = isVideo(medias.get(position)) ? BigVideoActivity.class : BigPhotoActivity.class;
                startActivity(new Intent(UserCameraDetailsActivity.this, screen)
                        .putExtra("EXTRA_1", position).putExtra("EXTRA", bean));
            }
        });

        LinearLayout replylayout = (LinearLayout) findViewById(R.id.replylayout);
        // The reply area is hidden when there are no replies.
        if (bean.getList() == null || bean.getList().isEmpty()) {
            replylayout.setVisibility(View.GONE);
        } else {
            for (DisclosureBean.SList reply : bean.getList()) {
                TextView text = new TextView(this);
                // Each reply is one line: the time, two spaces, then the reply text.
                text.setText(reply.getOperateTime() + "  " + reply.getOperateReply());
                replylayout.addView(text);
            }
        }
    }

    /** An entry with a video picture is a video; its picture is then the cover. */
    private static boolean isVideo(DisclosureBean.VideoUrlBean media) {
        return !TextUtils.isEmpty(media.getVideoPicture());
    }

    /**
     * Shares the medias list with onCreate, so grid positions and click positions refer to the
     * same entries.
     */
    private class MediaGridAdapter extends BaseAdapter {
        private final List<DisclosureBean.VideoUrlBean> medias;

        MediaGridAdapter(List<DisclosureBean.VideoUrlBean> medias) {
            this.medias = medias;
        }

        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public Object getItem(int position) {
            return medias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so every field of the cell is set again below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_img_gridcolumn3, parent, false);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.img);
            DisclosureBean.VideoUrlBean media = medias.get(position);
            // A video shows its cover picture and a photo shows itself.
            Glide.with(UserCameraDetailsActivity.this).load(isVideo(media) ? media.getVideoPicture() : media.getDataUrl()).into(img);
            // The play mark is set both ways because a recycled cell may come from an entry of the
            // other kind.
            convertView.findViewById(R.id.videocenterimg).setVisibility(isVideo(media) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
