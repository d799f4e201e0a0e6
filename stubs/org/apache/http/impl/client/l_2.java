// Stand-in for the obfuscated HTTP client "l_2" of an Apache HttpClient build (not served): a
// plain GET over java.net.HttpURLConnection; the body is read by the response's b().
package org.apache.http.impl.client;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import http.HttpGetRequest;

public class l_2 {
	private static final int TIMEOUT_MS = 15000;

	public GetResponse execute(HttpGetRequest request) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		return new GetResponse(connection);
	}
}
