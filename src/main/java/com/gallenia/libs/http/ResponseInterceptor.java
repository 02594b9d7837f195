package com.gallenia.libs.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.protocol.HttpContext;

/**
 * Replaces a gzip-encoded response entity with one that inflates on read, while the client's gzip
 * flag is on (DefaultHeadersInterceptor asks for gzip under the same flag).
 */
class ResponseInterceptor implements HttpResponseInterceptor {
	final AsyncHttpClient client;

	ResponseInterceptor(AsyncHttpClient client) {
		this.client = client;
	}

	@Override
	public void process(HttpResponse response, HttpContext context) {
		if (!client.gzipEnabled) {
			return;
		}
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return;
		}
		Header encoding = entity.getContentEncoding();
		if (encoding == null) {
			return;
		}
		for (HeaderElement element : encoding.getElements()) {
			if ("gzip".equalsIgnoreCase(element.getName())) {
				response.setEntity(new GzipEntity(entity));
				return;
			}
		}
	}

	/**
	 * The inflated length is unknown, so the content length is reported as -1.
	 */
	static class GzipEntity extends HttpEntityWrapper {
		GzipEntity(HttpEntity wrapped) {
			super(wrapped);
		}

		/**
		 * One inflating stream per entity: the connection manager asks for the content again
		 * after it has been read, only to close it.
		 */
		private InputStream content = null;

		@Override
		public InputStream getContent() throws IOException {
			if (content == null) {
				content = new GZIPInputStream(wrappedEntity.getContent());
			}
			return content;
		}

		@Override
		public long getContentLength() {
			return -1;
		}

		/**
		 * Writes the inflated bytes; the wrapper's own writeTo would copy the compressed ones.
		 */
		@Override
		public void writeTo(OutputStream out) throws IOException {
			InputStream in = getContent();
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
		}
	}
}
