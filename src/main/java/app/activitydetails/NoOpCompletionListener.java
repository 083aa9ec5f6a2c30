package app.activitydetails;

import android.media.MediaPlayer;

/**
 * Media player completion listener that does nothing.
 */
public final class NoOpCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * The listener holds no state, so this single shared instance serves every player.
     */
    public static final NoOpCompletionListener INSTANCE = new NoOpCompletionListener();

    @Override
    public final void onCompletion(MediaPlayer mp) {
    }
}
