/*
 * Static helpers that open the app's screens from a given activity, plus one that swaps fragments
 * in R.id.container with shared-element transitions. Each starter builds an explicit intent.
 * Search is started for a result under the caller's request code. Play-url and playback go through
 * ContextCompat with no options bundle. No state is kept between calls.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.transition.TransitionInflater;
import android.view.View;

import audio.music.mp3player.musicplayer.AboutUsActivity;
import audio.music.mp3player.musicplayer.ChooseSongActivity;
import audio.music.mp3player.musicplayer.PlayUrlActivity;
import audio.music.mp3player.musicplayer.R;
import audio.music.mp3player.musicplayer.activities.EqualizerActivity;
import audio.music.mp3player.musicplayer.activities.PlaybackActivity;
import audio.music.mp3player.musicplayer.activities.PreferencesActivity;
import audio.music.mp3player.musicplayer.activities.SearchActivity;

public class Navigator {
  /**
   * The result comes back to the caller's onActivityResult under this requestCode.
   */
  public static void startSearchForResult(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, SearchActivity.class);
    activity.startActivityForResult(intent, requestCode);
  }

  public static void startChooseSong(Activity activity) {
    Intent intent = new Intent(activity, ChooseSongActivity.class);
    activity.startActivity(intent);
  }
  
  public static void startEqualizer(Activity activity) {
    Intent intent = new Intent(activity, EqualizerActivity.class);
    activity.startActivity(intent);
  }

  public static void startPlayUrl(Activity activity) {
    Intent intent = new Intent(activity, PlayUrlActivity.class);
    ContextCompat.startActivity(activity,intent,null);
  }

  public static void startPlayback(Activity activity) {
    Intent intent = new Intent(activity, PlaybackActivity.class);
    ContextCompat.startActivity(activity, intent, null);
  }

  public static void startPreferences(Activity activity) {
    // Of the starters, only this one catches failures; it prints the stack trace instead of
    // throwing.
    try {
      Intent intent = new Intent(activity, PreferencesActivity.class);
      activity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void startAboutUs(Activity activity) {
    Intent intent = new Intent(activity, AboutUsActivity.class);
    activity.startActivity(intent);
  }

  @SafeVarargs
  @SuppressLint("NewApi")
  public static void replaceWithSharedElements(FragmentActivity activity, Fragment from, Fragment to,
                                               String tag, Pair<View, String>... elements) {
    // The Fragment transition methods exist only from Lollipop on. This flag gates both the
    // transition setup and the shared elements, and SuppressLint("NewApi") covers those calls.
    boolean hasLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    if (hasLollipop) {
      // Both fragments use the same change_image_transform: the outgoing one as its return
      // transition and the incoming one as its enter transition.
      from.setSharedElementReturnTransition(
          TransitionInflater.from(activity).inflateTransition(R.transition.change_image_transform));

      to.setSharedElementEnterTransition(
          TransitionInflater.from(activity).inflateTransition(R.transition.change_image_transform));
    }

    // The replacement is pushed onto the back stack with no name, so Back returns to the previous
    // fragment.
    FragmentTransaction transaction = activity.getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.container, to)
        .addToBackStack(null);

    // A caller may pass an explicit null array; passing no pairs simply skips the loop.
    if (hasLollipop && elements != null) {
      for (Pair<View, String> element : elements) {
        transaction.addSharedElement(element.first, element.second);
      }
    }

    // commitAllowingStateLoss lets the swap run even after the activity has saved its state; in
    // that case the change may not survive a state restore.
    transaction.commitAllowingStateLoss();
  }
}
