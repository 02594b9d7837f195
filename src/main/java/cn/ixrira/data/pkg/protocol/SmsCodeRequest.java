/*
 * Request that sends a phone number and the verification code the user entered, along with device
 * and app details from ConfigInfo and the session ID from UserSession. The reply is read only for
 * code and msg. setPhone and setVerifyCode must be called before the packet is written, because
 * buildBody reads the fields at that point.
 */
package cn.ixrira.data.pkg.protocol;

import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.UserSession;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.packet.Packet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码及验证
 */
public class SmsCodeRequest extends EncryptedPacket {
	
	private String verifyCode = "";
	private String phone = "";

	/**
	 * 构造函数
	 */
	public SmsCodeRequest(Packet packet) {
		super(packet);
	}

	@Override
	protected String buildBody() {
		// 填充数据
		JSONObject jo = new JSONObject();
		try {
			ConfigInfo config = ConfigInfo.getInstance();
			// The packet ID is sent again inside the body, as a string under "funcid".
			jo.put("funcid", String.valueOf(getPacketId()));
			jo.put("phone", phone);
			jo.put("yzm", verifyCode);
			jo.put("devicename", config.getPlatform());
			jo.put("devicetype", config.getModel());
			jo.put("devicevinfo", config.getDeviceId());
			jo.put("sysver", config.getSysVersion());
			jo.put("softver", ConfigInfo.getVersionName());
			jo.put("net", config.getNetworkTypeName());
			jo.put("channel", config.getChannel());
			jo.put("userid", UserSession.getInstance().getSessionId());
			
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
			
			// code arrives as a JSON string. A non-numeric value throws NumberFormatException,
			// which is not caught here but by validate's general handler, so the packet reports
			// failure.
			code = Integer.parseInt(jo.getString("code"));
			msg = jo.getString("msg");
			
			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

}
