/*
 * Base activity for playback screens that hands the current media to FloatingVideoService when the
 * user leaves a screen, and stops that service when a screen resumes. onCreate sorts the concrete
 * subclass into a mediaType and reads the matching serialized item from the launch intent.
 * startFloatingWindowService packages that item with originPath and MyPlayer's position into a
 * service intent. onStop, finish, startActivityForResult and onActivityResult each decide whether
 * to start the service, ask for the overlay permission through AlerDialog, or release the player.
 * They decide from MyApp.IsBookPlay, the floating-window preference, a non-empty originPath, a
 * live MyPlayer and, on API 23 and up, the overlay permission. activityState, set in the lifecycle
 * callbacks, lets finish treat a finish from a resumed screen differently, and request code 104
 * links the permission settings screen back to onActivityResult.
 */
package com.brivovo.mammoth.m_news;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.SwipeBackActivity;
import com.brivovo.mammoth.m_video.ClassPlayActivity;
import com.brivovo.mammoth.m_video.LessionReplayActivity;
import com.brivovo.mammoth.m_video.LiveClassRoomActivity;
import com.brivovo.mammoth.m_walkmusic.podcast.PodCastPlayActivity;
import com.brivovo.mammoth.m_wz.WzVideoDetailActivity;
import com.brivovo.mammoth.model.HenanBean;
import com.brivovo.mammoth.model.local.VideoInfo;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.pysh.SharePreferenceU;

/**
 * Subclasses must set originPath to a non-empty path; while it is empty no path below starts the
 * service, and finish from a resumed screen releases the player instead.
 */
public class FloatingPlayerControlActivity extends SwipeBackActivity {

    protected HenanBean henanBean;   //type=1

    protected NewsItem newsItem;    //type=0

    /**
     * Selects what is sent as EXTRA to the service: 0 sends newsItem, 1 henanBean, 11 windowModel;
     * any other value starts no service.
     */
    protected int mediaType;

    protected String originPath;

    protected NewsItem windowModel;  //type=11

    protected VideoInfo onGoingVideoInfo;

    // 当前Activity所处的生命周期阶段，取值为下面的CREATE/RESUME/PAUSE/STOP
    private int activityState;

    /**
     * Instance values compared against activityState; only RESUME is tested, in finish.
     */
    int CREATE = 0;
    int RESUME = 1;
    int PAUSE = 2;
    int STOP = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityState = CREATE;

        Intent intent = getIntent();

        // A subclass not named in any branch keeps the default mediaType 0 with a null newsItem,
        // so its service intent later carries a null EXTRA.
        if (this instanceof VideoPlayActivity ||
                this instanceof LivePlayActivity ||
                this instanceof WzVideoDetailActivity ||
                this instanceof LivePlayJpushActivity ||
                this instanceof VideoPlayJpushActivity ||
                this instanceof YshnVideoActivity ||
                this instanceof ZbhnVideoPlayActivity ||
                this instanceof ClassPlayActivity) {
            mediaType = 0;
            newsItem = (NewsItem) intent.getSerializableExtra("EXTRA");

        } else if (this instanceof PodCastPlayActivity) {
            mediaType = 11;
            windowModel = (NewsItem) intent.getSerializableExtra("EXTRA");
            // windowModel must be non-null here, because toString is called on it; a launch intent
            // without EXTRA throws NullPointerException.
            Log.i("FloatingPlayerControl", "-----" + windowModel.toString());

        } else if (this instanceof LiveClassRoomActivity || this instanceof LessionReplayActivity) {
            // Type 3 reads no EXTRA, so newsItem and windowModel both stay null.
            mediaType = 3;
        }

        // Read for every subclass, whatever branch ran above.
        onGoingVideoInfo = intent.getParcelableExtra("EXTRA_1");
    }

    @Override
    protected void onResume() {
        super.onResume();

        activityState = RESUME;
        // When this screen comes back to the front, any floating service still held in the static
        // field is told to finish.
        if(FloatingVideoService.floatingVideoService != null){
            FloatingVideoService.floatingVideoService.finishFloatingService();
        }
    }

    /**
     * Replaces any running floating service with a new one for this screen's media.
     * MyPlayer.myPlayer must be non-null, since its position is read without a check.
     */
    public void startFloatingWindowService() {
        if(FloatingVideoService.floatingVideoService != null){
            FloatingVideoService.floatingVideoService.finishFloatingService();
        }

        // VideoInfo pairs originPath with the current playback position; EXTRA_1 is the same key
        // onCreate reads onGoingVideoInfo from, and EXTRA_2 carries this activity's component
        // name.
        VideoInfo videoInfo = new VideoInfo(originPath, MyPlayer.myPlayer.getCurrentPosition());
        Intent floatingWindowService = new Intent(this, FloatingVideoService.class)
                .putExtra("EXTRA_TYPE", mediaType)
                .putExtra("EXTRA_1", videoInfo)
                .putExtra("EXTRA_2", getComponentName())
                .putExtra("EXTRA_ACTION", true);

        // Both SDK branches build identical intents, so the version split does not change which
        // service starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mediaType == 0) {
                startService(floatingWindowService.putExtra("EXTRA", newsItem));
            } else if (mediaType == 1) {
                startService(floatingWindowService.putExtra("EXTRA", henanBean));
            } else if (mediaType == 11) {

                startService(floatingWindowService.putExtra("EXTRA", windowModel));

            }
        } else {
            if (mediaType == 0) {

                startService(floatingWindowService.putExtra("EXTRA", newsItem));

            } else if (mediaType == 1) {
                startService(floatingWindowService.putExtra("EXTRA", henanBean));
            } else if (mediaType == 11) {
                startService(floatingWindowService.putExtra("EXTRA", windowModel));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityState = PAUSE;

    }

    @Override
    protected void onStop() {
        super.onStop();

        activityState = STOP;

        // The floating hand-off on stop only applies while IsBookPlay is 1.
        if (MyApp.IsBookPlay != 1) {
            return;
        }


        // A finishing activity has already gone through finish(), which either started the service
        // or released the player, so onStop does nothing more.
        if (isFinishing()) {
            return;
        }

        // Here the app must also not be flagged as in the background. On API 23+ the permission
        // must already be granted, because no prompt is shown from onStop.
        if (MyPlayer.myPlayer != null && !TextUtils.isEmpty(originPath) && SharePreferenceU.isAllowFloatingWindow() && !MyApp.myApp.isBackGround) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    startFloatingWindowService();
                }
            } else {
                startFloatingWindowService();
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Only while something is playing with a path and the preference on does launching another
        // screen check the overlay permission, which the following onStop needs before it floats
        // the player.
        if (!isFinishing() && MyPlayer.myPlayer != null && !TextUtils.isEmpty(originPath) && SharePreferenceU.isAllowFloatingWindow()) {
            // With IsBookPlay not 1 the launch goes straight through and nothing else happens.
            if (MyApp.IsBookPlay != 1) {
                super.startActivityForResult(intent, requestCode, options);
                return;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        // Shown without blocking; either button dismisses it and then opens the
                        // overlay-permission settings with request code 104.
                        AlerDialog alertdialog = new AlerDialog(this, getString(R.string.floatingwindowtint),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                Uri.parse("package:" + getPackageName()));

                                        // Calls super so this override's checks and prompt are not
                                        // run again for the settings launch.
                                        FloatingPlayerControlActivity.super.startActivityForResult(intent, 104, options);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The opt-out turns the preference off and releases the
                                        // player, but still opens the permission settings
                                        // afterwards.
                                        SharePreferenceU.write("ALLOW_FLOATING_WINDOW", false);
                                        MyPlayer.releasePlayer();
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                Uri.parse("package:" + getPackageName()));

                                        FloatingPlayerControlActivity.super.startActivityForResult(intent, 104, options);
                                    }
                                });
                        // button1 (btn1) runs the second listener, the opt-out one, so this label
                        // goes on that button.
                        alertdialog.button1.setText("不再提示");
                        alertdialog.show();
                    }

                }

            }

        }

        // Reached in every case except IsBookPlay not 1 inside the check above. The requested
        // screen therefore opens even while the permission dialog is showing.
        super.startActivityForResult(intent, requestCode, options);

    }

    @Override
    public void finish() {
        // Any finish while not resumed, for example while paused or stopped, releases the player
        // and never starts the floating service.
        if (activityState != RESUME) {
            MyPlayer.releasePlayer();
            super.finish();
            return;
        }

        // On this path the player is left running, not released.
        if (MyApp.IsBookPlay != 1) {
            super.finish();
            return;
        }

        if (MyPlayer.myPlayer != null && !TextUtils.isEmpty(originPath) && SharePreferenceU.isAllowFloatingWindow()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // With permission, the service is started before the screen closes.
                if (Settings.canDrawOverlays(this)) {
                    startFloatingWindowService();
                    super.finish();
                } else {

                    // Without permission the activity stays open. Confirm opens the settings, and
                    // the result comes back in onActivityResult with 104. The opt-out disables the
                    // preference, releases the player and finishes through super to skip this
                    // override.
                    AlerDialog alertdialog = new AlerDialog(this, getString(R.string.floatingwindowtint),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getPackageName()));

                                    FloatingPlayerControlActivity.super.startActivityForResult(intent, 104, null);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SharePreferenceU.write("ALLOW_FLOATING_WINDOW", false);
                                    MyPlayer.releasePlayer();

                                    FloatingPlayerControlActivity.super.finish();
                                }
                            });
                    alertdialog.button1.setText("不再提示");
                    alertdialog.show();
                    // Returning keeps super.finish() from running while the prompt is open.
                    return;

                }

            } else {
                startFloatingWindowService();
                super.finish();
            }

        } else {
            MyPlayer.releasePlayer();
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 104 marks a return from the overlay-permission settings opened by either dialog.
        if (requestCode == 104) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23+ the service starts and the screen closes only if permission was
                // granted and the path, preference and player all still hold. Otherwise the screen
                // stays open.
                if (MyApp.IsBookPlay != 1) {
                    return;
                } else {
                    if (Settings.canDrawOverlays(this)) {
                        if (!TextUtils.isEmpty(originPath) && SharePreferenceU.isAllowFloatingWindow() && MyPlayer.myPlayer != null) {
                            startFloatingWindowService();
                            super.finish();
                        }
                    }
                }
            } else {
                // Below API 23 no preference, path or player check is made here, so
                // MyPlayer.myPlayer must still be set for startFloatingWindowService.
                startFloatingWindowService();
                super.finish();
            }
        }
    }


    /**
     * Two-button prompt with a text body. btn1 calls the dismiss listener with which = 1 and btn2
     * the confirm listener with which = 2; each falls back to a plain dismiss() when its listener
     * is null.
     */
    public class AlerDialog extends Dialog implements View.OnClickListener {

        private TextView textContent;
        private Button button1;
        private Button button2;
        DialogInterface.OnClickListener dismiss;
        DialogInterface.OnClickListener confirm;

        public AlerDialog(Activity context, String content,
                          DialogInterface.OnClickListener confirmListener,
                          DialogInterface.OnClickListener dismissListener) {
            super(context, R.style.dialog_pop_center);
            setContentView(R.layout.dialog_alert);

            getWindow().setBackgroundDrawableResource(R.drawable.alertback);

            this.confirm = confirmListener;
            this.dismiss = dismissListener;
            textContent = ((TextView) findViewById(R.id.textView));
            textContent.setText(content);

            button1 = (Button) findViewById(R.id.btn1);
            button1.setOnClickListener(this);

            button2 = (Button) findViewById(R.id.btn2);
            button2.setOnClickListener(this);

            // Tapping outside closes the dialog without calling either listener, so the prompt
            // from finish() leaves the screen open and the player untouched.
            setCanceledOnTouchOutside(true);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn1) {
                if (dismiss != null) {
                    dismiss.onClick(this, 1);
                } else {
                    dismiss();
                }
            } else if (v.getId() == R.id.btn2) {
                if (confirm != null) {
                    confirm.onClick(this, 2);
                } else {
                    dismiss();
                }
            }
        }
    }


}
