/*
 * Variant of AsyncResponseHandler for binary bodies. handleResponse accepts a response only if it
 * has exactly one Content-Type header matching one of the allowed patterns, then reads the body as
 * bytes and sends success or failure messages whose payloads carry byte arrays. handleMessage is
 * overridden to unpack those layouts and hands start, finish and not-modified to the base class.
 * Successful bytes end at onSuccessBytes.
 */
package com.gallenia.libs.http;

import android.os.Message;

import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class BinaryResponseHandler extends AsyncResponseHandler {
	/**
	 * Each entry is a regular expression that must match the whole Content-Type value, so a header
	 * "image/png; charset=x" fails the pattern "image/png".
	 */
	private String[] contentTypes = new String[] { 
			"image/jpeg", "image/png" 
	};

	public BinaryResponseHandler() {
		super();
	}

	
	public BinaryResponseHandler(String[] allowedContentTypes) {
		this();
		// Replaces the defaults rather than adding to them.
		contentTypes = allowedContentTypes;
	}

	/**
	 * 用来进行二进制主体报文的回调
	 * @param binaryData 报文主体
	 */
	public void onSuccessBytes(byte[] binaryData) {};

	@Override
	protected void handleMessage(Message msg) {
		switch(msg.what) {
	    	case SUCCESS_MESSAGE:
	            Object[] response = (Object[])msg.obj;
	            // This class's success payload is {Integer, byte[]} without headers, so it must
	            // not reach the base case, which casts slot 1 to Header[].
	            handleSuccessBytes((Integer)response[0], (byte[])response[1]);
	            break;
	    	case FAILURE_MESSAGE:
	            // A failure whose obj is not an Object[] of at least two slots is dropped without
	            // any callback.
	            if(msg != null && msg.obj instanceof Object[]) {
	                Object[] response1 = (Object[])msg.obj;
	                if(response1 != null && response1.length > 1) {
	                    String responseBody1;
	                    // Slot 1 may hold a byte[] put there by onFailureBytes, so it is decoded
	                    // into text rather than cast.
	                    if(response1[1] instanceof byte[])
	                        responseBody1 = new String((byte[])response1[1]);
	                    else if(response1[1] != null)
	                        responseBody1 = response1[1].toString();
	                    else
	                        responseBody1 = null;
	                    Throwable throwable1 = (Throwable)response1[0];
	                    dispatchFailure(msg.arg1,throwable1, responseBody1);
	                }
	            }
	            break;
	        default:
	        	super.handleMessage(msg);
		}
	}
	
	@Override
	void handleResponse(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		Header[] contentTypeHeaders = response.getHeaders("Content-Type");
		HttpResponseException e;
		// Zero or several Content-Type headers fail with code 5000 and a fixed text body; the
		// entity is drained first so its stream is not left open.
		if(contentTypeHeaders.length != 1) {
			e = new HttpResponseException(status.getStatusCode(),getErrorMessage(status.getStatusCode()));
			consumeEntityQuietly(response);
			sendFailureMessage(5000, e, "http解析出错，Content-Type非法！");
			return;
		}
		Header contentTypeHeader = contentTypeHeaders[0];
		boolean foundAllowedContentType = false;
		String[] types = contentTypes;
    	int i = types.length;
    	for(int j=0;j<i;j++) {
			String contentRegex = types[j];
			if(Pattern.matches(contentRegex, contentTypeHeader.getValue()))
				foundAllowedContentType = true;
        }
		if(!foundAllowedContentType) {
			e = new HttpResponseException(status.getStatusCode(), getErrorMessage(status.getStatusCode()));
			consumeEntityQuietly(response);
			sendFailureMessage(5000, e, "http解析出错，不允许的Content-Type！");
		} else {
			boolean errorFlag = false;
            byte responseBody[] = null;
			// The body is read as bytes from a buffered copy; an IOException sends a 6000 failure
			// and sets errorFlag, which blocks any later message.
			try {
				HttpEntity entity = response.getEntity();
				HttpEntity temp = null;
				if(entity != null)
					temp = new BufferedHttpEntity(entity);
				if(temp != null)
					responseBody = EntityUtils.toByteArray(temp);
			} catch(IOException ex) {
				sendFailureMessage(6000, ex, getErrorMessage(status.getStatusCode()));
				errorFlag = true;
			}
			// Status 300 or above, 304 included, fails with code 6000: with no body the error text
			// becomes the body, otherwise the raw bytes travel through onFailureBytes.
			if(status.getStatusCode() >= 300) {				
				if(!errorFlag)
					if(responseBody == null)
						sendFailureMessage(6000,
								new HttpResponseException(status.getStatusCode(), getErrorMessage(status.getStatusCode())), getErrorMessage(status.getStatusCode()));
					else
					onFailureBytes(6000, new HttpResponseException(status.getStatusCode(), getErrorMessage(status.getStatusCode())), responseBody);
				
			} else if(!errorFlag) {
				sendSuccessBytesMessage(status.getStatusCode(), responseBody);
			}
		}
	}

	private static void consumeEntityQuietly(HttpResponse response) {
		HttpEntity entity = response.getEntity();
		if(entity != null) {
			try {
				entity.consumeContent();
			} catch(IOException ignored) {
			}
		}
	}

	@Override
	protected void onFailureBytes(int statusCode, Throwable error, byte[] responseBody) {		
		// Keeps the raw bytes in slot 1 instead of decoding them, so handleMessage turns them into
		// text.
		sendMessage(obtainMessageWithArg(statusCode, FAILURE_MESSAGE, new Object[] { error, responseBody }));
	}

	protected void sendSuccessBytesMessage(int statusCode, byte[] responseBody) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE,new Object[] { Integer.valueOf(statusCode),	responseBody }));
	}

	protected void handleSuccessBytes(int statusCode, byte[] responseBytes) {
		dispatchSuccessBytes(statusCode, responseBytes);
	}

	/**
	 * The status code stops here; override this rather than onSuccessBytes to see it.
	 */
	public void dispatchSuccessBytes(int statusCode, byte[] responseBytes) {
		onSuccessBytes(responseBytes);
	}
}
