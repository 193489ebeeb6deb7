/*
 * Builds its whole layout in code as stacked FrameLayout children, from the SurfaceView at the
 * bottom to the cast cover on top, then drives one MyPlayer through startPlay. The player's
 * prepared, completion, error and info callbacks switch the loading bar, poster, play button and
 * error text. updatePlayState keeps the play icon and the repeating progressTask in step with
 * whether the player is playing. The flags prepared, resumeOnStart, seeking and barsHidden let
 * clicks, seek-bar drags and the host's onPause/onStart calls agree on the current state.
 */
package com.brivovo.mammoth.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.widgets.player.LeLinkListDialogForLiveVideo3;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video player view with its own MyPlayer, made for videos embedded in an article page. It first
 * shows the poster (setIv) with a play button; a tap on it plays setOriginPath (or the src of
 * setIv) on the SurfaceView. Controls: a top bar with back, a bottom bar with play/pause, time,
 * seek bar, the video's resolution and the cast ("投屏") button. hideAll hides both bars until the
 * video is tapped; hideTV and hindResolution drop those two buttons. showConver covers the video
 * while it is cast to a TV and pauses it; onStart lifts the cover and plays on where it was.
 * The player is created on the first play and is not released here: getIjkMediaPlayer gives it to
 * the screen, which releases it.
 */
public class LiveVideoView3 extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Video type of a live stream: no seek bar or times.
     */
    public static final int TYPE_LIVE = 1;

    /**
     * Milliseconds between progress refreshes while playing, so the time text updates at most
     * twice a second.
     */
    private static final int PROGRESS_INTERVAL = 500;

    /**
     * Height in pixels the view takes; 0 keeps the height its layout gives.
     */
    public int videolayoutheight;

    private final SurfaceView surfaceView;
    private final ImageView posterImg;
    private final ImageView centerPlayImg;
    private final ProgressBar loadingBar;
    private final TextView errorText;
    private final LinearLayout topLayout;
    private final TextView backText;
    private final LinearLayout bottomLayout;
    private final ImageView playImg;
    private final TextView timeText;
    private final SeekBar seekBar;
    private final TextView resolutionText;
    private final TextView tvText;
    private final FrameLayout converLayout;
    private final TextView converTitleText;
    /**
     * Inner class instance, so its setters can change this view's top bar directly.
     */
    private final Config config = new Config();
    /**
     * Posts progressTask on the main thread; its callbacks are removed on detach.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null until the first play. startPlay replaces it when it must build a new one, and an error
     * retry sets it back to null.
     */
    private MyPlayer player;
    private SurfaceHolder surfaceHolder;
    private String src;
    private String originPath;
    private int videoType;
    /**
     * Set in onPrepared and cleared on an error or a rebuild. startPlay resumes the existing
     * player only while it is true, and seeks are ignored until then.
     */
    private boolean prepared;
    /**
     * Set when playback was paused by onPause, or held back in onPrepared under the cast cover;
     * onStart resumes only when it is true. A user pause clears it, so onStart does not restart
     * the video.
     */
    private boolean resumeOnStart;
    /**
     * Set by hideAll. From then on a tap on the video toggles the bars, and Config leaves the top
     * bar's visibility alone.
     */
    private boolean barsHidden;
    private boolean tvHidden;
    private boolean resolutionHidden;
    /**
     * True while the user drags the seek bar, so updateProgress does not move the thumb under
     * their finger.
     */
    private boolean seeking;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reschedules itself only while playing; once paused or finished the chain stops until
            // updatePlayState posts it again.
            if (player != null && player.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public LiveVideoView3(Context context) {
        this(context, null);
    }

    public LiveVideoView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        // Added first, so it is the bottom layer: each later child draws above it, and the cover
        // added last is on top.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The holder is remembered so startPlay can attach it to a player built later; a
                // player that already exists is attached now.
                surfaceHolder = holder;
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                // The display is detached when the surface goes away, skipping a player that is
                // already released.
                if (player != null && !player.isReleased()) player.setDisplay(null);
            }
        });
        // Taps on the video reach onClick, where they toggle the bars after hideAll.
        surfaceView.setOnClickListener(this);

        posterImg = new ImageView(context);
        posterImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(posterImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        centerPlayImg = new ImageView(context);
        centerPlayImg.setImageResource(android.R.drawable.ic_media_play);
        centerPlayImg.setOnClickListener(this);
        addView(centerPlayImg, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        loadingBar = new ProgressBar(context);
        loadingBar.setVisibility(GONE);
        addView(loadingBar, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        errorText = newText(context, "播放失败，点击重试");
        errorText.setVisibility(GONE);
        errorText.setOnClickListener(this);
        addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        topLayout = new LinearLayout(context);
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        // 0x66000000 is black with alpha 0x66 (about 40%), giving a translucent bar over the
        // video.
        topLayout.setBackgroundColor(0x66000000);
        backText = newText(context, "‹");
        backText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        backText.setOnClickListener(this);
        topLayout.addView(backText);
        addView(topLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.TOP));

        bottomLayout = new LinearLayout(context);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomLayout.setBackgroundColor(0x66000000);
        playImg = new ImageView(context);
        playImg.setImageResource(android.R.drawable.ic_media_play);
        playImg.setOnClickListener(this);
        bottomLayout.addView(playImg, new LinearLayout.LayoutParams(dp(36), dp(36)));
        timeText = newText(context, "00:00/00:00");
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        bottomLayout.addView(timeText);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        // Width 0 with weight 1 lets the seek bar take all the space the other bar items leave.
        bottomLayout.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        resolutionText = newText(context, "");
        resolutionText.setVisibility(GONE);
        bottomLayout.addView(resolutionText);
        tvText = newText(context, "投屏");
        tvText.setOnClickListener(this);
        bottomLayout.addView(tvText);
        addView(bottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        converLayout = new FrameLayout(context);
        converLayout.setBackgroundColor(Color.BLACK);
        // Clickable, so taps on the cover are consumed and never reach the controls beneath it.
        converLayout.setClickable(true);
        converLayout.setVisibility(GONE);
        converTitleText = newText(context, "");
        converLayout.addView(converTitleText,
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(converLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Converts dp to pixels for this display, e.g. 56 dp at density 2.0 is 112 px.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private TextView newText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(dp(8), dp(4), dp(8), dp(4));
        return textView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive videolayoutheight replaces the parent's height spec with an exact one; the
        // width is still measured normally.
        if (videolayoutheight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(videolayoutheight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @param src    the video address, played when setOriginPath gives none
     * @param poster the cover image shown before playing
     */
    public void setIv(String src, String poster) {
        this.src = src;
        if (!TextUtils.isEmpty(poster)) {
            // A null or empty poster leaves the image view as it was.
            Glide.with(this).load(poster).into(posterImg);
        }
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    /**
     * TYPE_LIVE hides the seek bar and times; any other type is an on-demand video.
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
        // Only these two views are hidden here; onStopTrackingTouch checks the type again before
        // seeking.
        int visibility = videoType == TYPE_LIVE ? GONE : VISIBLE;
        seekBar.setVisibility(visibility);
        timeText.setVisibility(visibility);
    }

    public void hindResolution() {
        resolutionHidden = true;
        // resolutionHidden also stops onPrepared from showing the label later.
        resolutionText.setVisibility(GONE);
    }

    public void hideTV() {
        // tvHidden also makes a click on the cast button do nothing.
        tvHidden = true;
        tvText.setVisibility(GONE);
    }

    /**
     * Hides the top and bottom bars; a tap on the video shows them again.
     */
    public void hideAll() {
        barsHidden = true;
        topLayout.setVisibility(GONE);
        bottomLayout.setVisibility(GONE);
    }

    public Config getConfig() {
        return config;
    }

    public MyPlayer getIjkMediaPlayer() {
        return player;
    }

    /**
     * Pauses playback; onStart resumes it.
     */
    public void onPause() {
        // Only a playing player is paused and marked for resume, so a video the user paused stays
        // paused after onStart.
        if (player != null && player.isPlaying()) {
            player.pause();
            resumeOnStart = true;
            updatePlayState();
        }
    }

    /**
     * Lifts the cast cover and resumes playback paused by onPause or showConver.
     */
    public void onStart() {
        // The cover is removed even when there is nothing to resume.
        converLayout.setVisibility(GONE);
        // A released player is never restarted.
        if (resumeOnStart && player != null && !player.isReleased()) {
            resumeOnStart = false;
            player.start();
            updatePlayState();
        }
    }

    /**
     * Covers the video while it plays on a TV, pausing the local playback.
     */
    public void showConver() {
        converLayout.setVisibility(VISIBLE);
        // onPause sets resumeOnStart when the video was playing, so onStart after casting plays on
        // from the same point.
        onPause();
    }

    public void setConverTitle(String title) {
        converTitleText.setText(title);
    }

    private String playPath() {
        // originPath wins when it is set; otherwise the src from setIv is played.
        return TextUtils.isEmpty(originPath) ? src : originPath;
    }

    private void startPlay() {
        String path = playPath();
        if (TextUtils.isEmpty(path)) {
            showError();
            return;
        }
        errorText.setVisibility(GONE);
        centerPlayImg.setVisibility(GONE);
        // A prepared, unreleased player is resumed from its position rather than reloaded.
        if (player != null && prepared && !player.isReleased()) {
            player.start();
            updatePlayState();
            return;
        }
        // The old player is released before a new one is made, so only one exists at a time.
        if (player != null) player.release();
        // Cleared so seeks and resumes wait for the new player's onPrepared.
        prepared = false;
        loadingBar.setVisibility(VISIBLE);
        player = new MyPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                loadingBar.setVisibility(GONE);
                posterImg.setVisibility(GONE);
                // If the cast cover came up while the video was loading, it stays paused and
                // onStart plays it later.
                if (converLayout.getVisibility() == VISIBLE) {
                    player.pause();
                    resumeOnStart = true;
                } else {
                    player.start();
                }
                int height = player.getVideoHeight();
                // The video height becomes the label, e.g. a 720-pixel-tall video shows "720P". It
                // is skipped when the height is 0 or hindResolution was called.
                if (height > 0 && !resolutionHidden) {
                    resolutionText.setText(String.format(Locale.US, "%dP", height));
                    resolutionText.setVisibility(VISIBLE);
                }
                updatePlayState();
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                updateProgress();
                centerPlayImg.setVisibility(VISIBLE);
                updatePlayState();
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                showError();
                // Returning true marks the error as handled by this view.
                return true;
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) loadingBar.setVisibility(VISIBLE);
                else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) loadingBar.setVisibility(GONE);
                return false;
            }
        });
        // The surface is attached now if it already exists; otherwise surfaceCreated attaches it.
        if (surfaceHolder != null) player.setDisplay(surfaceHolder);
        try {
            player.setDataSource(getContext(), Uri.parse(path), path);
            player.prepareAsync();
        } catch (Exception e) {
            // A bad address or a setup failure is shown the same way as a playback error.
            showError();
        }
    }

    private void showError() {
        // Cleared so the next play builds a fresh player instead of resuming this one.
        prepared = false;
        loadingBar.setVisibility(GONE);
        centerPlayImg.setVisibility(GONE);
        errorText.setVisibility(VISIBLE);
        updatePlayState();
    }

    private void updatePlayState() {
        boolean playing = player != null && player.isPlaying();
        playImg.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Existing callbacks are removed before posting, so at most one progressTask chain runs.
        handler.removeCallbacks(progressTask);
        if (playing) handler.post(progressTask);
    }

    private void updateProgress() {
        if (player == null || player.isReleased() || seeking) return;
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        // Negative values are clamped to 0, so the bar never gets a negative max or progress.
        seekBar.setMax((int) Math.max(0, duration));
        seekBar.setProgress((int) Math.max(0, position));
        timeText.setText(formatTime(position) + "/" + formatTime(duration));
    }

    private static String formatTime(long ms) {
        // e.g. 125000 ms is 125 s, shown as "02:05". Minutes are not split into hours, so 3700 s
        // shows as "61:40".
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private Activity findActivity() {
        Context context = getContext();
        // Walks through wrapped contexts down to the Activity; returns null when the view is not
        // inside one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == centerPlayImg || v == errorText) {
            // A retry from the error text throws the old player away, so startPlay builds a new
            // one.
            if (v == errorText && player != null) {
                player.release();
                player = null;
            }
            startPlay();
        } else if (v == playImg) {
            if (player != null && player.isPlaying()) {
                player.pause();
                // A user pause clears resumeOnStart, so a later onStart will not restart the
                // video.
                resumeOnStart = false;
                updatePlayState();
            } else {
                // When nothing is playing, the button resumes a prepared player or loads a new
                // one.
                startPlay();
            }
        } else if (v == surfaceView) {
            if (barsHidden) {
                // Each tap toggles the bottom bar, and the top bar follows it only while the back
                // button is enabled.
                boolean show = bottomLayout.getVisibility() != VISIBLE;
                bottomLayout.setVisibility(show ? VISIBLE : GONE);
                topLayout.setVisibility(show && config.hasBackNav ? VISIBLE : GONE);
            }
        } else if (v == backText) {
            Activity activity = findActivity();
            // Goes back as if the system back key were pressed; nothing happens when no Activity
            // is found.
            if (activity != null) activity.onBackPressed();
        } else if (v == tvText) {
            if (!tvHidden) {
                // Local playback pauses before the cast device list opens; the dialog receives
                // this view and the path being played.
                onPause();
                new LeLinkListDialogForLiveVideo3(getContext(), this, playPath()).show();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && player != null) {
            // While dragging, only the shown time follows the thumb; the player seeks when the
            // thumb is released.
            timeText.setText(formatTime(progress) + "/" + formatTime(player.getDuration()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        // Seeks only once the player is prepared, and never for live streams.
        if (player != null && prepared && videoType != TYPE_LIVE) {
            player.seekTo(seekBar.getProgress());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the progress chain so no refresh runs after the view leaves the window; the player
        // itself is not released here.
        handler.removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }

    /**
     * Which parts of the top bar are shown.
     */
    public class Config {
        /**
         * Read by the video tap handler to decide whether the top bar comes back.
         */
        boolean hasBackNav = true;

        public Config hasBackNav(boolean has) {
            hasBackNav = has;
            backText.setVisibility(has ? VISIBLE : GONE);
            // After hideAll, the top bar's visibility is left to the tap toggle.
            if (!barsHidden) topLayout.setVisibility(has ? VISIBLE : GONE);
            return this;
        }

        /**
         * The view has no share button (sharing belongs to the screen), so there is nothing to
         * show or hide.
         */
        public Config hasShare(boolean has) {
            return this;
        }
    }
}
