// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer), the FFmpeg-based player whose
// native libraries no registry serves: it hands on to android.media.MediaPlayer and fires the app's
// IMediaPlayer listeners with itself as the argument. Kept from ijkplayer: playback starts by itself
// once prepared unless the player option "start-on-prepared" is 0; getters answer 0 rather than
// raising MediaPlayer's wrong-state error, and an unknown (live) duration is 0; listeners outlive
// reset() and release() drops them. start/pause/seekTo/stop outside the states MediaPlayer accepts
// them in are left undone (a start while preparing is kept for when it is prepared); prepareAsync
// without a data source reports an error through onError instead of throwing.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3; // also started, paused and completed
    private static final int STATE_STOPPED = 4;
    private static final int STATE_ERROR = 5;
    private static final int STATE_END = 6;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Map<String, String> options = new HashMap<>();
    private volatile int state = STATE_IDLE;
    private boolean playWhenPrepared;
    private float speed = 1f;
    private long seekStartedAt;
    private long seekLoadDuration;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnTimedTextListener onTimedTextListener;
    private OnControlMessageListener onControlMessageListener;
    private OnNativeInvokeListener onNativeInvokeListener;

    /** Not called: MediaPlayer has no segment-URL requests. */
    public interface OnControlMessageListener {
    }

    /** Not called: MediaPlayer has no native-invoke events. */
    public interface OnNativeInvokeListener {
    }

    public IjkMediaPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            if (playWhenPrepared) {
                start();
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            state = STATE_ERROR;
            return onErrorListener != null && onErrorListener.onError(this, what, extra);
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) ->
                onInfoListener != null && onInfoListener.onInfo(this, what, extra));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            seekLoadDuration = SystemClock.uptimeMillis() - seekStartedAt;
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSizeChangedListener != null) {
                int sar = width > 0 && height > 0 ? 1 : 0;
                onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sar, sar);
            }
        });
        mediaPlayer.setOnTimedTextListener((MediaPlayer mp, TimedText text) -> {
            if (onTimedTextListener != null) {
                onTimedTextListener.onTimedText(this, new IjkTimedText(text == null ? null : text.getText()));
            }
        });
    }

    /** Options are kept by category and name; "start-on-prepared" and "enable-accurate-seek" (player) are used. */
    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        setOption(category, name, String.valueOf(value));
    }

    private boolean playerOption(String name, boolean defaultValue) {
        String value = options.get(OPT_CATEGORY_PLAYER + ":" + name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim()) != 0;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        mediaPlayer.setDataSource(context, uri);
        state = STATE_INITIALIZED;
    }

    public void setDataSource(final IMediaDataSource source) {
        // ijkplayer reads an IMediaDataSource through its own native code on any API level; this
        // stub relies on MediaPlayer's MediaDataSource, so it throws below API 23.
        if (Build.VERSION.SDK_INT < 23) {
            throw new UnsupportedOperationException("MediaPlayer takes a MediaDataSource from API 23");
        }
        mediaPlayer.setDataSource(new MediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                return source.readAt(position, buffer, offset, size);
            }

            @Override
            public long getSize() throws IOException {
                return source.getSize();
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        });
        state = STATE_INITIALIZED;
    }

    /**
     * With no data source (its setDataSource failed) the source cannot be opened: onError (then
     * onCompletion if onError returns false) is posted, as for a stream that cannot be reached.
     */
    public void prepareAsync() {
        if (state == STATE_IDLE) {
            state = STATE_ERROR;
            new Handler(Looper.getMainLooper()).post(() -> {
                boolean handled = onErrorListener != null
                        && onErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                if (!handled && onCompletionListener != null) {
                    onCompletionListener.onCompletion(this);
                }
            });
            return;
        }
        playWhenPrepared = playerOption("start-on-prepared", true);
        mediaPlayer.prepareAsync();
        state = STATE_PREPARING;
    }

    public void start() {
        if (state == STATE_PREPARING) {
            playWhenPrepared = true;
        } else if (state == STATE_PREPARED) {
            mediaPlayer.start();
            if (speed != 1f) {
                applySpeed();
            }
        }
    }

    public void pause() {
        if (state == STATE_PREPARING) {
            playWhenPrepared = false;
        } else if (state == STATE_PREPARED && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        if (state == STATE_PREPARED || state == STATE_STOPPED) {
            mediaPlayer.stop();
            state = STATE_STOPPED;
        } else if (state == STATE_PREPARING) {
            // MediaPlayer cannot stop while preparing; reset abandons the prepare.
            mediaPlayer.reset();
            state = STATE_IDLE;
        }
    }

    public void seekTo(long msec) {
        if (state != STATE_PREPARED) {
            return;
        }
        seekStartedAt = SystemClock.uptimeMillis();
        if (Build.VERSION.SDK_INT >= 26) {
            int mode = playerOption("enable-accurate-seek", false)
                    ? MediaPlayer.SEEK_CLOSEST : MediaPlayer.SEEK_PREVIOUS_SYNC;
            mediaPlayer.seekTo(msec, mode);
        } else {
            mediaPlayer.seekTo((int) msec);
        }
    }

    /** Milliseconds from the last seekTo to its completion. */
    public long getSeekLoadDuration() {
        return seekLoadDuration;
    }

    public void reset() {
        if (state == STATE_END) {
            return;
        }
        mediaPlayer.reset();
        state = STATE_IDLE;
        seekLoadDuration = 0;
    }

    public void release() {
        if (state == STATE_END) {
            return;
        }
        mediaPlayer.release();
        state = STATE_END;
        resetListeners();
    }

    private boolean hasMedia() {
        return state == STATE_PREPARED || state == STATE_STOPPED;
    }

    public boolean isPlaying() {
        return state == STATE_PREPARED && mediaPlayer.isPlaying();
    }

    /** 0 when nothing is prepared or the length is unknown, as for a live stream. */
    public long getDuration() {
        return hasMedia() ? Math.max(mediaPlayer.getDuration(), 0) : 0;
    }

    public long getCurrentPosition() {
        return hasMedia() ? Math.max(mediaPlayer.getCurrentPosition(), 0) : 0;
    }

    public int getVideoWidth() {
        return hasMedia() ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return hasMedia() ? mediaPlayer.getVideoHeight() : 0;
    }

    // MediaPlayer reports the display size with the sample aspect applied, so its pixels are
    // square: 1:1 once a size is known, 0 (unknown) before.
    public int getVideoSarNum() {
        return getVideoWidth() > 0 && getVideoHeight() > 0 ? 1 : 0;
    }

    public int getVideoSarDen() {
        return getVideoSarNum();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    /** The playback speed, or defaultValue where MediaPlayer cannot change it (before API 23). */
    public float getSpeed(float defaultValue) {
        return Build.VERSION.SDK_INT >= 23 ? speed : defaultValue;
    }

    // Only while playing: MediaPlayer starts playback when a speed is set.
    private void applySpeed() {
        // Below API 23 the speed is only stored and playback stays at normal rate, whereas
        // ijkplayer changes the rate itself on any API level.
        if (Build.VERSION.SDK_INT >= 23) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void setDisplay(SurfaceHolder sh) {
        if (state != STATE_END) {
            mediaPlayer.setDisplay(sh);
        }
    }

    public void setSurface(Surface surface) {
        if (state != STATE_END) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (state != STATE_ERROR && state != STATE_END) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void setWakeMode(Context context, int mode) {
        if (state != STATE_END) {
            mediaPlayer.setWakeMode(context, mode);
        }
    }

    /** MediaPlayer has no such switch: it goes on decoding whether or not the app is in front. */
    public void setKeepInBackground(boolean keepInBackground) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        onTimedTextListener = listener;
    }

    public void setOnControlMessageListener(OnControlMessageListener listener) {
        onControlMessageListener = listener;
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        onNativeInvokeListener = listener;
    }

    public void resetListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onTimedTextListener = null;
        onControlMessageListener = null;
        onNativeInvokeListener = null;
    }
}
