/*
 * Builds and maintains the playback notification for PlaybackService using static shared state:
 * the last Notification, its RemoteViews, a lazily fetched NotificationManager and whether the
 * service was last put in the foreground. show() builds a small custom view with title, artist and
 * play, next, previous and close buttons that send actions back to the service. It then hands the
 * result to updateForeground, or goes to cancel when there is nothing to show. updateForeground
 * picks one of three outcomes: startForeground while playing, a plain notify after leaving the
 * foreground when paused but active, or cancel when inactive.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import audio.music.mp3player.musicplayer.PlaybackService;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.PlaybackActivity;

public class PlaybackNotification {
  public static NotificationManager notificationManager;
  public static Notification notification;
  public static RemoteViews remoteViews;
  /**
   * Every post and cancel uses this one id, so later calls replace or remove the same
   * notification.
   */
  public static int NOTIFICATION_ID = 32;
  /**
   * True after an update made while playing; the next paused update reads it to call
   * stopForeground(false).
   */
  public static boolean foregroundShown;

  public static void show(PlaybackService service) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(service,"mp3_musicplayer_v6_api26_id");
    // When the service is inactive or has no current song, the branch below cancels instead of
    // building a notification.
    if (service.isActive() && service.getCurrentSong() != null) {
      // All four PendingIntents use request code 0; they stay distinct because their intents carry
      // different actions.
      PendingIntent togglePlayIntent = PendingIntent.getService(service,
              0,
              new Intent(service, PlaybackService.class).setAction("audio.music.mp3player.musicplayer.ACTION_TOGGLE"),
              0);

      PendingIntent nextIntent = PendingIntent.getService(service,
              0,
              new Intent(service, PlaybackService.class).setAction("audio.music.mp3player.musicplayer.ACTION_NEXT"),
              0);

      PendingIntent prevIntent = PendingIntent.getService(service,
              0,
              new Intent(service, PlaybackService.class).setAction("audio.music.mp3player.musicplayer.ACTION_PREVIOUS"),
              0);
      PendingIntent stopIntent = PendingIntent.getService(service,
              0,
              new Intent(service, PlaybackService.class).setAction("audio.music.mp3player.musicplayer.ACTION_STOP"),
              0);
      // The button shows a pause icon while playing and a play icon otherwise.
      int playButtonResId = service.isPlaying() ?
              R.drawable.ic_pause_notifi : R.drawable.ic_play_small;

      remoteViews = new RemoteViews(service.getPackageName(), R.layout.item_small_notification_music);
      remoteViews.setTextViewText(R.id.tv_song, service.getCurrentSong().getTitle());
      remoteViews.setTextViewText(R.id.tv_artist, service.getCurrentSong().getArtist());
      remoteViews.setImageViewResource(R.id.btn_play, playButtonResId); // nút chơi - dừng
      remoteViews.setOnClickPendingIntent(R.id.btn_play, togglePlayIntent);
      remoteViews.setOnClickPendingIntent(R.id.btn_next, nextIntent);
      remoteViews.setOnClickPendingIntent(R.id.btn_prev, prevIntent);
      remoteViews.setOnClickPendingIntent(R.id.btn_close, stopIntent);


      builder.setContentIntent(createContentIntent(service));
      builder.setTicker(service.getCurrentSong().getTitle());
      builder.setSmallIcon(R.drawable.ic_launcher);
      builder.setAutoCancel(true);
      notification = builder.build();
      notification.contentIntent = createContentIntent(service);
      // The custom RemoteViews layout is placed on the built Notification as its content view.
      notification.contentView = remoteViews;
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        notification.visibility = Notification.VISIBILITY_PUBLIC;
      }
      updateForeground(service, notification, remoteViews);
    } else {
      Log.d("Notification", "Notification : stop ");
      cancel(service);

    }
  }

  public static PendingIntent createContentIntent(PlaybackService musicService) {
    Intent openUI = new Intent(musicService, PlaybackActivity.class);
    openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, and SINGLE_TOP reuses a
    // PlaybackActivity that is already on top instead of stacking a new one.
    return PendingIntent.getActivity(musicService, -1, openUI, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  public static void cancel(PlaybackService musicService) {
    if (notificationManager == null) {
      notificationManager = (NotificationManager) musicService.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    // stopForeground(true) removes a foreground notification; the cancel call below also removes
    // one posted through notify.
    musicService.stopForeground(true);
    notificationManager.cancel(NOTIFICATION_ID);
  }
  public static void updateForeground(PlaybackService musicService, Notification notification, RemoteViews contentView) {
    boolean isPlaying = musicService.isPlaying();
    Log.d("Notification", "Notification : isPlaying() " + isPlaying);
    // Playing keeps the service in the foreground with the notification attached.
    if (isPlaying) {
      musicService.startForeground(NOTIFICATION_ID, notification);
    } else {
      if (!musicService.isActive()) {
        cancel(musicService);
      }else {
        // stopForeground(false) leaves the notification visible, so notify can then update it in
        // place.
        if (foregroundShown) {
          musicService.stopForeground(false);
        }
        if (notificationManager == null) {
          notificationManager = (NotificationManager) musicService.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.notify(NOTIFICATION_ID, notification);
      }

    }
    // Recorded after the branch so the next call knows whether the service was in the foreground.
    foregroundShown = isPlaying;
  }




}
