/*
 * Background worker that posts one JSON report per intent to a URL carried in that intent, using
 * HTTP basic credentials from the same intent. IntentService runs onHandleIntent on its own worker
 * thread, one intent at a time. Reports are therefore sent in order, and the sender never waits on
 * the network.
 */
package audio.music.mp3player.musicplayer.acra;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * <p/>
 * An {@link android.app.IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p/>
 */
public class HttpSenderService extends IntentService {

    public static final String ACTION_SEND = "com.music.mp3player.musicplayer.acra.ACTION_SEND";
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final String EXTRA_PASSWORD = "com.music.mp3player.musicplayer.acra.EXTRA_PASSWORD";
    public static final String EXTRA_LOGIN = "com.music.mp3player.musicplayer.acra.EXTRA_LOGIN";
    public static final String EXTRA_URL = "com.music.mp3player.musicplayer.acra.EXTRA_URL";
    public static final String EXTRA_CONTENT = "com.music.mp3player.musicplayer.acra.EXTRA_CONTENT";


    /**
     * Read by the constructor: field initialisers run before the constructor body, so the client
     * gets this 3000 ms limit.
     */
    public int timeoutMs = 3000;

    public OkHttpClient client;

    public HttpSenderService() {
        super("HttpSenderService");

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // callTimeout bounds the whole call, from connecting to reading the response, not each
        // step separately.
        builder.callTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        this.client = builder.build();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Null intents and intents with any other action are ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SEND.equals(action)) {
                try {
                    // A missing or malformed URL raises MalformedURLException, which is an
                    // IOException, so the catch below logs it.
                    final URL url = new URL(intent.getStringExtra(EXTRA_URL));
                    final String content = intent.getStringExtra(EXTRA_CONTENT);
                    final String login = intent.getStringExtra(EXTRA_LOGIN);
                    final String password = intent.getStringExtra(EXTRA_PASSWORD);
                    // The response is closed at once and its status code is never read.
                    client.newCall(new Request.Builder().url(url)
                            .header("Authorization", Credentials.basic(login, password))
                            .post(RequestBody.create(JSON_MEDIA_TYPE, content)).build()).execute().close();
                } catch (IOException e) {
                    Log.e(HttpSenderService.class.getSimpleName(), "url", e);
                }
            }
        }
    }
}
