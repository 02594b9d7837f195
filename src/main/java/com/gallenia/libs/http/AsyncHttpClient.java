/*
 * Runs HTTP requests on a background thread pool through one shared Apache HttpClient and lets
 * callers cancel them per Android Context. The constructor builds the connection parameters,
 * scheme registry, interceptors and retry handler once. post wraps the URL and entity in an
 * HttpPost and passes it through sendRequestWithContentType, which adds an optional Content-Type
 * header, to sendRequest. sendRequest submits a SendRequestTask and records its Future under the
 * caller's Context for cancelRequests. DefaultHeadersInterceptor reads the headers map and
 * gzipEnabled flag on every outgoing request.
 */
package com.gallenia.libs.http;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class AsyncHttpClient {

	/**
	 * Static and read only in the constructor, so a changed value would apply only to clients
	 * created afterwards.
	 */
	private static int maxConnectionsPerRoute = 10;
	/**
	 * 20 * 1000 is 20 seconds, used for the pool wait, the connect attempt and the socket read.
	 */
	private static int timeoutMillis = 20 * 1000;

	private final HttpContext httpContext;
	public final DefaultHttpClient client;
	private ThreadPoolExecutor executor;
	/**
	 * Keyed weakly, so an entry disappears once its Context is garbage collected; futures are also
	 * held weakly, so this map does not keep them alive, and cancelRequests skips cleared
	 * references.
	 */
	private final Map<Context, List<WeakReference<Future<?>>>> requestsByContext;
	
	/**
	 * Read by DefaultHeadersInterceptor; when true, a request without an Accept-Encoding header
	 * gets one asking for gzip.
	 */
	boolean gzipEnabled = true;

	/**
	 * Extra headers that DefaultHeadersInterceptor adds to every request; it starts empty and
	 * nothing in this class fills it.
	 */
	final Map<String, String> headers;

	public AsyncHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();

		ConnManagerParams.setTimeout(httpParams, timeoutMillis);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
				new ConnPerRouteBean(maxConnectionsPerRoute));
		// The total cap equals the per-route cap, so at most 10 connections are open in all, even
		// across different hosts.
		ConnManagerParams.setMaxTotalConnections(httpParams, 10);

		HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(httpParams, String.format(
				"android-async-http/%s (http://loopj.com/android-async-http)",
				"1.4.3"));

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// A thread-safe manager is needed because requests run concurrently on executor threads
		// and share this one client.
		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

		// One context is shared by every request; the synchronized wrapper lets concurrent tasks
		// use it together.
		httpContext = new SyncBasicHttpContext(new BasicHttpContext());
		client = new DefaultHttpClient(cm, httpParams);
		client.addRequestInterceptor(new DefaultHeadersInterceptor(this));
		client.addResponseInterceptor(new ResponseInterceptor(this));
		// SendRequestTask reads this handler back from the client and, after each general
		// IOException, asks it whether to try again, passing the running retry count.
		client.setHttpRequestRetryHandler(new RetryHandler(5));

		// The cached pool creates threads on demand with no fixed limit and reuses idle ones; the
		// cast relies on the factory returning a ThreadPoolExecutor.
		executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();

		requestsByContext = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();

		headers = new HashMap<String, String>();
	}
	

	
	/**
	 * Leaves the request without a body when entity is null, and returns the same request so it
	 * can be used inline, as post does.
	 */
	private HttpEntityEnclosingRequestBase attachEntity(HttpEntityEnclosingRequestBase request, HttpEntity entity) {
		if (entity != null) {
			request.setEntity(entity);
		}
		return request;
	}


	
	/**
	 * Applies one value, in milliseconds, to the same three timeouts the constructor sets, writing
	 * them into the client's own parameters.
	 */
	public void setTimeout(int timeout) {
		HttpParams httpParams = this.client.getParams();
		ConnManagerParams.setTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
	}
	

	/**
	 * context may be null; the request still runs but is not recorded, so cancelRequests cannot
	 * reach it.
	 */
	public void post(Context context, String url, HttpEntity entity, String contentType,
			AsyncResponseHandler responseHandler) {
		sendRequestWithContentType(client, httpContext, attachEntity(new HttpPost(url), entity), contentType,
				responseHandler, context);
	}	
	/**
	 * Cancels every Future still reachable for this Context, then drops the whole list so the next
	 * request from it starts a new one; an unknown Context only triggers the remove.
	 */
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		List<WeakReference<Future<?>>> requestList = requestsByContext.get(context);
		if(requestList != null) {
			for(WeakReference<Future<?>> requestRef : requestList) {
				Future<?> request = requestRef.get();
				if(request != null) {
					request.cancel(mayInterruptIfRunning);
				}
			}
		}
		requestsByContext.remove(context);
	}
	
	/**
	 * Registering under the existing "https" name replaces the scheme set in the constructor, so
	 * later HTTPS connections on port 443 use the given factory.
	 */
	public void setSslFactory(SSLSocketFactory sslFactory) {
		this.client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", sslFactory, 443));
	}
	
	protected void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
			AsyncResponseHandler responseHandler, Context context, List<Header> headers) {
		// Headers are added before submission so they are already on the request when the worker
		// thread sends it.
		if(headers != null){
			for (int i = 0; i < headers.size(); i++){
				uriRequest.addHeader(headers.get(i));
			}
		}
		// submit wraps the task in a Future whose cancel can interrupt the worker; SendRequestTask
		// checks the thread's interrupt flag to drop the response.
		Future<?> request = executor.submit(new SendRequestTask(client, httpContext, uriRequest, responseHandler));
		
		if(context != null) {
			// Add request to request map
			List<WeakReference<Future<?>>> requestList = requestsByContext.get(context);
			// The first request for a Context creates its list and later ones append, so the list
			// grows until cancelRequests removes it or the Context is collected.
			if(requestList == null) {
				requestList = new LinkedList<WeakReference<Future<?>>>();
				requestsByContext.put(context, requestList);
			}
			
			requestList.add(new WeakReference<Future<?>>(request));
		}
	}
	
	
	protected void sendRequestWithContentType(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType, 
			AsyncResponseHandler responseHandler, Context context) {
		// An empty list is passed when contentType is null, so sendRequest adds no header.
		List<Header> headerList = new ArrayList<Header>();
		if(contentType != null) {
			headerList.add(new BasicHeader("Content-Type", contentType));
		}
		
		sendRequest(client, httpContext, uriRequest, responseHandler, context, headerList);
	}
	
}
