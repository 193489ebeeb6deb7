// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkTimedText): one subtitle cue, made by
// IjkMediaPlayer from android.media.TimedText. The text is null when the cue is cleared.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {

    private final String text;

    /**
     * Only the text is kept; ijkplayer's IjkTimedText is also built with a Rect of bounds and
     * returns it from getBounds().
     */
    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
