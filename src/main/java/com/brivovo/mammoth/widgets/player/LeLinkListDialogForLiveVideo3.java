/*
 * Full-screen dialog that lets the user cast the LiveVideoView3 stream to a device found by the
 * Lelink SDK. onCreate takes the service manager and player from MyApp, starts a browse and
 * installs SDK listeners that only post EventBus events. The dialog's MainThread handlers then
 * refill the device list, start playback of url on connect, or report failure on disconnect.
 * Handlers receive events only between show, which registers, and dismiss, which unregisters. The
 * close, back and failure paths call myVideoView.onStart and stop browsing, while a successful
 * connect shows the cover instead.
 */
package com.brivovo.mammoth.widgets.player;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.LeLinkListAdapter;
import com.brivovo.mammoth.event.LeLinkBrowseEvent;
import com.brivovo.mammoth.event.LeLinkConnectEvent;
import com.brivovo.mammoth.event.LeLinkDisconnectEvent;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.widgets.LiveVideoView3;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class LeLinkListDialogForLiveVideo3 extends Dialog {
    private Context context;
    private LiveVideoView3 myVideoView;
    private ILelinkServiceManager lelinkServiceManager;
    private LelinkPlayer leLinkPlayer;
    public RecyclerView recyclerView;
    public LeLinkListAdapter leLinkListAdapter;
    /**
     * Same list instance handed to the adapter, so the browse handler changes it in place and then
     * notifies the adapter rather than replacing it.
     */
    List<LelinkServiceInfo> mList=new ArrayList<>();
    private LinearLayout rel_root;
    /**
     * Stream address sent to the device when the connect event arrives; setUrl can change it at
     * any time before that.
     */
    private String url;

    public void setUrl(String url){
        this.url=url;
    }

    public LeLinkListDialogForLiveVideo3(Context context,LiveVideoView3 videoView,String uri) {
        super(context,  R.style.full_dialog);
        this.context=context;
        this.url=uri;
        this.myVideoView=videoView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no player in MyApp yet, initialization is started and the method returns before
        // setContentView, so no layout or listeners are set up and the user is asked to retry.
        if(MyApp.getMyApp().getLeLinkPlayer()==null){
            MyApp.getMyApp().initLb();
            AlertUtils.getsingleton().toast("投屏协议启动中，请稍后重试");
            return;
        }
        setContentView(com.brivovo.mammoth.R.layout.dialog_tv);
        rel_root = (LinearLayout)findViewById(com.brivovo.mammoth.R.id.rel_root);

        this.getWindow().setWindowAnimations(com.brivovo.mammoth.R.style.dialogAnimation_slide);
        setCanceledOnTouchOutside(false);
        // Close button: calls myVideoView.onStart, stops any browse, then dismisses, which also
        // unregisters from EventBus.
        findViewById(com.brivovo.mammoth.R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myVideoView.onStart();
                if(lelinkServiceManager!=null)
                    lelinkServiceManager.stopBrowse();
                dismiss();
            }
        });
        findViewById(R.id.img_cached).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh stops the running browse before starting a new one; the manager is null
                // here when MyApp had none during onCreate.
                if(lelinkServiceManager!=null){
                    lelinkServiceManager.stopBrowse();
                    lelinkServiceManager.browse(0);
                }else{
                    MyApp.getMyApp().showTip("manager is null");
                }
            }
        });
        View footerView = LayoutInflater.from(context).inflate(com.brivovo.mammoth.R.layout.footer_dialog_tv, rel_root, false);
        ImageView img_guide=(ImageView)footerView.findViewById(R.id.img_guide);
        int widthPixels=ScreenUtils.widthPixels;
        // guide image fills the screen width, its height is 19/6 of that width
        int heightPixels=Math.round(widthPixels*(19.f/6));
        ViewGroup.LayoutParams layoutParams=img_guide.getLayoutParams();
        layoutParams.width=widthPixels;
        layoutParams.height=heightPixels;
        img_guide.setLayoutParams(layoutParams);
        recyclerView=(RecyclerView)findViewById(R.id.rcy_tv_list);
        LinearLayoutManager getmLinearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(getmLinearLayoutManager);
        leLinkListAdapter=new LeLinkListAdapter(mList);
        recyclerView.setAdapter(leLinkListAdapter);
        leLinkListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // leLinkPlayer stays null when onCreate returned early for a missing service
                // manager; the chosen device is stored in MyApp before connect, and the outcome
                // arrives through the connect listener below.
                if(leLinkPlayer!=null){
                    MyApp.getMyApp().setLelinkServiceInfo(mList.get(position));
                    leLinkPlayer.connect(mList.get(position));
                }else{
                    MyApp.getMyApp().showTip("投屏播放失败");
                    myVideoView.onStart();
                    lelinkServiceManager.stopBrowse();
                    dismiss();
                }
            }
        });
        leLinkListAdapter.addFooterView(footerView);
        lelinkServiceManager= MyApp.getMyApp().getLelinkServiceManager();
        // Without a manager no browse is started and no connect listener is installed, so
        // leLinkPlayer is never assigned.
        if(lelinkServiceManager==null){
            MyApp.getMyApp().showTip("投屏服务启动失败");
            return;
        }
        // Results go through EventBus to the MainThread handler instead of touching the adapter
        // here; empty lists are not posted, so an empty result leaves the previous devices on
        // screen.
        lelinkServiceManager.setOnBrowseListener((integer, list) -> {
            Log.e("onBrowse--","code:"+integer+"    list:"+list.size());
            if(list.size()>0){
                EventBus.getDefault().post(new LeLinkBrowseEvent(list));
            }
        });
        lelinkServiceManager.browse(0);
        leLinkPlayer=MyApp.getMyApp().getLeLinkPlayer();
        // This listener only posts events; playback start and failure handling happen in the
        // MainThread subscribers.
        leLinkPlayer.setConnectListener(new IConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {
                Log.e("IConnectListener","onConnect----extra:"+i);
                EventBus.getDefault().post(new LeLinkConnectEvent());
            }

            @Override
            public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int i, int i1) {
                Log.e("IConnectListener","onDisconnect----what:"+i+"    extra:"+i1);
                EventBus.getDefault().post(new LeLinkDisconnectEvent());
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The guard keeps a repeated show from registering the same dialog twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // From here on, pending browse or connect events no longer reach the dialog.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The superclass cancels the dialog when it is cancelable, which ends in dismiss and so
        // unregisters; the local view then gets onStart and browsing stops.
        super.onBackPressed();
        myVideoView.onStart();
        if(lelinkServiceManager!=null)
            lelinkServiceManager.stopBrowse();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(LeLinkBrowseEvent event){
        Log.e("onBrowse--","show");
        // Replaces the whole list with the latest browse result; clear plus addAll keeps the
        // adapter's list reference intact.
        mList.clear();
        mList.addAll(event.list);
        leLinkListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(LeLinkConnectEvent event){
        // Builds the play request with the current url and a fixed type code, starts it on the
        // connected device, shows the cover over the local view and closes the dialog.
        LelinkPlayerInfo playerInfo = new LelinkPlayerInfo();
        playerInfo.setType(102);
        playerInfo.setUrl(url);
        leLinkPlayer.setDataSource(playerInfo);
        leLinkPlayer.start();
        myVideoView.showConver();
        myVideoView.setConverTitle("正在投屏播放");
        lelinkServiceManager.stopBrowse();
        this.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(LeLinkDisconnectEvent event){
        // On disconnect the user sees a failure tip, the local view gets onStart, browsing stops
        // and the dialog closes.
        MyApp.getMyApp().showTip("设备连接失败");
        myVideoView.onStart();
        lelinkServiceManager.stopBrowse();
        this.dismiss();
    }
}
