/*
 * Runs a form for submitting a public tip: text content, reporter name and phone, a
 * public/anonymous choice, and either up to nine images or one video. Picked media go into the
 * MediaAdapter list. Each item is compressed (Luban for images, VideoCompress for video) and then
 * uploaded through UpLoadFileUtil, which stores the online link back on that UpLoadImgBean.
 * submit() builds the request only once every item in the adapter list has an online path, then
 * posts it through the service created in initView. The adapter's data list is the shared state
 * that picking, compressing, uploading, failure removal and form reset all change in place.
 */
package com.brivovo.mammoth.m_disclosure;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.donkingliang.headerviewadapter.adapter.HeaderViewAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.brivovo.mammoth.AppHelper;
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
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.network.UpLoadFileUtil;
import com.brivovo.mammoth.personview.AlerDialog;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.util.MyGlideEngine;
import com.brivovo.mammoth.util.MyStringUtils;
import com.brivovo.mammoth.util.PermissionTipUtil;
import com.brivovo.mammoth.util.tus.TusUploader;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.vincent.videocompressor.VideoCompress;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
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
 * The form is not a separate screen: it is a header view on the RecyclerView, and the fragment
 * itself receives the add-media callback from MediaAdapter and the submit button click.
 */
public class DisclosurePublishFragment extends BaseDisclosureFragment implements MediaAdapter.OnAddMediaListener, View.OnClickListener {
    @BindView(R.id.swipe_disclosure_dis)
    SwipeRefreshLayout swipeRefreshLayout;
    private boolean isLoadComplete;
    @BindView(R.id.rcy_disclosure_dis)
    RecyclerView mRecyclerView;
    private DisclosureDisAdapter mAdapter;
    int page = 1;
    private View headView;
    RecyclerView headView_recyclerView;
    EditText headView_editDisclosureName, headView_editDisclosureTel;
    CheckBox headView_ckxDisclosureIsOpen;
    TextView headView_tvDisclosureSubmission;
    private MediaAdapter mMediaAdapter;

    private Date startDate;
    EditText headView_editDisclosureContext;
    private TextView nametext;
    private ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();
    private TextView phonetext;
    PopupForFileSelect popupForFileSelect;

    @Override
    public void onTextSizeChanged() {
        super.onTextSizeChanged();
        // All header views are assigned together in initView, so a null content field means
        // initView has not run yet and none of the other views may be touched.
        if (headView_editDisclosureContext != null) {
            headView_editDisclosureContext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            phonetext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            headView_editDisclosureTel.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            nametext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            headView_editDisclosureName.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            headView_ckxDisclosureIsOpen.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_13());
            headView_tvDisclosureSubmission.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());

        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_disclosure_dis;
    }

    @Override
    public void initView() {
        // service is assigned here and used later by submit(), so submit depends on initView
        // having run first.
        popupForFileSelect=new PopupForFileSelect(getActivity());
        service = SAASRetrofitFactory.createPaikeApi();
        // attachToRoot is false because HeaderViewAdapter adds the header itself. Passing
        // viewGroup still lets the root's layout params be resolved.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_disclosure_dis, viewGroup, false);
        ImageView img = (ImageView) headView.findViewById(R.id.img);
        headView_editDisclosureContext = (EditText) headView.findViewById(R.id.edit_disclosure_context);
        nametext = (TextView) headView.findViewById(R.id.nametext);
        phonetext = (TextView) headView.findViewById(R.id.phonetext);
        headView_recyclerView = (RecyclerView) headView.findViewById(R.id.rcy_disclosure_photo);
        headView_editDisclosureName = (EditText) headView.findViewById(R.id.edit_disclosure_name);
        headView_editDisclosureTel = (EditText) headView.findViewById(R.id.edit_disclosure_tel);
        headView_ckxDisclosureIsOpen = (CheckBox) headView.findViewById(R.id.ckx_disclosure_is_open);
        headView_tvDisclosureSubmission = (TextView) headView.findViewById(R.id.tv_disclosure_submission);
        headView_tvDisclosureSubmission.setOnClickListener(this);

        // Media thumbnails are shown in a vertical grid with four per row. The MediaAdapter gets
        // maxImageCount as its limit.
        headView_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        mMediaAdapter = new MediaAdapter(this, getActivity(), maxImageCount);

        headView_recyclerView.setAdapter(mMediaAdapter);
        mMediaAdapter.setOnItemClickListener(new MediaAdapter.OnItemClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onItemClick(int position, View v) {
                // On every tap, localMediaArrayList is rebuilt from the adapter data. Each item
                // uses its compressed path when one is set and its original local path otherwise.
                // fromIterable with a plain Consumer runs synchronously on this thread.
                if (mMediaAdapter.getData().size() > 0) {
                    localMediaArrayList.clear();
                    Flowable.fromIterable(mMediaAdapter.getData()).subscribe(new Consumer<UpLoadImgBean>() {
                        @Override
                        public void accept(UpLoadImgBean mediaEntity) throws Exception {
                            localMediaArrayList.add(new LocalMedia(TextUtils.isEmpty(mediaEntity.getCompressPath()) ? mediaEntity.getLocalPath() : mediaEntity.getCompressPath(), 0, PictureMimeType.ofImage(), "image"));
                        }
                    });
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DisclosureDisAdapter(getActivity());
        // Wrapping DisclosureDisAdapter lets the form header scroll together with the list rows
        // below it.
        HeaderViewAdapter headerViewAdapter = new HeaderViewAdapter(mAdapter);
        headerViewAdapter.addHeaderView(headView);

        mRecyclerView.setAdapter(headerViewAdapter);

        // Pull-to-refresh is turned off, so the SwipeRefreshLayout only acts as a container here.
        swipeRefreshLayout.setEnabled(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // These are the same sizes onTextSizeChanged applies, so the form starts out matching the
        // current text-size setting.
        headView_editDisclosureContext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
        phonetext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
        headView_editDisclosureTel.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
        nametext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
        headView_editDisclosureName.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
        headView_ckxDisclosureIsOpen.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_13());
        headView_tvDisclosureSubmission.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());

    }

    @Override
    public void initViewAfter() {

    }

    @Override
    public void onAddMedia() {
        // Adding media requires a logged-in user; otherwise the login screen is opened instead.
        if (!AppHelper.isLogined()) {
            AppHelper.jumpLogin(getActivity());
        } else {
            /********图片和视频一起选取**************/
            if (!mMediaAdapter.getData().isEmpty()) {
                if (mMediaAdapter.getData().get(0).isVideo()) {
                    AlertUtils.getsingleton().toast("最多上传一个视频");
                    return;
                } else {
                    if (mMediaAdapter.getData().size() < maxImageCount) {
                        openPic(false);
                    } else {
                        AlertUtils.getsingleton().toast(String.format("最多上传%d张图片", maxImageCount));
                        return;
                    }

                }
            } else {
                popupForFileSelect.show(new PopupForFileSelect.OnSelectType() {
                    @Override
                    public void onSelect(boolean isVideo) {
                        openPic(isVideo);
                    }
                });
            }
        }
    }

    /**
     * The limits apply to the whole adapter list, not to one pick: nine images or exactly one
     * video, never both.
     */
    static final int maxImageCount = 9;
    static final int maxVideoCount = 1;

    @SuppressLint("CheckResult")
    private void openPic(boolean isVideo) {
        // The remaining slots are computed before the permission prompt and captured for the
        // callback. For example, a video pick on an empty list gives 1 - 0 = 1, and images with 4
        // already added give 9 - 4 = 5.
        int remaincount = isVideo ? (maxVideoCount - mMediaAdapter.getData().size()) : (maxImageCount - mMediaAdapter.getData().size());
        new RxPermissions(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // Both storage and camera permissions must be granted, because the picker
                        // also offers in-app capture. If either is refused, a hint naming both is
                        // shown and the picker does not open.
                        if (granted) {
                            openPictureSelecter(isVideo, remaincount);
                        } else {
                            PermissionTipUtil.tip(getActivity(), "拍照，存储");
                        }
                    }
                });
    }

    private void openPictureSelecter(boolean isVideo, int remaincount) {
        // The picker shows a single media type and caps the selection at remaincount. Request code
        // 107 must match the check in onActivityResult, or the result is ignored.
        Matisse.from(this)
                .choose(isVideo ? MimeType.ofVideo() : MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.brivovo.mammoth.fileprovider"))
                .countable(true)
                .maxSelectable(remaincount)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new MyGlideEngine())
                .forResult(107);
    }

    /**
     * Holds only the most recent pick result; it is cleared and refilled on each accepted
     * onActivityResult.
     */
    private List<UpLoadImgBean> resultEntitys = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code falls through without touching the list.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            List<UpLoadImgBean> resultEntityList = UpLoadImgBean.result(data);
            if (resultEntityList == null || resultEntityList.isEmpty()) {
                return;
            }
            // resultEntitys holds the current pick. withRx takes its own copy before compressing,
            // so a second pick arriving before compression finishes leaves the earlier batch intact.
            resultEntitys.clear();
            resultEntitys.addAll(resultEntityList);
            List<UpLoadImgBean> onlineList = mMediaAdapter.getData();
            // 对选择的文件进行二次校验
            if (!onlineList.isEmpty()) {
                // The picker's own limits are checked again here against the current list.
                // Anything added to a list that already holds a video is rejected, and a video
                // mixed into an image list is rejected as well. The whole pick is then dropped,
                // not just the offending item.
                if (onlineList.get(0).isVideo()) {
                    AlertUtils.getsingleton().toast("最多上传一个视频");
                    return;
                } else {
                    for (UpLoadImgBean item : resultEntitys) {
                        if (item.isVideo()) {
                            AlertUtils.getsingleton().toast("请单独上传视频内容");
                            return;
                        }
                    }
                }

            }
            // The first picked item decides how the batch is handled. Images are all added and
            // sent together to withRx. For a video, only the first entry is added and compressed,
            // matching the one-video limit.
            UpLoadImgBean first = resultEntitys.get(0);
            if (!first.isVideo()) {
                ArrayList<String> compressPaths = new ArrayList<>();
                for (UpLoadImgBean media : resultEntitys) {
                    compressPaths.add(media.getLocalPath());
                    mMediaAdapter.getData().add(media);
                }
                withRx(compressPaths);
            } else {
                mMediaAdapter.getData().add(first);
                compressVideo(first);
            }
            // The new items appear right away, before compression or upload finishes. submit()
            // blocks publishing until each one has an online path.
            mMediaAdapter.notifyDataSetChanged();
        }
    }

    private void compressVideo(final UpLoadImgBean first) {
        // The output goes into the directory from getVideoPath. The callbacks below run per item
        // and lead to uploadFile.
        VideoCompress.compressVideoLow(first.getLocalPath(), getVideoPath(), 4, new VideoCompress.CompressListener() {

            @Override
            public void onStart() {
                //Start Compress
                startDate = new Date();
                // startDate is a field so onSuccess can compute the elapsed compression time from
                // it.
                Log.e("compressVideo----", "开始压缩时间：" + new SimpleDateFormat("HH:mm:ss").format(startDate));
                Log.e("compressVideo----", "压缩前大小：" + first.getSize() / 1000 + "K");
                // The progress value is derived from the file size in bytes: size * 3 / 1,000,000.
                // For example, 20,000,000 bytes gives 60, which is passed to the adapter's video
                // progress.
                long durationForPro = (first.getSize()) * 3 / 1000000;
                mMediaAdapter.startVideoProgress(durationForPro);
            }

            @Override
            public void onSuccess(String comPath) {
                //Finish successfully
                Log.e("compressVideo----", "压缩成功：" + comPath);
                Date endDate = new Date();
                Log.e("compressVideo----", "结束压缩：" + new SimpleDateFormat("HH:mm:ss").format(endDate));
                Log.e("compressVideo----", "压缩耗时：" + (endDate.getTime() - startDate.getTime()));
                File file = new File(comPath);
                Log.e("compressVideo----", "压缩后大小：" + file.length() / 1000 + "K");
                // Output under 1000 bytes rounds down to 0 K. It is only logged: no compressed
                // path is set and no upload starts for this item.
                if (file.length() / 1000 == 0) {
                    Log.e("compressVideo----", "压缩后太小！！！");
                } else {
                    first.setCompressPath(comPath);
                    uploadFile(first);
                }
            }

            @Override
            public void onFail() {
                //Failed
                Log.e("compressVideo----", "压缩失败");
                // If compression fails, the original file is uploaded by pointing the compressed
                // path at the local path.
                first.setCompressPath(first.getLocalPath());
                uploadFile(first);

            }

            @Override
            public void onProgress(int percent) {
            }
        });
    }

    private String getVideoPath() {
        // Returns the video output directory. A plain file sitting at that path is deleted and
        // replaced by a directory, so the compressor always receives a directory path.
        FileUtils.ensureHomeDir();
        File dir = new File(Constant.File.VIDEO_COM);
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                dir.delete();
                dir.mkdir();
            }
        } else {
            dir.mkdir();
        }

        return dir.getPath();
    }

    private void uploadFile(UpLoadImgBean mediaEntity) {
        LogUtils.i("Jfldksjalfkda", mediaEntity.getLocalPath());
        // The item is marked not uploaded until the upload reports a usable link.
        mediaEntity.setUploaded(false);
        new UpLoadFileUtil().setOnUploadChangeListener(new UpLoadFileUtil.OnUploadChangeListener() {
            @Override
            public void onFinish(TusUploader tusUploader) {
                //上传资源完成
                if (tusUploader != null && tusUploader.getTusHeaderBean() != null && MyStringUtils.isString(tusUploader.getTusHeaderBean().getLink())) {
                    Log.e("返回值", GSON.toJson(tusUploader.getTusHeaderBean().getThump()));
                    mediaEntity.setOnlinePath(tusUploader.getTusHeaderBean().getLink());
                    mediaEntity.setThumbUrl(tusUploader.getTusHeaderBean().getThump());
                    mediaEntity.setUploaded(true);
                    try {
                        // Only files under Constant.File.IMG_DIR are deleted after upload, which
                        // covers the images Luban wrote through getImgPath. Picked originals
                        // elsewhere are left in place, and a SecurityException during deletion is
                        // ignored.
                        if (mediaEntity.getLocalPath().startsWith(Constant.File.IMG_DIR)) {
                            FileUtils.deleteFile(mediaEntity.getLocalPath());
                        }
                    } catch (SecurityException e) {

                    }
                    mMediaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onProgress(int progresse) {
                //上传资源进度
            }

            @Override
            public void onError(Exception e) {
                //上传资源失败
                // resumeUpload reports upload errors on its worker thread.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertUtils.getsingleton().toast("资源上传失败，请重新选择");
                        // A failed item is removed from the list, so submit() cannot be blocked by
                        // an item that will never get an online path.
                        mMediaAdapter.getData().remove(mediaEntity);
                        mMediaAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).resumeUpload(mediaEntity, getActivity());
    }

    private String getImgPath() {
        String path = Constant.File.IMG_DIR;
        File fileParent = new File(path);
        // mkdirs creates the directory when it is missing, and the same path is returned either
        // way. Luban writes its compressed images there.
        if (fileParent.mkdirs()) {
            return path;
        } else {
            return path;
        }

    }

    // 图片压缩 Rx 线程处理，避免界面卡顿
    private <T> void withRx(final List<T> paths) {
        // This copy pairs each compressed file with its bean by index. The order of paths built in
        // onActivityResult must match the order of resultEntitys, or files are attached to the
        // wrong beans.
        final List<UpLoadImgBean> batch = new ArrayList<>(resultEntitys);

        // Adding to mCompositeDisposable lets the base fragment dispose of the chain, so a pending
        // callback is not delivered after disposal.
        mCompositeDisposable.add(Flowable.just(paths)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<T> list) throws Exception {
                        return Luban.with(getActivity())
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
                        for (int i = 0; i < batch.size(); i++) {
                            UpLoadImgBean bean = batch.get(i);
                            // When Luban returns fewer files than the batch holds, the beans past
                            // the end fall back to their original local path. Every bean in the
                            // batch is still uploaded.
                            if (files.size() > i) {
                                File file = files.get(i);

                                int[] size = computeSize(file);
                                // file.length() >> 10 gives whole kilobytes; for example, 204,800
                                // bytes logs as 200k.
                                String info = String.format(Locale.CHINA, "压缩后参数：%d*%d, %dk", size[0], size[1], file.length() >> 10);
                                Log.i("jsdaifueaew", file.getAbsolutePath() + "===" + info);
                                bean.setCompressPath(file.getAbsolutePath());
                            } else {
                                bean.setCompressPath(bean.getLocalPath());
                            }

                            uploadFile(bean);
                        }
                    }
                }));
    }

    /**
     * With inJustDecodeBounds set, decodeFile reads only the image header and allocates no bitmap.
     * If the file cannot be decoded, both values are typically left at -1.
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


    private void submit() {
        // validate
        String disclosureTel = headView_editDisclosureTel.getText().toString().trim();
        int disclosureIsOpen = headView_ckxDisclosureIsOpen.isChecked() ? 1 : 0;//爆料发布方式，1公开，0匿名
        String disclosureContext = headView_editDisclosureContext.getText().toString().trim();
        String disclosureName = headView_editDisclosureName.getText().toString().trim();
        if (TextUtils.isEmpty(disclosureContext)) {
            AlertUtils.getsingleton().toast("请填写报料内容后再提交");
            return;
        }

        if (TextUtils.isEmpty(disclosureName)) {
            AlertUtils.getsingleton().toast("请填写您的姓名");
            return;
        }

        if (TextUtils.isEmpty(disclosureTel)) {
            AlertUtils.getsingleton().toast("请填写您的联系电话");
            return;
        }

        String cityId = SharePreferenceU.getCity();
        String thumbUrl = null;

        HashMap<String, Object> disclosureMap = new HashMap<>();
        disclosureMap.put("breakingType", 0);
        // The same content text fills both the name and the description fields of the request.
        disclosureMap.put("breakingName", disclosureContext);
        disclosureMap.put("breakingDescribe", disclosureContext);
        disclosureMap.put("breakingPeople", disclosureName);
        disclosureMap.put("breakingPhone", disclosureTel);

        // A single item without an online path aborts the whole submit. This covers items still
        // compressing or uploading, and items whose compression produced no upload.
        if (mMediaAdapter.getData().size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mMediaAdapter.getData().size(); i++) {
                if (MyStringUtils.isString(mMediaAdapter.getData().get(i).getOnlinePath())) {
                    String item = mMediaAdapter.getData().get(i).getOnlinePath();
                    if (mMediaAdapter.getData().get(i).isVideo()) {
                        thumbUrl = mMediaAdapter.getData().get(i).getThumbUrl();
                    }
                    // URLs are joined with commas. For example, two uploaded items with links a
                    // and b give "a,b". A comma is added after every entry except the last index.
                    if (!TextUtils.isEmpty(item)) {
                        sb.append(item);
                        if (i < mMediaAdapter.getData().size() - 1) {
                            sb.append(",");
                        }
                    }
                } else {
                    AlertUtils.getsingleton().toast("资源未上传完成，请上传完成后发布");
                    return;
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                // A leading comma is removed before the list is sent as fileUrl.
                if (sb.toString().startsWith(",")) {
                    disclosureMap.put("fileUrl", sb.substring(1));
                } else {
                    disclosureMap.put("fileUrl", sb.toString());
                }
            }
            // thumbUrl holds the thumb of the last video item seen. The one-video limit means
            // there is at most one.
            if (MyStringUtils.isString(thumbUrl)) {
                Log.e("返回值", thumbUrl + "");
                disclosureMap.put("thumbUrl", thumbUrl);
            }
        } else {
            // With no media, fileUrl is sent as an empty string instead of being left out.
            disclosureMap.put("fileUrl", "");
        }
        disclosureMap.put("publicFlag", disclosureIsOpen);//是否公开，1公开，0匿名
        disclosureMap.put("city", cityId);
        disclosureMap.put("newsOrigin", 2);
        disclosureMap.put("tenantId", "158");//租户号
        disclosureMap.put("userId", SharePreferenceU.getUserId());

        // The loading dialog is dismissed in both the success and failure callbacks.
        final LoadingDialog receiveDialog = new LoadingDialog(getActivity());
        receiveDialog.show();
        service.saveDisclosure(disclosureMap).enqueue(new MyBaseCallback<BaseEntity<DisclosureBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseEntity<DisclosureBean> response) {
                super.onSuccess(response);
                receiveDialog.dismiss();
                // The form is cleared only after the user closes the confirmation dialog. Text
                // fields and the media list are reset, but the public/anonymous checkbox keeps its
                // state.
                new AlerDialog(getActivity(), "已提交您的报料", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        headView_editDisclosureTel.getText().clear();
                        headView_editDisclosureTel.clearFocus();
                        headView_editDisclosureContext.getText().clear();
                        headView_editDisclosureContext.clearFocus();
                        headView_editDisclosureName.getText().clear();
                        headView_editDisclosureName.clearFocus();
                        mMediaAdapter.getData().clear();
                        mMediaAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onFail(String err) {
                super.onFail(err);
                receiveDialog.dismiss();
                // On failure the dialog closes and the entered form and media stay in place, so
                // the user can try again.
                LogUtils.i("fjksajoifdsa", err);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submitting requires login, the same rule as adding media; otherwise the login screen is
        // opened.
        if (id == R.id.tv_disclosure_submission) {
            if (AppHelper.isLogined()) {
                submit();
            } else {
                AppHelper.jumpLogin(getActivity());
            }
        }
    }
}
