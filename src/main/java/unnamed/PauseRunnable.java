/*
 * When run, asks PlaybackService to process its pause action for the service in the holder, read
 * at run time rather than at construction.
 */
package unnamed;

import audio.music.mp3player.musicplayer.PlaybackService;

public class PauseRunnable implements Runnable {
    public final PlaybackControlHolder holder;

    public PauseRunnable(PlaybackControlHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        PlaybackService.processAction(holder.service, "audio.music.mp3player.musicplayer.ACTION_PAUSE");
    }
}
