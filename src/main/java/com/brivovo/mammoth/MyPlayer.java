/*
 * Wraps one IjkMediaPlayer behind methods that check it for null and then delegate, and keeps a
 * process-wide current instance in the static myPlayer field. initDefaultPlayer creates that
 * instance and sets format and player options on it before any data source is given.
 * getPlayerState and releasePlayer then act on the same instance. getProxy lazily builds one
 * shared HttpProxyCacheServer for cached streaming. The nested AttachInfo keeps the source string
 * passed to setDataSource and a count of attached views, which isPlaying(url) and isUnderControl
 * read back. After release or releasePlayer the wrapped player is not reused; a new MyPlayer is
 * needed.
 */
package com.brivovo.mammoth;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.danikula.videocache.HttpProxyCacheServer;
import com.brivovo.mammoth.m_common.utils.FileUtils;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class MyPlayer {

    /**
     * Static, so every caller shares the current player; it is null before initDefaultPlayer and
     * again after releasePlayer.
     */
    public static MyPlayer myPlayer; //调用之前先判空
    /**
     * Starts true and changes only through setPlayerUsing.
     */
    private boolean isPlayerUsing = true;
    /**
     * True after pause until the next start or seekTo, and set even when there is no wrapped
     * player.
     */
    private boolean isPaused = false;
    private boolean isReleased = false; //播放器释放后打上标记
    /**
     * Public and assignable from outside, which is why every wrapper below checks it for null
     * before delegating.
     */
    public IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
    /**
     * Static, so all MyPlayer instances share one cache server; read it through getProxy so it is
     * created on first use.
     */
    public static HttpProxyCacheServer proxy;// 视频缓存代理
    AttachInfo attachInfo = new AttachInfo(); //当前播放器绑定的视频信息

    /**
     * 获取视频缓存代理，首次调用时创建
     *
     * @return
     */
    public static HttpProxyCacheServer getProxy() {
        HttpProxyCacheServer cacheServer;
        // Reads the field once; on null it builds a server, stores it in proxy and returns it, so
        // later calls get the same object.
        return (cacheServer = proxy) == null ? (proxy = newProxy()) : cacheServer;
    }


    private static HttpProxyCacheServer newProxy() {
        // Needs MyApp.myApp to be set before the first getProxy call. The cache is capped at 10
        // files and at 3L*1024*1024*1024 = 3,221,225,472 bytes. The L keeps the product in long
        // arithmetic; as an int it would pass 2,147,483,647 and overflow.
        return new HttpProxyCacheServer.Builder(MyApp.myApp)
                .maxCacheFilesCount(10)
                .maxCacheSize(3L * 1024 * 1024 * 1024)
                .cacheDirectory(FileUtils.getIndividualCacheDirectory(MyApp.myApp))
                .build();
    }

    /**
     * Overwrites myPlayer without stopping or releasing any previous instance, so call
     * releasePlayer first if one may exist.
     */
    public static MyPlayer initDefaultPlayer() {
        myPlayer = new MyPlayer();
        myPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        myPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        myPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
        myPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 100);
        myPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
        return myPlayer;
    }


    /**
     * Returns -1 when there is no player, 0 while playing, and 1 otherwise. Paused, prepared,
     * stopped and released players all give 1.
     */
    public static int getPlayerState() {
        if (myPlayer == null) {
            return -1;
        } else if (myPlayer.isPlaying()) {
            return 0;
        }
        return 1;
    }

    /**
     * Stops before releasing. Both wrappers swallow exceptions, so the static reference is always
     * cleared once it was non-null.
     */
    public static void releasePlayer() {
        if (myPlayer != null) {
            myPlayer.stop();
            myPlayer.release();
            myPlayer = null;
        }
    }

    public boolean isReleased() {
        return isReleased;
    }

    public boolean isPlayerUsing() {
        return isPlayerUsing;
    }


    public MyPlayer() {

    }

    public void setPlayerUsing(boolean playerUsing) {
        isPlayerUsing = playerUsing;
    }

    public void setSpeed(float speed) {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSpeed(speed);
        } else {
            Log.e("setSpeed", "myPlayer is null");
        }
    }


    /**
     * Returns 0 when there is no player, a value a real playback rate would not normally take.
     */
    public float getSpeed() {
        if (ijkMediaPlayer != null) {
            return ijkMediaPlayer.getSpeed(1f);
        } else {
            Log.e("setSpeed", "myPlayer is null");
            return 0;
        }
    }


    public void setOption(int category, String name, String value) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setOption(category, name, value);
    }

    public void setOption(int category, String name, long value) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setOption(category, name, value);
    }


    /**
     * Exceptions from the native stop are ignored, so calling this in any state never throws to
     * the caller.
     */
    public void stop() {
        if (ijkMediaPlayer != null) {
            try {
                ijkMediaPlayer.stop();

            } catch (Exception ignored) {
            }
        }
    }

    public void release() {
        if (ijkMediaPlayer != null) {
            try {
                ijkMediaPlayer.release();

            } catch (Exception ignored) {
            }
        }
        // Set even when the player is null or its release threw. It records that release was asked
        // for, not that it succeeded.
        isReleased = true;
    }

    public void setDisplay(SurfaceHolder sh) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setDisplay(sh);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setOnErrorListener(onErrorListener);
    }

    public long getCurrentPosition() {
        if (ijkMediaPlayer != null)
            return ijkMediaPlayer.getCurrentPosition();

        return 0;
    }


    public boolean isPlaying() {
        if (ijkMediaPlayer != null) {
            return ijkMediaPlayer.isPlaying();
        }
        return false;
    }

    public boolean isPlaying(String url) {
        // Gives true only if url is non-empty, equals the source recorded by
        // setDataSource(Context, Uri, String), and the player is playing. Example: with source "a"
        // recorded, isPlaying("b") is false even during playback. The empty initial source makes
        // this false until a source is recorded.
        if (ijkMediaPlayer == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(attachInfo.source)) return false;
        if (url.equals(attachInfo.source)) {
            return ijkMediaPlayer.isPlaying();
        }
        return false;
    }


    public void pause() {
        isPaused = true;
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.pause();
    }

    /**
     * If the native start throws IllegalStateException, the player is released and isReleased
     * becomes true. Callers must check isReleased and build a new player rather than call start
     * again.
     */
    public void start() {
        try {
            isPaused = false;
            if (ijkMediaPlayer != null)
                ijkMediaPlayer.start();
        } catch (IllegalStateException i) {
            Log.e("start", "player in invalid state, releasing", i);
            if (ijkMediaPlayer != null) {
                release();
            }

        }
    }

    public AttachInfo getAttachInfo() {
        return attachInfo;
    }


    public int getVideoHeight() {
        if (ijkMediaPlayer != null) {
            return ijkMediaPlayer.getVideoHeight();
        }
        return 0;
    }

    public float getVideoWidth() {
        if (ijkMediaPlayer != null) {
            return ijkMediaPlayer.getVideoWidth();
        }
        return 0;
    }

    public void reset() {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.reset();
    }


    /**
     * The source string is stored only after the native call returns. If it throws IOException,
     * the previous source stays. If there is no player, the source is still stored.
     */
    public void setDataSource(Context context, Uri uri, String source) throws IOException {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setDataSource(context, uri);
        this.attachInfo.source = source;
    }

    /**
     * Preparation completes asynchronously, so register the OnPreparedListener before calling
     * this.
     */
    public void prepareAsync() {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.prepareAsync();


    }

    /**
     * Seeking clears the paused flag, the same as start does.
     */
    public void seekTo(long msec) {
        isPaused = false;
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.seekTo(msec);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setOnPreparedListener(listener);
    }

    public long getDuration() {
        if (ijkMediaPlayer != null)
            return ijkMediaPlayer.getDuration();

        return 0;
    }

    public void setWakeMode(Context context, int i) {

        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setWakeMode(context, i);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setOnCompletionListener(listener);
    }

    public void setVolume(float left, float right) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setVolume(left, right);
    }

    public void resetListeners() {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.resetListeners();
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setOnSeekCompleteListener(listener);
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setOnBufferingUpdateListener(listener);
    }

    public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setOnTimedTextListener(listener);
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setOnVideoSizeChangedListener(listener);
    }


    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setOnInfoListener(listener);
    }

    public void setOnControlMessageListener(IjkMediaPlayer.OnControlMessageListener listener) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setOnControlMessageListener(listener);
    }

    public void setOnNativeInvokeListener(IjkMediaPlayer.OnNativeInvokeListener listener) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setOnNativeInvokeListener(listener);
    }

    /**
     * With no player this returns 16, and getVideoSarDen returns 9. A caller dividing numerator by
     * denominator then gets 16/9 ≈ 1.78 and never divides by zero.
     */
    public float getVideoSarNum() {
        if (ijkMediaPlayer != null) {
            return ijkMediaPlayer.getVideoSarNum();
        }
        return 16;
    }

    public float getVideoSarDen() {
        if (ijkMediaPlayer != null) {
            return ijkMediaPlayer.getVideoSarDen();
        }
        return 9;
    }

    /**
     * Unlike the Uri overload, this leaves attachInfo.source unchanged, so isPlaying(url) still
     * compares against the earlier source.
     */
    public void setDataSource(IMediaDataSource mediaDataSource) {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setDataSource(mediaDataSource);
        }
    }

    public void setSurface(Surface surface) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setSurface(surface);
    }

    public void setKeepInBackground(boolean keepInBackground) {
        if (ijkMediaPlayer != null)
            ijkMediaPlayer.setKeepInBackground(keepInBackground);
    }


    /**
     * Inner, non-static class: each instance belongs to the MyPlayer that created it, and
     * getAttachInfo exposes that single instance.
     */
    public class AttachInfo {
        /**
         * Written only by callers. isUnderControl treats zero or a negative value as no attached
         * views.
         */
        private int attachedViewCount; //绑定在该播放器上的视频view
        private int mediaType;
        private String source = "";

        public int getAttachedViewCount() {
            return attachedViewCount;
        }

        public void setAttachedViewCount(int attachedViewCount) {
            this.attachedViewCount = attachedViewCount;
        }

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public boolean isUnderControl() {
            return attachedViewCount > 0;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * Returns the same field that setSource and setDataSource(Context, Uri, String) write.
         */
        public String getOriginSource() {
            return this.source;
        }
    }


}
