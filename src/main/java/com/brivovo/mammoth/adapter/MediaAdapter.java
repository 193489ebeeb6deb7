/*
 * Backs a grid of picked media waiting to upload, with one thumbnail cell per UpLoadImgBean and a
 * trailing add cell while the list is below maxFileCount. Callers fill the list with refresh or
 * add, then call startCalcProgress or startVideoProgress. The Handler then redraws every row on
 * the main thread at a fixed delay until each item reports isUploaded. Each rebind of an
 * unfinished item advances its ProcessImageView by a step chosen from its file size, so the poll
 * rate and the step together set how fast the progress moves.
 */
package com.brivovo.mammoth.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.UpLoadImgBean;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.widgets.ProcessImageView;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_MEDIA = 2;
    protected OnItemClickListener mItemClickListener;
    /**
     * Thumbnails are decoded at 300x300 and center-cropped, and both the source and the resized
     * result go to Glide's disk cache.
     */
    RequestOptions options = new RequestOptions()
            .override(300, 300)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    /***
     * 进度显示的步长，按文件大小选择
     * 1-小于100k
     * 2-100～300k
     * 3-300k～1000k
     * 4-1000k及以上，以及视频
     */
    int progressGap1 = 25;
    int progressGap2 = 15;
    int progressGap3 = 8;
    int progressGap4 = 1;
    private OnAddMediaListener mOnAddMediaListener;
    private List<UpLoadImgBean> mMediaList = new ArrayList<>();
    Activity activity;
    int maxFileCount;
    /**
     * Message codes for the two polling loops; they are queued independently, so an image loop and
     * a video loop can both be pending at once.
     */
    private static final int CALC_UPLOAD_PROGRESS = 100;
    private static final int VIDEO_UPLOAD_PROGRESS = 101;
    /**
     * 计算进度的Handler
     * 刷新列表，只要还有未上传完成的，就延时再次刷新
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message redraws all rows, then reposts itself only while some item is not yet
            // uploaded; once all are uploaded, or the list is empty, the loop stops until it is
            // started again.
            switch (msg.what){
                case CALC_UPLOAD_PROGRESS:
                    notifyDataSetChanged();
                    for(UpLoadImgBean pic : mMediaList){
                        if (!pic.isUploaded()){
                            // The image loop polls every 50 ms; the break ensures one repost per
                            // tick, so at most one follow-up message is queued.
                            handler.sendEmptyMessageDelayed(CALC_UPLOAD_PROGRESS, 50);
                            break;
                        }
                    }
                    break;
                case VIDEO_UPLOAD_PROGRESS:
                    notifyDataSetChanged();
                    for(UpLoadImgBean pic : mMediaList){
                        if (!pic.isUploaded()){
                            // The video loop reuses the interval stored by startVideoProgress.
                            handler.sendEmptyMessageDelayed(VIDEO_UPLOAD_PROGRESS, mMillis);
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Poll interval of the video loop in milliseconds, stored by startVideoProgress after values
     * below 100 are raised to 100.
     */
    long mMillis = 100;
    /**
     * maxFileCount caps the number of cells including the add cell; listener receives taps on the
     * add cell, and activity scopes the Glide loads.
     */
    public MediaAdapter(OnAddMediaListener listener, Activity activity, int maxFileCount) {
        this.maxFileCount = maxFileCount;
        mOnAddMediaListener = listener;
        this.activity = activity;
    }

    /**
     * Appends the items, emptying the list first when isClear is true; no adapter notification is
     * sent, so the view updates only on a later refresh or a running progress loop.
     */
    public void refresh(boolean isClear, List<UpLoadImgBean> mediaList) {
        if (isClear)
            mMediaList.clear();
        mMediaList.addAll(mediaList);

    }
    /**
     * With isAdd true the whole list is replaced by this one item, otherwise it is appended; like
     * refresh, it sends no notification.
     */
    public void add( boolean isAdd, UpLoadImgBean mediaList) {
        if (isAdd)
            mMediaList.clear();
        mMediaList.add(mediaList);

    }

    /**
     * Returns the adapter's own list object, so edits made through it change what the adapter
     * shows.
     */
    public List<UpLoadImgBean> getData() {
        return mMediaList;
    }

    @Override
    public int getItemCount() {
        // Example with maxFileCount 9: 3 items give 4 cells (3 plus add), 8 items give 9 with add
        // last, and 9 items give 9 cells with no add cell.
        return mMediaList.size() + 1 > maxFileCount ? maxFileCount : mMediaList.size() + 1;//列表个数+1（添加按钮），不超过最大个数
    }

    @Override
    public int getItemViewType(int position) {
        // The cell at index size is the add cell; with an empty list, position 0 is the only cell
        // and is the add cell.
        if (position == mMediaList.size() || mMediaList.size() == 0)
            return TYPE_ADD;
        else
            return TYPE_MEDIA;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both view types share one layout; onBindViewHolder switches content and visibility by
        // type.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_media, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.ivPicture.setImageResource(R.drawable.tianjiazhaopian);
            holder.ivPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddMediaListener.onAddMedia();
                }
            });
            // INVISIBLE rather than GONE keeps the add cell's layout the same size as a media
            // cell.
            holder.llDelete.setVisibility(View.INVISIBLE);
        } else {
            holder.llDelete.setVisibility(View.VISIBLE);
            holder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, because the bound position goes stale
                    // after earlier removals. -1 means the holder is no longer in the adapter.
                    // A full list had no add button, which comes back at the end.
                    int adapterPosition = holder.getAdapterPosition();
                    if(adapterPosition != -1){
                        mMediaList.remove(adapterPosition);
                        notifyItemRemoved(adapterPosition);
                        if(mMediaList.size() + 1 == maxFileCount){
                            notifyItemInserted(mMediaList.size());
                        }
                    }
                }
            });
            UpLoadImgBean media = mMediaList.get(position);
            String path = media.getLocalPath();
            long mDuration = media.getDuration();
            // Set on every bind, so a holder recycled from a video row does not keep showing its
            // duration.
            holder.tvDuration.setVisibility(media.isVideo() ? View.VISIBLE : View.GONE);
            if (media.isVideo()) {
                holder.tvDuration.setText(EncryptData.shichang(mDuration));
            }
            Glide.with(activity).load(path).apply(options).into(holder.ivPicture);
            // The row click listener is attached only if one was set before binding, so a listener
            // set later applies to rows bound afterwards.
            if(mItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time so earlier removals do not shift the reported index;
                        // it can be -1 if the holder has left the adapter.
                        int adapterPosition = holder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
            //根据文件的大小计算进度
            if(media.isUploaded()){
                // Uploaded items clear the progress overlay on every bind.
                holder.ivPicture.setClear();
                LogUtils.i("fjldksjaklfda", "setClear=="+media.getSize());
            }else{//1M = 1024K
                if(media.isVideo()){
                    // Videos advance by the smallest step whatever their size.
                    holder.ivPicture.addVideoProgress(progressGap4);
                }else{
                    // Bytes to KB by integer division; e.g. 250000 bytes gives 244 KB, which falls
                    // in the 100–300 band and adds progressGap2 (15) on each bind.
                    long size = media.getSize()/1024;
                    LogUtils.i("fjldksjaklfda", "--"+media.getSize());
                    if(size <100){
                        holder.ivPicture.addProgress(progressGap1);
                    }else if(size < 300){
                        holder.ivPicture.addProgress(progressGap2);
                    }else if(size < 1000){
                        holder.ivPicture.addProgress(progressGap3);
                    }else{//>=1000K
                        holder.ivPicture.addProgress(progressGap4);
                    }
                }
            }
        }
    }
    public void startCalcProgress(){
        // The hasMessages check keeps repeated calls from stacking extra loops; the first redraw
        // comes after 35 ms.
        if (!handler.hasMessages(CALC_UPLOAD_PROGRESS)) {
            handler.sendEmptyMessageDelayed(CALC_UPLOAD_PROGRESS, 35);
        }
    }

    public void startVideoProgress(long millis) {
        if (!handler.hasMessages(VIDEO_UPLOAD_PROGRESS)) {
            // Intervals below 100 ms become 100, so 40 turns into 100 while 250 is kept; if a
            // video loop is already queued, the call changes nothing, mMillis included.
            if(millis < 100){
                millis = 100;
            }
            mMillis = millis;
            handler.sendEmptyMessageDelayed(VIDEO_UPLOAD_PROGRESS, millis);
        }
    }

    public interface OnAddMediaListener {
        void onAddMedia();
    }

    /**
     * Looks up the cell's views once per inflated cell, so every later bind reuses these
     * references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ProcessImageView ivPicture;
        LinearLayout llDelete;
        TextView tvDuration;
        ImageView deleteimg;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = (ProcessImageView) itemView.findViewById(R.id.ivPicture);
            llDelete = (LinearLayout) itemView.findViewById(R.id.llDelete);
            deleteimg = (ImageView) itemView.findViewById(R.id.deleteimg);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            //在添加recyclerView的时候，会添加一张图，这时需要清空图片状态
            ivPicture.setClear();
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }


}
