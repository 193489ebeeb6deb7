/*
 * Backs a news list whose rows use different layouts picked per item. getItemViewType reads the
 * item's show style and cover image count. getView then inflates or reuses the matching layout,
 * binds it through a holder kept in the view's tag, and stores the row position under a second,
 * keyed tag. Every holder registers this adapter as its root's click listener, and onClick reads
 * that position tag back to open the item's detail; vote rows and recommendation entries install
 * their own listeners that start other activities. Rows with more than three covers hand their
 * images to a nested grid adapter capped at nine cells.
 */
package com.brivovo.mammoth.m_news;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_news.publicorigins.OriginPageActivity;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.personview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动心的adapter
 */
public class DxMultiAdap extends NewsListAdapter implements View.OnClickListener {
    /**
     * Context used for inflating layouts, for Glide loads and for starting activities from click
     * handlers.
     */
    Activity activity;
    /**
     * Backing rows in display order; starts empty and is changed only through clear and addAll.
     */
    List<NewsItem> list;

    /**
     * These values are the view-type indices handed to the list view, so they run contiguously
     * from 0 and must stay below getViewTypeCount().
     */
    final int TYPE_ONLY_TEXT = 0;
    final int TYPE_1_IMG_CENTER = 1;
    final int TYPE_3_IMG_CENTER = 2;
    final int TYPE_3_MORE_IMGS = 3;
    final int TYPE_VIDEO = 4;
    final int TYPE_1_IMG_CENTER_VOTE = 5;
    final int TYPE_LY_RECOMEND = 6;
    FormatUtils fomatUtils;
    LayoutInflater inflater;

    public DxMultiAdap(Activity activity) {
        list = new ArrayList<>();
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        fomatUtils = new FormatUtils();
    }

    /**
     * Acts only when the clicked view's id is R.id.root; the position comes from the keyed tag
     * written at the end of getView, so a recycled row reports the item it was last bound to.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root) {
            int pos = (int) v.getTag(R.layout.multi_news_onlytext);
            list.get(pos).jumpForDetail(activity);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewsItem getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the id, so an id names a different item after clear and addAll.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    // 界面种类
    @Override
    public int getViewTypeCount() {
        // Must be one more than the largest type index; the seven constants 0 to 6 fit exactly.
        return 7;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The type is decided first because the list view hands back only a recycled view of the
        // same type, which lets each case below cast the tag to its own holder type.
        int viewType = getItemViewType(i);
        View root = view;
        final NewsItem item = list.get(i);
        //图片列表
        final ArrayList<NewsItem.CoverImagesListBean> coverImagesList = item.getCoverImagesList();
        //默认图片url
        final String img = item.getDefaultCoverImg();
        // 原创头像
        final String imgicon = item.getArticleOriginLogo();
        //标题
        final String title = item.getTitle();
        //摘要
        final String contents = item.getContent();
        // The fields are read once and shared by every case, though not every case uses all of
        // them.
        final String dateStr = fomatUtils.timeStrToHumanity(item.getPublishDate());
        // 原创名称
        final String origin = item.getOrigin();

        switch (viewType) {
            case TYPE_ONLY_TEXT:
                final BaseHolder hodel1;
                // A null view means there is nothing to recycle. Inflate the layout and build the
                // holder, which also makes this adapter the root's click listener, then keep the
                // holder in the untyped tag. Otherwise the holder from that tag is reused.
                if (view == null) {
                    root = inflater.inflate(R.layout.multi_newsdx_onlytext, null);
                    hodel1 = new BaseHolder(root);
                    root.setTag(hodel1);
                } else {
                    hodel1 = (BaseHolder) root.getTag();
                }
                Glide.with(activity)
                        .load(imgicon)
                        .apply(GlideConfigs.picheadround)
                        .into(hodel1.iconimg);

                hodel1.nameText.setText(origin);
                hodel1.stamptext.setText(dateStr);

                // The title is set to GONE, taking no space, when it is null or empty. Because
                // views are recycled, the VISIBLE branch is needed to undo a hide left by an
                // earlier row; visibility is only changed when it differs.
                if (TextUtils.isEmpty(title)) {
                    if (hodel1.titletext.getVisibility() != View.GONE) {
                        hodel1.titletext.setVisibility(View.GONE);
                    }
                } else {
                    if (hodel1.titletext.getVisibility() != View.VISIBLE) {
                        hodel1.titletext.setVisibility(View.VISIBLE);
                    }
                }
                hodel1.titletext.setText(title);
                break;
            case TYPE_1_IMG_CENTER:
                //中间是1张图片的类型
                final ImgCenterHolder hodel2;
                if (view == null) {
                    root = inflater.inflate(R.layout.multi_newsdx_1imgcenter, null);
                    hodel2 = new ImgCenterHolder(root);
                    root.setTag(hodel2);
                } else {
                    hodel2 = (ImgCenterHolder) root.getTag();
                }


                if (TextUtils.isEmpty(title)) {
                    if (hodel2.titletext.getVisibility() != View.GONE) {
                        hodel2.titletext.setVisibility(View.GONE);
                    }
                } else {
                    if (hodel2.titletext.getVisibility() != View.VISIBLE) {
                        hodel2.titletext.setVisibility(View.VISIBLE);
                    }
                }

                Glide.with(activity)
                        .load(imgicon)
                        .apply(GlideConfigs.picheadround)
                        .into(hodel2.iconimg);
                hodel2.nameText.setText(origin);
                hodel2.stamptext.setText(dateStr);
                hodel2.titletext.setText(title);

                // String concatenation turns a null cover url into the text null, so Glide always
                // receives a String.
                Glide.with(activity).load("" + img).apply(GlideConfigs.item_pic4x3).into(hodel2.img);

                break;
            case TYPE_3_IMG_CENTER:
                //中间是3张图片的类型
                final ThreeImgHolder hodel3;

                if (view == null) {

                    root = inflater.inflate(R.layout.multi_newsdx_3imgcenter, null);
                    hodel3 = new ThreeImgHolder(root);
                    root.setTag(hodel3);
                } else {
                    hodel3 = (ThreeImgHolder) root.getTag();
                }

                if (TextUtils.isEmpty(title)) {
                    if (hodel3.titletext.getVisibility() != View.GONE) {
                        hodel3.titletext.setVisibility(View.GONE);
                    }
                } else {
                    if (hodel3.titletext.getVisibility() != View.VISIBLE) {
                        hodel3.titletext.setVisibility(View.VISIBLE);
                    }
                }
                Glide.with(activity)
                        .load(imgicon)
                        .apply(GlideConfigs.picheadround)
                        .into(hodel3.iconimg);
                hodel3.nameText.setText(origin);
                hodel3.stamptext.setText(dateStr);
                hodel3.titletext.setText(title);

                // Every slot is loaded on each bind, with the default 4x3 drawable filling slots
                // beyond the list, so a recycled row never keeps a picture from an earlier row.
                // For example, two covers put urls into img1 and img2 and the default into img3.
                if (coverImagesList != null && !coverImagesList.isEmpty()) {
                    if (coverImagesList.size() == 1) {

                        Glide.with(activity)
                                .load("" + coverImagesList.get(0).getUrl())
                                .apply(GlideConfigs.item_pic4x3)
                                .into(hodel3.img1);


                        Glide.with(activity)
                                .load(R.drawable.cover_default_4x3)
                                .apply(GlideConfigs.item_pic4x3)
                                .into(hodel3.img2);

                        Glide.with(activity)
                                .load(R.drawable.cover_default_4x3)
                                .apply(GlideConfigs.item_pic4x3)
                                .into(hodel3.img3);
                    } else if (coverImagesList.size() == 2) {
                        Glide.with(activity)
                                .load("" + coverImagesList.get(0).getUrl())
                                .apply(GlideConfigs.item_pic4x3)
                                .into(hodel3.img1);

                        Glide.with(activity)
                                .load("" + coverImagesList.get(1).getUrl())
                                .apply(GlideConfigs.item_pic4x3)
                                .into(hodel3.img2);

                        Glide.with(activity)
                                .load(R.drawable.cover_default_4x3)
                                .apply(GlideConfigs.item_pic4x3)
                                .into(hodel3.img3);
                    } else {
                        // Three or more covers: only the first three are shown, in list order.
                        Glide.with(activity)
                                .load("" + coverImagesList.get(0).getUrl())
                                .apply(GlideConfigs.item_pic4x3)
                                .into(hodel3.img1);

                        Glide.with(activity)
                                .load("" + coverImagesList.get(1).getUrl())
                                .apply(GlideConfigs.item_pic4x3)
                                .into(hodel3.img2);

                        Glide.with(activity)
                                .load("" + coverImagesList.get(2).getUrl())
                                .apply(GlideConfigs.item_pic4x3)
                                .into(hodel3.img3);
                    }
                } else {
                    // A null or empty cover list shows the default drawable in all three slots.
                    Glide.with(activity)
                            .load(R.drawable.cover_default_4x3)
                            .apply(GlideConfigs.item_pic4x3)
                            .into(hodel3.img1);

                    Glide.with(activity)
                            .load(R.drawable.cover_default_4x3)
                            .apply(GlideConfigs.item_pic4x3)
                            .into(hodel3.img2);

                    Glide.with(activity)
                            .load(R.drawable.cover_default_4x3)
                            .apply(GlideConfigs.item_pic4x3)
                            .into(hodel3.img3);
                }

                break;
            case TYPE_3_MORE_IMGS:
                //中间是3个以上图片gridview布局的类型
                final GridImgsHolder hodel4;

                if (view == null) {
                    root = inflater.inflate(R.layout.multi_newsdx_gridimg, null);
                    hodel4 = new GridImgsHolder(root);
                    root.setTag(hodel4);
                } else {
                    hodel4 = (GridImgsHolder) root.getTag();
                }
                if (TextUtils.isEmpty(title)) {
                    if (hodel4.titletext.getVisibility() != View.GONE) {
                        hodel4.titletext.setVisibility(View.GONE);
                    }
                } else {
                    if (hodel4.titletext.getVisibility() != View.VISIBLE) {
                        hodel4.titletext.setVisibility(View.VISIBLE);
                    }
                }
                Glide.with(activity)
                        .load(imgicon)
                        .apply(GlideConfigs.picheadround)
                        .into(hodel4.iconimg);
                hodel4.nameText.setText(origin);
                hodel4.stamptext.setText(dateStr);
                // After the title, a new NinePicAdap is set on the grid on every bind. This type
                // is returned only for a non-null list holding more than three covers, so the list
                // passed in is never null here.
                hodel4.titletext.setText(title);
                //填充gridview
                hodel4.gridView.setAdapter(new NinePicAdap(activity, coverImagesList));

                break;
            case TYPE_VIDEO:
                //视频类型
                final VideoImgHolder hodel5;

                if (view == null) {
                    root = inflater.inflate(R.layout.multi_newsdx_video, null);
                    hodel5 = new VideoImgHolder(root);
                    root.setTag(hodel5);
                } else {
                    hodel5 = (VideoImgHolder) root.getTag();
                }
                if (TextUtils.isEmpty(title)) {
                    if (hodel5.titletext.getVisibility() != View.GONE) {
                        hodel5.titletext.setVisibility(View.GONE);
                    }
                } else {
                    if (hodel5.titletext.getVisibility() != View.VISIBLE) {
                        hodel5.titletext.setVisibility(View.VISIBLE);
                    }
                }
                Glide.with(activity)
                        .load(imgicon)
                        .apply(GlideConfigs.picheadround)
                        .into(hodel5.iconimg);
                hodel5.nameText.setText(origin);
                hodel5.stamptext.setText(dateStr);
                hodel5.titletext.setText(title);
                // The video cover is loaded with the screen-width options rather than the 4x3 ones
                // used for article covers.
                Glide.with(activity)
                        .load("" + img)
                        .apply(GlideConfigs.item_picscreenwidth)
                        .into(hodel5.videoimg);

                break;

            case TYPE_1_IMG_CENTER_VOTE:
                //中间是1张图片的投票类型

                final VoteHolder hodel6;

                if (view == null) {
                    root = inflater.inflate(R.layout.multi_news_vote, null);
                    hodel6 = new VoteHolder(root);
                    root.setTag(hodel6);
                } else {
                    hodel6 = (VoteHolder) root.getTag();
                }
                if (TextUtils.isEmpty(title)) {
                    if (hodel6.titletext.getVisibility() != View.GONE) {
                        hodel6.titletext.setVisibility(View.GONE);
                    }
                } else {
                    if (hodel6.titletext.getVisibility() != View.VISIBLE) {
                        hodel6.titletext.setVisibility(View.VISIBLE);
                    }
                }
                Glide.with(activity)
                        .load(imgicon)
                        .apply(GlideConfigs.picheadround)
                        .into(hodel6.iconimg);
                hodel6.nameText.setText(origin);
                hodel6.stamptext.setText(dateStr);
                hodel6.titletext.setText(title);
                // Only the vote layout also shows the summary text.
                hodel6.contenttext.setText(contents);

                // This replaces the adapter listener set in the holder constructor, so a vote row
                // opens ZhengWuDetailActivity with the whole item under the EXTRA key instead of
                // calling jumpForDetail. Reassigning it on every bind keeps the captured item
                // matched to the current row.
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, ZhengWuDetailActivity.class);
                        intent.putExtra("EXTRA", item);
                        activity.startActivity(intent);
                    }
                });

                break;
            case TYPE_LY_RECOMEND:
                final RecommendHolder holder;
                if (view == null) {
                    root = inflater.inflate(R.layout.multi_news_recommend, null);
                    holder = new RecommendHolder(root);
                    root.setTag(holder);
                } else {
                    holder = (RecommendHolder) root.getTag();
                }

                // A new entry view is inflated on each bind. Its listener captures this bind's
                // item and opens OriginPageActivity with it under the item key.
                View view1 = inflater.inflate(R.layout.item_recommend_origins, null);
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, OriginPageActivity.class);
                        intent.putExtra("item", item);
                        activity.startActivity(intent);
                    }
                });
                holder.container.addView(view1);
                break;
        }
        // Written for every type after binding, using a layout id as the key because keyed view
        // tags must be resource ids; onClick reads it to find the row's item.
        root.setTag(R.layout.multi_news_onlytext, i);
        return root;
    }

    @Override
    public int getItemViewType(int i) {
        // Show style 8 means video whatever the images. Otherwise the cover count decides: null or
        // empty gives 0, one gives 1, two or three give 2, four or more give 3. For example, style
        // 2 with five covers returns TYPE_3_MORE_IMGS.
        NewsItem item = list.get(i);
        String showstyle = item.getArticleShowStyle();
        ArrayList<NewsItem.CoverImagesListBean> imgslist = item.getCoverImagesList();

        int total;
        switch (showstyle) {
            case "8":
                total = TYPE_VIDEO;
                break;
            default:
                if (imgslist != null) {
                    if (imgslist.isEmpty()) {
                        total = TYPE_ONLY_TEXT;
                    } else if (imgslist.size() == 1) {
                        total = TYPE_1_IMG_CENTER;
                    } else if (imgslist.size() > 1 && imgslist.size() <= 3) {
                        total = TYPE_3_IMG_CENTER;
                    } else {
                        total = TYPE_3_MORE_IMGS;
                    }
                } else {
                    total = TYPE_ONLY_TEXT;
                }
                break;
        }
        return total;
    }

    /**
     * Neither clear nor addAll refreshes the list, so the caller must trigger a redraw after
     * changing the data. addAll throws on a null list, following ArrayList.
     */
    public void clear() {
        list.clear();
    }

    public void addAll(List<NewsItem> data) {
        list.addAll(data);
    }

    /**
     * Looks up the views shared by the row layouts and registers the adapter as the root's click
     * listener. Every subclass row therefore routes clicks to onClick unless a case in getView
     * replaces the listener; findViewById yields null for ids a layout lacks.
     */
    public class BaseHolder {
        AvatarImageView iconimg;
        TextView nameText;
        TextView stamptext;
        TextView titletext;
        ViewGroup gzcontainer;
        ViewGroup sharecontainer;
        ViewGroup praisecontainer;
        ViewGroup commentcontainer;

        public BaseHolder(View view) {

            view.setOnClickListener(DxMultiAdap.this);
            iconimg = view.findViewById(R.id.iconimg);
            nameText = view.findViewById(R.id.nametext);
            stamptext = view.findViewById(R.id.stamptext);
            titletext = view.findViewById(R.id.titletext);
            gzcontainer = view.findViewById(R.id.gzcontainer);
            sharecontainer = view.findViewById(R.id.sharecontainer);
            praisecontainer = view.findViewById(R.id.praisecontainer);
            commentcontainer = view.findViewById(R.id.commentcontainer);
        }
    }

    /**
     * Adds the single centred cover image used by the one-image type.
     */
    public class ImgCenterHolder extends BaseHolder {
        RoundAngleImageView img;

        public ImgCenterHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
        }
    }

    /**
     * Three cover slots, filled in order from the first three covers or the default drawable.
     */
    public class ThreeImgHolder extends BaseHolder {
        RoundAngleImageView img1;
        RoundAngleImageView img2;
        RoundAngleImageView img3;

        public ThreeImgHolder(View view) {
            super(view);
            img1 = view.findViewById(R.id.img1);
            img2 = view.findViewById(R.id.img2);
            img3 = view.findViewById(R.id.img3);
        }
    }

    /**
     * Holds the grid that shows four or more covers through NinePicAdap.
     */
    public class GridImgsHolder extends BaseHolder {
        GridView gridView;

        public GridImgsHolder(View view) {
            super(view);
            gridView = view.findViewById(R.id.gridview);

        }
    }

    /**
     * Adds the video cover image.
     */
    public class VideoImgHolder extends BaseHolder {
        ImageView videoimg;

        public VideoImgHolder(View view) {
            super(view);
            videoimg = view.findViewById(R.id.videoimg);
        }
    }

    /**
     * Adds the summary text, description and image views found in the vote layout.
     */
    public class VoteHolder extends BaseHolder {
        RoundAngleImageView img;
        TextView decriptext;
        TextView contenttext;
        Button btn1;
        Button btn2;

        public VoteHolder(View view) {
            super(view);
            contenttext = view.findViewById(R.id.contenttext);
            decriptext = view.findViewById(R.id.descriptext);
            img = view.findViewById(R.id.img);

        }
    }

    /**
     * Grid adapter over one row's cover list, kept by reference rather than copied; it shows at
     * most the first nine covers.
     */
    public class NinePicAdap extends BaseAdapter {
        Activity activity;
        List<NewsItem.CoverImagesListBean> list;
        LayoutInflater inflater;

        public NinePicAdap(Activity activity, List<NewsItem.CoverImagesListBean> list) {
            this.activity = activity;
            this.list = list;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            // Caps the cell count at nine: 12 covers give 9 cells, and 5 covers give 5.
            return list.size() > 9 ? 9 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Reuses the holder of a recycled cell, or creates one and inflates the three-column
            // cell layout.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(parent.getContext(), R.layout.item_img_gridcolumn3, null);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The image view is looked up again on every call, whether the cell is recycled or
            // new.
            holder.imageview = view.findViewById(R.id.img);
            //设置图片
            if (activity != null && !activity.isFinishing()) {
                Glide.with(activity)
                        .load("" + list.get(position).getUrl())
                        .apply(GlideConfigs.item_pic4x3)
                        .into(holder.imageview);
            }
            return view;
        }

        class ViewHolder {
            RoundAngleImageView imageview;
        }
    }

    /**
     * Holder for recommendation rows; getView adds the entry views to its container.
     */
    public class RecommendHolder extends BaseHolder {
        LinearLayout container;

        public RecommendHolder(View view) {
            super(view);
        }
    }
}
