/*
 * Renders the home-screen player widget in one of two states. When the launcher asks for an
 * update, onUpdate draws only a prompt text, because no playback state is at hand there. The
 * playback service's path, updateWidgets or updateWidget, draws the song, artist, cached cover and
 * play/pause icon. Both paths share setClickIntents, so the four buttons send their actions to
 * PlaybackService either way. The static artSize, set in onEnabled, sizes the cover lookup.
 */
package audio.music.mp3player.musicplayer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import unnamed.AlbumArtLoader;

public class PlaybackWidget extends AppWidgetProvider {

    /**
     * Cover size in pixels for the art cache lookup, shared by every widget instance; it stays 0
     * until onEnabled has run in this process.
     */
    public static int artSize;

    public PlaybackWidget()  { }

    /**
     * Redraws each id in turn; an empty array does nothing.
     */
    public static void updateWidgets(PlaybackService service, int[] ids) {
        for (int id : ids) {
            updateWidget(service, id);
        }
    }

    @Override
    public void onEnabled(Context context) {
        artSize = context.getResources().getDimensionPixelSize(R.dimen.widget_art_size);
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Host-triggered updates get only the prompt layout; song, artist and cover are drawn only
        // through updateWidget.
        for (int appWidgetId : appWidgetIds) {
            updateEmptyWidget(context, appWidgetManager, appWidgetId);
        }
    }

    public static void updateWidget(PlaybackService service, int id) {
        // A null service leaves the widget as it is, without error.
        if (service == null) {
            return;
        }
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(service);
        // A fresh RemoteViews replaces the whole widget state, so every text, icon and click
        // intent has to be set on it again.
        final RemoteViews views = new RemoteViews(service.getPackageName(),
                R.layout.playback_widget);
        final String songName = service.getSongName();
        views.setTextViewText(R.id.title, songName);
        views.setTextViewText(R.id.artist, service.getArtistName());

        //-- set cover bitmap
        AlbumArtLoader artworkProvider = AlbumArtLoader.getInstance();
        // Only the cache is asked, so a cover that is not loaded yet shows the default artwork
        // instead of making this call wait.
        Bitmap bitmap = artworkProvider.getCachedBitmap(service.getAlbumId(), artSize, artSize);
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.album_artwork, bitmap);
        } else {
            views.setImageViewResource(R.id.album_artwork, R.drawable.default_artwork);
        }

        // The icon shows what a tap will do: pause while playing, play otherwise.
        if (service.isPlaying()) {
            views.setImageViewResource(R.id.play_pause_toggle, R.drawable.ic_pause_notifi);
        } else {
            views.setImageViewResource(R.id.play_pause_toggle, R.drawable.ic_play_small);
        }
        setClickIntents(service, views);
        appWidgetManager.updateAppWidget(id, views);
    }

    public static void updateEmptyWidget(Context context, AppWidgetManager appWidgetManager, int id) {
        // Artist and cover stay as the layout defines them; only the title gets the prompt.
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.playback_widget);
        final String text = context.getResources().getString(R.string.touch_to_select_a_song);
        views.setTextViewText(R.id.title, text);
        setClickIntents(context, views);
        appWidgetManager.updateAppWidget(id, views);
    }

    /**
     * All four PendingIntents use request code 0. They stay distinct because each Intent has a
     * different action, and the action takes part in intent matching.
     */
    public static void setClickIntents(Context context, RemoteViews views) {
        views.setOnClickPendingIntent(R.id.song_info, PendingIntent
                .getService(context, 0, new Intent(context, PlaybackService.class)
                        .setAction("audio.music.mp3player.musicplayer.ACTION_CHOOSE_SONG"), 0));
        views.setOnClickPendingIntent(R.id.play_pause_toggle, PendingIntent
                .getService(context, 0, new Intent(context, PlaybackService.class).setAction("audio.music.mp3player.musicplayer.ACTION_TOGGLE"),
                        0));
        views.setOnClickPendingIntent(R.id.next, PendingIntent
                .getService(context, 0, new Intent(context, PlaybackService.class).setAction("audio.music.mp3player.musicplayer.ACTION_NEXT"),
                        0));
        views.setOnClickPendingIntent(R.id.prev, PendingIntent
                .getService(context, 0, new Intent(context, PlaybackService.class).setAction("audio.music.mp3player.musicplayer.ACTION_PREVIOUS"),
                        0));
    }
}
