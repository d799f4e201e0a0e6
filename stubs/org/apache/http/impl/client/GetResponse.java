// Stand-in for the obfuscated response type that the HTTP client "l_2" of an Apache HttpClient
// build returns (not served): b() reads the whole body as UTF-8 text.
package org.apache.http.impl.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class GetResponse {
	private final HttpURLConnection connection;

	GetResponse(HttpURLConnection connection) {
		this.connection = connection;
	}

	/** The response body; an IOException when the server cannot be reached or answers 4xx/5xx. */
	public String b() throws IOException {
		try {
			int status = connection.getResponseCode();
			if (status >= 400) {
				throw new IOException("HTTP " + status + " for " + connection.getURL());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
