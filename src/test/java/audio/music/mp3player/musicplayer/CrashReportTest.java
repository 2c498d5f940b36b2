/*
 * Tests the crash path: AppSetup becomes the default uncaught exception handler, passes every
 * crash on to the handler it replaced and, when a URL is set, starts HttpSenderService with the
 * report. The service is then run by hand against a local MockWebServer to check the POST's path,
 * JSON type, basic credentials and stack trace. setUp must put the recording handler in place
 * before AppSetup.init so AppSetup wraps it; tearDown restores the handler that was there before
 * the test and stops the server.
 */
package audio.music.mp3player.musicplayer;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import audio.music.mp3player.musicplayer.acra.HttpSenderService;
import okhttp3.Credentials;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppSetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    Application app;
    MockWebServer server = new MockWebServer();
    /**
     * Read when the test object is created, before setUp replaces it, so tearDown can put it back.
     */
    Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Filled by the handler set in setUp; each crash AppSetup passes on lands here in order.
     */
    List<Throwable> passedOn = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        // The handler that was there before: AppSetup must hand every crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        AppSetup.init(app); // as PlayerApplication.onCreate does
    }

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(saved);
        server.shutdown();
    }

    /**
     * Builds and creates the service, then calls onHandleIntent on the test thread, so any request
     * is finished when this returns.
     */
    void send(Intent intent) {
        Robolectric.buildIntentService(HttpSenderService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void crashReportIsPostedToTheServer() throws Exception {
        AppSetup setup = (AppSetup) Thread.getDefaultUncaughtExceptionHandler();
        // Points reports at the mock server's /reports path; the login and password become the
        // request's basic credentials.
        setup.url = server.url("/reports").toString();
        setup.login = "reporter";
        setup.password = "s3cret";
        // One empty response is queued so the post gets an answer.
        server.enqueue(new MockResponse());
        RuntimeException crash = new IllegalStateException("boom");
        // Calls the handler directly instead of throwing, so the test thread survives.
        setup.uncaughtException(Thread.currentThread(), crash);

        assertEquals(crash, passedOn.get(0));
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(HttpSenderService.ACTION_SEND, intent.getAction());
        assertEquals(HttpSenderService.class.getName(), intent.getComponent().getClassName());
        send(intent);

        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS); // the post is synchronous
        assertEquals("POST", request.getMethod());
        assertEquals("/reports", request.getPath());
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"));
        // Credentials.basic builds the "Basic" header from base64 of "login:password".
        assertEquals(Credentials.basic("reporter", "s3cret"), request.getHeader("Authorization"));
        String trace = new JSONObject(request.getBody().readUtf8()).getString("STACK_TRACE");
        // The trace is also the failure message, so a mismatch prints the whole text.
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: boom\n\tat "));
    }

    /**
     * No URL is assigned here, so the crash is only passed on and no service is started.
     */
    @Test
    public void withoutUrlNoReportIsSent() {
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(crash, passedOn.get(0));
    }

    /**
     * The first intent has valid extras but the wrong action and sends nothing. The second has the
     * right action but an unparsable URL, which is logged under the service's tag. get(0) holding
     * the URL error shows the ignored action logged nothing there first.
     */
    @Test
    public void otherActionSendsNothingAndBadUrlIsLogged() {
        Intent other = new Intent("other").putExtra(HttpSenderService.EXTRA_URL, server.url("/").toString())
                .putExtra(HttpSenderService.EXTRA_CONTENT, "{}");
        send(other);
        send(new Intent(HttpSenderService.ACTION_SEND).putExtra(HttpSenderService.EXTRA_URL, "not a url")
                .putExtra(HttpSenderService.EXTRA_CONTENT, "{}"));
        assertEquals(0, server.getRequestCount());
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("HttpSenderService").get(0);
        assertEquals("url", logged.msg);
        assertTrue(logged.throwable instanceof MalformedURLException);
    }
}
