/*
 * Shows and edits the signed-in user's profile: nickname, signature, gender, city, birthday and
 * avatar. onCreate fills the labels from shared preferences at once, then getUserInfo replaces
 * them with the server's copy. Each text, gender or date edit goes to updateInfo, which posts one
 * field and, on code 0, writes the value back to preferences and the label. The avatar runs as a
 * chain: gallery pick or camera capture, then the system crop into crop_head.jpg, then JPEG
 * re-encode, Luban compression, upload, and finally updateInfo(5). When permissions are missing,
 * curAction remembers which of pick or capture to resume.
 */
package com.brivovo.mammoth.m_mine;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FileUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.utils.NativeImageLoader;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.m_common.utils.PermissionUtil;
import com.brivovo.mammoth.model.EventBusIconBean;
import com.brivovo.mammoth.model.EventBusJJBean;
import com.brivovo.mammoth.model.EventBusNameBean;
import com.brivovo.mammoth.model.mybeans.Result;
import com.brivovo.mammoth.model.mybeans.User;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.network.UpLoadFileUtil;
import com.brivovo.mammoth.personview.AlerDialog;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.util.tus.TusUploader;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.brivovo.mammoth.widgets.StrInputDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import top.zibin.luban.Luban;

/**
 * A single onClick handles every clickable row, switching on the view id; the row listeners are
 * wired in onCreate.
 */
public class PersonalinfoActivity extends BaseActivity implements View.OnClickListener {
    AvatarImageView headimg;
    private TextView usernametext,  signaturetext,
            gendertext, regiontext;
    TextView birthText,nicktext;
    LoadingDialog loadingDialog;
    StrInputDialog strInputDialog;
    AlerDialog alerDialog;
    /**
     * These request codes are passed to startActivityForResult and matched in onActivityResult;
     * pick and capture are also stored in curAction.
     */
    private static final int REQUEST_CODE_IMG_PICK = 1;
    private static final int REQUEST_CODE_IMG_CAPTURE = 2;
    private static final int REQUEST_CODE_IMG_CROP = 3;
    /**
     * -1 means no pending action. It is set to pick or capture only when the permission check
     * fails, so onRequestPermissionsResult knows what to start once every permission is granted.
     */
    int curAction = -1;
    /**
     * The server exchanges gender as the strings "1" and "0", and every comparison against them
     * uses equals.
     */
    String sex_man = "1";
    String sex_woman = "0";
    /**
     * Both the gallery and the camera paths check this whole array, so picking from the gallery
     * also asks for the camera permission.
     */
    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        // Preferences must be initialised before the read calls below, which fill the labels from
        // the local cache.
        SharePreferenceU.initPrefers(this);
        setContentView(R.layout.activity_personinformation);
        ScreenUtils.setStatusBarWhite(this);
        findViewById(R.id.backimg).setOnClickListener(this);
        headimg = (AvatarImageView) findViewById(R.id.headimg);
        headimg.setOnClickListener(this);
        usernametext = (TextView) findViewById(R.id.usernametext);
        nicktext=(TextView) findViewById(R.id.nicktext);
        signaturetext = (TextView) findViewById(R.id.signaturetext);
        gendertext = (TextView) findViewById(R.id.gendertext);
        birthText= (TextView) findViewById(R.id.birthtext);
        regiontext = (TextView) findViewById(R.id.regiontext);
        findViewById(R.id.nicklayout).setOnClickListener(this);
        findViewById(R.id.signaturelayout).setOnClickListener(this);
        findViewById(R.id.genderlayout).setOnClickListener(this);
        findViewById(R.id.birthlayout).setOnClickListener(this);
        findViewById(R.id.regionlayout).setOnClickListener(this);
        // An empty cached icon falls back to the bundled default avatar; otherwise Glide loads the
        // URL with the shared smallpics options.
        String headurl = SharePreferenceU.read("USER_ICON", "");
        if (TextUtils.isEmpty(headurl)) {
            Glide.with(this).load(R.drawable.avatar_default).apply(smallpics)
                    .into(headimg);
        } else {
            Glide.with(this).load(headurl).apply(smallpics)
                    .into(headimg);
        }
        nicktext.setText(SharePreferenceU.read("USER_NICKNAME", ""));
        signaturetext.setText(SharePreferenceU.read("USER_SIGN", ""));
        // Defaulting to sex_man means a user with no cached gender is shown the male label.
        String gender = SharePreferenceU.read("USER_GENDER", sex_man);
        gendertext.setText(gender.equals(sex_man) ? "男" : "女");
        birthText.setText(SharePreferenceU.read("USER_BIRTHDAY", ""));
        regiontext.setText(SharePreferenceU.read("USER_CITY", ""));
        // The date picker opens on today's date until the user picks one; Calendar.MONTH is
        // zero-based, so mMonth is later printed as mMonth + 1.
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        mYear = ca.get(Calendar.YEAR); //获取年月日
        mMonth = ca.get(Calendar.MONTH); //获取到的月份是从0开始计数
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        getUserInfo();
    }

    /**
     * Network errors are ignored, so the cached values filled in by onCreate stay on screen.
     */
    private void getUserInfo() {
        NetUtils.getUserInfo(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getUserInfo",response);
                        // The response may arrive after the activity has been destroyed; returning
                        // here keeps it from touching dead views.
                        if (isDestroyed()) return;
                        User user = new Gson().fromJson(response, User.class);
                        setUserData(user);
                    }
                });
    }

    /**
     * Replaces the labels with the server's values but writes nothing back to preferences, so the
     * cache only changes through updateInfo.
     */
    private void setUserData(User user) {
        User.ResultBean bean = user.getResult();
        usernametext.setText(bean.getMobile());
        // An empty icon sets the default drawable directly instead of going through Glide.
        if (TextUtils.isEmpty(bean.getIcon())) {
            headimg.setImageResource(R.drawable.avatar_default);
        } else
            Glide.with(this).load(bean.getIcon()).apply(smallpics).into(headimg);
        nicktext.setText(bean.getNickname());
        // A null gender leaves the cached label as it is; any other value that is not "1" shows
        // the female label.
        if (bean.getGender()!=null)
        gendertext.setText(sex_man.equals(bean.getGender())?"男":"女");
        regiontext.setText(bean.getCity());

        signaturetext.setText(bean.getSignature());

        birthText.setText(bean.getBirthday());
    }

    /**
     * With sticky = true, EventBus delivers the last posted EventBusJJBean on registration as well
     * as on later posts, so a signature edited on another screen appears here.
     */
    @Subscribe(sticky = true)
    public void onSignatureEdited(EventBusJJBean b){
        signaturetext.setText(b.jianjie);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                finish();
                break;
            case R.id.headimg:
                // Builds a chooser dialog from dialog_select_photo; each option dismisses the
                // dialog before it checks permissions.
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                View typeview = View.inflate(this,
                        R.layout.dialog_select_photo, null);
                TextView gallery = (TextView) typeview
                        .findViewById(R.id.tv_select_gallery);
                TextView capture = (TextView) typeview
                        .findViewById(R.id.tv_select_camera);
                //相册选择
                gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // A non-empty result from checkPermissionArray sends the permission
                        // request instead and records REQUEST_CODE_IMG_PICK, so pick() starts from
                        // onRequestPermissionsResult rather than here.
                        if (PermissionUtil.checkPermissionArray(PersonalinfoActivity.this, permissions).length != 0){
                            curAction = REQUEST_CODE_IMG_PICK;
                            PermissionUtil.requestPermissionsWrapper(PersonalinfoActivity.this, permissions,0);
                            return;
                        }
                        pick();
                    }
                });
                capture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Same gate as the gallery option, recording REQUEST_CODE_IMG_CAPTURE so
                        // checkAndCapture runs after the grant.
                        if (PermissionUtil.checkPermissionArray(PersonalinfoActivity.this, permissions).length != 0){
                            curAction = REQUEST_CODE_IMG_CAPTURE;
                            PermissionUtil.requestPermissionsWrapper(PersonalinfoActivity.this, permissions,0);
                            return;
                        }
                        checkAndCapture();
                    }
                });

                dialog.setView(typeview);
                dialog.show();


                break;
            case R.id.nicklayout:
                // One StrInputDialog is shared by the nickname, signature and city rows. Each case
                // resets the title and replaces the confirm listener, so the value goes to
                // whichever update type was set last.
                if (strInputDialog == null)
                    strInputDialog = new StrInputDialog(PersonalinfoActivity.this);
                strInputDialog.resetTitle("修改昵称");
                // Type 1 is the nickname; updateInfo sends it as the wxNickname parameter.
                strInputDialog.setConfirm(new StrInputDialog.ConfirmListener() {
                    @Override
                    public void onComfirm(String con) {
                        strInputDialog.dismiss();
                        updateInfo(1, con);
                    }
                });
                strInputDialog.show();
                break;
            case R.id.signaturelayout:
                if (strInputDialog == null)
                    strInputDialog = new StrInputDialog(PersonalinfoActivity.this);
                strInputDialog.resetTitle("修改个人简介");
                // Type 2 is the signature; on success it is stored under USER_SIGN.
                strInputDialog.setConfirm(new StrInputDialog.ConfirmListener() {
                    @Override
                    public void onComfirm(String con) {
                        strInputDialog.dismiss();
                        updateInfo(2, con);
                    }
                });
                strInputDialog.show();
                break;
            case R.id.genderlayout:
                // Checking a radio button dismisses the dialog and sends the change at once, with
                // no confirm step. Any button other than man_radiobtn maps to "0".
                final AlertDialog sexdialog = new AlertDialog.Builder(this).create();
                View v2 = View.inflate(this, R.layout.dialog_sex_choose, null);
                RadioGroup mRoot = (RadioGroup) v2.findViewById(R.id.root);
                mRoot.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        sexdialog.dismiss();
                        String t;
                        if (checkedId == R.id.man_radiobtn) {
                            t = "1";
                        } else {
                            t = "0";
                        }
                        updateInfo(3, t);
                    }
                });
                sexdialog.setView(v2);
                sexdialog.show();

                break;
            case R.id.birthlayout:
                // The picker opens on mYear, mMonth and mDay. Those fields are overwritten on
                // every selection, even one that is later rejected.
                new DatePickerDialog(PersonalinfoActivity.this, mdateListener, mYear, mMonth, mDay).show();
                break;
            case R.id.regionlayout:
                if (strInputDialog == null)
                    strInputDialog = new StrInputDialog(PersonalinfoActivity.this);
                strInputDialog.resetTitle("修改城市");
                // Type 4 is the city, sent as the city parameter.
                strInputDialog.setConfirm(new StrInputDialog.ConfirmListener() {
                    @Override
                    public void onComfirm(String con) {
                        strInputDialog.dismiss();
                        updateInfo(4, con);
                    }
                });
                strInputDialog.show();
                break;
        }
    }

    /**
     * These hold the last chosen date, or today's date from onCreate; mMonth is zero-based.
     */
    int mYear;
    int mMonth;
    int mDay;
    /**
     * Rejects only a year after the current one, so a later date within this year passes. The
     * string has no zero padding: year 2001, month index 2, day 5 gives "2001-3-5".
     */
    private DatePickerDialog.OnDateSetListener mdateListener =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                    mYear = year;
                    mMonth = month;
                    mDay = dayOfMonth;
                    Calendar c = Calendar.getInstance();
                    int ny = c.get(Calendar.YEAR);
                    if (mYear > ny) {
                        AlertUtils.getsingleton().toast("日期不正确");
                        return;
                    }
                    updateInfo(6, mYear + "-" + (mMonth + 1) + "-" + mDay);
                }

            };
    /**
     * Opens the system picker on external images; the chosen URI comes back in onActivityResult
     * under REQUEST_CODE_IMG_PICK and goes straight to cropPhoto.
     */
    private void pick() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);//系统常量， 启动选取图片的Activity

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*"); //type是使用哪种Action，而data是关联的数据用于显示或者让用户编辑。

        startActivityForResult(intent, REQUEST_CODE_IMG_PICK); //利用startActivityForResult 的机制启动Activity，以此在处理完用户选择之后可返回一些信息，详情见onActivityResult()。
    }


    /**
     * The camera writes its photo to IMG_DIR/camera.jpg, and onActivityResult rebuilds the same
     * path from headOriginName. Any old file is deleted first so a leftover photo is not reused.
     */
    private void checkAndCapture() {
        FileUtils.ensureImgDir();
        final String imgFileName = headOriginName;
        File targetFile = new File(Constant.File.IMG_DIR, imgFileName);
        if (targetFile.exists()) {
            targetFile.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(this, "com.brivovo.mammoth.fileprovider", targetFile);
        } else {
            imageUri = Uri.fromFile(new File(Constant.File.IMG_DIR, imgFileName));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_IMG_CAPTURE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog may still be showing from an updateInfo call; dismissing it here
        // keeps it from outliving the window.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Walks the results in order. The first denied permission whose rationale may still be shown
     * re-requests the whole set and returns. A denial marked "don't ask again" shows one lazily
     * built dialog instead. requestCode is not examined.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> deniedPermissionList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) { // 未允许
                String permission = permissions[i];
                deniedPermissionList.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) { // 未全部允许，首次拒绝
                    if (permissions != null || permissions.length != 0) {
                        PermissionUtil.requestPermissionsWrapper(this, permissions,0);
                        return;
                    }
                } else { // 拒绝并选择“不再提醒”
                    if (alerDialog == null) {
                        // Both buttons finish the activity; the positive one first opens this
                        // app's details page in system settings so the user can grant the
                        // permission by hand.
                        alerDialog = new AlerDialog(this, "请授予必要权限,否则应用可能无法正常使用", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent,0);
                                finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                    }
                    // The dialog is created once and reused, so several permanently denied
                    // permissions in one result show it only once.
                    if (!alerDialog.isShowing())
                        alerDialog.show();
                }
            }
        }
        // The saved action resumes only when nothing was denied. curAction is not reset here, so a
        // later full grant repeats the same action.
        if (deniedPermissionList.size() == 0){
            if (curAction == REQUEST_CODE_IMG_PICK){
                pick();
            }else if (curAction == REQUEST_CODE_IMG_CAPTURE){
                checkAndCapture();
            }
        }
    }

    /**
     * Requests chain through this method: a pick or a capture leads to cropPhoto, and the crop
     * result leads to uploadBitmap.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_IMG_PICK:
                if (resultCode == RESULT_OK) {
                    // If starting the crop throws a RuntimeException, the picked image is decoded
                    // as a thumbnail of up to 500x500 and uploaded with no crop step.
                    try {
                        Uri sourceUri = data.getData();
                        cropPhoto(sourceUri);
                    } catch (RuntimeException e) {
                        Bitmap bitmap = NativeImageLoader.getInstance(this)
                                .decodeThumbBitmapFromUri(data.getData(), 500, 500);
                        if (bitmap != null) {
                            uploadBitmap(bitmap);
                        }
                    }
                }
                break;
            case REQUEST_CODE_IMG_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // The capture intent carries no data URI back, so the source is rebuilt from
                    // the file name given in checkAndCapture, with the same API split.
                    File targetFile = new File(Constant.File.IMG_DIR, headOriginName);
                    Uri sourceUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sourceUri = FileProvider.getUriForFile(this, "com.brivovo.mammoth.fileprovider", targetFile);
                    } else {
                        sourceUri = Uri.fromFile(targetFile);
                    }
                    cropPhoto(sourceUri);
                }
                break;

            // Decoding reads headCropedUri, the file cropPhoto told the crop activity to write. A
            // missing file leaves bitmap null, and uploadBitmap then shows its "cannot get image"
            // toast.
            case REQUEST_CODE_IMG_CROP:
                if (data != null) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(headCropedUri));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    uploadBitmap(bitmap);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Re-encodes the bitmap as JPEG at quality 100 into crop_head.jpg, the same file the crop
     * wrote, then runs Luban on an io thread and returns to the main thread to upload.
     */
    private void uploadBitmap(final Bitmap bm) {
        if (bm != null) {
            LogUtils.i("Jfdklsjalkfda",bm.getHeight()+"=="+bm.getWidth());
            FileUtils.ensureImgDir();
            final String imgFileName =   headCropedName;
            final File targetFile = new File(Constant.File.IMG_DIR, imgFileName);


            // Deleting first makes FileOutputStream write a fresh file rather than over the crop
            // output it was decoded from.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(targetFile);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }

            // Luban needs a Context inside the io-thread function, so the activity is captured
            // here.
            PersonalinfoActivity activity = PersonalinfoActivity.this;
            // 压缩后再上传
            Flowable.just(targetFile)
                    .observeOn(Schedulers.io())
                    .map(new Function<File, File>() {
                        @Override
                        public File apply(File file) throws Exception {
                            return Luban.with(activity)
                                    .load(file)
                                    .get(Constant.File.IMG_DIR+"/"+headCropedName);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(@NonNull File file) throws Exception {
                            // The subscriber measures, logs and uploads targetFile. size >> 10
                            // converts bytes to KiB: 204800 bytes logs as 200k.
                            int[]wh_new=computeSize(targetFile);
                            long size=targetFile.length();
                            String tmpstr= String.format(Locale.CHINA, "压缩后参数：%d*%d, %dk", wh_new[0], wh_new[1], size >> 10);
                            Log.i("PersonalinfoActivity", targetFile.getAbsolutePath()+"==="+tmpstr);
                            uploadFile(targetFile);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            AlertUtils.getsingleton().toast("头像修改失败");
                        }
                    });
        } else {
            AlertUtils.getsingleton().toast("无法获取图片");
        }
    }

    /**
     * Progress is ignored. On success, the link from the TusUploader header bean becomes the new
     * icon through updateInfo(5), which stores it and reloads the avatar.
     */
    private void uploadFile(File targetFile) {
        new UpLoadFileUtil().setOnUploadChangeListener(new UpLoadFileUtil.OnUploadChangeListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(Exception e) {
                String tmp = e.toString();
                loadingDialog.dismiss();
                Log.e("错误", tmp);
                AlertUtils.getsingleton().toast("头像修改失败");
            }

            @Override
            public void onFinish(TusUploader result) {
                updateInfo(5, result.getTusHeaderBean().getLink());
            }
        }).UploadFile(targetFile, this);
    }

    /**
     * inJustDecodeBounds reads only the image header, so no pixels are allocated. It returns
     * {width, height}, and BitmapFactory reports -1 for both if the file cannot be decoded.
     */
    private int[] computeSize(File f) {
        int[] wh = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 设置成了true,不占用内存，只获取bitmap宽高
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options); // 读取图片长宽
        wh[0] = options.outWidth;
        wh[1] = options.outHeight;
        return wh;

    }

    /**
     * Sends one field per request, chosen by type: 1 nickname, 2 signature, 3 gender, 4 city, 5
     * icon, 6 birthday. Any other type sends only userId. The same type chooses which preference
     * key and label the success branch updates.
     */
    private void updateInfo(int type, final String updateinfo) {
        PostFormBuilder builder = null;
        builder = OkHttpUtils.post()
                .url(BaseUrlList.UserUrl + "plugins_userc/user/updateUserInfo")
                .addHeader("Authorization", SharePreferenceU.getBearToken())
                .addHeader("tenant_id","158")
                .addParams("userId", SharePreferenceU.getUserId());
        switch (type) {
            case 1:
                builder.addParams("wxNickname", updateinfo);
                break;
            case 2:
                builder.addParams("signature", updateinfo);
                break;
            case 3:
                builder.addParams("gender", updateinfo);
                break;
            case 4:
                builder.addParams("city", updateinfo);
                break;
            case 5:
                builder.addParams("icon", updateinfo);
                break;
            case 6:
                builder.addParams("birthday", updateinfo);
                break;
        }
        // The loading dialog is dismissed in both callbacks, so every request that completes
        // closes it.
        showLoadingDialog();
        // Connect, read and write timeouts are each 1000 * 60 ms, one minute.
        builder.build()
                .connTimeOut(1000 * 60)
                .readTimeOut(1000 * 60)
                .writeTimeOut(1000 * 60)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dismissLoadingDialog();
                        String tmp = e.toString();
                        Log.e("错误", tmp);
                        // Only a transport error whose text contains "401" clears the login state
                        // and jumps to login; other errors are just logged.
                        if (tmp.contains("401")) {
                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                            AppHelper.cleanLoginState();
                            AppHelper.jumpLogin(PersonalinfoActivity.this);

                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        dismissLoadingDialog();
                        Log.e("呵呵呵呵", s);

                        try {
                            // Code 0 applies the change locally. Code 610 takes the same re-login
                            // path as a 401, and any other code shows the server's msg. Parse
                            // exceptions are swallowed, so malformed replies change nothing.
                            Result result = GSON.toObject(s, Result.class);
                            if (result.getCode() == 0) {
                                switch (type) {
                                    case 1:
                                        SharePreferenceU.write("USER_NICKNAME", updateinfo);
                                        nicktext.setText(updateinfo);
                                        // Only nickname and icon changes are broadcast, through
                                        // EventBusNameBean and EventBusIconBean, so other screens
                                        // can refresh without reloading.
                                        EventBus.getDefault().post(new EventBusNameBean(updateinfo));
                                        break;
                                    case 2:
                                        SharePreferenceU.write("USER_SIGN", updateinfo);
                                        signaturetext.setText(updateinfo);
                                        break;
                                    case 3:
                                        SharePreferenceU.write("USER_GENDER", updateinfo);
                                        // The label is derived from the stored code the same way
                                        // as in onCreate, so "1" shows the male label.
                                        gendertext.setText(updateinfo.equals(sex_man)?"男":"女");
                                        break;
                                    case 4:
                                        SharePreferenceU.write("USER_CITY", updateinfo);
                                        regiontext.setText(updateinfo);
                                        break;
                                    case 5:
                                        SharePreferenceU.write("USER_ICON", updateinfo);
                                        Glide.with(PersonalinfoActivity.this).load(updateinfo).apply(smallpics).into(headimg);
                                        EventBus.getDefault().post(new EventBusIconBean(updateinfo));
                                        break;
                                    case 6:
                                        SharePreferenceU.write("USER_BIRTHDAY", updateinfo);
                                        birthText.setText(updateinfo);
                                        break;
                                }
                            } else if (result.getCode() == 610) {
                                AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(PersonalinfoActivity.this);
                            } else {
                                AlertUtils.getsingleton().toast(result.getMsg());
                            }
                        } catch (Exception e) {
                        }
                    }
                });

    }

    /**
     * Field initializers run before onCreate, so these options are ready for the first Glide load
     * there. Images are resized to fit within 300x300, with the default avatar as placeholder and
     * error image.
     */
    protected RequestOptions smallpics = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default)
            .override(300, 300)
            .fitCenter();
    /**
     * The camera writes headOriginName; the crop writes headCropedName, which uploadBitmap later
     * overwrites with its re-encoded copy.
     */
    String headOriginName = "camera.jpg";
    String headCropedName = "crop_head.jpg";
    /**
     * Set only in cropPhoto and read when the crop result arrives, so a crop result cannot be
     * decoded unless cropPhoto ran first.
     */
    Uri headCropedUri;

    /**
     * 剪切头像
     *
     * @param uri 头像的源文件
     */
    public void cropPhoto(Uri uri) {
        // Uses the crop action string rather than a public constant, so the crop needs an
        // installed app that handles it. With no handler, startActivityForResult throws, which the
        // pick path catches as a RuntimeException.
        Intent intent = new Intent("com.android.camera.action.CROP");

        //设置源文件
        intent.setDataAndType(uri, "image/*");
        //是否可裁剪
        intent.putExtra("crop", "true");
        //长宽比例
        intent.putExtra("aspectX", 1);
        // An aspect of 1:1 together with 300x300 output makes the avatar square at the same size
        // that smallpics loads.
        intent.putExtra("aspectY", 1);
        //裁剪图片的输出尺寸
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);


        FileUtils.ensureImgDir();
        final String imgFileName = headCropedName;
        headCropedUri = Uri.fromFile(new File(Constant.File.IMG_DIR, imgFileName));
        LogUtils.i("fjdlkjsalfkda",uri.toString()+"======"+headCropedUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, headCropedUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        startActivityForResult(intent, REQUEST_CODE_IMG_CROP);
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // Runs on every call, building a default Configuration and applying it with
        // updateConfiguration before returning the Resources.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

}
