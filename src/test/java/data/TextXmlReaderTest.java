/*
 * Starts a local HTTP server over the stubs/update-server folder and points TextXmlReader's static
 * serverUrl at it for each test, restoring the URL afterwards. The tests then check the parsed
 * values, and the null results when files or the server are missing.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.VideoLinks;

/** Reads the files of stubs/update-server, served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class TextXmlReaderTest {
	HttpServer server;
	String defaultUrl = TextXmlReader.serverUrl;

	@Before
	public void serveStubFolder() throws Exception {
		// Port 0 lets the system pick a free port; the actual port is read back from getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			File file = new File("stubs/update-server" + exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			// Missing files get status 404 with length -1, which means no body. An existing empty
			// file also gets -1, but with status 200.
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		TextXmlReader.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		server.stop(0);
		TextXmlReader.serverUrl = defaultUrl;
	}

	@Test
	public void updateInfoAdFrequencyAndVideoLinksComeFromTheServer() {
		assertEquals("http://127.0.0.1:8765/", defaultUrl);
		ServiceInit info = TextXmlReader.loadUpdateInfo();
		assertEquals(2, Integer.parseInt(info.getVersion()));
		assertEquals("1.1", info.getVersionName());
		assertTrue(info.getDownloadUrl().startsWith("http://127.0.0.1:"));
		assertTrue(info.getChineseNotes().length() > 0 && info.getOtherNotes().length() > 0);
		assertEquals(3, Integer.parseInt(TextXmlReader.readText()));
		VideoLinks links = TextXmlReader.getVideoLinks();
		assertTrue(links.getDomesticUrl().startsWith("http://127.0.0.1:") && links.getOverseasUrl().startsWith("http://127.0.0.1:"));
	}

	@Test
	public void missingFilesOrNoServerGiveNull() {
		// Appending "missing/" makes every request miss, so loadUpdateInfo gets a 404 and returns
		// null.
		TextXmlReader.serverUrl += "missing/";
		assertNull(TextXmlReader.loadUpdateInfo());
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// With the server stopped, the connection itself fails, and the other two readers also
		// return null.
		server.stop(0);
		TextXmlReader.serverUrl = url;
		assertNull(TextXmlReader.readText());
		assertNull(TextXmlReader.getVideoLinks());
	}
}
