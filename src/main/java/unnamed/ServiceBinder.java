/*
 * ServiceConnectionCallback accepts only this binder type and reads the service object straight
 * from it. bind and unbind form a pair around a ServiceToken, which keeps the context and
 * connection the binding was made with.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import audio.music.mp3player.musicplayer.PlaybackService;

/**
 * The service's binder, and the static bind/unbind its activities use.
 */
public class ServiceBinder extends Binder {
    public final PlaybackService service;

    public ServiceBinder(PlaybackService service) {
        this.service = service;
    }

    /** Starts the service, so it outlives the binding, and binds to it; null if that fails. */
    public static ServiceToken bind(Context context, ServiceConnectionCallback callback) {
        Intent intent = new Intent(context, PlaybackService.class);
        context.startService(intent);
        // Flags 0 means no BIND_AUTO_CREATE; the startService call above is what creates the
        // service.
        return context.bindService(intent, callback, 0) ? new ServiceToken(context, callback) : null;
    }

    public static void unbind(ServiceToken token) {
        // A null token, as returned by a failed bind, makes unbind do nothing.
        if (token != null) {
            token.context.unbindService(token.callback);
        }
    }

    /**
     * Keeps the exact context and connection passed to bindService, which unbindService needs
     * again.
     */
    public static class ServiceToken {
        public final Context context;
        public final ServiceConnectionCallback callback;

        public ServiceToken(Context context, ServiceConnectionCallback callback) {
            this.context = context;
            this.callback = callback;
        }
    }
}
