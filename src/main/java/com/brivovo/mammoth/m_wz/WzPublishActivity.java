/*
 * Lets the user file a question with a chosen category, a text and up to three photos, and posts
 * it as a form. The category list is fetched once on create; a tap that comes before it arrives
 * sets a flag, so the popup opens as soon as the response lands. Picked photos are uploaded in
 * parallel as base64 JSON, and each returned URL is stored in imgUploadUrlMap under its local
 * path; submit joins those URLs with commas and posts them with the category id, text, user id and
 * optional live id on a plain thread. The grid adapter keeps an add placeholder as its last item
 * and toggles a delete mode on long press. curSelectlocalMedia records which cell started a pick,
 * so the finished upload batch knows whether to append photos or replace one.
 */
package com.brivovo.mammoth.m_wz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.utils.NativeImageLoader;
import com.brivovo.mammoth.m_common.utils.TextColorSpan;
import com.brivovo.mammoth.model._tab_2.SubmitBean;
import com.brivovo.mammoth.model._tab_2.UploadFileBean;
import com.brivovo.mammoth.model.mybeans.WzQuestionCategory;
import com.brivovo.mammoth.personview.AlerDialog;
import com.brivovo.mammoth.personview.RoundAngleImageView;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.personview.StatusBarUtils;
import com.brivovo.mammoth.pysh.Base64;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.brivovo.mammoth.widgets.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

public class WzPublishActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private LoadingDialog loadingDialog;
    private PopupForCategory popupForCategory;
    private TextView categoryText;
    private EditText questionedit;
    private GridView gridView;
    /**
     * Intent string "EXTRA"; when non-empty it is appended as liveId to the submit body, without
     * URL-encoding.
     */
    private String extra;
    ImgAdap imgAdap;
    WzQuestionCategory wzQuestionCategory;
    /**
     * Set when the category cell is tapped before the list has loaded; getCategory's response then
     * opens the popup at once instead of waiting for another tap.
     */
    private boolean delayedClick = false;
    /**
     * Null until the popup returns a choice; submit refuses to run while it is null, and its id is
     * sent as breakingType.
     */
    WzQuestionCategory.ResultBean curSelectCategory;
    /**
     * Created on the first upload with three threads, so at most three images upload at the same
     * time; later picks reuse it.
     */
    ExecutorService executorService;
    /**
     * Local path to server URL. Upload threads write it, submit reads all values, and delete or
     * replace removes entries. HashMap iteration order is unspecified, so the order of URLs in
     * fileUrl need not match the grid order.
     */
    HashMap<String, String> imgUploadUrlMap = new HashMap<>();
    int maxPhotoNum = 3;
    /**
     * Grid item last tapped. The add placeholder means append the picked photos; any other item is
     * the photo being replaced.
     */
    LocalMedia curSelectlocalMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, getResources().getColor(R.color.white));
        extra = getIntent().getStringExtra("EXTRA");
        setContentView(R.layout.activity_wzpublish);
        titleLayout = findViewById(R.id.titlebar);
        titleLayout.getTitleRightText().setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        popupForCategory = new PopupForCategory(this);
        gridView = findViewById(R.id.gridview);
        imgAdap = new ImgAdap();
        gridView.setAdapter(imgAdap);
        categoryText = findViewById(R.id.categorytext);
        // Colors only the prefix blue; the rest is placeholder text until a category is picked.
        TextColorSpan textColorSpan = new TextColorSpan("问题分类： 请选择问题分类", "问题分类：", getResources().getColor(R.color.text_blue));
        categoryText.setText(textColorSpan.fillColor().getResult());
        questionedit = findViewById(R.id.questionedit);
        categoryText.setOnClickListener(this);
        imgUploadUrlMap.clear();
        // Runs after popupForCategory and categoryText are assigned, because the response callback
        // may use both straight away.
        getCategory();
    }

    /**
     * Posts with no parameters and parses the reply into wzQuestionCategory. On a network error it
     * only logs, so the field stays null and every tap keeps showing the loading toast.
     */
    private void getCategory() {
        OkHttpUtils.post().url("https://wz.newsservice.example/cmsnewsapp/auditConfig/findBreakeingType").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("fjslkiajoe", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("fjslkiajoe", response);
                try {
                    wzQuestionCategory = GSON.toObject(response, WzQuestionCategory.class);
                    // This delayed path sets plain text without the blue span that onClick's path
                    // applies.
                    if (delayedClick) {
                        popupForCategory.show(wzQuestionCategory, new PopupForCategory.OnSelectCategory() {
                            @Override
                            public void onSelect(WzQuestionCategory.ResultBean bean) {
                                curSelectCategory = bean;
                                categoryText.setText("问题分类： " + bean.getTypeName());
                            }
                        });
                    }
                } catch (Exception e) {
                    // A reply that fails to parse leaves wzQuestionCategory unchanged and only
                    // shows a toast.
                    Toast.makeText(WzPublishActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Dismisses a dialog that is still showing, so it is not left attached to a finished activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Two sources reach this listener: the category cell and the title bar's right text, which
        // acts as submit.
        if (v.getId() == R.id.categorytext) {
            if (wzQuestionCategory != null) {
                popupForCategory.show(wzQuestionCategory, new PopupForCategory.OnSelectCategory() {
                    @Override
                    public void onSelect(WzQuestionCategory.ResultBean bean) {
                        curSelectCategory = bean;
                        TextColorSpan textColorSpan = new TextColorSpan("问题分类： " + bean.getTypeName(), "问题分类：", getResources().getColor(R.color.text_blue));
                        categoryText.setText(textColorSpan.fillColor().getResult());
                    }
                });
            } else {
                delayedClick = true;
                AlertUtils.getsingleton().toast("正在加载...");
            }
        } else if (v.getId() == R.id.titlerightText) {
            // Checks run in a fixed order, category first and then text. Photos are optional, so
            // an empty map still submits with an empty fileUrl.
            if (curSelectCategory == null) {
                AlertUtils.getsingleton().toast("请选择问题分类");
                return;
            }
            String editstring = questionedit.getText().toString();
            if (TextUtils.isEmpty(editstring)) {
                AlertUtils.getsingleton().toast("请输入你的问题");
                return;
            }

            // Joins the non-empty URLs with commas and drops the trailing one. For example, values
            // "a" and "b" give "a,b," and then "a,b"; an empty map gives "".
            Iterator<Map.Entry<String, String>> entries = imgUploadUrlMap.entrySet().iterator();

            StringBuilder sb = new StringBuilder();

            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                String str = entry.getValue();
                if (!TextUtils.isEmpty(str))
                    sb.append(str + ",");
            }
            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
            String fileUrl = sb.toString();

            String userId = SharePreferenceU.getUserId();
            loadingDialog.show();
            // Final copies so that the anonymous Runnable below can capture the values read on the
            // UI thread.
            final String finalEditstring = editstring;
            final String finalFileUrl = fileUrl;
            final String finalUserId = userId;
            // The request runs on its own thread because Android forbids network I/O on the main
            // thread.
            new Thread(new Runnable() {
                public void run() {

                    HttpURLConnection con = null;
                    DataOutputStream os = null;
                    try {
                        URL url = new URL("https://wz.newsservice.example/cmsnewsapp/breakingNews/saveBreakingNews");
                        con = (HttpURLConnection) url.openConnection();
                        con.setDoOutput(true);
                        con.setDoInput(true);
                        con.setUseCaches(false);
                        con.setRequestMethod("POST");

                        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        con.setRequestProperty("Connection", "Keep-Alive");
                        con.setRequestProperty("Charset", "UTF-8");

                        con.connect();

                        os = new DataOutputStream(con.getOutputStream());
                        // The same text fills both breakingName and breakingDescribe. Every value
                        // is URL-encoded to ASCII, which matters because writeBytes keeps only the
                        // low byte of each char.
                        String str = String.format("breakingType=%s&breakingName=%s" +
                                        "&breakingDescribe=%s&fileUrl=%s&tenantId=dxtv&userId=%s",
                                URLEncoder.encode(curSelectCategory.getId(), "utf-8"),
                                URLEncoder.encode(finalEditstring, "utf-8"),
                                URLEncoder.encode(finalEditstring, "utf-8"),
                                URLEncoder.encode(finalFileUrl, "utf-8"),
                                URLEncoder.encode(finalUserId, "utf-8")
                        );
                        if (!TextUtils.isEmpty(extra)) {
                            str = str + "&liveId=" + extra;
                        }
                        os.writeBytes(str);
                        os.flush();

                        // getResponseCode completes the request and blocks until the status line
                        // arrives.
                        int responseCode = con.getResponseCode();
                        loadingDialog.dismiss();
                        StringBuilder returnstr = new StringBuilder();
                        BufferedReader buffer;
                        if (HttpURLConnection.HTTP_OK == responseCode) {
                            buffer = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                            String temp;
                            while ((temp = buffer.readLine()) != null) {
                                returnstr.append(temp);
                            }
                            String result = returnstr.toString();
                            final SubmitBean submitBean = GSON.toObject(result, SubmitBean.class);
                            // Posting through the clicked view moves the result handling onto the
                            // UI thread, where dialogs and toasts must be shown.
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A code of 0 counts as success; any other code shows the
                                    // server's message in a toast.
                                    if (submitBean.getCode() == 0) {
                                        new AlerDialog(WzPublishActivity.this, "已提交").show();
                                    } else {
                                        Toast.makeText(WzPublishActivity.this, "提交失败:" + submitBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {// 读取错误返回流
                            // A non-200 reply is read from the error stream and is only logged
                            // below. The user sees no message for it.
                            buffer = new BufferedReader(new InputStreamReader(con.getErrorStream(), "UTF-8"));
                            String temp;
                            while ((temp = buffer.readLine()) != null) {
                                returnstr.append(temp);
                            }
                        }
                        buffer.close();
                        LogUtils.i("jfsdkljflkadja-----", extra + "===" + returnstr.toString());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (os != null)
                                os.close();
                            if (con != null)
                                con.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Only a successful result from a pick request is handled here. A cancelled or empty pick
     * changes nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> strings = PictureSelector.obtainMultipleResult(data);
                if (strings == null || strings.isEmpty())
                    return;
                upLoadImg(strings);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // While delete mode is on, back turns it off and redraws the grid instead of leaving the
        // screen.
        if (imgAdap.isInDeleteMode) {
            imgAdap.isInDeleteMode = false;
            imgAdap.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Uploads one pick batch. Each image runs as its own pool task, and the last task to finish
     * updates the grid for the whole batch.
     */
    private void upLoadImg(List<LocalMedia> list) {
        if (executorService == null)
            executorService = Executors.newFixedThreadPool(3);
        if (list == null || list.isEmpty())
            return;
        // Shown once for the whole batch. The task that completes the batch dismisses it.
        loadingDialog.show();

        int size = list.size();
        // Counts finished uploads, failed ones included, across pool threads; the atomic type keeps
        // increments from different threads from being lost.
        AtomicInteger atomicInteger = new AtomicInteger();
        atomicInteger.set(0);
        // A synchronized list because pool threads add to it concurrently. It records which items
        // got a URL back.
        final List<LocalMedia> uploaded = Collections.synchronizedList(new ArrayList<LocalMedia>());
        for (final LocalMedia localMedia : list) {
            // Each image gets its own buffer, created before its task is queued.
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    String imagePath = localMedia.getPath();
                    File file = new File(imagePath);
                    // File size in megabytes. For example, 3,145,728 bytes gives 3.0, which takes
                    // the downscale branch; 1,048,576 bytes gives 1.0, and the raw bytes are sent.
                    float sum = file.length() / 1024f / 1024f;
                    // files of 2 MB or more are downscaled and recompressed as JPEG
                    if (sum >= 2) {
                        NativeImageLoader.getInstance(WzPublishActivity.this).decodeThumbBitmapForFile(imagePath, 1080, 1080).compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    } else {
                        // Smaller files are copied unchanged in 50 KB chunks. The data prefix
                        // below still labels them JPEG whatever their real format.
                        byte[] buf = new byte[1024 * 50];
                        int len;
                        FileInputStream stream;
                        try {
                            stream = new FileInputStream(imagePath);
                            while ((len = stream.read(buf)) != -1) {
                                baos.write(buf, 0, len);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Builds a data URI, the form the upload endpoint receives inside the JSON
                    // field.
                    String base64_Str = "data:image/jpeg;base64," + Base64.encode(baos.toByteArray());
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    DataOutputStream os = null;
                    HttpURLConnection con = null;
                    try {
                        URL url = new URL("https://wz.newsservice.example/cmsnewsapp/breakingNews/fileUpload");
                        con = (HttpURLConnection) url.openConnection();
                        con.setDoOutput(true);
                        con.setDoInput(true);
                        con.setUseCaches(false);
                        con.setRequestMethod("POST");

                        con.setRequestProperty("Content-Type", "application/json");
                        con.setRequestProperty("Connection", "Keep-Alive");
                        con.setRequestProperty("Charset", "UTF-8");

                        con.connect();

                        os = new DataOutputStream(con.getOutputStream());
                        // The JSON is built by concatenation, so the base64 text goes between the
                        // quotes as it is.
                        String str = "{\"base64picture\": \"" + base64_Str + "\"}";
                        os.writeBytes(str);
                        os.flush();
                        int responseCode = con.getResponseCode();

                        StringBuilder returnstr = new StringBuilder();
                        BufferedReader buffer;
                        if (HttpURLConnection.HTTP_OK == responseCode) {
                            buffer = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                            String temp;
                            while ((temp = buffer.readLine()) != null) {
                                returnstr.append(temp);
                            }
                            String result = returnstr.toString();
                            try {
                                UploadFileBean uploadFileBean = GSON.toObject(result, UploadFileBean.class);

                                // Only code 0 stores the returned URL and marks the item uploaded.
                                // Any other code stores nothing here; the batch-end check still
                                // reports the shortfall.
                                if (uploadFileBean.getCode() == 0) {
                                    String url1 = uploadFileBean.getResult();
                                    imgUploadUrlMap.put(imagePath, url1);
                                    uploaded.add(localMedia);
                                }
                            } catch (Exception e) {
                                // A parse failure is reported from the worker thread through
                                // runOnUiThread, since toasts need the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertUtils.getsingleton().toast("图片上传出错");
                                    }
                                });
                            }

                        } else {// 读取错误返回流
                            // The error body is read only for logging, and nothing is stored for
                            // this image.
                            buffer = new BufferedReader(new InputStreamReader(con.getErrorStream(), "UTF-8"));
                            String temp;
                            while ((temp = buffer.readLine()) != null) {
                                returnstr.append(temp);
                            }
                            LogUtils.e("jfdlksajldkad", responseCode + "error==" + returnstr.toString());
                        }
                        buffer.close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (os != null)
                                os.close();
                            if (con != null)
                                con.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the task that brings the counter to the batch size finishes the batch,
                    // so the dialog closes and the grid changes once per pick, also when uploads
                    // failed; only the photos that uploaded are kept, in pick order.
                    if (atomicInteger.incrementAndGet() == size) {
                        loadingDialog.dismiss();
                        List<LocalMedia> done = new ArrayList<>(list);
                        done.retainAll(uploaded);
                        // When the placeholder started the pick, the photos go in just before it,
                        // so it stays last. For example, [A, add] with B and C picked becomes [A,
                        // B, C, add].
                        if (imgAdap.isAddImg(curSelectlocalMedia)) {
                            imgAdap.addAll(imgAdap.getCount() - 1, done);
                        } else if (!done.isEmpty()) {//change
                            // Replacing an existing photo keeps the same LocalMedia object and only
                            // swaps its path, so the single-picker result (done.get(0)) takes its
                            // grid slot; the old path's URL leaves the map, so the replaced photo
                            // is no longer sent.
                            if (!done.get(0).getPath().equals(curSelectlocalMedia.getPath()))
                                imgUploadUrlMap.remove(curSelectlocalMedia.getPath());
                            curSelectlocalMedia.setPath(done.get(0).getPath());
                        }
                        // notifyDataSetChanged must run on the UI thread, while this code is still
                        // on a pool thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imgAdap.notifyDataSetChanged();
                                // Example: three photos picked and two uploaded gives 2 < 3, so
                                // one toast covers the whole batch.
                                if (done.size() < size)
                                    AlertUtils.getsingleton().toast("图片上传出错");
                            }
                        });
                        LogUtils.i("jfdlksajldkad", "===" + size);
                    }
                }
            });
        }
    }

    /**
     * Feeds the photo grid from a list whose last item is always the add placeholder. It also
     * handles taps, which start a multi or single pick, delete taps and the long-press toggle.
     */
    class ImgAdap extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
        List<LocalMedia> list;
        LocalMedia addImg;
        /**
         * Shared with onBackPressed, which turns it off.
         */
        boolean isInDeleteMode;
        /**
         * Inset in pixels, derived from screen density, so the add icon is drawn smaller than a
         * photo.
         */
        int padding = (int) (ScreenUtils.density * 30);

        public ImgAdap() {
            list = new ArrayList<>();
            addImg = new LocalMedia();
            list.add(addImg);
        }

        /**
         * Compares by identity, so only the placeholder instance matches, never another LocalMedia
         * with equal fields.
         */
        public boolean isAddImg(LocalMedia localMedia) {
            return localMedia == addImg;
        }


        @Override
        public int getCount() {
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_img_gridcolumn4, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LocalMedia localMedia = list.get(position);
            // The layout id serves as the tag key, since setTag with a key needs a resource id.
            // The click handlers read the bound item back through it.
            holder.img.setTag(R.layout.item_img_gridcolumn4, localMedia);
            holder.deleteImg.setTag(R.layout.item_img_gridcolumn4, localMedia);
            holder.deleteImg.setOnClickListener(this);
            holder.img.setOnClickListener(this);
            holder.img.setOnLongClickListener(this);
            if (isInDeleteMode) {
                holder.deleteImg.setVisibility(View.VISIBLE);
            } else {
                holder.deleteImg.setVisibility(View.INVISIBLE);
            }
            // The placeholder check comes after the delete-mode check, so the placeholder never
            // shows a delete badge.
            if (isAddImg(localMedia)) {
                holder.deleteImg.setVisibility(View.INVISIBLE);
                Glide.with(WzPublishActivity.this).load(R.drawable.add_gray).into(holder.img);
                holder.img.setPadding(padding, padding, padding, padding);
            } else {
                Glide.with(WzPublishActivity.this).load(localMedia.getPath()).into(holder.img);
                // Padding is reset for photos because a recycled view may still carry the
                // placeholder's inset.
                holder.img.setPadding(0, 0, 0, 0);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img) {
                //选好图片后刷新适配器
                curSelectlocalMedia = (LocalMedia) v.getTag(R.layout.item_img_gridcolumn4);
                if (isAddImg(curSelectlocalMedia)) {
                    // the list always holds the add placeholder as one extra item
                    int canChoose = maxPhotoNum + 1 - list.size();
                    // Example: [A, add] has size 2, so 3 + 1 - 2 = 2 more may be picked; [A, B, C,
                    // add] gives 0, and the limit toast appears instead.
                    if (canChoose > 0) {
                        PhotoHelper.multiPhotoPicker(WzPublishActivity.this, canChoose, new ArrayList<>());
                    } else {
                        AlertUtils.getsingleton().toast("图片最多上传" + maxPhotoNum + "张");
                    }
                } else {
                    //已选好的图片可以重新选择图片，但一次只能选1张，替换原来的。
                    PhotoHelper.singlePhotoPicker(WzPublishActivity.this);
                }
            } else if (v.getId() == R.id.deleteimg) {
                // Removing the item also removes its URL, so a deleted photo is not sent on
                // submit; the placeholder cannot be deleted.
                LocalMedia curlocalMedia = (LocalMedia) v.getTag(R.layout.item_img_gridcolumn4);
                if (!isAddImg(curlocalMedia)) {
                    list.remove(curlocalMedia);
                    imgUploadUrlMap.remove(curlocalMedia.getPath());
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Does not notify the grid; the upload batch calls notifyDataSetChanged on the UI thread
         * afterwards.
         */
        public void addAll(int position, List<LocalMedia> localMedia) {
            this.list.addAll(position, localMedia);
        }

        @Override
        public boolean onLongClick(View v) {
            // Toggles delete mode for every item at once. Returning true consumes the long press,
            // so no click also fires.
            isInDeleteMode = !isInDeleteMode;
            notifyDataSetChanged();
            return true;
        }

        /**
         * Caches the cell's image and delete badge so that getView looks them up once per inflated
         * view.
         */
        class ViewHolder {
            View root;
            RoundAngleImageView img;
            ImageView deleteImg;

            public ViewHolder(View root) {
                this.root = root;
                img = root.findViewById(R.id.img);
                deleteImg = root.findViewById(R.id.deleteimg);
            }
        }
    }
}
