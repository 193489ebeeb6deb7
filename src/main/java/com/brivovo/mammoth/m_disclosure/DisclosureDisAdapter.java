/*
 * Shows a list of DisclosureBean entries in a RecyclerView, choosing one of five row layouts from
 * the size of each item's getVideoUrl list and whether it has a description. Each holder subclass
 * first runs BaseHolder.bindData for the shared title, source, time, avatar and like state, then
 * loads its own thumbnails through Glide. The adapter is also the click listener for its rows:
 * holders store the bound bean as a view tag keyed by the view's own id, and onClick reads it back
 * to open a detail, video or photo screen or to toggle a like through solveDz. mList is the one
 * data store read by getItemViewType, getItemCount and each bindData; callers fill it with addAll
 * and empty it with clear.
 */
package com.brivovo.mammoth.m_disclosure;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.DisclosureBean;
import com.brivovo.mammoth.bean.LocalMediaBean;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.GzUtils;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.personview.RoundAngleImageView;
import com.brivovo.mammoth.personview.RoundImageView;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.GzLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class DisclosureDisAdapter extends RecyclerView.Adapter<DisclosureDisAdapter.BaseHolder> implements View.OnClickListener {


    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder, so the five
     * values must stay distinct.
     */
    final int TYPE_ONLY_TEXT = 0;
    final int TYPE_1_IMG_CENTER = 1;
    final int TYPE_1_IMG_RIGHT = 2;
    final int TYPE_2_IMG_CENTER = 3;
    final int TYPE_GRIDIMGS = 4;

    /**
     * The shared GlideConfigs options are cloned before centerCrop is added, so the shared objects
     * are left unchanged; picscreenwidth is used only by the single centered image, pic4x3 by the
     * other image layouts and the grid cells.
     */
    RequestOptions picscreenwidth = GlideConfigs.item_picscreenwidth.clone().centerCrop();
    RequestOptions pic4x3 = GlideConfigs.item_pic4x3.clone().centerCrop();
    private Activity activity;
    /**
     * Rows are read from this list by adapter position, so its order is the display order.
     */
    private ArrayList<DisclosureBean> mList = new ArrayList();
    LayoutInflater layoutInflater;
    FormatUtils formatUtils;


    /**
     * The inflater is built from the activity so rows take its theme; the activity is also the
     * context for startActivity, Glide loads and the login jump.
     */
    public DisclosureDisAdapter(Activity activity) {
        super();
        this.activity = activity;
        formatUtils = new FormatUtils();
        layoutInflater = LayoutInflater.from(this.activity);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not listed here falls through to the text-only layout.
        switch (viewType) {
            case TYPE_1_IMG_CENTER:
                return new OneImgCenterHolder(parent, layoutInflater.inflate(R.layout.multi_disclosure_1imgcenter, parent, false));
            case TYPE_1_IMG_RIGHT:
                return new OneImgRightViewHolder(parent, layoutInflater.inflate(R.layout.multi_disclosure_1imgright, parent, false));
            case TYPE_2_IMG_CENTER:
                return new TwoImgCenterHolder(parent, layoutInflater.inflate(R.layout.multi_disclosure_2imgcenter, parent, false));
            case TYPE_GRIDIMGS:
                return new GridImgsHolder(parent, layoutInflater.inflate(R.layout.multi_disclosure_gridimgs, parent, false));
            case TYPE_ONLY_TEXT:
            default:
                return new OnlyTextHolder(parent, layoutInflater.inflate(R.layout.multi_disclosure_onlytext, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Dispatches to the bindData override of whichever holder subclass onCreateViewHolder
        // built for this position's type.
        holder.bindData(position);
    }

    /**
     * Traced: a null or empty list gives 0; one entry with an empty BreakingDescribe gives 1, one
     * entry with text gives 2; two entries give 3; three or more give 4, the grid.
     */
    @Override
    public int getItemViewType(int position) {
        DisclosureBean data = mList.get(position);
        if (data.getVideoUrl() == null || data.getVideoUrl().isEmpty()) {
            return TYPE_ONLY_TEXT;
        }
        if (data.getVideoUrl().size() == 1) {
            if (TextUtils.isEmpty(data.getBreakingDescribe())) {//沒有文字說明 居中
                return TYPE_1_IMG_CENTER;
            }
            return TYPE_1_IMG_RIGHT;
        }
        if (data.getVideoUrl().size() == 2) {
            return TYPE_2_IMG_CENTER;
        }
        return TYPE_GRIDIMGS;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Only empties the list; the RecyclerView is not notified here, so the caller has to do that.
     */
    public void clear() {
        if (mList != null) mList.clear();
    }

    /**
     * A null or empty batch leaves the list unchanged and returns early.
     */
    public void addAll(List<DisclosureBean> lists) {
        if (lists == null || lists.isEmpty()) {
            return;
        }
        // The first batch is copied whole, duplicates included; later batches add only items that
        // contains does not already find, using DisclosureBean.equals, so pages that overlap do
        // not repeat rows. Each check scans mList, so the cost grows with list size times batch
        // size.
        if (this.mList.isEmpty()) {
            this.mList.addAll(lists);
        } else {
            int size = lists.size();
            for (int i = 0; i < size; i++) {
                DisclosureBean item = lists.get(i);
                if (!this.mList.contains(item)) {
                    this.mList.add(item);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Each case reads the tag stored under the same id it is dispatched on, which the holders
        // set in bindData.
        switch (view.getId()) {
            case R.id.root: {
                DisclosureBean ugcVideoBean = (DisclosureBean) view.getTag(R.id.root);
                activity.startActivity(new Intent(activity, UserCameraDetailsActivity.class).putExtra("EXTRA", ugcVideoBean));
            }
            break;
            case R.id.img: {
                DisclosureBean ugcVideoBean = (DisclosureBean) view.getTag(R.id.img);
                // The img id is shared by both single-image layouts; the first converted media
                // entry decides whether the video or the photo viewer opens.
                if (LocalMediaBean.discolsuerMediasTo(ugcVideoBean.getVideoUrl(), 1).get(0).isVideo()) {
                    activity.startActivity(new Intent(activity, BigVideoActivity.class).putExtra("EXTRA", ugcVideoBean));
                } else {
                    // EXTRA_1 carries the index of the tapped picture: img and img1 send 0, img2
                    // sends 1, and grid taps send the cell index.
                    activity.startActivity(new Intent(activity, BigPhotoActivity.class).putExtra("EXTRA_1", 0).putExtra("EXTRA", ugcVideoBean));
                }
            }
            break;
            case R.id.img1: {
                DisclosureBean ugcVideoBean = (DisclosureBean) view.getTag(R.id.img1);
                activity.startActivity(new Intent(activity, BigPhotoActivity.class).putExtra("EXTRA_1", 0).putExtra("EXTRA", ugcVideoBean));
            }
            break;
            case R.id.img2: {
                DisclosureBean ugcVideoBean = (DisclosureBean) view.getTag(R.id.img2);
                activity.startActivity(new Intent(activity, BigPhotoActivity.class).putExtra("EXTRA_1", 1).putExtra("EXTRA", ugcVideoBean));
            }
            break;
            case R.id.videocenterimg: {
                DisclosureBean ugcVideoBean = (DisclosureBean) view.getTag(R.id.videocenterimg);
                activity.startActivity(new Intent(activity, BigVideoActivity.class).putExtra("EXTRA", ugcVideoBean));
            }
            break;
            case R.id.praiseimg: {
                DisclosureBean ugcVideoBean = (DisclosureBean) view.getTag(R.id.praiseimg);
                // solveDz treats this view's selected state as the current like state and flips it
                // after a successful request.
                solveDz((ImageView) view, ugcVideoBean);
            }
            break;
            case R.id.gzlayout:{
                DisclosureBean videoBeanItem = (DisclosureBean) view.getTag(R.id.gzlayout);
                // Passes the news origin, the current user id and the description to
                // GzUtils.solveGz along with the tapped GzLayout.
                GzUtils.solveGz(activity, (GzLayout)view, videoBeanItem.getNewsOrigin(), SharePreferenceU.getUserId(), videoBeanItem.getBreakingDescribe());
            }
            break;
            default:
                break;
        }
    }


    /**
     * Base for all five row types: it finds the views common to every layout and hides the avatar
     * and action bar at construction, so those stay hidden while the row itself is clickable.
     */
    class BaseHolder extends RecyclerView.ViewHolder {
        TextView titletext;
        TextView tv_time;
        RoundImageView headimg;
        TextView origintext;
        View actionlayout;
        View commentimg;
        View praiseimg;
        View root;
        ViewGroup parent;

        public BaseHolder(ViewGroup parent, @NonNull View itemview) {
            super(itemview);
            titletext = itemview.findViewById(R.id.titletext);
            // Text size comes from the app-wide textSizeStyle setting rather than the layout file.
            titletext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_18());
            origintext = itemview.findViewById(R.id.origintext);
            tv_time = itemview.findViewById(R.id.timetext);
            headimg = itemview.findViewById(R.id.headimg);
            actionlayout = itemview.findViewById(R.id.actionlayout);
            commentimg = itemview.findViewById(R.id.commentimg);
            praiseimg = itemview.findViewById(R.id.praiseimg);
            headimg.setVisibility(View.GONE);
            actionlayout.setVisibility(View.GONE);
            root = itemview;
            root.setOnClickListener(DisclosureDisAdapter.this);
            this.parent = parent;
        }


        /**
         * Overrides call this first, then bind their own views from the same mList entry.
         */
        public void bindData(int position) {
            final DisclosureBean userDisBean = mList.get(position);
            // Recycled holders keep the size they were created with, so the size is reapplied only
            // when the global setting no longer matches.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_18(titletext.getTextSize())) {
                titletext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_18());
            }
            if (TextUtils.isEmpty(userDisBean.getBreakingName())) {
                titletext.setVisibility(View.GONE);
            } else {
                titletext.setText(userDisBean.getBreakingName());
                titletext.setVisibility(View.VISIBLE);
            }
            // The selected state mirrors isDz so that solveDz can later read the like state back
            // from the view.
            praiseimg.setSelected(userDisBean.isDz());

            // The same gray head drawable serves as placeholder, error image and fallback for a
            // null icon URL.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.drawable.minehead_default_gray)
                    .placeholder(R.drawable.minehead_default_gray)
                    .fallback(R.drawable.minehead_default_gray);
            Glide.with(headimg)
                    .load(userDisBean.getIcon())
                    .apply(requestOptions)
                    .into(headimg);
            origintext.setText(userDisBean.getBreakingPeople());
            tv_time.setText(formatUtils.timeStrToHumanity(userDisBean.getBreakingTime()));
            // These tags carry the bean to onClick; the root and praise views use their own ids as
            // tag keys.
            root.setTag(R.id.root, userDisBean);
            praiseimg.setTag(R.id.praiseimg, userDisBean);

        }


    }


    /**
     * Text-only row; it adds no views and binds only what BaseHolder binds.
     */
    class OnlyTextHolder extends BaseHolder {
        public OnlyTextHolder(ViewGroup parent, @NonNull View itemview) {
            super(parent, itemview);

        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
        }
    }


    class OneImgCenterHolder extends BaseHolder {
        ImageView img;
        View videocenterimg;

        public OneImgCenterHolder(ViewGroup parent, View itemview) {
            super(parent, itemview);
            img = itemview.findViewById(R.id.img);
            videocenterimg = itemview.findViewById(R.id.videocenterimg);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            final DisclosureBean ugcVideoBean = mList.get(position);
            // The second argument matches the one image slot in this layout; this type is chosen
            // only when getVideoUrl has exactly one entry, and index 0 is read.
            final List<LocalMediaBean> localMediaBeans = LocalMediaBean.discolsuerMediasTo(ugcVideoBean.getVideoUrl(), 1);

            Glide.with(activity)
                    .load(localMediaBeans.get(0).getImgUrl())
                    .apply(picscreenwidth)
                    .into(img);
            videocenterimg.setTag(R.id.videocenterimg, ugcVideoBean);
            img.setTag(R.id.img, ugcVideoBean);
            img.setOnClickListener(DisclosureDisAdapter.this);
            // The play icon appears only for video media and is then clickable, opening the video
            // screen; INVISIBLE keeps its layout space for photos.
            if (localMediaBeans.get(0).isVideo()) {
                videocenterimg.setVisibility(View.VISIBLE);
                videocenterimg.setOnClickListener(DisclosureDisAdapter.this);
            } else {
                videocenterimg.setVisibility(View.INVISIBLE);
            }
        }
    }

    class OneImgRightViewHolder extends BaseHolder {
        ImageView img;
        View videocenterimg;

        public OneImgRightViewHolder(ViewGroup parent, View itemview) {
            super(parent, itemview);
            img = itemview.findViewById(R.id.img);
            videocenterimg = itemview.findViewById(R.id.videocenterimg);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            final DisclosureBean ugcVideoBean = mList.get(position);
            final List<LocalMediaBean> localMediaBeans = LocalMediaBean.discolsuerMediasTo(ugcVideoBean.getVideoUrl(), 1);

            Glide.with(activity)
                    .load(localMediaBeans.get(0).getImgUrl())
                    .apply(pic4x3)
                    .into(img);
            img.setTag(R.id.img, ugcVideoBean);
            img.setOnClickListener(DisclosureDisAdapter.this);
            // Here the play icon is only shown or hidden; taps go through img, where onClick picks
            // the video or photo viewer.
            if (localMediaBeans.get(0).isVideo()) {
                videocenterimg.setVisibility(View.VISIBLE);
            } else {
                videocenterimg.setVisibility(View.INVISIBLE);
            }
        }
    }

    class TwoImgCenterHolder extends BaseHolder {
        ImageView img1;
        ImageView img2;
        View videocenterimg1;
        View videocenterimg2;

        public TwoImgCenterHolder(ViewGroup parent, @NonNull View itemview) {
            super(parent, itemview);
            img1 = itemview.findViewById(R.id.img1);
            img2 = itemview.findViewById(R.id.img2);
            videocenterimg1 = itemview.findViewById(R.id.videocenterimg1);
            videocenterimg2 = itemview.findViewById(R.id.videocenterimg2);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            final DisclosureBean ugcVideoBean = mList.get(position);
            // This type is chosen only when getVideoUrl has two entries, and indexes 0 and 1 are
            // read for the two slots.
            final List<LocalMediaBean> localMediaBeans = LocalMediaBean.discolsuerMediasTo(ugcVideoBean.getVideoUrl(), 2);

            Glide.with(activity).load(localMediaBeans.get(0).getImgUrl()).apply(pic4x3).into(img1);
            Glide.with(activity).load(localMediaBeans.get(1).getImgUrl()).apply(pic4x3).into(img2);
            img1.setTag(R.id.img1, ugcVideoBean);
            img1.setOnClickListener(DisclosureDisAdapter.this);
            img2.setTag(R.id.img2, ugcVideoBean);
            img2.setOnClickListener(DisclosureDisAdapter.this);
            // Each slot shows its play icon independently, so a row can mix one video and one
            // photo.
            if (localMediaBeans.get(0).isVideo()) {
                videocenterimg1.setVisibility(View.VISIBLE);
            } else {
                videocenterimg1.setVisibility(View.INVISIBLE);
            }
            if (localMediaBeans.get(1).isVideo()) {
                videocenterimg2.setVisibility(View.VISIBLE);
            } else {
                videocenterimg2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Row for three or more media, shown in a GridView whose inner BaseAdapter is kept on the
     * holder and refilled on each bind.
     */
    class GridImgsHolder extends BaseHolder {
        GridView gridView;
        NinePicAdap ninePicAdap;

        class NinePicAdap extends BaseAdapter {
            List<LocalMediaBean> list = new ArrayList();

            @Override
            public int getCount() {
                // Caps the grid at nine cells; a longer list shows only its first nine entries.
                if (list.size() > 9) return 9;
                return list.size();
            }

            @Override
            public Object getItem(int i) {
                return list.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {
                ViewHolder viewHolder;
                // A new cell is inflated only when the GridView has none to reuse; its ViewHolder
                // is kept as the view's tag so findViewById runs once per cell.
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_img_gridcolumn3, viewGroup, false);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                final LocalMediaBean localMediaBean = list.get(i);
                // Glide loads are skipped once the activity is finishing, so no image request
                // starts for a screen that is closing.
                if (activity != null && !activity.isFinishing()) {
                    Glide.with(activity).load(localMediaBean.getImgUrl()).apply(pic4x3).into(viewHolder.imageview);
                }
                // INVISIBLE rather than GONE keeps each cell's layout the same whether or not the
                // play icon shows.
                if (localMediaBean.isVideo()) {
                    viewHolder.videocenterimg.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.videocenterimg.setVisibility(View.INVISIBLE);
                }

                return convertView;
            }

            class ViewHolder {
                RoundAngleImageView imageview;
                ImageView videocenterimg;

                public ViewHolder(View view) {
                    imageview = view.findViewById(R.id.img);
                    videocenterimg = view.findViewById(R.id.videocenterimg);
                }
            }

            /**
             * Replaces the contents in place without notifying; GridImgsHolder.bindData reassigns
             * the adapter afterwards so the grid rebuilds.
             */
            public void resetData(List<LocalMediaBean> list) {
                this.list.clear();
                this.list.addAll(list);

            }
        }

        public GridImgsHolder(ViewGroup parent, @NonNull View itemview) {
            super(parent, itemview);
            gridView = itemview.findViewById(R.id.gridview);
            ninePicAdap = new NinePicAdap();
            gridView.setAdapter(ninePicAdap);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            final DisclosureBean userDisBean = mList.get(position);
            final List<LocalMediaBean> localMediaBeans = LocalMediaBean.discolsuerMediasTo(userDisBean.getVideoUrl(), 9);
            ninePicAdap.resetData(localMediaBeans);
            // Setting the adapter again makes the GridView drop its old cells and read the new
            // list.
            gridView.setAdapter(ninePicAdap);
            // The listener is recreated on each bind so it captures this row's bean; the cell
            // index i becomes EXTRA_1 for the photo viewer.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    activity.startActivity(new Intent(activity, BigPhotoActivity.class).putExtra("EXTRA_1", i).putExtra("EXTRA", userDisBean));
                }
            });
        }
    }


    /**
     * Toggles the like on a disclosure for a logged-in user; the request, the view's selected
     * state and the bean's isDz flag must move together.
     */
    public void solveDz(final ImageView dzImg, final DisclosureBean diclosureBeanItem) {
        if (AppHelper.isLogined()) {
            // Both endpoints receive the same parameter set; only the URL chosen below differs
            // between like and unlike.
            HashMap<String, String> params = new HashMap<>();
            params.put("businessId", "YSNYAPP_WZ");
            params.put("objectId", diclosureBeanItem.getId());
            params.put("objectInfo", diclosureBeanItem.getCreateUser());
            params.put("objectType", "WZ");
            params.put("operationType", "DZ");
            params.put("userId", SharePreferenceU.getUserId());
            String actionUrl;
            // A selected image means the item is already liked, so the withdrawal URL is used;
            // otherwise the operation URL records a new like.
            if (dzImg.isSelected()) {//取消点赞时
                actionUrl = Constant.BASE_HUDONG + "/TB/user/withdrawal ";
            } else {
                actionUrl = Constant.BASE_HUDONG + "/TB/user/operation";
            }
            // The stored access token is sent as a Bearer header; the result arrives
            // asynchronously in the callback below.
            OkHttpUtils.post()
                    .url(actionUrl)
                    .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            String x = e.toString();
                            Log.e("错误", x);
                            // The status is found by looking for 401 in the exception text; when
                            // found, login state is cleared and the login screen opens.
                            if (x.contains("401")) {
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(activity);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                LogUtils.e("返回", actionUrl + response);

                                JSONObject object = new JSONObject(response);
                                int code = object.getInt("code");
                                // Code 0 means success; the branch reads dzImg.isSelected() again
                                // at response time and flips both the view and the bean.
                                if (code == 0) {
                                    if (dzImg.isSelected()) {
                                        AlertUtils.getsingleton().toast("取消点赞");
                                        dzImg.setSelected(false);
                                        diclosureBeanItem.setDz(false);
                                    } else {
                                        AlertUtils.getsingleton().toast("点赞成功");
                                        dzImg.setSelected(true);
                                        diclosureBeanItem.setDz(true);
                                    }
                                } else if (code == 610) {
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(activity);
                                } else {
                                    AlertUtils.getsingleton().toast("操作失败");
                                }

                            } catch (Exception e) {
                                AlertUtils.getsingleton().toast("返回数据有误");
                            }
                        }
                    });

        } else {
            // With no login, no request is sent and the user is taken straight to the login
            // screen.
            AppHelper.jumpLogin(activity);
        }


    }
}
