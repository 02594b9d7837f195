/*
 * Keeps a header name/value pair and a body name/value pair together; both start as null.
 */
package cn.ixrira.data;

import org.apache.http.message.BasicNameValuePair;

public class PairHolder {
	public BasicNameValuePair headerPair = null;
	public BasicNameValuePair bodyPair = null;
}
