/*
 * When run, asks PlaybackService to process its play action for the service in the holder, read at
 * run time rather than at construction.
 */
package unnamed;

import audio.music.mp3player.musicplayer.PlaybackService;

public class PlayRunnable implements Runnable {
    public final PlaybackControlHolder holder;

    public PlayRunnable(PlaybackControlHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        PlaybackService.processAction(holder.service, "audio.music.mp3player.musicplayer.ACTION_PLAY");
    }
}
