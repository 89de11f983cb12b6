/*
 * Tests that HttpRequest.execute passes the body to onStream only for a 200 answer and reports
 * every other outcome through onError. The other outcomes are a 404 with a body, a 404 without a
 * body, a stopped server and a malformed URL. A local HttpServer supplies the answers, and the
 * callback records each call as a line, so both order and content are checked.
 */
package app.net.util;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class HttpRequestTest {
	List<String> got = new ArrayList<>();

	ResponseCallback callback = new ResponseCallback() {
		public void onStream(InputStream stream) {
			try {
				got.add("stream " + StreamUtils.readToString(stream));
			}
			catch(Exception e) {
				throw new RuntimeException(e);
			}
		}

		public void onError(Throwable t) {
			got.add(t.getClass().getSimpleName() + " " + t.getMessage());
		}
	};

	@Test
	public void getHandsBodyOrErrorToCallback() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			String path = x.getRequestURI().getPath();
			byte[] body = path.equals("/empty") ? new byte[0] : (x.getRequestMethod() + path).getBytes();
			// A length of -1 tells the server there is no body, so /empty answers 404 with nothing
			// in it.
			x.sendResponseHeaders(path.equals("/ok") ? 200 : 404, body.length == 0 ? -1 : body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		for(String path : new String[] {"/ok", "/gone", "/empty"}) {
			new HttpRequest(base + path, callback).execute();
		}
		// Once the server is stopped, the same address refuses connections and the request gets a
		// ConnectException.
		server.stop(0);
		new HttpRequest(base + "/ok", callback).execute();
		new HttpRequest("nowhere", callback).execute();
		assertEquals(5, got.size());
		assertEquals("stream GET/ok", got.get(0));
		// The body of the 404 becomes the message of the IOException.
		assertEquals("IOException GET/gone", got.get(1));
		// Without a body the message is something else, so the test only checks that it starts
		// with a capital letter.
		assertTrue(got.get(2).matches("IOException [A-Z].+"));
		assertTrue(got.get(3).startsWith("ConnectException "));
		assertTrue(got.get(4).startsWith("MalformedURLException "));
	}
}
