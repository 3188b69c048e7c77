/*
 * Runs Splash against a feed served from a local HTTP server and checks the parsed static lists
 * and the jump to MainActivity, including when the feed cannot be reached. ExitTest reuses serve()
 * and splash().
 */
package garbevik.fingerprintscreenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	// Serves this project's files on loopback, as the README's start does, with the feed's links pointed at this server.
	static HttpServer serve() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// The request path is resolved against the working directory.
			byte[] body = Files.readAllBytes(Path.of("." + exchange.getRequestURI().getPath()));
			if (exchange.getRequestURI().getPath().endsWith(".json")) {
				// Only .json responses have their host and port rewritten, so images and other
				// files are sent unchanged.
				body = new String(body, "UTF-8").replace("localhost:8000", "localhost:" + server.getAddress().getPort()).getBytes("UTF-8");
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	// Runs Splash on the feed at url until it opens its next screen.
	static Intent splash(String url) throws Exception {
		Glob.feed_url = url;
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = null;
		// The feed loads on a background thread, so this polls up to 500 times at 10 ms, running
		// main-looper tasks, until Splash starts an activity.
		for (int i = 0; i < 500 && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(splash.isFinishing());
		return next;
	}

	@Test
	public void loadsFeedThenOpensMainScreen() throws Exception {
		HttpServer server = serve();
		Intent next = splash("http://localhost:" + server.getAddress().getPort() + "/stubs/feed.json");
		server.stop(0);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("https://example.com/more-apps", Splash.List_Data.get(0).get(Splash.TAG_ACCOUNT_LINK));
		assertEquals(2, Splash.List_Exit.size());
		// The second exit entry has five of the six tags that Splash copies.
		assertEquals(5, Splash.List_Exit.get(1).size());
	}

	@Test
	public void unreachableFeedLeavesListsEmptyAndOpensMainScreen() throws Exception {
		// Port 1 refuses the connection; the caught exception leaves both lists empty, and
		// MainActivity still opens.
		assertEquals(MainActivity.class.getName(), splash("http://localhost:1/feed.json").getComponent().getClassName());
		assertTrue(Splash.List_Data.isEmpty());
		assertTrue(Splash.List_Exit.isEmpty());
	}
}
