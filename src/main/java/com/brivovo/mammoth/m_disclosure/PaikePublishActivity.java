/*
 * Lets a logged-in user write a report, attach up to nine images or one video, and submit it.
 * Picks come back through onActivityResult and are added to the adapter's list. They are then
 * compressed, images by Luban on an IO thread and video by VideoCompress, and passed to
 * uploadFile, which stores each item's online link when its upload finishes. updateData submits
 * only once every item in that list has an online path, joining the paths into a comma-separated
 * fileUrl. The adapter's data list is the shared state that onAddMedia, onActivityResult,
 * uploadFile and updateData all read or change.
 */
package com.brivovo.mammoth.m_disclosure;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.MediaAdapter;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.DisclosureBean;
import com.brivovo.mammoth.bean.UpLoadImgBean;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FileUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.RetrofitFactory;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.network.UpLoadFileUtil;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.util.MyGlideEngine;
import com.brivovo.mammoth.util.MyStringUtils;
import com.brivovo.mammoth.util.PermissionTipUtil;
import com.brivovo.mammoth.util.tus.TusUploader;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.brivovo.mammoth.widgets.TitleLayout;
import com.vincent.videocompressor.VideoCompress;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.Luban;

/**
 * Acts as its own title-bar click listener and as the adapter's add-media callback.
 */
public class PaikePublishActivity extends BaseActivity implements View.OnClickListener, MediaAdapter.OnAddMediaListener {
    /**
     * These caps set both the picker's remaining selection count and the limits checked in
     * onAddMedia.
     */
    static final int maxImageCount = 9;//最大9图
    static final int maxVideoCount = 1;//最大1视频

    MediaAdapter mMediaAdapter;
    private TitleLayout titleLayout;
    private RecyclerView recyclerView;
    private LoadingDialog loadingDialog;
    private EditText questionedit;
    PopupForFileSelect popupForFileSelect;
    private Date startDate;//开始压缩时间
    private BaseNetworkService service;
    private BaseNetworkService fileuploadApi;
    /**
     * Holds the image-compression subscription created in withRx.
     */
    protected CompositeDisposable mCompositeDisposable;
    /**
     * Rebuilt from the adapter's data on each item click; each entry points at the compressed file
     * when one exists, else at the local file.
     */
    private ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();
    private List<UpLoadImgBean> resultEntitys = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popupForFileSelect = new PopupForFileSelect(this);
        service = SAASRetrofitFactory.createPaikeApi();
        fileuploadApi = RetrofitFactory.createFileApi(true);
        mCompositeDisposable = new CompositeDisposable();
        setContentView(R.layout.activity_publish);
        ScreenUtils.setStatusBarWhite(this);
        titleLayout = findViewById(R.id.titlebar);
        titleLayout.getTitleRightText().setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        recyclerView = findViewById(R.id.recyclerview);
        // Four columns in a vertical grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        // The adapter gets this activity as its add-media listener, plus the nine-image cap.
        mMediaAdapter = new MediaAdapter(this, this, maxImageCount);
        recyclerView.setAdapter(mMediaAdapter);
        mMediaAdapter.setOnItemClickListener(new MediaAdapter.OnItemClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onItemClick(int position, View v) {
                if (mMediaAdapter.getData().size() > 0) {
                    localMediaArrayList.clear();
                    Flowable.fromIterable(mMediaAdapter.getData())
                            .subscribe(new Consumer<UpLoadImgBean>() {
                                @Override
                                public void accept(UpLoadImgBean uploadBean) throws Exception {
                                    localMediaArrayList.add(new LocalMedia(TextUtils.isEmpty(uploadBean.getCompressPath()) ? uploadBean.getLocalPath() : uploadBean.getCompressPath(), 0L, PictureMimeType.ofImage(), "image"));
                                }
                            });
                }
            }

        });
        questionedit = findViewById(R.id.questionedit);
        questionedit.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the field dialog is closed here; the dialog that updateData creates is closed in
        // its own request callbacks.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's right text is the publish button; a user who is not logged in is
            // sent to login and nothing is sent.
            case R.id.titlerightText:
                if(!AppHelper.isLogined()){
                    AppHelper.jumpLogin(this);
                    return;
                }
                //爆料发布
                updateData();
                break;
        }
    }

    /**
     * Checks the text, builds the request map and posts it; on success the screen finishes, on
     * failure only the blocking dialog closes.
     */
    private void updateData() {
        String questionStr = questionedit.getText().toString();
        if (TextUtils.isEmpty(questionStr)) {
            AlertUtils.getsingleton().toast("请填写报料内容后再提交");
            return;
        }
        String cityName = SharePreferenceU.getCity();
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(questionStr)) {
            // The same text is sent as both name and description.
            params.put("breakingName", questionStr);
            params.put("breakingDescribe", questionStr);
        }
        params.put("breakingType", 1);
        if (mMediaAdapter.getData().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            String thump = null;
            // Submission is refused while any item lacks an online path, that is, while its upload
            // has not finished.
            for (int i = 0; i < mMediaAdapter.getData().size(); i++) {if (!MyStringUtils.isString(mMediaAdapter.getData().get(i).getOnlinePath())) {
                    AlertUtils.getsingleton().toast("资源未上传完成，请上传完成后发布");
                    return;
                }
                String newsPic = mMediaAdapter.getData().get(i).getOnlinePath();
                // A video item's thumbnail link is kept; with several videos the last would win,
                // though onAddMedia lets only one in.
                if (mMediaAdapter.getData().get(i).isVideo()) {
                    thump = (mMediaAdapter.getData().get(i).getThumbUrl());
                }
                if (!TextUtils.isEmpty(newsPic)) {
                    stringBuilder.append(newsPic);
                    // Commas go only between items, so links a and b give "a,b" with no trailing
                    // comma.
                    if (i < mMediaAdapter.getData().size() - 1) {
                        stringBuilder.append(",");
                    }
                }
            }
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                // A leading comma is stripped, so the list never starts with an empty entry.
                if (stringBuilder.toString().startsWith(",")) {
                    params.put("fileUrl", stringBuilder.substring(1));
                } else {
                    params.put("fileUrl", stringBuilder.toString());
                }
            }
            Log.e("返回值", thump + "");
            if (MyStringUtils.isString(thump)) {
                Log.e("返回值", thump + "");
                params.put("thumbUrl", thump);
            }
        } else {
            // Without media the key is still sent, as an empty string.
            params.put("fileUrl", "");
        }
        params.put("city", cityName);
        params.put("newsOrigin", 2);
        // The tenant id is a fixed string, the same value PublishUtil sends.
        params.put("tenantId", "158");
        params.put("userId", SharePreferenceU.getUserId());
        // A separate dialog that cannot be cancelled blocks the screen until the request callback
        // runs.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        service.saveDisclosure(params)

                .enqueue(new MyBaseCallback<BaseEntity<DisclosureBean>>(this) {
                    @Override
                    public void onSuccess(BaseEntity<DisclosureBean> disclosureBeanBaseEntity) {
                        super.onSuccess(disclosureBeanBaseEntity);
                        dialog.dismiss();
                        showToast("提交成功");
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        dialog.dismiss();
                        LogUtils.i("fjksajoifdsa", msg);
                    }

                });
    }


    /**
     * Decides what may be added from the current list: nothing after a video, more images while
     * under nine, and a choice of type only when the list is empty.
     */
    @Override
    public void onAddMedia() {
        //未登录时，跳转至登录页面
        if(!AppHelper.isLogined()){
            AppHelper.jumpLogin(this);
            return;
        }
        if (!mMediaAdapter.getData().isEmpty()) {
            // Checking item 0 is enough because a video is only ever accepted into an empty list.
            if (mMediaAdapter.getData().get(0).isVideo()) {
                AlertUtils.getsingleton().toast("最多上传一个视频");
                return;
            }
            // With 9 images a toast shows and no picker opens; with 8, one more may be picked.
            if (mMediaAdapter.getData().size() >= maxImageCount) {
                AlertUtils.getsingleton().toast(String.format("最多上传%d张图片", maxImageCount));
            } else {
                openPic(false);
            }
        } else {
            // Only an empty list offers the video option.
            popupForFileSelect.show(new PopupForFileSelect.OnSelectType() {
                @Override
                public void onSelect(boolean isVideo) {
                    openPic(isVideo);
                }
            });
        }
    }

    /**
     * 选择图片\视频
     *
     * @param isVideo
     */
    @SuppressLint("CheckResult")
    private void openPic(final boolean isVideo) {
        // The video path is only reached with an empty list, giving 1; for images it is 9 minus
        // the current count, e.g. 4 existing items leave 5.
        final int remaincount;
        if (isVideo) remaincount = maxVideoCount - mMediaAdapter.getData().size();
        else remaincount = maxImageCount - mMediaAdapter.getData().size();
        RxPermissions rxPermissions = new RxPermissions(this);
        // Storage and camera are both requested because the picker also allows capture; the picker
        // opens only when the result is true.
        rxPermissions.request(permission.WRITE_EXTERNAL_STORAGE, permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openPictureSelecter(isVideo, remaincount);
                        } else {
                            PermissionTipUtil.tip(PaikePublishActivity.this, "拍照，存储");
                        }
                    }
                });
    }


    /**
     * 调用相册、视频相册
     */
    private void openPictureSelecter(boolean isVideo, int remaincount) {
        // One media type per picker session, numbered selection capped at remaincount, capture
        // through the app's file provider; request code 107 is matched in onActivityResult.
        Matisse
                .from(this)
                .choose(isVideo ? MimeType.ofVideo() : MimeType.ofImage(), false)
                .showSingleMediaType(true)//显示单一媒体类型
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.brivovo.mammoth.fileprovider"))//支持拍照
                .countable(true)
                .maxSelectable(remaincount)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new MyGlideEngine())
                .forResult(107);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled pickers are ignored.
        if (107 == requestCode && Activity.RESULT_OK == resultCode) {
            List<UpLoadImgBean> temp = UpLoadImgBean.result(data);
            if (temp == null || temp.isEmpty()) return;
            // resultEntitys holds only the latest selection. withRx takes its own copy and pairs it
            // index by index with the compressed files, so a later pick leaves this batch intact.
            resultEntitys.clear();
            resultEntitys.addAll(temp);
            List<UpLoadImgBean> dates = mMediaAdapter.getData();

            // Mixing rules: nothing is added after an existing video, and no video joins existing
            // images; in both cases the whole pick is dropped.
            if (!dates.isEmpty()) {
                if (dates.get(0).isVideo()) {
                    AlertUtils.getsingleton().toast("最多上传一个视频");
                    return;
                }
                for (UpLoadImgBean entity : resultEntitys) {
                    if (entity.isVideo()) {
                        AlertUtils.getsingleton().toast("请单独上传视频内容");
                        return;
                    }
                }
            }

            // The first picked item decides the path: images are all appended and compressed
            // together, while for a video only the first item is kept.
            UpLoadImgBean first = resultEntitys.get(0);
            if (!first.isVideo()) {
                List<String> images = new ArrayList<>();
                for (UpLoadImgBean resultEntity : resultEntitys) {
                    images.add(resultEntity.getLocalPath());
                    mMediaAdapter.getData().add(resultEntity);
                }
                withRx(images);
            } else {
                mMediaAdapter.getData().add(first);
                compressVideo(first);
            }
            // The grid refreshes at once, so items show before compression or upload finishes.
            mMediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 压缩视频
     */
    private void compressVideo(final UpLoadImgBean first) {
        // Compresses into the video folder. On success the compressed file is uploaded and on
        // failure the original is uploaded. A result under 1000 bytes is not uploaded.
        VideoCompress.compressVideoLow(first.getLocalPath(), getVideoPath(), 4, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                startDate = new Date();
                Log.e("compressVideo----", "开始压缩时间：" + new SimpleDateFormat("HH:mm:ss").format(startDate));
                Log.e("compressVideo----", "压缩前大小：" + first.getSize() / 1000 + "K");
                // An estimate from the byte size, e.g. 20,000,000 bytes gives 60, passed to the
                // adapter's video progress.
                long time = first.getSize() * 3 / 1000000;
                mMediaAdapter.startVideoProgress(time);
            }

            @Override
            public void onSuccess(String outPath) {
                Log.e("compressVideo----", "压缩成功：" + outPath);
                Date endDate = new Date();
                Log.e("compressVideo----", "结束压缩：" + new SimpleDateFormat("HH:mm:ss").format(endDate));
                Log.e("compressVideo----", "压缩耗时：" + (endDate.getTime() - startDate.getTime()));
                File temp = new File(outPath);
                Log.e("compressVideo----", "压缩后大小：" + temp.length() / 1000 + "K");
                // Integer division makes any file under 1000 bytes count as 0, e.g. 999 bytes. The
                // item then stays in the list without an online path, so updateData refuses to
                // submit.
                if (temp.length() / 1000 == 0) {
                    Log.e("compressVideo----", "压缩后太小！！！");
                    return;
                }
                first.setCompressPath(outPath);
                uploadFile(first);
            }

            @Override
            public void onFail() {
                Log.e("compressVideo----", "压缩失败");
                // The original file is uploaded in place of a compressed one.
                first.setCompressPath(first.getLocalPath());
                uploadFile(first);
            }

            @Override
            public void onProgress(int percent) {
            }
        });
    }

    /**
     * Starts a resumable upload of one item. Success is recorded only when the uploader reports a
     * non-empty link; an error removes the item from the list.
     */
    private void uploadFile(final UpLoadImgBean mediaEntity) {
        LogUtils.i("Jfldksjalfkda", mediaEntity.getLocalPath());
        // Cleared first, so the item counts as pending until onFinish sets it again.
        mediaEntity.setUploaded(false);
        //  file upload service call
        UpLoadFileUtil api = new UpLoadFileUtil();
        api.setOnUploadChangeListener(new UpLoadFileUtil.OnUploadChangeListener() {
            @Override
            public void onFinish(TusUploader uploader) {
                // Without a link nothing changes, and the item keeps no online path.
                if (uploader != null && uploader.getTusHeaderBean() != null && MyStringUtils.isString(uploader.getTusHeaderBean().getLink())) {
                    Log.e("返回值", GSON.toJson(uploader.getTusHeaderBean().getThump()));
                    mediaEntity.setOnlinePath(uploader.getTusHeaderBean().getLink());
                    mediaEntity.setThumbUrl(uploader.getTusHeaderBean().getThump());
                    mediaEntity.setUploaded(true);
                    try {
                        // Only a local file under the app's image directory is deleted after
                        // upload; files elsewhere are left in place.
                        if (mediaEntity.getLocalPath().startsWith(Constant.File.IMG_DIR)) {
                            FileUtils.deleteFile(mediaEntity.getLocalPath());
                        }
                    } catch (SecurityException ignored) {
                    }
                    mMediaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Exception e) {
                // resumeUpload reports upload errors on its worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertUtils.getsingleton().toast("资源上传失败，请重新选择");
                        // Removing the item frees its slot so the user can pick again.
                        mMediaAdapter.getData().remove(mediaEntity);
                        mMediaAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).resumeUpload(mediaEntity, this);
    }

    /**
     * 初始化并获取图片路径
     *
     * @return
     */
    private String getImgPath() {
        // mkdirs creates the directory when it is missing; the same path is returned either way.
        String dir = Constant.File.IMG_DIR;
        if (new File(dir).mkdirs()) return dir;
        return dir;
    }

    /**
     * 初始化并获取视频路径
     *
     * @return
     */
    private String getVideoPath() {
        // Makes sure the folder exists as a directory: a plain file with that name is deleted and
        // replaced by a folder.
        FileUtils.ensureHomeDir();
        File folder = new File(Constant.File.VIDEO_COM);
        if (folder.exists()) {
            if (!folder.isDirectory()) {
                folder.delete();
                folder.mkdir();
            }
        } else {
            folder.mkdir();
        }
        return folder.getPath();
    }

    //压缩组件
    private <T> void withRx(List<T> list) {
        // Compresses the picked images off the main thread, then uploads each item on the main
        // thread once the whole batch is done.
        mMediaAdapter.startCalcProgress();
        final List<UpLoadImgBean> batch = new ArrayList<>(resultEntitys);
        mCompositeDisposable.add(Flowable.just(list)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<T> list) throws Exception {
                        return Luban.with(PaikePublishActivity.this)
                                .setTargetDir(getImgPath())
                                .load(list)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("jsdaifueaew", throwable.getMessage());
                    }
                })
                .onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(@NonNull List<File> files) {
                        // Files are matched to items by index. An item without a file, e.g. the
                        // third when only two come back, is uploaded from its local path.
                        for (int i = 0; i < batch.size(); i++) {
                            UpLoadImgBean mediaEntity = batch.get(i);
                            if (files.size() > i) {
                                File compressedFile = files.get(i);
                                int[] imgInfo = computeSize(compressedFile);
                                // Shifting the length right by 10 gives kilobytes, e.g. 204800
                                // bytes gives 200k.
                                String compressInfo = String.format(Locale.CHINA, "压缩后参数：%d*%d, %dk", imgInfo[0], imgInfo[1], compressedFile.length() >> 10);
                                Log.i("jsdaifueaew", compressedFile.getAbsolutePath() + "===" + compressInfo);
                                mediaEntity.setCompressPath(compressedFile.getAbsolutePath());
                            } else {
                                mediaEntity.setCompressPath(mediaEntity.getLocalPath());
                            }
                            uploadFile(mediaEntity);
                        }
                    }
                }));
    }

    /**
     * Reads only the image bounds, without allocating pixels; the result feeds only the log line.
     */
    private int[] computeSize(File srcImg) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(srcImg.getAbsolutePath(), options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }
}
