/*
 * Turns an Apache HttpClient response into start, success, failure, not-modified and finish
 * messages and routes each to overridable callbacks. handleResponse reads the body as UTF-8 text
 * and picks one outcome from the status. The send methods build a Message and either queue it on a
 * handler or, when the creating thread had no Looper, call handleMessage at once. handleMessage
 * unpacks the Object[] payload and walks a chain of callbacks, each level defaulting to the next
 * simpler one, so a subclass overrides whichever level it needs.
 */
package com.gallenia.libs.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class AsyncResponseHandler {
	protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;
    protected static final int FINISH_MESSAGE = 3;
    protected static final int NOTMODIFIED_MESSAGE = 4;
	/**
	 * Null when constructed on a thread without a Looper; sendMessage and obtainMessage both
	 * branch on it.
	 */
	private Handler handler;
    
	/**
	 * 创建一个AsyncResponseHandler，如果没有线程消息队列，
	 * 所有回调将在当前线程中运行
	 */
	public AsyncResponseHandler() {
		if (Looper.myLooper() != null) {
			handler = new ResponseMessageHandler(this);
		}
	}
	
	/**
	 * 
	 * @param responseBody 返回报文的主体
	 */
	public void onSuccessBody(int statusCode, String responseBody) {
		onSuccessText(responseBody);
	}
	
	/**
	 * 基于文本方式返回报文主体
	 * @param responseBody 
	 */
	public void onSuccessText(String responseBody) {}
	
	/**
	 * By default the headers are dropped here, then onSuccessBody drops the status code, ending at
	 * onSuccessText.
	 */
	public void onSuccess(int statusCode, Header[] headers, String responseBody){
		onSuccessBody(statusCode,responseBody);
	};
	
	/**
	 * By default the body is dropped and only the status and error reach onFailure.
	 */
	public void onFailureBody(int statusCode, Throwable error, String responseBody){
		onFailure(statusCode, error);
	}

	
	public void onFailure(int statusCode, Throwable error) {
	};
	
	protected void onFailureBytes(int statusCode, Throwable error, byte[] responseBody) {
		// Decodes the raw body as UTF-8 so the message has the same {Throwable, String} layout
		// sendFailureMessage uses, with the code in arg1.
		sendMessage(obtainMessageWithArg(statusCode, FAILURE_MESSAGE, new Object[] { error, responseBody == null ? null : new String(responseBody, Charset.forName("UTF-8")) }));
	}
	
	public void onFailureWithHeaders(int statusCode, Header[] headers, String responseBody) {
		// Reached for a 304: the headers are dropped, then onFailureText drops the status, ending
		// at onFailureDetail.
		onFailureText(statusCode, responseBody);
	};
	/**
	 * 基于文本方式返回报文主体
	 * @param statusCode
	 * @param responseBody 
	 */
	public void onFailureText(int statusCode, String responseBody) {
		onFailureDetail(responseBody);
	}
	
	public void onFailureDetail(String responseBody) {}
	
	public void onStart() {};

	public void onFinish() {
	}
	
	protected Message obtainMessageWithArg(int arg1, int responseMessage, Object response) {
		// arg1 carries the numeric code for failure messages, since their obj holds only the error
		// and the body.
		Message m = obtainMessage(responseMessage, response);
	    m.arg1 = arg1;
	    return m;
    }
	
	protected Message obtainMessage(int responseMessage, Object response) {
        Message msg = null;
        if (handler != null) {
            // Obtaining through the handler targets the message at it; without one the fields are
            // set by hand, because the message is handled directly.
            msg = this.handler.obtainMessage(responseMessage, response);
        } else {
            msg = Message.obtain();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }
	
	void handleResponse(HttpResponse response) {
		
		StatusLine status = response.getStatusLine();
	
		Header[] headers = response.getAllHeaders();
		String responseBody = null;
		HttpEntity entity = null;
		boolean flag = false;
		int code = -1;
		
		// The entity is buffered and decoded as UTF-8; an IOException sends a failure with code
		// 6000 and sets flag, so no success and no second failure follow.
		try {
			HttpEntity temp = response.getEntity();
			if (temp != null) {
				entity = new BufferedHttpEntity(temp);
				responseBody = EntityUtils.
						toString(entity,"UTF-8");
			}				
		} catch (IOException e) {
			code = 6000;
			flag = true;
			sendFailureMessage(code, e, getErrorMessage(status.getStatusCode()));
		}
		
		// Example: a 404 with body "x" sends a failure whose arg1 is 6000 and whose
		// HttpResponseException carries 404; a 304 goes to the not-modified path with its status
		// and headers; below 300 the real status is passed to success.
		if(status.getStatusCode() >= 300) {			
			StatusLine statusLine = response.getStatusLine();
			if(statusLine.getStatusCode() == 304){
				sendNotModifiedMessage(statusLine.getStatusCode(), response.getAllHeaders(), responseBody);
			}else if(!flag){
				code = 6000;
				sendFailureMessage(code,
						new HttpResponseException(status.getStatusCode(), getErrorMessage(status.getStatusCode())), responseBody);
			}
		} else if(!flag) {
			code = status.getStatusCode();
			sendSuccessMessage(code, headers, responseBody);
		}
	}
	
	protected String getErrorMessage(int statusCode) {
		return String.format("网络连接错误，错误代码%s", statusCode);
	}
	
	/**
	 * Without a handler the callback chain runs synchronously on the calling thread before this
	 * returns.
	 */
	protected void sendMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }
	
	protected void sendStartMessage() {
        sendMessage(obtainMessage(START_MESSAGE, null));
    }
	
	protected void sendFailureMessage(int statusCode, Throwable error, String responseBody) {
		Object[] objects = new Object[]{ error, responseBody };	
		Message m = obtainMessageWithArg(statusCode, FAILURE_MESSAGE, objects);
	    sendMessage(m);
    }
	
	protected void sendFinishMessage() {
        sendMessage(obtainMessage(FINISH_MESSAGE, null));
    }

	
	protected void sendSuccessMessage(int statusCode, Header[] headers, 	String responseBody) {
		// Success and not-modified payloads are {Integer status, Header[], String body}, matching
		// the casts in handleMessage.
		sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { new Integer(statusCode), headers, responseBody }));
	}
	
	
	protected void sendNotModifiedMessage(int statusCode, Header[] headers, 	String responseBody) {
		sendMessage(obtainMessage(NOTMODIFIED_MESSAGE, new Object[] { new Integer(statusCode), headers, responseBody }));
	}
	
	protected void handleSuccess(int statusCode, Header[] headers, String responseBody) {
		onSuccess(statusCode,headers,responseBody);
	}
	
	protected void handleNotModified(int statusCode, Header[] headers, String responseBody) {
		onFailureWithHeaders(statusCode,headers,responseBody);
	}
	
	protected void dispatchFailure(int statusCode, Throwable throwable, String responseBody) {
		onFailureBody(statusCode, throwable,responseBody);
    }
	
	protected void handleMessage(Message msg) {
        Object[] response;
        // Each case casts obj to the layout its sender built; a message with any other what is
        // ignored.
        switch(msg.what) {
            case SUCCESS_MESSAGE:
                response = ((Object[])msg.obj);
                handleSuccess((Integer)response[0], (Header[])response[1], (String)response[2]);
                break;
            case FAILURE_MESSAGE:
                response = ((Object[])msg.obj);
                dispatchFailure(msg.arg1,(Throwable)response[0], (String)response[1]);
                break;
            case START_MESSAGE:
                onStart();
                break;
            case FINISH_MESSAGE:
                onFinish();
                break;
            case NOTMODIFIED_MESSAGE:
            	response = ((Object[])msg.obj);
            	handleNotModified((Integer)response[0], (Header[])response[1], (String)response[2]);
        }
    }
	
}
