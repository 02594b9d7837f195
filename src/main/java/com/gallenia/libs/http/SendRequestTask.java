/*
 * Executes one HTTP request on an executor thread and reports its progress to an
 * AsyncResponseHandler. run sends a start message, then executeWithRetry loops over execute, which
 * calls the client and hands the response to the handler unless the thread was interrupted. Host,
 * socket and timeout errors end the loop with their own failure codes. Other IOExceptions are
 * retried while the client's retry handler agrees; when it stops, a ConnectException reaches run,
 * which reports failure code 1000 and a finish message.
 */
package com.gallenia.libs.http;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

class SendRequestTask implements Runnable {
    private final AbstractHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final AsyncResponseHandler handler;
    /**
     * Counts attempts that failed with a general IOException; it is incremented before each retry
     * decision, so the first check sees 1.
     */
    private int retries;
    /**
     * True only for a BinaryResponseHandler; it enables the detailed failure message built in run.
     */
    private boolean usesTextHandler;

    public SendRequestTask(AbstractHttpClient client, HttpContext context, HttpUriRequest request, AsyncResponseHandler handler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.handler = handler;
        if(handler instanceof BinaryResponseHandler) {
        	usesTextHandler = true;
        }
    }

    private void execute() throws IOException {
        // An interrupt, as set by cancelling the Future with interruption, skips the request,
        // suppresses delivery of the response and swallows any IOException, so a cancelled task
        // sends no failure message.
        if(!Thread.currentThread().isInterrupted()) {
        	try {
        		HttpResponse response = client.execute(request, context);
        		if(!Thread.currentThread().isInterrupted()) {
            		if(handler != null)
            			handler.handleResponse(response);
            	}
        	} catch(IOException e) {
        		if(!Thread.currentThread().isInterrupted())
        			throw e;
        	}
        }
    }

    private void executeWithRetry() throws IOException {
        HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();

        IOException cause = null;
        boolean retry = true;
        while(retry) {
            try {
            	
                execute();
                return;
            } catch (UnknownHostException e) {
                if(handler != null) {
                	handler.sendFailureMessage(4000, e, "连接服务器出错，不能识别主机");
                }            	
                return;
            } catch (SocketException e) {
                if(handler != null) {
                	handler.sendFailureMessage(2000, e, "您的网络好像不通畅，请确认后重试");
                }            	
                return;
            } catch (SocketTimeoutException e) {
                if(handler != null) {
                	handler.sendFailureMessage(3000, e, "连接服务器超时，请稍后重试");
                }  
                return;
            }catch (IOException e) {
            	cause = e;
                retry = retryHandler.retryRequest(cause, ++retries, context);
            } catch (NullPointerException e) {
                // an NPE from the HTTP client is treated as a retryable I/O failure
                cause = new IOException("NPE in HttpClient" + e.getMessage());
                retry = retryHandler.retryRequest(cause, ++retries, context);
            }
        }

        // retries exhausted
		ConnectException ex = new ConnectException();
		// The ConnectException carries the last failure as its cause; run looks one level further,
		// at that failure's own cause, to build its message.
		ex.initCause(cause);
		throw ex;        
    }

    @Override
    public void run() {
        try {
            // Fire onStart event
            if(handler != null){
                handler.sendStartMessage();
            }
            // Make request and send response if a handler is defined
            executeWithRetry();
            // Finish request
            if(handler != null){
                 handler.sendFinishMessage();
            }    
        } catch (IOException e) {            
        	if(handler != null) {
        		String errmsg = "连接服务器失败，请稍后重试";        		
        		// Example: a cause with no message prints only its class name, such as
        		// java.io.EOFException, which becomes all letters once the dots are removed and so
        		// falls back to the fixed message; text over 50 characters falls back too.
        		if (usesTextHandler) {
        			Throwable tr = e.getCause();
        			if (tr !=null && tr.getCause()!=null) {        			
        				errmsg = tr.getCause().toString();
        				if (errmsg!= null) {
        					errmsg = errmsg.replace(".", "");
        				}
        				if (errmsg == null || errmsg.length() == 0 || errmsg.matches("[a-zA-Z]+") || (errmsg.length() > 50)){        					
        					errmsg = "连接服务器失败，请稍后重试";
        				}
        			}
        		}
                // The error path sends both failure and finish, so the handler gets a finish
                // message here as on the success path.
                handler.sendFailureMessage(1000, e, errmsg);
                handler.sendFinishMessage();
            }
        } 
        
       
    }
}
