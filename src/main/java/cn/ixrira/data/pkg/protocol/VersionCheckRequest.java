/*
 * Request that reports the app version, channel, phone and device details, and reads back the
 * latest version number, a list and optional update details. parseBody requires "code", "msg",
 * "version" and "list". It reads the "update" object only when present, so tip, url, alertType and
 * fileVersion otherwise stay at their empty defaults. The version and list are repackaged into
 * listJson for getListJson, while getVersionCode gives the version as an int.
 */
package cn.ixrira.data.pkg.protocol;

import cn.ixrira.data.ConfigInfo;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.packet.Packet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查
 */
public class VersionCheckRequest extends EncryptedPacket {
	
	private String phone = "";
	
	private int versionCode = 0;
	/**
	 * Stays null until a reply parses past the version step.
	 */
	private String listJson = null;
	
	private String tip = "";
	private String url = "";
	private String alertType = "";
	private String fileVersion = "";

	/**
	 * 构造函数
	 */
	public VersionCheckRequest(Packet packet) {
		super(packet);
	}

	@Override
	protected String buildBody() {
		// 填充数据
		JSONObject jo = new JSONObject();
		try {
			ConfigInfo config = ConfigInfo.getInstance();
			jo.put("funcid", String.valueOf(getPacketId()));
			jo.put("softver", ConfigInfo.getVersionName());
			jo.put("channel", config.getChannel());
			jo.put("phone", phone);
			jo.put("devicename", config.getPlatform());
			jo.put("devicetype", config.getModel());
			jo.put("devicevinfo", config.getDeviceId());
			jo.put("sysver", config.getSysVersion());
			jo.put("net", config.getNetworkTypeName());
			jo.put("appid", config.getPackageName());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String json = jo.toString();
		
		return json;
	}

	@Override
	protected boolean parseBody(String body) {
		
		Tracer.V("ZYL", "sms:" + body);
		
		try {
			JSONObject jo = new JSONObject(body);
			
			code = Integer.parseInt(jo.getString("code"));
			msg = jo.getString("msg");
			String version = jo.getString("version");
			JSONArray jsonArray = jo.getJSONArray("list");
			// version arrives as a string. A non-numeric value throws NumberFormatException, which
			// validate's general handler turns into failure, and listJson is then never set.
			versionCode = Integer.parseInt(version);
			
			// Builds a new object holding only version and list, so listJson drops code, msg and
			// update. Example: {"code":"0","msg":"ok","version":"12","list":[...]} yields
			// {"version":"12","list":[...]}.
			JSONObject jObj = new JSONObject();
			jObj.put("version", version);
			jObj.put("list", jsonArray);
			listJson = jObj.toString();
			
			if (jo.has("update")) {
				JSONObject jsonObject = jo.getJSONObject("update");
				tip = jsonObject.getString("tip");
				url = jsonObject.getString("url");
				alertType = jsonObject.getString("alerttype");
				// The key must match "fileverison" exactly. If any of the four update keys is
				// missing, parseBody returns false even though code, msg and listJson were already
				// set.
				fileVersion = jsonObject.getString("fileverison");
			}
			
			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public int getVersionCode() {
		return versionCode;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getListJson() {
		return listJson;
	}

}
