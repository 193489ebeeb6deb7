/*
 * Hosts the app's five main sections in a ViewPager with a custom bottom tab bar, and selectFrag
 * keeps the tab highlight, the pager page and curFragment in step. onCreate builds the views and
 * the fragment list first, then shows page 0, registers a connectivity receiver and EventBus,
 * loads news channels for the first fragment and asks for storage permissions. onResume runs a
 * version check once per process, and that check can start an APK download. Theme images and
 * colors from a local config directory load asynchronously through Glide and are applied only
 * after all thirteen load callbacks have been counted in atomicInteger. Text size, theme and
 * reconnect events are passed on to every ModuleFragment in fragments.
 */
package com.brivovo.mammoth;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.PauseBean;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.m_common.utils.PermissionUtil;
import com.brivovo.mammoth.m_common.workthread.ThreadUtils;
import com.brivovo.mammoth.m_disclosure.DisclosureFragment;
import com.brivovo.mammoth.m_news.LocationAndRouteUtils;
import com.brivovo.mammoth.m_news.NewsFragment;
import com.brivovo.mammoth.m_news.QuestionFocusFrag;
import com.brivovo.mammoth.m_video.LiveFragment;
import com.brivovo.mammoth.m_video.VisualSenseFragment;
import com.brivovo.mammoth.model.AppVersion;
import com.brivovo.mammoth.model.EventBusPauseBean;
import com.brivovo.mammoth.model.ViewPagerBean;
import com.brivovo.mammoth.model.local.TextSizeStyle;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.PushMsg;
import com.brivovo.mammoth.myvideoview.NiceVideoPlayerManager;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.personview.AlerDialog;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.apache.commons.codec.digest.DigestUtils;

public class HomeActivity extends BaseActivity implements View.OnClickListener, GlobalConfigChangeInterface {

    /**
     * Filled by checkVersion's response and read again in onRequestPermissionsResult, so a
     * download that starts after a permission grant uses the version from the last check.
     */
    public AppVersion appVersion;
    public int curSelectNewsfragIndex = -1;
    /**
     * Time of the last reconnect that was passed to the fragments; it starts at 0, so the first
     * connected broadcast always passes NetStateReceiver's one-second gate.
     */
    long lastSystemMillis;
    NetStateReceiver netStateReceiver;
    /**
     * List order fixes page positions: index 0 to 4 must match the cases in onClick and
     * selectFrag, and getChannelTrees expects the news fragment at index 0.
     */
    List<ModuleFragment> fragments = new ArrayList<>();
    /**
     * Set by selectFrag and null until its first call in onCreate.
     */
    ModuleFragment curFragment;
    ViewPager pager;
    ModuleFragPageAdap moduleFragPageAdap;
    private View navigationTablayout;
    private RelativeLayout activityRoot;
    /**
     * Last tab index chosen in selectFrag; it starts at -1, so the first call always takes the
     * full selection path.
     */
    int curSelectPos = -1;
    ImageView tabimg_sy, tabimg_sp, tabimg_publish, tabimg_live, tabimg_questionfocus;
    TextView tabtext_sy, tabtext_sp, tabtext_publish, tabtext_live, tabtext_questionfocus;
    List<NewsChannel> channelTrees;
    final int fileCount = 13;

    public RelativeLayout getActivityRoot() {
        return activityRoot;
    }

    /**
     * Requests the channel list asynchronously. The callback reads fragments.get(0), so this must
     * start after iniview has filled fragments, as onCreate does. Channels go only to a
     * NewsFragment at index 0, and a null result leaves channelTrees unchanged.
     */
    private void getChannelTrees() {
        SAASRetrofitFactory.createCmsApi().getAllChannels("1331156273651126272", "1")
                .enqueue(new MyBaseCallback<BaseEntity<List<NewsChannel>>>(HomeActivity.this) {
            @Override
            public void onSuccess(BaseEntity<List<NewsChannel>> result) {
                super.onSuccess(result);
                if(result!=null){
                    channelTrees = result.getResult();
                    ModuleFragment fragment = fragments.get(0);
                    if(fragment instanceof NewsFragment){
                        ((NewsFragment) fragment).setChannels(channelTrees);
                    }
                }

            }
        });
    }

    /**
     * 根据消息类型和id跳转到详情
     * @param type
     * @param id
     * @param url
     */
    private void jumpForDetail(String type,String id,String url) {
        // Deep links use the same PushMsgUtils routing as push messages, through a PushMsg built
        // from these values.
        PushMsg pushMsg = new PushMsg(type, id);
        pushMsg.setShareUrl(url);
        PushMsgUtils.jumpForDetail(this, pushMsg);
    }

    private Set<String> setUserTags() {
        Set<String> tags = new HashSet<>();
        tags.add("\u6d4b\u8bd5\u8bbe\u5907");
        return tags;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CheckRootPathSU reports true when an su binary exists in any of the system paths it
        // probes.
        if(CheckRootPathSU()){
            Toast.makeText(this,"app禁止在root设备中运行!",Toast.LENGTH_SHORT).show();
            finish();
        }
        LogUtils.spendedLogAndRestart(getClass().getName()+"  "+"onCreate_start");
        // The launch intent is handled here and later intents in onNewIntent, both through
        // handleIntent.
        handleIntent(getIntent());
        setContentView(R.layout.activity_home);
        // iniview must run before selectFrag and getChannelTrees, because both read the tab views
        // and the fragments list that it fills.
        iniview();
        //显示首页
        selectFrag(0, false);

        // The receiver drives onNetReconnect on the fragments and is unregistered in onDestroy.
        netStateReceiver = new NetStateReceiver();
        IntentFilter netChangeFilter = new IntentFilter();
        netChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
         registerReceiver(netStateReceiver, netChangeFilter);
        // The permission check runs through ThreadUtils. The prompt is skipped once a refusal has
        // stored PERMISSION as false in onRequestPermissionsResult.
        ThreadUtils.start(new Runnable() {
            @Override
            public void run() {
                // 检查是否有未授予的权限
                String[] permArray = PermissionUtil.checkPermissionArray(HomeActivity.this,mPermissions);
                if(permArray.length != 0 && SharePreferenceU.read("PERMISSION",true)){
                    // 请求权限
                    PermissionUtil.requestPermissionsWrapper(HomeActivity.this,mPermissions,102);
                }
            }
        });
        getChannelTrees();
        // Registration lets onEventMainThread receive TextSizeStyle posts, and onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        AppHelper.checkUserPolicy(this);
        LogUtils.spendedLogAndRestart(getClass().getName()+"  "+"onCreate_end");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onTextSizeChanged() {
        // Every non-null fragment is told, whether or not it is the page on screen.
        for (int i = 0; i < fragments.size(); i++) {
            ModuleFragment moduleFragment = fragments.get(i);
            if (moduleFragment != null) moduleFragment.onTextSizeChanged();
        }
    }

    /**
     * Any TextSizeStyle post triggers the same pass over the fragments on the main thread,
     * whatever the style holds.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(TextSizeStyle style) {
        onTextSizeChanged();
    }



    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.spendedLogAndRestart(getClass().getName()+"  "+"onResume_start");
        // isVersionChecked lives on the application object, so the check runs at most once per
        // process rather than on every resume. The flag is set right after the request starts,
        // before any response arrives.
        if (!MyApp.myApp.isVersionChecked) {
            //应用首页激活时，检查更新
            checkVersion();
            MyApp.myApp.isVersionChecked = true;
        }
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        LogUtils.spendedLogAndRestart(getClass().getName()+"  "+"onResume_end");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    /**
     * Two cases are checked in order. A non-empty url extra opens a browser chooser and takes
     * precedence. Otherwise an ACTION_VIEW intent with both msgType and id query parameters opens
     * that item's detail. A VIEW intent with no data, or missing either parameter, does nothing.
     */
    private void handleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            Intent intent1 = new Intent();
            intent1.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent1.setData(content_url);
            // resolveActivity returns null when no installed app can view the Uri, which leads to
            // the toast instead of the chooser.
            if (intent1.resolveActivity(getPackageManager()) != null) {
                LogUtils.d("HomeActivity", "suyan = " + intent1.resolveActivity(getPackageManager()).getClassName());
                Intent intent2 = Intent.createChooser(intent1, "请选择浏览器");
                startActivity(intent2);
            } else {
                AlertUtils.getsingleton().toast("链接错误或无浏览器");
            }
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // Get the `Uri` object that was passed by the `Intent`
            Uri uri = intent.getData();
            if(uri==null){
                return;
            }
            // Now you can retrieve specific values from the `Uri` object
            if(uri!=null && uri.getQueryParameter("msgType")!=null && uri.getQueryParameter("id")!=null){
                // shareUrl is optional, and jumpForDetail gets a blank share URL when it is
                // absent.
                if(uri.getQueryParameter("shareUrl")!=null){
                    jumpForDetail(uri.getQueryParameter("msgType"), uri.getQueryParameter("id"), uri.getQueryParameter("shareUrl"));
                }else{
                    jumpForDetail(uri.getQueryParameter("msgType"), uri.getQueryParameter("id"),"");
                }

            }

        }

    }
    /**
     * Fetches the app config over HTTP and shows an update dialog when the server's versionCode is
     * higher than Constant.Version.localVersion. Confirming starts ApkDownloadService if both
     * storage permissions are held. Otherwise it asks for the missing ones with code 103, and
     * onRequestPermissionsResult starts the download after a grant. A failed request is only
     * logged.
     */
    private void checkVersion() {
        String url = BaseUrlList.ConfigUrl + "plugins-config/appconfig/findAppInfoDetailByTenantIdAndName";

        OkHttpUtils
                .get()
                .url(url)
                .addParams("tenantId", "158")
                .addParams("name", "mammoth")
                .addParams("flag", "false")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("可以", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A response that fails to parse throws into the catch below and ends
                            // the check with no dialog. A code other than 0 also shows nothing.
                            appVersion = GSON.toObject(response, AppVersion.class);
                            if (appVersion != null && appVersion.getCode() == 0) {
                                {
                                    //记录当前检查更新的时间
                                    AppHelper.setApkVersionCheckTime();
                                }

                                // Example: with localVersion 20 and a remote versionCode of 21 the
                                // dialog appears; with equal codes nothing happens.
                                if (appVersion.getResult() != null
                                        && Constant.Version.localVersion < appVersion.getResult().getVersionCode()) {
                                    new AlerDialog(HomeActivity.this
                                            , appVersion.getResult().getDescription(),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // Only the first two entries of mPermissions, the
                                                    // storage read and write permissions, gate the
                                                    // download.
                                                    String[] permsArray = new String[]{mPermissions[0], mPermissions[1]};
                                                    String[] deniedPerms = PermissionUtil.checkPermissionArray(HomeActivity.this, permsArray);
                                                    if (deniedPerms.length != 0) {
                                                        PermissionUtil.requestPermissionsWrapper(HomeActivity.this, deniedPerms, 103);
                                                    } else {
                                                        Intent intent = new Intent(HomeActivity.this, ApkDownloadService.class);
                                                        // The whole AppVersion goes to the service as the
                                                        // EXTRA extra.
                                                        intent.putExtra("EXTRA", appVersion);
                                                        Toast.makeText(HomeActivity.this, "正在下载中....", Toast.LENGTH_LONG).show();
                                                        startService(intent);
                                                    }
                                                }
                                            }).show();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Index order matters, because onRequestPermissionsResult compares indices 0 and 1 and
     * checkVersion copies them.
     */
    public String[] mPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    @Override //权限的回调接口方法
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Treats the result as refused when either storage permission in it was not granted. A
        // refusal is stored, which stops the startup prompt in onCreate, and a dialog offers the
        // app's system settings page. A full grant starts the download only for code 103, and only
        // if appVersion still holds a newer version; grants for code 102 do nothing further.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean flag = true;
        // Entries other than the two storage permissions do not change flag.
        for (int i = 0; i < grantResults.length; i++) {
            if (permissions[i].equalsIgnoreCase(mPermissions[0])) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                }
            } else if (permissions[i].equalsIgnoreCase(mPermissions[1])) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                }
            }
        }
        if (!flag) {//如果权限被拒绝，记录下来
            SharePreferenceU.write("PERMISSION", false);
        }
        LogUtils.i("fjkdlsjafkldaf", flag + "true");
        if (!flag) { //没有通过权限申请的话，弹窗引导用户去应用设置页授权
            // Built once and reused on later refusals; onDestroy dismisses it.
            if (permissionDialog == null) {
                permissionDialog = new AlerDialog(this, getString(R.string.pleasegrantsdcardpermission), (dialog, which) -> {
                    dialog.dismiss();
                    // Opens this package's details page in system settings, where storage can be
                    // granted by hand. Request code 0 comes back to onActivityResult, which only
                    // calls super.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", HomeActivity.this.getPackageName(), null);
                    intent.setData(uri);
                    HomeActivity.this.startActivityForResult(intent, 0);
                }, (dialog, which) -> {
                    dialog.dismiss();
                });
            }

            permissionDialog.show();
        } else {//授予权限后开始下载更新
            if (requestCode == 103) {
                if (appVersion != null && appVersion.getResult() != null
                        && appVersion.getResult().getVersionCode() > Constant.Version.localVersion) {
                    Intent intent = new Intent(HomeActivity.this, ApkDownloadService.class);
                    intent.putExtra("EXTRA", appVersion);
                    startService(intent);
                }
            }
        }
    }

    AlerDialog permissionDialog;
    /**
     * Counts the Glide callbacks started in iniview. It is never reset, so isThemeApplyed is true
     * only at exactly 13.
     */
    public int atomicInteger=0;
    public boolean isThemeApplyed(){
        // 13 is the ten tab icons plus the theme header, the mine header and the theme icon that
        // iniview loads.
        return atomicInteger==13;
    }
    public Drawable[] drawables=new Drawable[8];//0-4为tab的选中/未选中icon，5-7为主题图片
    /**
     * Binds the tab views, wires the tab clicks, fills fragments in page order and attaches the
     * pager. When a theme config is present and enabled, it also starts thirteen asynchronous
     * Glide loads from Constant.File.CONFIG_DIR. Each callback stores its image and calls
     * applyThemeConfig, which applies everything once the last callback arrives.
     */
    private void iniview() {
        activityRoot = (RelativeLayout) findViewById(R.id.activityroot);
        pager = (ViewPager) findViewById(R.id.newmain_viewpager);
        navigationTablayout = findViewById(R.id.lin_tab);

        //tab的初始化和设置点击事件
        tabimg_sy = (ImageView) navigationTablayout.findViewById(R.id.tabimg_sy);
        tabtext_sy = (TextView) navigationTablayout.findViewById(R.id.tabtext_sy);

        tabimg_sp = (ImageView) navigationTablayout.findViewById(R.id.tabimg_sp);
        tabtext_sp = (TextView) navigationTablayout.findViewById(R.id.tabtext_sp);

        tabimg_publish = (ImageView) navigationTablayout.findViewById(R.id.tabimg_publish);
        tabtext_publish = (TextView) navigationTablayout.findViewById(R.id.tabtext_publish);
        tabimg_live = (ImageView) navigationTablayout.findViewById(R.id.tabimg_live);
        tabtext_live = (TextView) navigationTablayout.findViewById(R.id.tabtext_live);
        tabimg_questionfocus=(ImageView)navigationTablayout.findViewById(R.id.tabimg_questionfocus);
        tabtext_questionfocus=(TextView)navigationTablayout.findViewById(R.id.tabtext_questionfocus);
        // All five tab containers route to onClick, which maps each id to a page index.
        findViewById(R.id.tablayout_sy).setOnClickListener(this);
        findViewById(R.id.tablayout_live).setOnClickListener(this);
        findViewById(R.id.tablayout_publish).setOnClickListener(this);
        findViewById(R.id.tablayout_sp).setOnClickListener(this);
        findViewById(R.id.tablayout_questionfocus).setOnClickListener(this);

        fragments.add(new NewsFragment());
        fragments.add(new LiveFragment());
        fragments.add(new DisclosureFragment());
        fragments.add(new VisualSenseFragment());
        fragments.add(new QuestionFocusFrag());

        // The adapter uses the activity's own fragment manager, so this activity owns the pages.
        moduleFragPageAdap = new ModuleFragPageAdap(getSupportFragmentManager());

        pager.setAdapter(moduleFragPageAdap);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes arrive with usePagerScroll true, so selectFrag does not call
                // setCurrentItem again. The ViewPagerBean post tells subscribers which page is now
                // shown.
                selectFrag(position, true);
                curFragment.onSelect();
                EventBus.getDefault().post(new ViewPagerBean(pager.getCurrentItem()));
            }
        });


        File file_tab0_unselect=new File(Constant.File.CONFIG_DIR,"tab0_unselect");
        File file_tab1_unselect=new File(Constant.File.CONFIG_DIR,"tab1_unselect");
        File file_tab2_unselect=new File(Constant.File.CONFIG_DIR,"tab2_unselect");
        File file_tab3_unselect=new File(Constant.File.CONFIG_DIR,"tab3_unselect");
        File file_tab4_unselect=new File(Constant.File.CONFIG_DIR,"tab4_unselect");
        File file_tab0_select=new File(Constant.File.CONFIG_DIR,"tab0_select");
        File file_tab1_select=new File(Constant.File.CONFIG_DIR,"tab1_select");
        File file_tab2_select=new File(Constant.File.CONFIG_DIR,"tab2_select");
        File file_tab3_select=new File(Constant.File.CONFIG_DIR,"tab3_select");
        File file_tab4_select=new File(Constant.File.CONFIG_DIR,"tab4_select");
        File file_head =new File(Constant.File.CONFIG_DIR,"theme_header");
        File file_mine_head =new File(Constant.File.CONFIG_DIR,"mine_header");
        File file_theme_icon =new File(Constant.File.CONFIG_DIR,"theme_icon");

        // files[i][0] holds tab i's unselected image and files[i][1] its selected one.
        File[][] files=new File[5][2];
        files[0][0]=file_tab0_unselect;
        files[0][1]=file_tab0_select;
        files[1][0]=file_tab1_unselect;
        files[1][1]=file_tab1_select;
        files[2][0]=file_tab2_unselect;
        files[2][1]=file_tab2_select;
        files[3][0]=file_tab3_unselect;
        files[3][1]=file_tab3_select;
        files[4][0]=file_tab4_unselect;
        files[4][1]=file_tab4_select;
        // Without an enabled theme, the tabs keep their layout drawables and colors, atomicInteger
        // stays 0, and applyThemeConfig never runs.
        if(ThemeConfigUtils.themeConfigsLocal==null || !ThemeConfigUtils.themeConfigsLocal.isStatus()){
            return;
        }//没有主题配置或主题未启用时，不加载主题图片

        // With disk caching off, Glide keeps no disk copy of these config files.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);;

//给每个tab组装选中和未选中状态的stateListDrawable
        for(int i=0;i<5;i++){
            // The drawable is stored in drawables[i] at once and filled in later, one state per
            // Glide callback, in whatever order the loads finish. The selected and unselected
            // state sets exclude each other, so that order does not change which image shows.
            final StateListDrawable stateListDrawable=new StateListDrawable();
            drawables[i]=stateListDrawable;
            for(int j=0;j<2;j++){
                if(j==0){
                    Glide.with(this).load(files[i][0]).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, resource);
                            applyThemeConfig();                        }
                    });
                }else if(j==1){
                    Glide.with(this).load(files[i][1]).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, resource);
                            applyThemeConfig();
                        }
                    });
                }
            }
        }




        //加载主题头部图片
        Glide.with(this).load(file_head).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Slot 5 holds the theme header.
                drawables[5]=resource;
                applyThemeConfig();
            }
        });
        //加载个人中心头部图片
        Glide.with(this).load(file_mine_head).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Slot 6 holds the mine header.
                drawables[6]=resource;
                applyThemeConfig();
            }

        });
        //加载主题图标，加载失败时置空
        Glide.with(this).load(file_theme_icon).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                drawables[7]=resource;
                applyThemeConfig();
            }


            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed theme icon load clears slot 7 and still counts toward the thirteen
                // callbacks.
                super.onLoadFailed(errorDrawable);

                drawables[7]=null;
                applyThemeConfig();
            }
        });

    }

    /**
     * Called once per Glide callback. Every call raises atomicInteger, and only the call that
     * brings it to 13 sets the tab icons and text colors and calls onThemeChange on every
     * fragment.
     */
    private void applyThemeConfig() {
        String colorstr = ThemeConfigUtils.themeConfigsLocal.getColor();
        // Selected tabs get the configured theme color and unselected ones get
        // R.color.text_tabs_unselect. Color.parseColor throws IllegalArgumentException for a color
        // string it cannot parse.
        ColorStateList list=new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected}
        },new int[]{Color.parseColor(colorstr),getResources().getColor(R.color.text_tabs_unselect)});
        atomicInteger++;
        if(isThemeApplyed()){
            // Slots 0 to 3 go to the sy, sp, live and questionfocus icons in that order; the
            // publish tab keeps its layout image and color.
            tabimg_sy.setImageDrawable(drawables[0]);
            tabimg_sp.setImageDrawable(drawables[1]);
            tabimg_live.setImageDrawable(drawables[2]);
            tabimg_questionfocus.setImageDrawable(drawables[3]);
            tabtext_sy.setTextColor(list);
            tabtext_sp.setTextColor(list);
            tabtext_questionfocus.setTextColor(list);
            tabtext_live.setTextColor(list);
            for (int i = 0; i < fragments.size(); i++) {
                ModuleFragment moduleFragment = fragments.get(i);
                if (moduleFragment != null) moduleFragment.onThemeChange();
            }
            LogUtils.i("jkdsjlfkada","applyThemeConfig");

        }
    }

    @Override
    public void onLocation(String location) {
    }

    @Override
    public void onNetReconnect() {
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already selected takes selectFrag's else branch, which calls
        // onSelect on the current fragment again.
        switch (v.getId()) {
            case R.id.tablayout_sy:
                selectFrag(0, false);
                break;
            case R.id.tablayout_live:
                selectFrag(1, false);
                break;
            case R.id.tablayout_publish:
                selectFrag(2, false);
                break;
            case R.id.tablayout_sp:
                selectFrag(3, false);
                break;
            case R.id.tablayout_questionfocus:
                selectFrag(4, false);
                break;
            default:
                break;
        }
    }

    /**
     * Serves pages straight from fragments, so the page count and order follow that list.
     * FragmentPagerAdapter calls getItem only for a page the fragment manager does not yet hold.
     */
    class ModuleFragPageAdap extends FragmentPagerAdapter {
        public ModuleFragPageAdap(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }
    }

    /**
     * When the network is connected after a connectivity change, calls onNetReconnect on each
     * added fragment, at most once per second.
     */
    class NetStateReceiver extends BroadcastReceiver {
        /**
         * The same string as ConnectivityManager.CONNECTIVITY_ACTION, the action onCreate
         * registers for.
         */
        private static final String NET_CHANGE_ACTION="android.net.conn.CONNECTIVITY_CHANGE";
        @Override
        public void onReceive(Context context, Intent intent) {
            if(context==null){
                return;
            }
            boolean isConnected = NetUtils.isNetworkConnected(context);
            boolean isNetChange =intent.getAction().equalsIgnoreCase(NET_CHANGE_ACTION);
            if(isNetChange && isConnected){

                long nowsystemMillis = System.currentTimeMillis();


                LogUtils.i("fkldslafda",(nowsystemMillis-lastSystemMillis)+"=="+isConnected+"=="+intent.getAction());
                // lastSystemMillis changes only when a broadcast passes, so the window is measured
                // from the last one passed on. Example: one passes at 5000 ms, one at 5600 ms is
                // dropped because 600 is not over 1000, and one at 6200 ms passes.
                if((nowsystemMillis-lastSystemMillis)>1000){//间隔的时间大于1秒才会执行NetStateReceiver的操作
                    for (int i = 0; i < fragments.size(); i++) {
                        ModuleFragment moduleFragment = fragments.get(i);
                        // isAdded skips fragments that are not yet attached to the activity.
                        if (moduleFragment != null && moduleFragment.isAdded()) moduleFragment.onNetReconnect();
                    }
                    lastSystemMillis=nowsystemMillis;
                }

            }
        }
    }

    /**
     * Clears every tab's selected state, marks the tab for position, and moves the pager without
     * animation unless the call came from a swipe. A page change made by setCurrentItem fires
     * onPageSelected, which comes back here with usePagerScroll true. That inner call skips
     * setCurrentItem, so there is no loop. Choosing the current index again only calls onSelect.
     * position must be 0 to 4, because fragments.get throws outside the list.
     */
    public void selectFrag(int position, boolean usePagerScroll) {
        if (curSelectPos != position) {
            tabtext_sy.setSelected(false);
            tabimg_sy.setSelected(false);
            tabimg_sp.setSelected(false);
            tabtext_sp.setSelected(false);
            tabtext_publish.setSelected(false);
            tabimg_publish.setSelected(false);
            tabimg_live.setSelected(false);
            tabtext_live.setSelected(false);
            tabtext_questionfocus.setSelected(false);
            tabimg_questionfocus.setSelected(false);
            switch (position) {
                case 0:
                    tabimg_sy.setSelected(true);
                    tabtext_sy.setSelected(true);
                    break;
                case 1:
                    tabimg_live.setSelected(true);
                    tabtext_live.setSelected(true);
                    break;
                case 2:
                    tabimg_publish.setSelected(true);
                    tabtext_publish.setSelected(true);
                    break;
                case 3:
                    tabimg_sp.setSelected(true);
                    tabtext_sp.setSelected(true);
                    break;
                case 4:
                    tabimg_questionfocus.setSelected(true);
                    tabtext_questionfocus.setSelected(true);
                    break;
            }
            // Only tab clicks and the startup call pass false, since a swipe has already moved the
            // pager.
            if (!usePagerScroll) pager.setCurrentItem(position, false);
            curFragment = fragments.get(position);
            curSelectPos = position;
        } else {
            // curFragment is non-null here, because curSelectPos leaves -1 only after an earlier
            // call has set it.
            curFragment.onSelect();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Subscribers learn that the home screen is pausing, through an EventBusPauseBean holding
        // true.
        EventBus.getDefault().post( new EventBusPauseBean(true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Appends timestamp, appID and a token to url. The token is the SHA-1 hex of the URL with its
     * separator followed by timestamp, appID and appSecret, and the returned URL carries the token
     * in place of the secret. Example: for a/b at time T it hashes
     * a/b?timestamp=T&appID=ID&appSecret=S and returns a/b?timestamp=T&appID=ID&token=<hash>. A ?
     * at index 0 is not counted, because the test is > 0.
     */
    public  static String auth(String url) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        StringBuilder authUrl = new StringBuilder(url);
        String str = "?";
        if (url.indexOf('?') > 0) str = "&";
        authUrl.append(str);
        String str1 = String.format("%stimestamp=%s&appID=%s&appSecret=%s", authUrl, timestamp, Constant.new_appid, Constant.new_appSecret);
        String signedContent = DigestUtils.shaHex(str1);
        authUrl = new StringBuilder(String.format("%stimestamp=%s&appID=%s&token=%s", authUrl, timestamp, Constant.new_appid, signedContent));
        System.out.println(authUrl);
        return authUrl.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(permissionDialog!=null){
            permissionDialog.dismiss();
        }
        // Undoes the receiver and EventBus registrations made in onCreate.
        unregisterReceiver(netStateReceiver);
        EventBus.getDefault().unregister(this);
        LocationAndRouteUtils.getInstance(this).destroyLocation();
    }

    @Override
    public void onBackPressed() {
        // The PauseBean is posted on every back press, even when the video manager then consumes
        // the press and returns.
        EventBus.getDefault().post( new PauseBean());
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        // Back sends the user to the launcher instead of finishing, so the activity stays alive in
        // the background.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public Resources getResources() {
        // Every resource lookup resets the shared Resources configuration to defaults before
        // returning it. setToDefaults puts the font scale at 1, so the system font size does not
        // scale this activity's resources. This runs on every call, including the getColor in
        // applyThemeConfig.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    public Fragment getCurFrag() {
        return curFragment;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Splits the list on ; and String.split drops the trailing empty entry. Returns true as soon
     * as any directory plus su exists. An exception while probing returns false.
     */
    private boolean CheckRootPathSU(){
        String ChinaAuthString1 =
                "/system/bin/;" +
                        "/system/xbin/;" +
                        "/system/sbin/;" +
                        "/sbin/;" +
                        "/vendor/bin/;";
        String[] pathList = ChinaAuthString1.split(";");
        try {
            for (String path : pathList) {
                if (new File(path + "su").exists()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
