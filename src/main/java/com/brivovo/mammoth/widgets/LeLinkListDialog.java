/*
 * A full-screen dialog that finds cast receivers, lists them, connects to the one the user taps
 * and, once connected, plays the stored URL on that device. SDK callbacks for discovery and
 * connection do not touch the UI directly: each one posts an EventBus event. The dialog subscribes
 * only between show() and dismiss(), and its main-thread handlers refresh the list or start remote
 * playback. Every exit path (close button, back key, connect failure) resumes the local video view
 * and stops browsing. onCreate must run before any event arrives, because it creates the adapter
 * and fetches the player.
 */
package com.brivovo.mammoth.widgets;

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
import com.brivovo.mammoth.personview.ScreenUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class LeLinkListDialog extends Dialog {
    private Context context;
    private String url;
    private MyVideoView myVideoView;
    public RecyclerView recyclerView;
    private LinearLayout rel_root;
    public LeLinkListAdapter leLinkListAdapter;
    /**
     * Backing list shared with the adapter. Browse events replace its contents in place, so the
     * adapter's reference stays valid, and item clicks index into it by position.
     */
    List<LelinkServiceInfo> mList = new ArrayList<>();
    private ILelinkServiceManager lelinkServiceManager;
    private LelinkPlayer leLinkPlayer;

    /**
     * Replaces the URL sent to the receiver. It is only read when a connect event arrives, so a
     * call after that point has no effect on the current cast.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only stores its arguments. Views, the service manager and the player are obtained later, in
     * onCreate.
     */
    protected LeLinkListDialog(Context context, MyVideoView myVideoView, String url) {
        super(context, R.style.full_dialog);
        this.context = context;
        this.url = url;
        this.myVideoView = myVideoView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tv);
        rel_root = findViewById(R.id.rel_root);
        getWindow().setWindowAnimations(R.style.dialogAnimation_slide);
        setCanceledOnTouchOutside(false);
        // Close: resume local playback, stop discovery, then dismiss. Dismissing also unregisters
        // from EventBus.
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myVideoView.onStart();
                if (null != lelinkServiceManager) {
                    lelinkServiceManager.stopBrowse();
                }
                dismiss();
            }
        });
        // Refresh: stopping before browsing again restarts discovery, so the next browse result
        // replaces the list.
        findViewById(R.id.img_cached).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != lelinkServiceManager) {
                    lelinkServiceManager.stopBrowse();
                    lelinkServiceManager.browse(0);
                } else {
                    MyApp.getMyApp().showTip("manager is null");
                }
            }
        });
        View root = LayoutInflater.from(context).inflate(R.layout.footer_dialog_tv, rel_root, false);
        ImageView img = root.findViewById(R.id.img_guide);
        // 引导图高度按屏幕宽度等比缩放
        int w = ScreenUtils.widthPixels;
        int x = Math.round(w * 3.1666667f);
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = x;
        img.setLayoutParams(layoutParams);
        recyclerView = (RecyclerView) findViewById(R.id.rcy_tv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        leLinkListAdapter = new LeLinkListAdapter(mList);
        recyclerView.setAdapter(leLinkListAdapter);
        // leLinkPlayer is still null when onCreate returned early, before it was assigned; in that
        // case the tap shows a failure tip and closes. Otherwise the chosen device is stored in
        // the app and a connection is requested, and the result comes back through the connect
        // listener set below.
        leLinkListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null == leLinkPlayer) {
                    MyApp.getMyApp().showTip("投屏播放失败");
                    myVideoView.onStart();
                    lelinkServiceManager.stopBrowse();
                    dismiss();
                } else {
                    MyApp.getMyApp().setLelinkServiceInfo(mList.get(position));
                    leLinkPlayer.connect(mList.get(position));
                }

            }
        });
        // Added as a footer, so the guide image scrolls below however many devices are listed.
        leLinkListAdapter.addFooterView(root);
        lelinkServiceManager = MyApp.getMyApp().getLelinkServiceManager();
        // Returning here leaves the browse listener and the player unset, so item taps take the
        // failure branch.
        if (null == lelinkServiceManager) {
            MyApp.getMyApp().showTip("投屏服务启动失败");
            return;
        }
        //发现设备
        lelinkServiceManager.setOnBrowseListener((i, list) -> {
            Log.e("onBrowse--", "code:" + i + "    list:" + list.size());
            if (list.size() > 0) {
                EventBus.getDefault().post(new LeLinkBrowseEvent(list));
            }
        });
        lelinkServiceManager.browse(0);
        leLinkPlayer = MyApp.getMyApp().getLeLinkPlayer();
        // Both callbacks only post events. Those events take effect only while the dialog is
        // registered, that is, between show() and dismiss().
        leLinkPlayer.setConnectListener(new IConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo lelinkServiceInfo, final int extra) {
                Log.e("IConnectListener", "onConnect----extra:" + extra);
                EventBus.getDefault().post(new LeLinkConnectEvent());
            }

            @Override
            public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, final int what, final int extra) {
                Log.e("IConnectListener", "onDisconnect----what:" + what + "    extra:" + extra);
                EventBus.getDefault().post(new LeLinkDisconnectEvent());
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // EventBus throws if the same subscriber registers twice, so repeated show() calls must be
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After this call no browse, connect or disconnect events reach this dialog.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The default back handling cancels the dialog, which ends in dismiss() and
        // unregistration. The remaining steps mirror the close button.
        super.onBackPressed();
        myVideoView.onStart();
        if (null != lelinkServiceManager) {
            lelinkServiceManager.stopBrowse();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(final LeLinkBrowseEvent event) {
        Log.e("onBrowse--", "show");
        // Each event replaces the list wholesale with the latest discovery result rather than
        // merging it.
        mList.clear();
        mList.addAll(event.list);
        leLinkListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(final LeLinkConnectEvent event) {
        // Builds the play request from type 102 and the stored url, starts it on the connected
        // receiver, and switches the local view to its cover with a casting title. It then stops
        // discovery and closes.
        LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
        lelinkPlayerInfo.setType(102);
        lelinkPlayerInfo.setUrl(url);
        leLinkPlayer.setDataSource(lelinkPlayerInfo);
        leLinkPlayer.start();
        myVideoView.showConver();
        myVideoView.setConverTitle("正在投屏播放");
        lelinkServiceManager.stopBrowse();
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(final LeLinkDisconnectEvent event) {
        // A disconnect, including a failed connect, shows a tip, resumes local playback, stops
        // discovery and closes.
        MyApp.getMyApp().showTip("设备连接失败");
        myVideoView.onStart();
        lelinkServiceManager.stopBrowse();
        dismiss();
    }
}
