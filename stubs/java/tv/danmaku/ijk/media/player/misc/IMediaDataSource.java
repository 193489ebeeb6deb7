// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.misc.IMediaDataSource): media bytes supplied
// by the app. IjkMediaPlayer hands it to android.media.MediaPlayer as a MediaDataSource.
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {

    /** Reads up to size bytes at position into buffer[offset..]; returns the count, or -1 at the end. */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    /** The length in bytes, or -1 if it is not known. */
    long getSize() throws IOException;

    void close() throws IOException;
}
