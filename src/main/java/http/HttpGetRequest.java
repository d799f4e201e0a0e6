package http;

/** A GET request for one URL, run by org.apache.http.impl.client.l_2.execute(...). */
public class HttpGetRequest {
	String url;

	public HttpGetRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
