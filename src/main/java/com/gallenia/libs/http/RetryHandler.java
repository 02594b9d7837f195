package com.gallenia.libs.http;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Retries a failed request while executionCount stays within maxRetries, except for errors a new
 * attempt cannot cure: an unknown host or an SSL failure.
 */
class RetryHandler implements HttpRequestRetryHandler {
	private final int maxRetries;

	RetryHandler(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		if (executionCount > maxRetries) {
			return false;
		}
		return !(exception instanceof UnknownHostException || exception instanceof SSLException);
	}
}
