/*
 * Supplies rows for a list view of recommended news items, each row showing a cover image, title,
 * source, readable publish time and view count, plus a video mark for show style "8". Items arrive
 * through addAll, which skips items already held and records each added item's id. getView binds a
 * recycled or newly inflated row and tags it with its position. A tap reads that tag back, opens
 * the item's detail and sends two analytics events, the second carrying every id collected so far.
 */
package com.brivovo.mammoth.m_news;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.RoundAngleImageView;
import com.brivovo.mammoth.shence.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 相关推荐新闻适配器
 */

public class SingleLayoutNewsAdapter extends NewsListAdapter implements View.OnClickListener {

    /**
     * Backing data for getCount, getItem and getView; getItemId returns the position, so ids are
     * just indexes into this list.
     */
    public ArrayList<NewsItem> list = new ArrayList<>();
    /**
     * Ids of items added through addAll, in the order they were added; clear() does not empty it,
     * so ids from earlier batches are still sent with each click event.
     */
    private List<String> stringsid = new ArrayList();

    LayoutInflater inflater;
    Activity activity;

    FormatUtils formatUtils = new FormatUtils();

    public SingleLayoutNewsAdapter(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewsItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImgRightHolder holder;
        NewsItem newsbean = list.get(position);

        String articleShowStyle = newsbean.getArticleShowStyle();
        String defaultCoverImg = newsbean.getDefaultCoverImg();
        String title = newsbean.getTitle();
        String timetext = formatUtils.timeStrToHumanity(newsbean.getPublishDate());
        String origintext = newsbean.getOrigin();

        // A row is inflated only when no recycled view is given; the holder is kept as the view's
        // default tag so later binds reuse the child views already found.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_newsdetail_recommend, parent, false);
            holder = new ImgRightHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImgRightHolder) convertView.getTag();
        }

        // Prefixing "" turns a null cover URL into the string "null" rather than passing null to
        // Glide.
        Glide.with(activity).load("" + defaultCoverImg).apply(GlideConfigs.item_pic4x3).into(holder.img);

        // INVISIBLE rather than GONE keeps the mark's space, so rows of both kinds have the same
        // layout.
        if ("8".equals(articleShowStyle)) {
            holder.videomark.setVisibility(View.VISIBLE);
        } else {
            holder.videomark.setVisibility(View.INVISIBLE);
        }

        // Text size is set only when it differs from the app's normal style, so recycled rows that
        // already match are left alone.
        if (!MyApp.myApp.textSizeStyle.equalTextNormal_18(holder.titletext.getTextSize())) {
            holder.titletext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_18());
        }

        holder.titletext.setText(title);
        holder.origintext.setText(origintext);
        holder.timetext.setText(timetext);

        // The count is written only when positive, so a recycled row bound to an item with zero
        // clicks keeps the text from the item that used that view before.
        if (newsbean.getClickNum() > 0) {
            holder.viewtext.setText(FormatUtils.numToHumaniy(newsbean.getClickNum()));
        }

        // The position is stored under a separate key from the holder tag and is rewritten on
        // every bind, because a recycled view shows a different position each time.
        convertView.setTag(R.layout.item_newsdetail_recommend, position);
        return convertView;
    }

    public void clear() {
        list.clear();
    }

    /**
     * Null or empty input does nothing. Duplicates are found with list.contains and so depend on
     * NewsItem's equals. No change notification is sent here.
     */
    public void addAll(List<NewsItem> newsItems) {
        if (newsItems == null || newsItems.isEmpty()) {
            return;
        }

        int count = newsItems.size();
        for (int i = 0; i < count; i++) {
            NewsItem bean = newsItems.get(i);
            if (!list.contains(bean)) {
                list.add(bean);
                stringsid.add(bean.getId());
            }
        }
    }

    /**
     * Holder for the recommend row layout, adding the rounded cover image and video mark to the
     * shared text views.
     */
    public class ImgRightHolder extends BaseHolder {
        RoundAngleImageView img;
        ImageView videomark;

        public ImgRightHolder(View v) {
            super(v);
            img = (RoundAngleImageView) v.findViewById(R.id.img);
            videomark = (ImageView) v.findViewById(R.id.videomark);
        }
    }


    public class BaseHolder {
        TextView titletext;
        TextView viewtext;
        TextView timetext;
        TextView origintext;

        public BaseHolder(View v) {
            // Each row sends its clicks to this adapter's onClick.
            v.setOnClickListener(SingleLayoutNewsAdapter.this);
            titletext = (TextView) v.findViewById(R.id.titletext);
            origintext = (TextView) v.findViewById(R.id.origintext);
            timetext = (TextView) v.findViewById(R.id.timetext);
            viewtext = (TextView) v.findViewById(R.id.viewtext);
        }
    }


    public class VideoImgHolder extends BaseHolder {
        ImageView videoimg;

        public VideoImgHolder(View v) {
            super(v);
            videoimg = (ImageView) v.findViewById(R.id.videoimg);
        }
    }

    /**
     * 点击跳转
     */
    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag(R.layout.item_newsdetail_recommend);
        NewsItem newsItem = list.get(pos);
        if (newsItem != null)
            newsItem.jumpForDetail(activity);
        try {
            // Building or sending the events runs after the detail jump, and any exception there
            // is only printed, so the click itself is not undone.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("articleId", newsItem.getId());
            SensorsDataAPI.sharedInstance().track("ViewArticle", jsonObject);
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("articleId", newsItem.getId());
            jsonObject2.put("atticleGroup", stringsid);
            Log.e("点击2", jsonObject2.toString());
            SensorsDataAPI.sharedInstance().track("ViewRecommendedArticle", jsonObject2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
