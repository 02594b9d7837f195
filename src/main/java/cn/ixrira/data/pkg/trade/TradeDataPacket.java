/*
 * Carries a generic trade request whose content comes from an IPackageProxy. fillRequestJson asks
 * the proxy to fill a new TradeDataHelper and serialises it; the reply is parsed into another
 * TradeDataHelper and handed back through proxy.onReceive. Without a proxy the request holds no
 * head or data, and replies are parsed but delivered nowhere. requestData from the send is kept so
 * the reply can echo its start position.
 */
package cn.ixrira.data.pkg.trade;

import cn.ixrira.data.PairHolder;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.packet.Packet;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeDataPacket extends TradeBaseProtocol {
	private IPackageProxy proxy = null;
	private TradeDataHelper requestData = null;
	private TradeDataHelper responseData = null;

	public TradeDataPacket(Packet packet) {
		super(packet);
	}

	public IPackageProxy getProxy() {
		return proxy;
	}

	public void setProxy(IPackageProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void fillRequestJson(JSONObject root) {
		int startPos = 0;
		JSONArray heads = null;
		JSONArray datas = null;

		if (proxy != null) {
			requestData = TradeDataHelper.create();
			proxy.onSend(requestData);
			heads = requestData.toHeadArray();
			datas = requestData.toDataArray(heads);
			startPos = requestData.getStartPosition();
		}

		try {
			// With no proxy, heads and datas are null, and org.json's put with a null value
			// removes the key, so only begin_pos_str "0" is sent.
			root.put("head", heads);
			root.put("data", datas);
			root.put("begin_pos_str", String.valueOf(startPos));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Tracer.V("ZYL", "请求json:" + root.toString());
	}

	@Override
	public boolean parseResponseText(String input) {
		Tracer.V("ZYL", "返回:" + input);

		// Only JSONException is caught; a non-numeric code, isleft or funcid throws
		// NumberFormatException out of this method.
		try {
			JSONObject obj = new JSONObject(input);

			responseText = obj.getString("msg");
			errorCode = Integer.parseInt(obj.getString("code"));

			JSONArray heads = null;
			JSONArray datas = null;
			if (obj.has("head")) {
				heads = obj.getJSONArray("head");
			}

			if (obj.has("data")) {
				datas = obj.getJSONArray("data");
			}

			// isleft and funcid are read even without a proxy, so a reply lacking either returns
			// false.
			String isLeftText = obj.getString("isleft");
			String funcIdText = obj.getString("funcid");

			if (proxy != null) {
				int isLeft = Integer.parseInt(isLeftText);
				int funcId = Integer.parseInt(funcIdText);

				responseData = TradeDataHelper.parseFrom(heads, datas, isLeft > 0);
				responseData.setFuncId(funcId);

				if (obj.has("rows")) {
					String rows = obj.getString("rows");
					int rowCount = 0;

					// A non-numeric rows value leaves the total at 0.
					try {
						rowCount = Integer.parseInt(rows);
					} catch (Exception e) {

					}

					responseData.setTotalCount(rowCount);
				}

				if (obj.has("visible")) {
					String strMeta = obj.getString("visible");

					if (strMeta.length() > 0) {
						// The format is value*name entries separated by |, stored as (name,
						// value). For example, "600000*code|abc*name" gives (code, 600000) and
						// (name, abc). Entries without * are dropped.
						String[] tokens = strMeta.split("\\|");

						if (tokens != null) {
							for (int i = 0; i < tokens.length; i++) {
								String[] par = tokens[i].split("\\*");
								if (par != null && par.length >= 2) {
									responseData.addKVPair(new BasicNameValuePair(par[1], par[0]));
								}
							}
						}
					}
				}

				if (obj.has("visible_merge")) {
					String strMeta = obj.getString("visible_merge");

					if (strMeta.length() > 0) {
						String[] tokens = strMeta.split("\\|");

						if (tokens != null) {
							PairHolder holder = null;
							// Entries are paired in order: the first of each two becomes the
							// group's header, the second its body, and then a new group starts. An
							// entry without * gets an empty name, so "A*h|B*b|C" gives groups
							// (h,A)/(b,B) and (,C) with no body.
							for (int i = 0; i < tokens.length; i++) {
								String[] par = tokens[i].split("\\*");
								if (par != null && par.length == 1) {
									par = new String[] { par[0], "" };
								}

								if (par != null && par.length >= 2) {
									if (holder == null) {
										holder = new PairHolder();
										responseData.addKVGroup(holder);
									}

									if (holder.headerPair == null) {
										holder.headerPair = new BasicNameValuePair(par[1], par[0]);
									} else if (holder.bodyPair == null) {
										holder.bodyPair = new BasicNameValuePair(par[1], par[0]);
										holder = null;
									}
								}
							}
						}
					}
				}

				// requestData is null when this instance never built a request, leaving the
				// helper's default start position.
				if (requestData != null) {
					responseData.setStartPosition(requestData.getStartPosition());
				}

				responseData.setResultCode(errorCode);
				responseData.setResultMsg(responseText);
				responseData.setResponseCode(getEncryptMode());
				responseData.setResponseMsg(getMessage());
				responseData.setFuncId(funcId);

				proxy.onReceive(responseData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	public boolean parseJsonReply(String text) {
		boolean ok = super.parseJsonReply(text);

		// Notifies the proxy with a helper carrying only status fields and extendData, whatever
		// super returned.
		if (proxy != null) {
			TradeDataHelper helper = TradeDataHelper.parseFrom(null, null, false);
			helper.setResultCode(errorCode);
			helper.setResultMsg(responseText);
			helper.setResponseCode(getEncryptMode());
			helper.setResponseMsg(getMessage());
			helper.setExtendData(extendData);
			helper.setFuncId(getPacketId());

			proxy.onReceive(helper);
		}

		return ok;
	}

	@Override
	public boolean parseBinaryReply(byte[] data, int offset, int len) {
		boolean ok = super.parseBinaryReply(data, offset, len);

		// Same as parseJsonReply but without extendData.
		if (proxy != null) {
			TradeDataHelper helper = TradeDataHelper.parseFrom(null, null, false);
			helper.setResultCode(errorCode);
			helper.setResultMsg(responseText);
			helper.setResponseCode(getEncryptMode());
			helper.setResponseMsg(getMessage());
			helper.setFuncId(getPacketId());

			proxy.onReceive(helper);
		}

		return ok;
	}
}
