/*
 * Checks the device's active network. One method asks whether it is connected, the other whether
 * it is Wi-Fi, which is the condition for downloading.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A null network means there is no active network, and that counts as unavailable.
        return info != null && info.isConnected();
    }

    // Art is downloaded over Wi-Fi only.
    public static boolean isDownloadAllowed(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // This is false with no active network or with a non-Wi-Fi one.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static NetworkInfo getActiveNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
