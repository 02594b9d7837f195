/*
 * Adds default headers to each request the shared client sends, reading the owning
 * AsyncHttpClient's flag and map at send time.
 */
package com.gallenia.libs.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

class DefaultHeadersInterceptor implements HttpRequestInterceptor {
	final AsyncHttpClient client;

	DefaultHeadersInterceptor(AsyncHttpClient client) {
		this.client = client;
	}

	@Override
	public void process(final HttpRequest request, final HttpContext context) {
		if (client.gzipEnabled && !request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
		// addHeader appends, so a name already on the request gets a second value instead of being
		// replaced.
		for (String header : client.headers.keySet()) {
			request.addHeader(header, client.headers.get(header));
		}
	}
}
