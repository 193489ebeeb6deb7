/*
 * Shows a news photo gallery as a swipeable ViewFlow of images, with a "current/total" title, a
 * save button for the image on screen, and a bottom bar for share, comment, like and collect. The
 * NewsItem passed in the intent supplies the first image list; when it is a push message the
 * detail request replaces that list once it returns. The like and collect icons use their selected
 * state as the current status: the state request sets them, and each later tap sends that state
 * and flips it on success. The adapter keeps its own list, so the title, save button and pages all
 * count against it.
 */
package com.brivovo.mammoth.m_news;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.SwipeBackActivity;
import com.brivovo.mammoth.business.BusinessState;
import com.brivovo.mammoth.business.DzAction;
import com.brivovo.mammoth.business.SCAction;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.ShareSDKUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FileUtils;
import com.brivovo.mammoth.model.mybeans.ArticleDetail;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.NewsItem.CoverImagesListBean;
import com.brivovo.mammoth.network.NewsNetUtil;
import com.ixbenex.android_viewflow.ViewFlow;
import com.brivovo.mammoth.widgets.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import retrofit2.Response;

/**
 * 图集详情页
 */
public class PhotoNewsDetailActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Holds the adapter's images; its selected position chooses which image the save button
     * downloads.
     */
    private ViewFlow photo_info_list_viewflow;
    private PhotoNewsListAdapter myAdapter;
    private TextView photo_list_item_title;
    private NewsItem newsItem;
    private ShareSDKUtils shareSDKUtils;
    /**
     * Stays empty in the shown code; the share popup takes its data from newsItem.getShareInfo()
     * instead.
     */
    HashMap<String, String> shareInfoMap = new HashMap<>();
    private View shareimg, bottomcommentimg, bottompraiseimg, bottomcollectionimg, bottomtoolbar;
    /**
     * Assigned only after a successful detail response, so it stays null for galleries not opened
     * from a push message.
     */
    private ArticleDetail.ResultBean articleDetail;
    private ImageView photo_list_item_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photonews);
        //接收数据源
        newsItem = (NewsItem) getIntent().getSerializableExtra("EXTRA");
        //返回
        findViewById(R.id.photo_list_item_back).setOnClickListener(this);
        findViewById(R.id.bottombackimg).setOnClickListener(this);
        //保存
        photo_list_item_save = (ImageView) findViewById(R.id.photo_list_item_save);
        photo_list_item_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem on an empty list would throw IndexOutOfBoundsException, so an empty
                // gallery leaves save as a no-op.
                if (myAdapter.getCount() == 0)
                    return;
                // downloadOnly gives the file Glide cached for the current image's URL, so a
                // picture already on screen is usually not fetched again; the copy happens in the
                // callback.
                Glide.with(PhotoNewsDetailActivity.this).downloadOnly()
                        .load(myAdapter.getItem(photo_info_list_viewflow.getSelectedItemPosition()).getUrl())
                        .into(new SimpleTarget<File>() {

                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                // The name is the current millisecond count, for example
                                // 1700000000123.jpg, so repeated saves of the same image make
                                // separate files.
                                File file = new File(Constant.File.IMG_DIR, System.currentTimeMillis() + ".jpg");
                                FileUtils.copyFile(resource, file);
                                AlertUtils.getsingleton().toast("图片保存在：" + file.getAbsolutePath());
                            }

                        });
            }
        });
        //标题
        photo_list_item_title = (TextView) findViewById(R.id.photo_list_item_title);
        //图片墙
        photo_info_list_viewflow = (ViewFlow) findViewById(R.id.photo_info_list_viewflow);
        // The adapter copies the list, so a later refreshAll only changes its own data and not the
        // list inside newsItem.
        myAdapter = new PhotoNewsListAdapter(this, newsItem.getCoverImagesList());
        photo_info_list_viewflow.setAdapter(myAdapter, 0);
        //切换
        photo_info_list_viewflow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                // ViewFlow positions start at 0, so the third of five pages shows "3/5".
                photo_list_item_title.setText((position + 1) + "/" + myAdapter.getCount());
            }
        });
        // Set here for page 0, because the switch listener only updates the title after a swipe.
        photo_list_item_title.setText("1/" + myAdapter.getCount());

        //底部工具栏
        bottomtoolbar = findViewById(R.id.tool_ll);
        // A method reference to onClick behaves the same as passing this, so all four areas go
        // through the switch below.
        bottomtoolbar.findViewById(R.id.bottomshare_ll).setOnClickListener(this::onClick);
        bottomtoolbar.findViewById(R.id.bottomcomment_ll).setOnClickListener(this::onClick);
        bottomtoolbar.findViewById(R.id.bottompraise_rl).setOnClickListener(this::onClick);
        bottomtoolbar.findViewById(R.id.bottomcollection_rl).setOnClickListener(this::onClick);
        //底部工具栏 图片ICON
        shareimg = bottomtoolbar.findViewById(R.id.bottomshareimg);
        bottomcommentimg = bottomtoolbar.findViewById(R.id.bottomcommentimg);
        bottompraiseimg = bottomtoolbar.findViewById(R.id.bottompraiseimg);
        bottomcollectionimg = bottomtoolbar.findViewById(R.id.bottomcollectionimg);
        //是否需要获取图集信息
        if (newsItem.isPushMsg())
            getArticleDetails();
        //获取点赞收藏状态
        getDumpInfo();
    }

    /**
     * 获取点赞收藏信息
     */
    private void getDumpInfo() {
        // The share flag in the callback is ignored; if the request fails, both icons keep their
        // unselected state from the layout.
        new BusinessState()
                .getWzState(this, newsItem.getId(), newsItem.getFixOn())
                .setOnStateGetListener(new BusinessState.OnStateGetListener() {
                    @Override
                    public void onSuccess(boolean dz, boolean cang, boolean share) {
                        bottomcollectionimg.setSelected(cang);
                        bottompraiseimg.setSelected(dz);
                    }

                    @Override
                    public void onFail(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * 获取图集详情
     */
    private void getArticleDetails() {
        // Only called for push messages, where the intent's item may not yet carry the full image
        // list.
        NewsNetUtil.getNewsDetails(newsItem.getId(), new retrofit2.Callback<ArticleDetail>() {
            @Override
            public void onResponse(retrofit2.Call<ArticleDetail> call, Response<ArticleDetail> response) {
                ArticleDetail body = response.body();
                // Code 0 is treated as success; any other code or a null body leaves the gallery
                // as the intent gave it.
                if (body != null && body.getCode() == 0) {
                    articleDetail = body.getResult();
                    // Overwrites the intent's item with the detail data before the image list is
                    // read back from it.
                    newsItem.set(articleDetail);
                    myAdapter.refreshAll(newsItem.getCoverImagesList());
                    // Resets the counter to the first page because the count may have changed, but
                    // the ViewFlow position is left unchanged.
                    photo_list_item_title.setText("1/" + myAdapter.getCount());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ArticleDetail> call, Throwable t) {

            }
        });
    }


    private void showShare() {
        // Built once on the first tap; the share info is read only then, so detail data arriving
        // later does not change a popup already built.
        if (shareSDKUtils == null) {
            shareSDKUtils = new ShareSDKUtils(this);
            shareSDKUtils.setShareInfo(newsItem.getShareInfo());
        }
        shareSDKUtils.showPop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_list_item_back:
            case R.id.bottombackimg:
                finish();
                break;
            case R.id.bottompraise_rl:
                // Sends the icon's current selected state, so the action knows whether this tap
                // adds or removes the like.
                new DzAction().dzWz(this, newsItem.getId(), bottompraiseimg.isSelected(), newsItem.getFixOn())
                        .setOnDzChangeListener(new DzAction.onDzChangeListener() {
                            @Override
                            public void onSuccess() {
                                // The icon is flipped only after the server confirms; on failure
                                // it keeps the old state, so the next tap repeats the same
                                // request.
                                if (bottompraiseimg.isSelected())
                                    bottompraiseimg.setSelected(false);
                                else
                                    bottompraiseimg.setSelected(true);
                            }

                            @Override
                            public void onFail(Call call, Exception e, int id) {

                            }
                        });
                break;
            case R.id.bottomshare_ll:
                showShare();
                break;
            case R.id.bottomcollection_rl:
                // Gets the whole item rather than just the id, with the icon's selected state as
                // the current collect status.
                new SCAction().SCWz(this, newsItem, bottomcollectionimg.isSelected())
                        .setOnSCChangeListener(new SCAction.onSCChangeListener() {
                            @Override
                            public void onSuccess(String des) {
                                // Still reads the state from before the tap, so an icon that was
                                // selected means the item has just been removed from the
                                // collection.
                                if (bottomcollectionimg.isSelected()) {
                                    toast("取消收藏");
                                    bottomcollectionimg.setSelected(false);
                                } else {
                                    toast("收藏成功");
                                    bottomcollectionimg.setSelected(true);
                                }
                            }

                            @Override
                            public void onFail(Call call, Exception e, int id) {

                            }
                        });
                break;
            case R.id.bottomcomment_ll:
                // Opens the comment screen with the same (possibly detail-updated) item.
                CommentActivity.jumpComment(this, newsItem);
                break;
        }
    }

    /**
     * 图片详情页 图片墙 适配器
     */
    public class PhotoNewsListAdapter extends BaseAdapter {
        /**
         * Gives the LayoutInflater used in getView, which is created lazily on the first new row.
         */
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<CoverImagesListBean> list = new ArrayList<>();

        /**
         * A null list becomes an empty gallery, so getCount is 0 and the save guard applies.
         */
        public PhotoNewsListAdapter(Context context, ArrayList<CoverImagesListBean> list) {
            super();
            this.context = context;
            if (list != null)
                this.list.addAll(list);
        }

        /**
         * Clears before adding, so a null list empties the gallery; notifyDataSetChanged makes the
         * ViewFlow rebuild its pages.
         */
        public void refreshAll(ArrayList<CoverImagesListBean> list) {
            this.list.clear();
            if (list != null)
                this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CoverImagesListBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, since images have no stable key of their own.
            return position;
        }

        class ViewHolder {
            public PhotoView photo_list_item_photoview;
            public TextView photo_list_item_desc;
            public ImageView photo_list_item_back;
            public ProgressBar photo_progressBar;
        }

        @Override
        public View getView(int positionView, View convertView, ViewGroup parent) {
            // Read before the recycle check, because the bound image depends only on position, not
            // on which view is reused.
            final CoverImagesListBean model = list.get(positionView);
            ViewHolder holder = null;
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
                // Inflated with no parent, so the item's root layout params come from the ViewFlow
                // when it adds the view.
                convertView = inflater.inflate(R.layout.item_photo_news, null);
                holder = new ViewHolder();
                holder.photo_list_item_photoview = (PhotoView) convertView.findViewById(R.id.photo_list_item_photoview);
                holder.photo_list_item_desc = (TextView) convertView.findViewById(R.id.photo_list_item_desc);
                holder.photo_progressBar = (ProgressBar) convertView.findViewById(R.id.photo_progressBar);
                // The holder is stored as the view's tag so a recycled view skips the findViewById
                // lookups.
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.photo_list_item_desc.setText(model.getDesc());
            // Glide.with(convertView) ties the request to the view's host, and loading into the
            // same PhotoView cancels the load it had before, so a reused page never shows a stale
            // image.
            Glide.with(convertView).load(model.getUrl())
                    .apply(GlideConfigs.item_picscreenwidth)
                    .into(holder.photo_list_item_photoview);

            return convertView;
        }
    }


}
