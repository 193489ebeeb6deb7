/*
 * Shows a feed of disclosure entries in a RecyclerView and picks a layout from how many media
 * entries each bean carries: none, one, two, or three or more in a grid. Every holder subclass
 * first runs BaseHolder's binding of title, author, time, avatar and like state, then adds its own
 * media. Clicks from all holders go to the adapter's single onClick, which reads the bean back
 * from a view tag stored under the view's own id, then opens a detail, photo or video screen or
 * toggles a like through solveDz. Beans enter through addAll, which skips ones already held, and
 * leave through clear. Neither method notifies the RecyclerView, so callers must call a notify
 * method afterwards.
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Implements OnClickListener so one listener instance serves every clickable view in every holder;
 * views are told apart by id in onClick.
 */
public class  DisclosureAdapter extends RecyclerView.Adapter<DisclosureAdapter.BaseHolder> implements View.OnClickListener {
    /**
     * Glide's clone copies the shared options, so adding centerCrop here leaves GlideConfigs'
     * instances unchanged.
     */
    RequestOptions picscreenwidth = GlideConfigs.item_picscreenwidth.clone()
            .centerCrop();
    RequestOptions pic4x3 = GlideConfigs.item_pic4x3.clone()
            .centerCrop();
    /**
     * Sole data source: adapter positions index straight into this list, and holders read from it
     * on each bind.
     */
    private ArrayList<DisclosureBean> mList = new ArrayList<>();
    private Activity activity;
    FormatUtils formatUtils;
    LayoutInflater layoutInflater;

    public DisclosureAdapter(Activity activity) {
        this.activity = activity;
        formatUtils = new FormatUtils();
        layoutInflater = LayoutInflater.from(this.activity);
    }

    @Override
    public long getItemId(int position) {
        // The id is the bean's hashCode, so two distinct beans whose hashes collide get the same
        // id.
        return mList.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * View type codes; onCreateViewHolder maps each one it receives to a layout and holder class.
     */
    final int TYPE_ONLY_TEXT = 0;
    final int TYPE_1_IMG_CENTER = 1;
    final int TYPE_1_IMG_RIGHT = 2;
    final int TYPE_2_IMG_CENTER = 3;
    final int TYPE_GRIDIMGS = 4;
    final int TYPE_COUNT = 5;

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder viewHolder;
        switch (viewType) {
            case TYPE_ONLY_TEXT:
                viewHolder = new OnlyTextHolder(parent, layoutInflater.inflate(R.layout.multi_disclosure_onlytext, parent, false));
                break;
            case TYPE_1_IMG_CENTER:
                viewHolder = new OneImgCenterHolder(parent, layoutInflater.inflate(R.layout.multi_disclosure_1imgcenter, parent, false));
                break;
            case TYPE_1_IMG_RIGHT:
                viewHolder = new OneImgRightViewHolder(parent, layoutInflater.inflate(R.layout.multi_disclosure_1imgright, parent, false));
                break;
            case TYPE_2_IMG_CENTER:
                viewHolder = new TwoImgCenterHolder(parent, layoutInflater.inflate(R.layout.multi_disclosure_2imgcenter, parent, false));
                break;
            case TYPE_GRIDIMGS:
                viewHolder = new GridImgsHolder(parent, layoutInflater.inflate(R.layout.multi_disclosure_gridimgs, parent, false));
                break;
            // Any unrecognised view type falls back to the text-only layout rather than failing.
            default:
                viewHolder = new OnlyTextHolder(parent, layoutInflater.inflate(R.layout.multi_disclosure_onlytext, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // bindData is overridden per holder, and each override calls the base version first, so
        // common fields are always bound before media.
        holder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Trace: a null or empty media list stays text-only; size 1 gives TYPE_1_IMG_CENTER, size
        // 2 gives TYPE_2_IMG_CENTER, and any larger size, e.g. 5, gives TYPE_GRIDIMGS.
        int type = TYPE_ONLY_TEXT;
        DisclosureBean bean = mList.get(position);
        // Without braces the whole nested if/else chain belongs to this if, so the size checks run
        // only for a non-empty list.
        if (bean.getVideoUrl() != null && !bean.getVideoUrl().isEmpty())
            if (bean.getVideoUrl().size() == 1)
                type = TYPE_1_IMG_CENTER;
            else if (bean.getVideoUrl().size() == 2)
                type = TYPE_2_IMG_CENTER;
            else
                type = TYPE_GRIDIMGS;
        return type;
    }

    /**
     * Holds the views shared by all five layouts; each inflated layout must contain these ids,
     * since they are dereferenced here without null checks.
     */
    class BaseHolder extends RecyclerView.ViewHolder {
        ViewGroup parent;
        TextView titletext;
        TextView origintext;
        TextView tv_time;
        RoundImageView headimg;
        View actionlayout;
        View commentimg;
        View praiseimg;
        View root;

        public BaseHolder(ViewGroup parent, @NonNull View itemView) {
            super(itemView);
            titletext = this.itemView.findViewById(R.id.titletext);
            // The size comes from the app-wide style when the holder is created; bindData
            // re-checks it later.
            titletext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_18());
            origintext = this.itemView.findViewById(R.id.origintext);
            tv_time = this.itemView.findViewById(R.id.timetext);
            headimg = this.itemView.findViewById(R.id.headimg);
            actionlayout = this.itemView.findViewById(R.id.actionlayout);
            commentimg = this.itemView.findViewById(R.id.commentimg);
            praiseimg = this.itemView.findViewById(R.id.praiseimg);

            headimg.setVisibility(View.VISIBLE);
            actionlayout.setVisibility(View.VISIBLE);
            // Both listeners point at the adapter; the bean each click needs is attached as a tag
            // in bindData.
            praiseimg.setOnClickListener(DisclosureAdapter.this);

            this.root = itemView;
            root.setOnClickListener(DisclosureAdapter.this);

            this.parent = parent;
        }

        public void bindData(int position) {
            final DisclosureBean bean = mList.get(position);
            // Holders outlive style changes, so on each bind the current title size is compared
            // with the style and reset only when it differs.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_18(titletext.getTextSize())) {
                titletext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_18());
            }
            // An empty or null name hides the title entirely, so an empty line does not take up
            // space.
            if(TextUtils.isEmpty(bean.getBreakingName())){
                titletext.setVisibility(View.GONE);
            }else{
                titletext.setText(bean.getBreakingName());
                titletext.setVisibility(View.VISIBLE);
            }

            // Recycled holders may still show a previous bean's like state, so it is restored from
            // this bean on every bind.
            praiseimg.setSelected(bean.isDz());

            RequestOptions requestOptions = new RequestOptions();
            // One default avatar serves as placeholder while loading, on load error, and as the
            // fallback when the icon is null.
            requestOptions.error(R.drawable.minehead_default_gray).placeholder(R.drawable.minehead_default_gray).fallback(R.drawable.minehead_default_gray);
            Glide.with(headimg)
                    .load(bean.getIcon())
                    .apply(requestOptions)
                    .into(headimg);
            origintext.setText(bean.getBreakingPeople());
            tv_time.setText(bean.getBreakingTime());
            // Tags are keyed by the view's own id, the same key onClick uses to read the bean
            // back.
            root.setTag(R.id.root, bean);
            praiseimg.setTag(R.id.praiseimg, bean);
        }
    }

    /**
     * Adds nothing to BaseHolder; used for beans without media and for unknown view types.
     */
    class OnlyTextHolder extends BaseHolder {

        public OnlyTextHolder(ViewGroup parent, @NonNull View itemView) {
            super(parent, itemView);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
        }

    }

    class OneImgCenterHolder extends BaseHolder {
        ImageView img;
        View videocenterimg;

        public OneImgCenterHolder(ViewGroup parent, View itemView) {
            super(parent, itemView);
            img = itemView.findViewById(R.id.img);
            videocenterimg = itemView.findViewById(R.id.videocenterimg);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            final DisclosureBean bean = mList.get(position);

            // items.get(0) relies on the converted list having at least one entry, which holds
            // when this type was chosen for a one-element media list.
            List<LocalMediaBean> items = LocalMediaBean.discolsuerMediasTo(bean.getVideoUrl(), 1);
            LocalMediaBean item = items.get(0);
            Glide.with(DisclosureAdapter.this.activity)
                    .load(item.getImgUrl())
                    .apply(picscreenwidth)
                    .into(img);
            // The play overlay and its click handling are used only for video; INVISIBLE keeps its
            // layout space, so the image does not shift.
            if (item.isVideo()) {
                videocenterimg.setVisibility(View.VISIBLE);
                videocenterimg.setOnClickListener(DisclosureAdapter.this);
            } else {
                videocenterimg.setVisibility(View.INVISIBLE);
            }
            videocenterimg.setTag(R.id.videocenterimg, bean);
            img.setTag(R.id.img, bean);
            // Taps on the image go to onClick's R.id.img case, which opens either the video or the
            // photo viewer depending on the first media entry.
            img.setOnClickListener(DisclosureAdapter.this);
        }

    }

    class TwoImgCenterHolder extends BaseHolder {
        ImageView img1;
        ImageView img2;
        View videocenterimg1;
        View videocenterimg2;

        public TwoImgCenterHolder(ViewGroup parent, @NonNull View itemView) {
            super(parent, itemView);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
            videocenterimg1 = itemView.findViewById(R.id.videocenterimg1);
            videocenterimg2 = itemView.findViewById(R.id.videocenterimg2);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            final DisclosureBean bean = mList.get(position);

            // Both index 0 and index 1 are read below, so the converted list must hold at least
            // two entries; this type is chosen only for a two-element media list.
            List<LocalMediaBean> items = LocalMediaBean.discolsuerMediasTo(bean.getVideoUrl(), 2);

            LocalMediaBean item = items.get(0);
            Glide.with(DisclosureAdapter.this.activity)
                    .load(item.getImgUrl())
                    .apply(pic4x3)
                    .into(img1);

            item = items.get(1);
            Glide.with(DisclosureAdapter.this.activity)
                    .load(item.getImgUrl())
                    .apply(pic4x3)
                    .into(img2);

            // Each image sends its bean under its own id key; onClick maps img1 to photo index 0
            // and img2 to index 1.
            img1.setTag(R.id.img1, bean);
            img1.setOnClickListener(DisclosureAdapter.this);
            img2.setTag(R.id.img2, bean);
            img2.setOnClickListener(DisclosureAdapter.this);

            // Each cell gets its own video overlay, since either one of the two media entries can
            // be a video.
            item = items.get(0);
            if (item.isVideo()) {
                videocenterimg1.setVisibility(View.VISIBLE);
            } else {
                videocenterimg1.setVisibility(View.INVISIBLE);
            }
            item = items.get(1);
            if (item.isVideo()) {
                videocenterimg2.setVisibility(View.VISIBLE);
            } else {
                videocenterimg2.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Keeps one NinePicAdap per holder and refills it on each bind instead of creating a new
     * adapter.
     */
    class GridImgsHolder extends BaseHolder {
        GridView gridView;
        NinePicAdap ninePicAdap;

        public GridImgsHolder(ViewGroup parent, @NonNull View itemView) {
            super(parent, itemView);
            gridView = itemView.findViewById(R.id.gridview);
            ninePicAdap = new NinePicAdap();
            gridView.setAdapter(ninePicAdap);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            final DisclosureBean bean = mList.get(position);

            // Converts at most nine media entries, matching the nine-cell cap in
            // NinePicAdap.getCount.
            List<LocalMediaBean> items = LocalMediaBean.discolsuerMediasTo(bean.getVideoUrl(), 9);
            ninePicAdap.resetData(items);
            // resetData does not notify the grid, so setting the adapter again makes the GridView
            // rebuild its cells from the new list.
            gridView.setAdapter(ninePicAdap);
            // A new listener is made on every bind so that it captures the bean for this position;
            // the tapped cell index is passed as the start photo.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(DisclosureAdapter.this.activity, BigPhotoActivity.class);
                    intent.putExtra("EXTRA_1", position);
                    intent.putExtra("EXTRA", bean);
                    DisclosureAdapter.this.activity.startActivity(intent);
                }
            });
        }


        class NinePicAdap extends BaseAdapter {
            List<LocalMediaBean> list = new ArrayList<>();

            public NinePicAdap() {
            }

            /**
             * Copies into the adapter's own list, so later changes to the caller's list do not
             * affect what the grid shows.
             */
            public void resetData(List<LocalMediaBean> list) {
                this.list.clear();
                this.list.addAll(list);
            }

            @Override
            public int getCount() {
                // Caps the cells at nine; for example, a list of 12 entries shows 9 cells.
                if (list.size() > 9)
                    return 9;
                return list.size();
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
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Standard convertView recycling: a new cell is inflated once and its view lookups
                // are cached in the tag, then reused on later calls.
                if (convertView == null) {

                    convertView = layoutInflater.inflate(R.layout.item_img_gridcolumn3, parent, false);

                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                LocalMediaBean item = list.get(position);
                // Skips the image load while the host activity is closing, because Glide refuses
                // to start loads for a destroyed activity.
                if (activity != null && !activity.isFinishing()) {
                    Glide.with((Activity) DisclosureAdapter.this.activity)
                            .load(item.getImgUrl())
                            .apply(pic4x3)
                            .into(viewHolder.imageview);
                }

                if (item.isVideo()) {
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
        }

    }

    /**
     * Same as OneImgCenterHolder but uses 4:3 options, and its play overlay gets no listener, so
     * video is reached only by tapping the image.
     */
    class OneImgRightViewHolder extends BaseHolder {
        ImageView img;
        View videocenterimg;

        public OneImgRightViewHolder(ViewGroup parent, View itemView) {
            super(parent, itemView);
            img = itemView.findViewById(R.id.img);
            videocenterimg = itemView.findViewById(R.id.videocenterimg);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            final DisclosureBean bean = mList.get(position);
            List<LocalMediaBean> items = LocalMediaBean.discolsuerMediasTo(bean.getVideoUrl(), 1);
            LocalMediaBean item = items.get(0);
            Glide.with(DisclosureAdapter.this.activity)
                    .load(item.getImgUrl())
                    .apply(pic4x3)
                    .into(img);
            img.setTag(R.id.img, bean);
            img.setOnClickListener(DisclosureAdapter.this);
            if (item.isVideo()) {
                videocenterimg.setVisibility(View.VISIBLE);
            } else {
                videocenterimg.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The view's id picks the case, and the same id is the tag key, so each case reads the
        // bean that bindData stored.
        switch (v.getId()) {

            case R.id.root: {
                DisclosureBean bean = (DisclosureBean) v.getTag(R.id.root);
                Intent intent = new Intent(DisclosureAdapter.this.activity, UserCameraDetailsActivity.class);
                intent.putExtra("EXTRA", bean);
                DisclosureAdapter.this.activity.startActivity(intent);
            }
            break;
            case R.id.praiseimg: {
                DisclosureBean bean = (DisclosureBean) v.getTag(R.id.praiseimg);
                solveDz((ImageView) v, bean);
            }
            break;
            // Shared by both single-image holders: the first media entry decides between the video
            // viewer and the photo viewer at index 0.
            case R.id.img: {
                DisclosureBean bean = (DisclosureBean) v.getTag(R.id.img);

                List<LocalMediaBean> items = LocalMediaBean.discolsuerMediasTo(bean.getVideoUrl(), 1);
                LocalMediaBean item = items.get(0);
                if (item.isVideo()) {
                    Intent intent = new Intent(DisclosureAdapter.this.activity, BigVideoActivity.class);
                    intent.putExtra("EXTRA", bean);
                    DisclosureAdapter.this.activity.startActivity(intent);
                    // Returning here stops the photo viewer from also opening after the video
                    // viewer.
                    return;
                }
                Intent intent = new Intent(DisclosureAdapter.this.activity, BigPhotoActivity.class);
                intent.putExtra("EXTRA_1", 0);
                intent.putExtra("EXTRA", bean);
                DisclosureAdapter.this.activity.startActivity(intent);
            }
            break;
            case R.id.videocenterimg: {
                DisclosureBean bean = (DisclosureBean) v.getTag(R.id.videocenterimg);
                Intent intent = new Intent(DisclosureAdapter.this.activity, BigVideoActivity.class);
                intent.putExtra("EXTRA", bean);
                DisclosureAdapter.this.activity.startActivity(intent);
            }
            break;

            case R.id.img1: {
                DisclosureBean bean = (DisclosureBean) v.getTag(R.id.img1);
                Intent intent = new Intent(DisclosureAdapter.this.activity, BigPhotoActivity.class);
                intent.putExtra("EXTRA_1", 0);
                intent.putExtra("EXTRA", bean);
                DisclosureAdapter.this.activity.startActivity(intent);
            }
            break;
            case R.id.img2: {
                DisclosureBean bean = (DisclosureBean) v.getTag(R.id.img2);
                Intent intent = new Intent(DisclosureAdapter.this.activity, BigPhotoActivity.class);
                intent.putExtra("EXTRA_1", 1);
                intent.putExtra("EXTRA", bean);
                DisclosureAdapter.this.activity.startActivity(intent);
            }
            break;
            // Reads the bean from the gzlayout tag and passes its origin, the stored user id and
            // its description to GzUtils.solveGz.
            case R.id.gzlayout: {
                DisclosureBean bean = (DisclosureBean) v.getTag(R.id.gzlayout);
                GzUtils.solveGz(this.activity,((GzLayout)v), bean.getNewsOrigin(),SharePreferenceU.getUserId(),bean.getBreakingDescribe());
            }
            break;
            default:
                break;
        }

    }

    /**
     * Toggles the like on a bean through the server: the view's selected state chooses between the
     * undo and like endpoints, and only a code-0 reply flips the view and the bean together.
     */
    public void solveDz(final ImageView dzImg, final DisclosureBean dataBean) {
        // A user who is not logged in is sent to login and no request is made.
        if (AppHelper.isLogined()){
            String url;
            // The icon's selected state, set from bean.isDz() in bindData, stands for the current
            // like status.
            if (dzImg.isSelected()) {// 已点赞 执行取消点赞请求

                url = Constant.BASE_HUDONG + "/TB/user/withdrawal ";

            } else {// 未点赞 执行点赞请求
                url = Constant.BASE_HUDONG + "/TB/user/operation";
            }
            final String actionUrl = url;
            Map<String,String> params = new HashMap<>();

            // Fixed business, object and operation codes; only the object id, its creator and the
            // user id vary per call.
            params.put("businessId","YSNYAPP_WZ");
            params.put("objectId",dataBean.getId());
            params.put("objectInfo",dataBean.getCreateUser());
            params.put("objectType","WZ");
            params.put("operationType","DZ");
            params.put("userId",SharePreferenceU.getUserId());


            // The stored access token is sent as a Bearer Authorization header.
            PostFormBuilder build = OkHttpUtils.post()
                    .url(url)
                    .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token());
            build.params(params)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(final Call call, Exception e, int id) {
                            String istr = e.toString();
                            Log.e("错误", istr);
                            if (istr.contains("401")) {
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(activity);
                            }
                        }

                        @Override
                        public void onResponse(final String str, final int id) {

                            try {
                                LogUtils.e("返回", actionUrl + str);
                                JSONObject jsonObject = new JSONObject(str);
                                int code = jsonObject.getInt("code");
                                // On success the view's state is read again at response time and
                                // inverted, and the bean is updated to match so that later binds
                                // show the new state.
                                if (code == 0) {
                                    if (dzImg.isSelected()) {
                                        AlertUtils.getsingleton().toast("取消点赞");
                                        dzImg.setSelected(false);
                                        dataBean.setDz(false);
                                    } else {
                                        AlertUtils.getsingleton().toast("点赞成功");
                                        dzImg.setSelected(true);
                                        dataBean.setDz(true);
                                    }
                                } else if (code == 610) {
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(activity);
                                }else{
                                    AlertUtils.getsingleton().toast("操作失败");
                                }
                            } catch (Exception e) {
                                AlertUtils.getsingleton().toast("返回数据有误");
                            }
                        }


                    });
        }else{
            AppHelper.jumpLogin(activity);
        }
    }

    /**
     * Empties the data only; the caller must notify the RecyclerView.
     */
    public void clear() {
        if (mList != null)
            mList.clear();
    }

    /**
     * Appends beans not already present according to equals and returns how many were added.
     * Trace: holding A,B and given A,C,C, C is added once (the second C finds the first) and 1 is
     * returned. A null or empty input returns 0.
     */
    public int addAll(List<DisclosureBean> list) {
        int canDown = 0;
        DisclosureBean bean;
        if (list != null && !list.isEmpty()) {
            int sz = list.size();
            for (int i = 0; i < sz; i++) {
                bean = list.get(i);
                if (!mList.contains(bean)) {
                    canDown++;
                    mList.add(bean);
                }
            }
        }
        return canDown;
    }
}
