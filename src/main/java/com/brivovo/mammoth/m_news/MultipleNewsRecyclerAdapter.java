/*
 * Feeds a RecyclerView of news rows. For each item it picks one of several row layouts from the
 * item's show-style string, then binds cover images through Glide along with the title, origin,
 * time and click count. getItemViewType maps each NewsItem to a type constant, onCreateViewHolder
 * inflates the matching layout into a BaseHolder subclass, and onBindViewHolder fills it and
 * stores the holder as the row's tag. The adapter is also the click listener for each row: onClick
 * reads that tag back, maps it to an index in list, and opens either an origin list screen or the
 * item's detail, sending analytics events. Origin-recommendation rows host a nested horizontal
 * RecyclerView driven by one shared RecommendAdap.
 */
package com.brivovo.mammoth.m_news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.GzUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.TextImgSpan;
import com.brivovo.mammoth.m_news.publicorigins.OriginPageActivity;
import com.brivovo.mammoth.m_news.publicorigins.PublicOriginsActivity;
import com.brivovo.mammoth.m_news.publicorigins.PublicRegionOriginsActivity;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.personview.RoundAngleImageView;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.shence.sdk.SensorsDataAPI;
import com.brivovo.mammoth.widgets.GzLayout;
import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MultipleNewsRecyclerAdapter extends RecyclerView.Adapter<MultipleNewsRecyclerAdapter.BaseHolder> implements View.OnClickListener {
    /**
     * Show-style values for the two kinds of recommended-origin rows. getItemViewType maps both to
     * TYPE_ORIGINS_RECOMEND, and onClick compares them to choose which list activity to open.
     */
    public static final String NEWS_TYPE_RECOMMEND_ORIGINS="-1";
    public static final String NEWS_TYPE_RECOMMEND_REGIONORIGINS="-2";
    /**
     * Backing rows. addAll and clear change this list without any change notification, so callers
     * must notify the adapter afterwards.
     */
    public ArrayList<NewsItem> list = new ArrayList<>();
    /**
     * View type ids returned by getItemViewType. RecyclerView pools holders per id, so state a
     * bind leaves on a holder, such as a hidden title, only meets rows of the same type.
     */
    protected final int TYPE_ONLY_TEXT=0;
    protected final int TYPE_ONLY_IMGS=1;
    protected final int TYPE_1_IMG_RIGHT=2;
    protected final int TYPE_1_IMG_CENTER=3;
    protected final int TYPE_3_IMG_CENTER=4;
    protected final int TYPE_VIDEO=5;
    protected final int TYPE_ORIGINS_RECOMEND=6;
    protected final int TYPE_QUESTION_FOCUS=7;
    protected final int TYPE_LIVE=8;
    protected final int TYPE_ZHENGWU=9;
    /**
     * A single instance shared by every recommended-origin row, so setDataSource on it changes all
     * of them at once.
     */
    RecommendAdap recommendAdap;
    LayoutInflater inflater;
    FormatUtils formatUtils;
    Activity activity;
    /**
     * Icon spans built once in the constructor and reused by every bind that marks a row as top or
     * question-focus.
     */
    private TextImgSpan topimgspan;
    private TextImgSpan quesfocusspan;
    protected HeaderRecyclerView headerRecyclerView;
    /**
     * Overwritten on each top or question-focus bind; only the most recent string is held here.
     */
    SpannableString spannableString;
    /**
     * Enables the extra recommended-article event in onClick.
     */
    private boolean isRecomendChannel=false;

    /**
     * Delegates with a null channel, which leaves isRecomendChannel false.
     */
    public MultipleNewsRecyclerAdapter(Activity activity,HeaderRecyclerView headerRecyclerView) {
        this(activity,headerRecyclerView,null);
    }

    public MultipleNewsRecyclerAdapter(Activity activity, HeaderRecyclerView headerRecyclerView, NewsChannel channel) {
        // A null channel or any other id gives false; only an exact string match on getChannelId
        // against the fixed id gives true.
        isRecomendChannel=channel==null?false:"1331168330438021120".equals(channel.getChannelId())?true:false;

        this.activity = activity;
        formatUtils = new FormatUtils();
        inflater = activity.getLayoutInflater();
        topimgspan = new TextImgSpan(activity, R.drawable.topnews);
        quesfocusspan = new TextImgSpan(activity, R.drawable.questionfocus);
        recommendAdap = new RecommendAdap();
        this.headerRecyclerView=headerRecyclerView;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's hashCode, not its position in list.
        return list.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Question-focus rows reuse the right-image layout and ImgRightHolder, and live rows share
        // the video layout, but each keeps its own view type, so they are recycled in separate
        // pools.
        BaseHolder holder = null;
        switch (viewType) {
            case TYPE_ONLY_TEXT: {
                View root = inflater.inflate(R.layout.multi_news_onlytext, viewGroup, false);
                holder = new BaseHolder(root);
            }
                break;
            case TYPE_ONLY_IMGS: {
                View root = inflater.inflate(R.layout.multi_news_onlyimgs, viewGroup, false);
                holder = new OnlyImgsHolder(root);
            }
                break;
            case TYPE_LIVE:
            case TYPE_VIDEO: {
                View root = inflater.inflate(R.layout.multi_news_video_toptitle, viewGroup, false);
                holder = new VideoImgHolder(root);
            }
                break;
            case TYPE_1_IMG_RIGHT:{
                View root = inflater.inflate(R.layout.multi_news_1imgright, viewGroup, false);
                holder = new ImgRightHolder(root);
            }
                break;
            case TYPE_ORIGINS_RECOMEND: {
                View root = inflater.inflate(R.layout.multi_news_recommend, viewGroup, false);
                holder = new RecommendHolder(root);
            }
                break;
            case TYPE_1_IMG_CENTER:{
                View root = inflater.inflate(R.layout.multi_news_1imgcenter, viewGroup, false);
                holder = new ImgCenterHolder(root);
            }
                break;
            case TYPE_3_IMG_CENTER:{
                View root = inflater.inflate(R.layout.multi_news_3imgcenter, viewGroup, false);
                holder = new ThreeImgHolder(root);
            }
                break;
            case TYPE_QUESTION_FOCUS:{
                View root = inflater.inflate(R.layout.multi_news_1imgright, viewGroup, false);
                holder = new ImgRightHolder(root);
            }
            break;
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull BaseHolder baseHolder, int position) {
        // The type is recomputed from the same item, so each cast below matches the holder that
        // onCreateViewHolder built for that type.
        int viewType=getItemViewType(position);
        NewsItem item=list.get(position);
        ArrayList<NewsItem.CoverImagesListBean> imglist=item.getCoverImagesList();
        String defaultcoverimg=item.getDefaultCoverImg();
        String title=item.getTitle();
        switch (viewType){
            case TYPE_3_IMG_CENTER: {
                ThreeImgHolder holder4 = (ThreeImgHolder) baseHolder;
                // Missing slots fall back to the 4x3 default drawable, and with more than three
                // urls only the first three are shown. Example: two urls fill img1 and img2, and
                // img3 gets the default.
                if (imglist == null || imglist.isEmpty()) {
                    Glide.with(activity).load(R.drawable.cover_default_4x3).apply(GlideConfigs.item_pic4x3).into(holder4.img1);
                    Glide.with(activity).load(R.drawable.cover_default_4x3).apply(GlideConfigs.item_pic4x3).into(holder4.img2);
                    Glide.with(activity).load(R.drawable.cover_default_4x3).apply(GlideConfigs.item_pic4x3).into(holder4.img3);
                    break;
                }
                if (imglist.size() == 1) {
                    Glide.with(activity).load("" + imglist.get(0).getUrl()).apply(GlideConfigs.item_pic4x3).into(holder4.img1);
                    Glide.with(activity).load(R.drawable.cover_default_4x3).apply(GlideConfigs.item_pic4x3).into(holder4.img2);
                    Glide.with(activity).load(R.drawable.cover_default_4x3).apply(GlideConfigs.item_pic4x3).into(holder4.img3);
                } else if (imglist.size() == 2) {
                    Glide.with(activity).load("" + imglist.get(0).getUrl()).apply(GlideConfigs.item_pic4x3).into(holder4.img1);
                    Glide.with(activity).load("" + imglist.get(1).getUrl()).apply(GlideConfigs.item_pic4x3).into(holder4.img2);
                    Glide.with(activity).load(R.drawable.cover_default_4x3).apply(GlideConfigs.item_pic4x3).into(holder4.img3);
                } else {
                    Glide.with(activity).load("" + imglist.get(0).getUrl()).apply(GlideConfigs.item_pic4x3).into(holder4.img1);
                    Glide.with(activity).load("" + imglist.get(1).getUrl()).apply(GlideConfigs.item_pic4x3).into(holder4.img2);
                    Glide.with(activity).load("" + imglist.get(2).getUrl()).apply(GlideConfigs.item_pic4x3).into(holder4.img3);
                }
            }break;
            case TYPE_1_IMG_CENTER:
                // The title view is hidden when the title is blank after trimming. The VISIBLE
                // branch is needed because a holder of this type may still be hidden from a
                // previous item, and visibility is only set when it differs.
                if (TextUtils.isEmpty(title.trim())) {
                    if (baseHolder.titletext.getVisibility() != View.GONE)
                        baseHolder.titletext.setVisibility(View.GONE);
                } else {
                    if (baseHolder.titletext.getVisibility() != View.VISIBLE)
                        baseHolder.titletext.setVisibility(View.VISIBLE);
                }
                Glide.with(activity).load("" + defaultcoverimg).apply(GlideConfigs.item_picscreenwidth).into(((ImgCenterHolder) baseHolder).img);
                break;
            case TYPE_1_IMG_RIGHT:
                Glide.with(activity).load("" + defaultcoverimg).apply(GlideConfigs.item_pic16x9).into(((ImgRightHolder) baseHolder).img);
                break;
            case TYPE_QUESTION_FOCUS:
                Glide.with(activity).load("" + defaultcoverimg).apply(GlideConfigs.item_pic16x9).into(((ImgRightHolder) baseHolder).img);
                break;
            case TYPE_ONLY_IMGS:
                OnlyImgsHolder noCoverHolder = (OnlyImgsHolder) baseHolder;
                // The grid adapter lives on the GridView and is reused across recycles. reset
                // swaps its images, and setAdapter is called every time so the grid redraws with
                // the new list without a separate notify.
                ImgGridAdap gridadap = (ImgGridAdap) noCoverHolder.gridView.getAdapter();
                if (gridadap != null)
                    gridadap.reset(imglist);
                else {
                    gridadap = new ImgGridAdap();
                    gridadap.reset(imglist);
                }
                noCoverHolder.gridView.setAdapter(gridadap);
                break;
            case TYPE_ORIGINS_RECOMEND:
                // Every recommend row points at the shared recommendAdap, which is refreshed on
                // rebind instead of being reattached. The early return skips the title, origin and
                // time binding below, so only the tag that onClick needs is set.
                RecommendHolder recommendHolder= (RecommendHolder) baseHolder;
                if (recommendHolder.recyclerView.getAdapter() == null) {
                    recommendHolder.recyclerView.setAdapter(recommendAdap);
                }else {
                    recommendHolder.recyclerView.getAdapter().notifyDataSetChanged();
                }
                baseHolder.itemView.setTag(baseHolder);
                return ;
            case TYPE_LIVE:
            case TYPE_VIDEO:
                VideoImgHolder directllHolder= (VideoImgHolder) baseHolder;
                Glide.with(activity).load("" + defaultcoverimg).apply(GlideConfigs.item_picscreenwidth).into(directllHolder.videoimg);
                // Live rows show the live icon and a status label. Video rows hide the label and
                // set the video icon, which also resets a holder last used for a live row.
                if (viewType==TYPE_LIVE){
                    directllHolder.videocenterimg.setImageResource(R.drawable.item_live_icon);
                    directllHolder.videocentertext.setVisibility(View.VISIBLE);
                    ArrayList<NewsItem.ExtFieldsListBean> fieldslist=item.getExtFieldsList();
                    Date startime=null;
                    Date endtime=null;
                    String presenter="";
                    String liveurl="";
                    if (fieldslist!=null){
                        // Scans the item's extra fields by fixed labels for start time, end time,
                        // presenter and stream address. A later field with the same label
                        // overwrites an earlier one, and only the two times are used below.
                        for (NewsItem.ExtFieldsListBean filedbean:fieldslist) {
                            String label=filedbean.getLabel();

                            if ("开始时间".equals(label)) {
                                startime=formatUtils.parseTimeStr(filedbean.getFieldValue());
                            } else if ("结束时间".equals(label)
                                    ) {
                                endtime=formatUtils.parseTimeStr(filedbean.getFieldValue());
                            } else if ("直播人".equals(label)) {
                                presenter=filedbean.getFieldValue();
                            }else if ("直播流地址".equals(label)) {
                                liveurl=filedbean.getFieldValue();
                            }
                        }
                    }
                    // Compares the times with now. A future start gives the preview label. A past
                    // start with no end, or an end still ahead, gives the live label. A finished
                    // broadcast gives the replay label and the replay icon. Example: start one
                    // hour ago with a null end gives live. A missing start gives the replay label
                    // but keeps the live icon.
                    String livestatus="直播中";
                    if (startime!=null){
                        if (startime.getTime()>System.currentTimeMillis()){
                            livestatus="预告";
                        }else if (endtime==null||endtime.getTime()>System.currentTimeMillis()) {
                            livestatus="直播中";
                        }else {
                            livestatus="回看";
                            directllHolder.videocenterimg.setImageResource(R.drawable.item_live_replay);
                        }
                    }else {
                        livestatus="回看";
                    }
                    directllHolder.videocentertext.setText(livestatus);
                }else {
                    directllHolder.videocentertext.setVisibility(View.GONE);
                    directllHolder.videocenterimg.setImageResource(R.drawable.item_video_icon);
                }
                break;
            default:
                break;
        }
        // Resizes only when equalTextNormal_17 reports a mismatch with the current size, so a
        // matching row skips the setTextSize call.
        if (!MyApp.myApp.textSizeStyle.equalTextNormal_17(baseHolder.titletext.getTextSize()))
            baseHolder.titletext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_18());
        baseHolder.titletext.setText(title);
        String origin= item.getOrigin();
        // A null origin becomes empty so the span offsets below can be computed from its length.
        // With an empty origin the icon span starts at index 1.
        if (TextUtils.isEmpty(origin)) origin="";
        // Top rows are checked before question-focus rows. Both hide the time and click count and
        // draw an icon after the origin. Each of these views may be missing from a layout, hence
        // the null checks.
        if (item.getTopFlag()==1){
            if (null!=baseHolder.timetext)
                baseHolder.timetext.setVisibility(View.GONE);
            if (null!=baseHolder.viewtext)
            baseHolder.viewtext.setVisibility(View.GONE);
            // Example: with origin "ABC", the text becomes "ABC top", posts = 4, and the span
            // covers indices 4 to 7, which is the 3-character placeholder "top" replaced by the
            // icon. The placeholder must stay exactly 3 characters long.
            String cutstr= origin +" top";
            spannableString= new SpannableString(cutstr);
            int posts=origin.length()+1;
            spannableString.setSpan(topimgspan,posts,posts+3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (null!=baseHolder.origintext)
                baseHolder.origintext.setText(spannableString);
        }else if (viewType==TYPE_QUESTION_FOCUS){
            if (null!=baseHolder.timetext)
                baseHolder.timetext.setVisibility(View.GONE);
            if (null!=baseHolder.viewtext)
                baseHolder.viewtext.setVisibility(View.GONE);
            // Same scheme as the top case with the 3-character placeholder "foc" drawn over by
            // quesfocusspan. With origin "QA" the text is "QA foc" and the span covers indices 3
            // to 6.
            String cutstr= origin +" foc";
            spannableString= new SpannableString(cutstr);
            int posts=origin.length()+1;
            spannableString.setSpan(quesfocusspan,posts,posts+3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (null!=baseHolder.origintext)
                baseHolder.origintext.setText(spannableString);
        }else {
            // Ordinary rows make the time and click count visible again, since a holder of the
            // same type may have hidden them for a top item. The publish date is formatted by
            // timeStrToHumanity.
            if (null!=baseHolder.timetext) {
                baseHolder.timetext.setVisibility(View.VISIBLE);
                baseHolder.timetext.setText(formatUtils.timeStrToHumanity(item.getPublishDate()));
            }
            if (null!=baseHolder.viewtext){
                baseHolder.viewtext.setVisibility(View.VISIBLE);
                baseHolder.viewtext.setText(""+ item.getClickNum());
            }
            if (null!=baseHolder.origintext){
                baseHolder.origintext.setText(origin);
            }
        }
        // onClick reads this tag to find the holder, and through it the position of the clicked
        // row.
        baseHolder.itemView.setTag(baseHolder);
    }

    @Override
    public int getItemViewType(int position) {
        // Several styles share one layout type; for example "1", "2" and "7" all become the
        // right-image row.
        NewsItem newsItem=list.get(position);
        switch (newsItem.getArticleShowStyle()){
            case "0":
                return TYPE_ONLY_TEXT;
            case "1":
            case "2":
            case "7":
                return TYPE_1_IMG_RIGHT;
            case "3":
                return TYPE_ONLY_IMGS;
            case "-2":
            case "-1":
                return TYPE_ORIGINS_RECOMEND;
            case "4":
                return TYPE_1_IMG_CENTER;
            case "5":
            case "6":
                return TYPE_3_IMG_CENTER;
            case "8":
                return TYPE_VIDEO;
            case "9":
            case "11":
                return TYPE_QUESTION_FOCUS;
            case "10":
                return TYPE_LIVE;
            default:

                // Unknown styles get the full-width single-image row when a default cover exists,
                // and text-only otherwise. Example: style "12" with a cover becomes
                // TYPE_1_IMG_CENTER.
                if (!TextUtils.isEmpty(newsItem.getDefaultCoverImg())) {
                    return TYPE_1_IMG_CENTER;
                }
        }
        return TYPE_ONLY_TEXT;
    }
    /**
     * Empties list without notifying, so the caller must refresh the adapter.
     */
    public void clear() {
        list.clear();
    }
    /**
     * Ids of each item appended through addAll, in order; onClick sends them with the
     * recommended-article event.
     */
    private List<String> stringsid=new ArrayList<>();
    /**
     * Appends only items not already in list, judged by the item's equals, and returns how many
     * were added; null or empty input returns 0. Duplicates inside one batch are also dropped,
     * because each add is seen by the next contains check. Example: list [A] plus [A, B, B] adds
     * one B and returns 1.
     */
    public int addAll(List<NewsItem> items) {
        if (null != items && !items.isEmpty()) {
            int count = 0;
            for (int i = 0, size2 = items.size(); i < size2; i++) {
                NewsItem newsitem = items.get(i);
                if (!list.contains(newsitem)) {
                    count++;
                    list.add(newsitem);
                    stringsid.add(newsitem.getId());
                }
            }
            return count;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag()!=null){
            try {
                BaseHolder holder= (BaseHolder)v.getTag();
                // The holder's adapter position includes headerRecyclerView's header rows, so
                // their count is subtracted to index list. With 2 headers, position 5 reads list
                // index 3.
                int position = holder.getAdapterPosition();
                if (headerRecyclerView != null) {
                    position -= headerRecyclerView.getHeadersCount();
                }
                NewsItem item= list.get(position);
                // Recommended-origin rows open the origins list or the regional origins list, then
                // return before the detail jump and the analytics events.
                if (NEWS_TYPE_RECOMMEND_ORIGINS.equals(item.getArticleShowStyle())){
                    activity.startActivity(new Intent(activity, PublicOriginsActivity.class));
                    return;
                }else if (NEWS_TYPE_RECOMMEND_REGIONORIGINS.equals(item.getArticleShowStyle())){
                    activity.startActivity(new Intent(activity, PublicRegionOriginsActivity.class));
                    return;
                }

                // Opens the detail screen first, then tracks the view. JSONObject.put throws a
                // checked JSONException, which lands in the catch along with an out-of-range
                // position, and is only printed.
                item.jumpForDetail(activity);
                JSONObject object=new JSONObject();
                object.put("articleId",item.getId());
                SensorsDataAPI.sharedInstance().track("ViewArticle",object);
                // Rows in the recommend channel also send the article id together with every id
                // collected in stringsid.
                if (isRecomendChannel){
                    JSONObject groupobject=new JSONObject();
                    groupobject.put("articleId",item.getId());
                    groupobject.put("atticleGroup",stringsid);
                    SensorsDataAPI.sharedInstance().track("ViewRecommendedArticle",groupobject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public RecommendAdap getRecommendAdap() {
        return recommendAdap;
    }

    /**
     * Common holder for every row layout. It registers the outer adapter as the click listener and
     * looks up the title, origin, time and click-count views; the bind code null-checks all of
     * these except titletext.
     */
    public class BaseHolder extends RecyclerView.ViewHolder{
        public BaseHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(MultipleNewsRecyclerAdapter.this);
            titletext=itemView.findViewById(R.id.titletext);
            origintext=itemView.findViewById(R.id.origintext);
            timetext=itemView.findViewById(R.id.timetext);
            viewtext=itemView.findViewById(R.id.viewtext);

        }
        TextView titletext;
        TextView origintext;
        TextView timetext;
        TextView viewtext;
    }
    /**
     * Holder for the only-images layout; its ImgGridAdap is created lazily in onBindViewHolder.
     */
    public class OnlyImgsHolder extends BaseHolder{
        public OnlyImgsHolder(View itemView) {
            super(itemView);
            gridView=itemView.findViewById(R.id.gridview);
        }
        GridView gridView;
    }

    public class OnlyOneImgHolder extends BaseHolder{
        public OnlyOneImgHolder(View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
        }
        ImageView img;
    }
    public class ImgRightHolder extends BaseHolder{
        public ImgRightHolder(View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
        }
        RoundAngleImageView img;
    }
    public class ImgCenterHolder extends BaseHolder{
        public ImgCenterHolder(View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.img);
            decriptext=itemView.findViewById(R.id.descriptext);
        }
        RoundAngleImageView img;
        TextView decriptext;
    }
    public class ThreeImgHolder extends BaseHolder{

        public ThreeImgHolder(View itemView) {
            super(itemView);
            img1=itemView.findViewById(R.id.img1);
            img2=itemView.findViewById(R.id.img2);
            img3=itemView.findViewById(R.id.img3);
        }
        RoundAngleImageView img1,img2,img3;
    }
    /**
     * Grid adapter for the only-images layout. It keeps its own list of covers and loads each cell
     * through Glide.
     */
    class ImgGridAdap extends BaseAdapter{
        List<NewsItem.CoverImagesListBean> coverImages=new ArrayList<>();
        @Override
        public int getCount() {
            return coverImages.size();
        }

        @Override
        public Object getItem(int i) {
            return coverImages.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view==null) {
                // Each cell is inflated once, and its Holder is kept in the view tag so recycled
                // cells skip the findViewById lookup.
                view=inflater.inflate(R.layout.item_img_gridcolumn3,null);
                holder=new Holder(view);
                view.setTag(holder);
            }else holder= (Holder) view.getTag();
            String url=coverImages.get(i).getUrl();
            // No image request is started while the activity is finishing.
            if (activity!=null&&!activity.isFinishing()){
                Glide.with(activity).load(url).apply(GlideConfigs.item_pic4x3).into(holder.imageView);
            }
            return view;
        }
        /**
         * Copies the entries of the given list, so later additions to or removals from the item's
         * list don't reach the grid. Null or empty input leaves the grid empty.
         */
        public void reset(ArrayList<NewsItem.CoverImagesListBean> list) {
            coverImages.clear();
            if (list==null||list.isEmpty()) return;
            coverImages.addAll(list);
        }
        class Holder{
            ImageView imageView;
            public Holder(View view) {
                imageView=view.findViewById(R.id.img);
            }

        }
    }

    /**
     * Hosts the horizontal origin strip; the item decoration gives each child mSpace pixels of
     * right spacing.
     */
    public class RecommendHolder extends BaseHolder{
        RecyclerView recyclerView;
        public RecommendHolder(View itemView) {
            super(itemView);
            recyclerView=itemView.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.right=mSpace;
                }
            });
            moretext=itemView.findViewById(R.id.moretext);
        }
        private View moretext;
        /**
         * Field initializers run before the constructor body, so this value is ready whenever the
         * decoration reads it. With a density of 3 it is 63 pixels.
         */
        int mSpace=(int) (21f* ScreenUtils.density);
    }
    /**
     * Adapter for the origin strip and its own click listener. It tells follow-button clicks from
     * whole-item clicks by view id and recovers the position from the tags set during bind.
     */
    public class RecommendAdap extends RecyclerView.Adapter<RecommendAdap.RecommendItemHolder> implements View.OnClickListener{
        List<Origins.ResultBean> recommendOrigins=new ArrayList<>();
        @NonNull
        @Override
        public RecommendItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View root=inflater.inflate(R.layout.item_recommend_origins,viewGroup,false);
            return new RecommendItemHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecommendItemHolder recommendItemHolder, int i) {
            // Positions are stored under different tag keys on the item and on the follow view, so
            // onClick reads the right key for each.
            recommendItemHolder.itemView.setTag(R.layout.item_recommend_origins,i);
            recommendItemHolder.gzlayout.setTag(R.id.gzlayout,i);
            final Origins.ResultBean resultBean=recommendOrigins.get(i);
            recommendItemHolder.gzlayout.setGzState(resultBean.isFollowFlag(),false);
            // Cancels any load still pending for this recycled holder before starting the new one,
            // so a late image from the previous origin doesn't land on this row.
            Glide.with(recommendItemHolder.iconimg).clear(recommendItemHolder.iconTarget);
            recommendItemHolder.iconTarget=Glide.with(recommendItemHolder.iconimg).load(resultBean.getDictDetailRemark()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // When the icon loads, the name text is cleared. On failure the placeholder
                    // circle and a short name are shown instead.
                    recommendItemHolder.iconimg.setImageDrawable(resource);
                    recommendItemHolder.nametext.setText("");
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    recommendItemHolder.iconimg.setImageResource(R.drawable.circle_white_graystroke);
                    // show at most the first three characters of the name
                    String name=resultBean.getDictDetailName();
                    recommendItemHolder.nametext.setText(name.subSequence(0,Math.min(3,name.length())));
                }
            });
        }


        @Override
        public int getItemCount() {
            return recommendOrigins.size();
        }

        @Override
        public void onClick(View v) {
            // Follow clicks call GzUtils.solveGz with the origin's name, remark and value. On
            // success the local follow flag is flipped and the strip is rebound so the button
            // shows the new state.
            if (v.getId()==R.id.gzlayout){
            int position=(int) v.getTag(R.id.gzlayout);
            final Origins.ResultBean resultBean=recommendOrigins.get(position);
                GzUtils.solveGz(activity, (GzLayout) v, resultBean.getDictDetailName(), resultBean.getDictDetailRemark(), resultBean.getDictDetailValue(), new GzUtils.ResultCallBack() {
                    @Override
                    public void onResult(boolean isSuccessful) {
                        if (isSuccessful){
                            resultBean.setFollowFlag(!resultBean.isFollowFlag());
                            recommendAdap.notifyDataSetChanged();
                        }
                    }
                });
            }else if (v.getId()==R.id.root){
                // A click on the item root opens the origin's page, with the bean passed under
                // "EXTRA".
                int position= (int) v.getTag(R.layout.item_recommend_origins);
                Origins.ResultBean resultBean=recommendOrigins.get(position);
                activity.startActivity(new Intent(activity, OriginPageActivity.class).putExtra("EXTRA",resultBean));
            }
        }
        /**
         * Replaces the origins in place without notifying; the outer onBindViewHolder calls
         * notifyDataSetChanged when a recommend row is rebound.
         */
        public void setDataSource(List<Origins.ResultBean> list){
            recommendOrigins.clear();
            recommendOrigins.addAll(list);
        }
        /**
         * Holder for one origin; iconTarget remembers the Glide target so the next bind can clear
         * it.
         */
        class RecommendItemHolder extends RecyclerView.ViewHolder{
            ImageView iconimg;
            TextView nametext;
            GzLayout gzlayout;
            SimpleTarget<Drawable> iconTarget;
            public RecommendItemHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(RecommendAdap.this);
                iconimg=itemView.findViewById(R.id.iconimg);
                nametext=itemView.findViewById(R.id.nametext);
                gzlayout=itemView.findViewById(R.id.gzlayout);
                gzlayout.setOnClickListener(RecommendAdap.this);
            }
        }
    }

    /**
     * Holder for video and live rows: cover image, centre icon, and the status label that only
     * live rows show.
     */
    public class VideoImgHolder extends BaseHolder{
        public VideoImgHolder(View itemView) {
            super(itemView);
            videoimg=itemView.findViewById(R.id.videoimg);
            videocenterimg=itemView.findViewById(R.id.videocenterimg);
            videocentertext=itemView.findViewById(R.id.videocentertext);
        }
        ImageView videoimg;
        ImageView videocenterimg;
        TextView videocentertext;
    }
    /**
     * Holder with a cover, title, second line and summary; bind fills all four from one item.
     */
    public class ZhengWuHolder extends BaseHolder{

        ImageView img;
        TextView title2text,title3text;

        public ZhengWuHolder(View itemView) {
            super(itemView);

            img=itemView.findViewById(R.id.img);
            title2text=itemView.findViewById(R.id.title2text);
            title3text=itemView.findViewById(R.id.title3text);

        }
        public void bind(NewsItem item){
            Glide.with(activity).load(""+item.getDefaultCoverImg()).apply(GlideConfigs.item_picscreenwidth).into(img);
            titletext.setText(item.getTitle());
            // The second line is the item's extra field with this label, and the third line is its
            // summary.
            title2text.setText(item.getExtField("职务"));
            title3text.setText(item.getSummary());
        }
    }
    /**
     * Returns list itself, so changes the caller makes change the adapter's rows.
     */
    public List<NewsItem> getItems() {
        return list;
    }
    /**
     * Shallow copy: a new list holding the same NewsItem objects.
     */
    public List<NewsItem> getItemsCopy(){
        return new ArrayList<NewsItem>(list);
    }
}
