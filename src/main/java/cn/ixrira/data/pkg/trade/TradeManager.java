/*
 * Sends trade requests over either a socket or an HTTP client and handles their results on an
 * Android handler. initClient picks the transport, connect opens the link or sends a connect
 * packet, and sendPackage checks login state for every packet id above 3001 before sending it.
 * doRequestSuccess looks at each returned packet: connect and login results set the heartbeat,
 * trigger a re-login, save the session and schedule the periodic online task, while some non-zero
 * encrypt modes cause a reconnect or a move to the next trade server. Server switching counts
 * retries in shared state and, once they run out, shows an error dialog that offers a site speed
 * test.
 */
package cn.ixrira.data.pkg.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.ixrira.data.AccountStore;
import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.SecAccountInfo;
import cn.ixrira.data.ServerListManager;
import cn.ixrira.data.UserSession;
import com.gallenia.libs.keyboard.ServerEntry;
import com.gallenia.libs.network.ClientManager;
import com.gallenia.libs.network.NetworkClient;
import com.gallenia.libs.network.packet.RequestPacket;
import com.gallenia.libs.socket.SocketClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 交易数据请求管理器
 *
 */
public class TradeManager implements TradeInterface {
	
	/**
	 * Single shared instance made by getInstance; it keeps the Context it was first built with.
	 */
	private static TradeManager mInstance;
	
	/**
	 * 客户端:默认为http请求
	 */
	private NetworkClient mHttpClient = null;
	private SocketClient mSocketClient = null;
	/**
	 * Chosen by initClient; decides whether connect, sendPackage, disconnect and isConnecting use
	 * mSocketClient or mHttpClient.
	 */
	private boolean mIsSocket = false;
	
	/**
	 * 上下文
	 */
	Context mContext = null;
	IRequestHelper mRequestHelper = null;
	
	
	private final int MSG_REQUEST_FAIL = 1;
	
	private final int MSG_REQUEST_START = 4;//请求开始
	private final int MSG_REQUEST_FINISH = 5;//请求结束
	private final int MSG_DECODE_FAIL = 6;//请求解密错误
	private final int MSG_REQUEST_SUCCESS = 7;//请求成功
	
	/**
	 * 超时时间
	 */
	private int mRequestTimeout = 20 * 1000;	//20秒超时
	
	/**
	 * 请求错误重试次数
	 */
	private int mRequestRetryTimes = 2; //默认重试两次
	
	/**
	 * 请求超时后需要测速
	 */
	private boolean mNeedNettestAfterRequestTimeout = true;
	
	/**
	 * 当前已重试次数
	 */
	private int mCurrRetryTimes = 0;
	
	
	/**
	 * Posted on mHandler with a delay by startOnlineTask and removed by cancelOnlineTask, so at
	 * most one copy is pending.
	 */
	private Runnable mOnlineTask = new OnlineTask(this); 

	
	
	private Handler mHandler = new RequestCallbackHandler(this);

	
	
	/**
	 * 默认30s心跳
	 */
	private int TIME_HEARTBEAT = 30;
	
	SimpleAdapter mSiteTestAdapter = null;
	/**
	 * Rows backing the site-test list; each map holds the name, address, display time, time value
	 * and ServerEntry under the ITEM_* keys.
	 */
	List<Map<String, Object>> mLstSiteData = new ArrayList<Map<String, Object>>();
	int MSG_NETTEST = 0;
	
	/**
	 * Cleared at the start of each speed-test run.
	 */
	ConcurrentHashMap<String, Long> mMapTimes = new ConcurrentHashMap<String, Long>();
	
	
	String ITEM_ADDRESS = "address";
	String ITEM_TIME = "time";
	String ITEM_TIME_VAL = "time_val";
	String ITEM_SITE = "site";
	private String ITEM_NAME = "name";
	
	/**
	 * Saved by connect, sent as the connect packet's session key, and reused by reConnect.
	 */
	private String mVIPAccount = "";
	AlertDialog mNetTestDlg = null;
	private AlertDialog mNetErrorDlg = null;
	
	Handler mNettestHandler = new NetTestHandler(this);
	
	OnlineListener mOnlineListener = null;

	private OnOpenAccountListener mOpenListener = null;
	
	
	/**
	 * Loads the stored session and config as soon as the instance is built, before any request is
	 * sent.
	 */
	private TradeManager(Context context){
		mContext = context;
		loadData(mContext);
	}
	
	private void cancelOnlineTask() {
		mHandler.removeCallbacks(mOnlineTask);
	}
	
	/**
	 * 请求成功回调处理
	 * @param pkg
	 */
	final void doRequestSuccess(RequestPacket pkg, RequestCallback2 cb){
		// Any result clears the switch count, so later failures get the full number of retries
		// again.
		resetRetryTimes();
		String msg = null;
		// Checks the packet types in this order and the first match wins; the error codes below
		// are acted on as the branches show.
		if(pkg instanceof LoginPacket2){
			//连接请求结果
			LoginPacket2 loginPkg = (LoginPacket2)pkg;
			int encrypMode = loginPkg.getEncryptMode();
			//解密成功
			if(encrypMode == 0){
				//设置心跳 
				if(isSocket()){
					mSocketClient.setHeartbeatInterval(TIME_HEARTBEAT);
				}
				
				//重连接时需要重新登录
				if(loginPkg.getReady() && loginPkg.getConnected()){
					RequestPacket reLoginPkg = getReLoginPkg(loginPkg);
					sendPackage(reLoginPkg, cb);
				}
			}else{
				//解密失败
				msg = loginPkg.getMessage();
			}
		}else if(pkg instanceof LoginPacket){
			//3001登陆请求结果
			LoginPacket loginPkg = (LoginPacket)pkg;
			int encrypMode = loginPkg.getEncryptMode();
			
			UserSession s = UserSession.getInstance();
			if(encrypMode == 0){//解密成功
				if(loginPkg.getErrorCode() == 0){
					//登陆成功
					if(s.isAnyLoggedIn()){
						//登陆时保存到本地
						s.saveAll(mContext);
						//打开定时请求
						if(s.isNeedOnlineTask())
							startOnlineTask();
						
						// A packet marked as logged in came from the automatic re-login, so the
						// user is told to refresh instead.
						if(loginPkg.isLoggedIn())
							msg = "已恢复登录状态，请点击刷新重试!";
					}else{
						msg = "登录失败，请稍后重试!";
					}
				}else{
					//登录失败
					logout(loginPkg.getAccountIndex());
					msg = loginPkg.getResponseText();
				}
			}else{//解密失败
				
				// Reconnects on the same server; logout below still runs, and the re-login flag on
				// the reconnect packet restores the login afterwards.
				if(encrypMode == -99999999){//重连
					sendPackage(getReConnectPkg(loginPkg,true), cb);
				}else if(encrypMode == -79999999){
					// Moves to the next trade server through switchSite, which counts against the
					// retry limit.
					switchSite(getReConnectPkg(loginPkg,true), cb);
				}else{
					try {
						showAlert(loginPkg.getMessage());
					} catch (Exception e) {
						//无法弹出对话框时改为提示
						showTip(loginPkg.getMessage());
					}
				}
				logout(loginPkg.getAccountIndex());
			}
		}else if(pkg instanceof TradeBaseProtocol){
			TradeBaseProtocol response = (TradeBaseProtocol)pkg;
			int encryptMode = response.getEncryptMode();
			// On success nothing more is done here; the request's own callback handles the data.
			if(encryptMode == 0){//解密成功
				response.getErrorCode();
			}else{//解密失败
				int loginErrorNo = encryptMode;//错误号
				
				byte accountIndex = response.getAccountIndex();
				final UserSession s = UserSession.getInstance();
				if(loginErrorNo == -99999999){//重连
					//重连,并立即请求
					sendPackage(getReConnectPkg(accountIndex,s.isAnyLoggedIn()), cb);
				}else if(loginErrorNo == -79999999){
					switchSite(getReConnectPkg(accountIndex,s.isAnyLoggedIn()), cb);
				}else{
					// Other decrypt errors return early, skipping logout and any tip.
					return;
				}
				//重置登录状态
				logout();
			}
		}
		if(msg != null)
			showTip(msg);
	}
	
	/**
	 * 连接请求
	 * @return
	 */
	final RequestPacket getConnectPkg(byte accountIndex){
		// Packet id 1017 is at or below 3001, so sendPackage sends it even when nobody is logged
		// in.
		LoginPacket2 connectPkg = new LoginPacket2(new TradePacket((short)1017));
		connectPkg.setSessionKey(mVIPAccount);
		connectPkg.setAccountIndex(accountIndex);
		return connectPkg;
	}
	
	/**
	 * 心跳请求
	 */
	final RequestPacket getHeartBeatPkg(byte accountIndex){
		NullPacket pkg = new NullPacket(new TradePacket((short)1004));
		pkg.setAccountIndex(accountIndex);
		return pkg;
	}
	
	
	/**
	 * Later calls ignore the context argument and return the instance built by the first call.
	 */
	public static TradeManager getInstance(Context context){
		if(mInstance == null)
			mInstance = new TradeManager(context);
		
		return mInstance;
	}
	
	/**
	 * A connect packet with ready set; isReLogin becomes the connected flag that doRequestSuccess
	 * checks to decide whether to log in again.
	 */
	private LoginPacket2 getReConnectPkg(byte accountIndex,boolean isReLogin){
		LoginPacket2 reConnectPkg = (LoginPacket2)getConnectPkg(accountIndex);
		reConnectPkg.setReady(true);
		//解密完成是否需要再次登陆标识
		reConnectPkg.setConnected(isReLogin);
		return reConnectPkg;
	}
	
	/**
	 * Copies the login credentials into the connect packet's fields so that
	 * getReLoginPkg(LoginPacket2) can put each one back into the same login slot.
	 */
	private LoginPacket2 getReConnectPkg(LoginPacket pkg,boolean isReLogin){
		LoginPacket2 lp2 = getReConnectPkg(pkg.getAccountIndex(),isReLogin);
		lp2.password = pkg.getLoginAccount();
		lp2.account = pkg.getAccountType();
		lp2.macAddress = pkg.getAuthPwd();
		lp2.loginType = pkg.getAuthType();
		lp2.deviceToken = pkg.getTradePwd();
		return lp2;
	}
	
	private RequestPacket getReLoginPkg(LoginPacket2 pkg){
		byte index = pkg.getAccountIndex();
		LoginPacket login = new LoginPacket(new TradePacket((short)3001));
		login.setLoggedIn(true);
		login.setAccountIndex(index);
		login.setLoginAccount(pkg.password);
		login.setAccountType(pkg.account);
		login.setAuthPwd(pkg.macAddress);
		login.setAuthType(pkg.loginType);
		login.setTradePwd(pkg.deviceToken);
		//单位:秒
		login.setSessionFreeTime(UserSession.getInstance().getOnlineTime()/1000);
		
		return login;
	}
	
	private RequestPacket getReLoginPkg(LoginPacket pkg){
		byte index = pkg.getAccountIndex();
		LoginPacket login = new LoginPacket(new TradePacket((short)3001));
		login.setLoggedIn(true);
		login.setAccountIndex(index);
		login.setLoginAccount(pkg.getLoginAccount());
		login.setAccountType(pkg.getAccountType());
		login.setAuthPwd(pkg.getAuthPwd());
		login.setAuthType(pkg.getAuthType());
		login.setTradePwd(pkg.getTradePwd());
		login.setSessionFreeTime(pkg.getSessionFreeTime());
		
		return login;
	}

	/**
	 * Built only once; if ClientManager returns null, mHttpClient stays null and will be looked up
	 * again on the next call.
	 */
	private void initHttpClient(){
		if(mHttpClient == null){
			mHttpClient = ClientManager.getInstance().getClient(mContext);
			//设置超时时间
			if(mHttpClient != null){
				mHttpClient.getClient().setTimeout(mRequestTimeout);
			}
		}
	}
	
	/**
	 * The socket client sends responses to SimpleRequestCallback rather than a per-request
	 * callback, and gets heartbeat packets from HeartBeatProvider.
	 */
	private void initSocketClient(){
		if(mSocketClient == null){
			mSocketClient = new SocketClient();	
			mSocketClient.setCallback(new SimpleRequestCallback(this));
			mSocketClient.setListener(new SocketStateListener(this));
			
			mSocketClient.setRequestProvider(new HeartBeatProvider(this));
		}
	}
	
	private void loadData(Context context){
		UserSession.getInstance().loadAll(context);
		ConfigInfo.getInstance().load(context);
	}
	
	/**
	 * @param accountType
	 */
	private void logout(short accountType){
		// An unknown type has no store and changes nothing; the online task stops only when no
		// account at all is still logged in.
		AccountStore store = UserSession.getStoreByType(accountType);
		if(store == null)
			return;
		store.resetNeedsRelogin();
		UserSession s = UserSession.getInstance();
		if(!s.isAnyLoggedIn()){
			cancelOnlineTask();
		}
	}
	
	private void sendHttpPackage(RequestPacket pkg, RequestCallback2 cb){
		
		// Sends to the currently selected trade server, which switchSite may have changed;
		// mHttpClient must already exist through initClient(false).
		String server = ServerListManager.tradeServer.getAddress();
		String url = "http://" + server;
		mHttpClient.upload(url, pkg, new RequestCallbackAdapter(this, cb, pkg));
	}
	
	final void sendMsg(int what){
		sendMsg(what, null);
	}
	/**
	 * Wraps the code and payload in a Message handled by RequestCallbackHandler on mHandler.
	 */
	final void sendMsg(int what,Object content){
		Message msg = new Message();
		msg.what = what;
		msg.obj = content;
		mHandler.sendMessage(msg);
	}
	
	final void sendMsg(int what,Object content,int arg1){
		Message msg = new Message();
		msg.what = what;
		msg.obj = content;
		msg.arg1 = arg1;
		mHandler.sendMessage(msg);
	}
	
	private void sendSocketPackage(RequestPacket pkg){
		mSocketClient.sendRequest(pkg);
	}
	
	
	private void showNetErrorDlg(){
		// The dialog is built once and reused; it cannot be cancelled, so the user must press
		// confirm or speed test.
		if(mNetErrorDlg == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示");
			builder.setMessage("您发送的请求没有收到响应，可能后台已经处理成功，" +
								"委托买卖请到委托/成交查询中进行确认。" +
									"您也可以点击“测速”按钮进行测速，选择最快站点。或重新发起请求。");
			builder.setPositiveButton("确定", new EmptyClickListener(this));
			builder.setNegativeButton("测速", new ShowNetTestListener(this));
			builder.setCancelable(false);
			mNetErrorDlg = builder.create();
		}
		if(mNetErrorDlg.isShowing())
			return;
		try {
			mNetErrorDlg.show();
		} catch (Exception e) {
			//忽略显示失败
		}
	}
	
	final void showNetTestDlg(){
		//显示更改服务器对话框
		if(mNetTestDlg == null){
			final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("交易站点测速");
			View view = View.inflate(mContext, getResourceId("layout", "layout_tradelogin_dlgview"), null);
			builder.setView(view);
			builder.setPositiveButton("关闭", new NetTestShowListener(this));
			builder.setNeutralButton("测速", new NetTestCancelListener(this));
			mNetTestDlg = builder.create();
			mNetTestDlg.setCanceledOnTouchOutside(false);
			mNetTestDlg.setCancelable(false);
			ListView listView = (ListView) view.findViewById(getResourceId("id", "dlg_listview"));
			
			listView.setOnItemClickListener(new SiteSelectListener(this));
			
			mSiteTestAdapter = new SimpleAdapter(
					mContext, mLstSiteData, getResourceId("layout", "layout_tradelogin_dlglistitem"),
					new String[]{"name","time"}, 
					new int[]{getResourceId("id", "item_tv_name"),getResourceId("id", "item_tv_time")});
			listView.setAdapter(mSiteTestAdapter);
		}
		// Returning while the dialog is showing keeps a second call from restarting a running
		// test.
		if(mNetTestDlg.isShowing())
			return;
		//清空显示站点列表
		
		List<ServerEntry> sites = ServerListManager.getInstance().getServersByType("trade");
		
		ServerEntry site = ServerListManager.tradeServer;
		
		mLstSiteData.clear();

		for (int i = 0; i < sites.size(); i++) {
			ServerEntry siteEntry = sites.get(i);
			Map<String,Object> itemData = new HashMap<String, Object>();
			// The row for the currently selected server, found with equals, gets the current
			// marker after its name and token.
			itemData.put(ITEM_NAME, site.equals(siteEntry)?siteEntry.getName()+siteEntry.getToken()+"(当前)":siteEntry.getName()+siteEntry.getToken());
			itemData.put(ITEM_ADDRESS, siteEntry.getAddress());
			itemData.put(ITEM_TIME, "连接中...");
			itemData.put(ITEM_TIME_VAL, "0");
			itemData.put(ITEM_SITE, siteEntry);
			
			mLstSiteData.add(itemData);
		}
		mSiteTestAdapter.notifyDataSetChanged();
		//显示站点对话框,同时开始连通测试
		try {
			mNetTestDlg.show();
			startNetTestThread();//站点测试
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showTip(String msg){
		//空消息不提示
		if(msg == null || msg.trim().length() == 0)
			return;
		mHandler.post(new ToastRunnable(this, msg));
	}
	
	final void startNetTestThread(){
		// Each site gets its own NetTestThread; old timings are cleared and every row is reset
		// before the threads start.
		mMapTimes.clear();
		for (int i = 0; i < mLstSiteData.size(); i++) {
			Map<String, Object> item = mLstSiteData.get(i);
			String ip = (String)item.get(ITEM_ADDRESS);
			item.put(ITEM_TIME, "连接中...");
			item.put(ITEM_TIME_VAL, Integer.MAX_VALUE+"");
			new NetTestThread(this, ip).start();
		}
		mSiteTestAdapter.notifyDataSetChanged();
	}
	
	final void switchSite(RequestPacket pkg, RequestCallback2 cb){
		// Only connect and login packets are resent on the next server; any other packet type, or
		// running out of retries, resets the count and shows the network error dialog.
		if(mCurrRetryTimes < mRequestRetryTimes){
			if(pkg instanceof LoginPacket2){
				LoginPacket2 loginPkg = (LoginPacket2)pkg;
				//切换到下一个交易站点重新连接
				mCurrRetryTimes++;
				ServerListManager.tradeServer = ServerListManager.getInstance().nextTradeServer();
				try {
					sendPackage(loginPkg, cb);
				}catch(Exception e){
					//忽略发送异常
				} 
				return;
			}else if(pkg instanceof LoginPacket){
				LoginPacket loginPkg = (LoginPacket)pkg;
				mCurrRetryTimes++;
				ServerListManager.tradeServer = ServerListManager.getInstance().nextTradeServer();
				sendPackage(loginPkg, cb);
				return;
			}
		}
		//超过重试次数,提示网络出错
		resetRetryTimes();
		showNetErrorDlg();
	}
	
	public void cancelRequests() {
		// Cancels only HTTP requests; socket requests are left alone.
		if(!isSocket() && mHttpClient != null){
			mHttpClient.getClient().cancelRequests(mContext, true);
		}
	}
	
	public void connect(String vip, byte accountIndex) {
		connect(vip, null, accountIndex);
	}
	
	public void connect(String vip, RequestCallback2 cb, byte accountIndex){
		mVIPAccount = vip;
		//建立连接
		if(isSocket()){
			// When the socket is already connected, nothing is done and the callback is not used.
			if(!isConnecting()){
				String address = ServerListManager.tradeServer.getAddress();
				// The address must have the form host:port; without a colon ip[1] throws, and a
				// non-numeric port throws NumberFormatException.
				String[] ip = address.split(":");
				String host = ip[0];
				int port = Integer.parseInt(ip[1]);
				mSocketClient.connect(host, port);//连接
			}
		}else
			sendHttpPackage(getConnectPkg(accountIndex), cb);
	}
	
	public void disconnect() {
		if(isSocket()){
			if(mSocketClient != null)
				mSocketClient.close();
		}else{
			
			if(mHttpClient == null)
				return;
			if(mHttpClient.getClient() == null)
				return;
			mHttpClient.getClient().cancelRequests(mContext, true);
		}
	}
	
	public String getChannel() {
		return ConfigInfo.getInstance().getChannel();
	}
	
	public OnOpenAccountListener getOpenAccountListener() {
		return mOpenListener;
	}
	
	/**
	 * Looks resources up by name at run time; getIdentifier returns 0 when the name is not found.
	 */
	protected int getResourceId(String type,String name){
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}
	
	/**
	 * 获取当前的交易账户
	 * @param accountType
	 * @return
	 */
	public List<SecAccountInfo> getSecAccounts(int accountType) {
		// Throws if getStore returns null for an unknown type.
		return UserSession.getInstance().getStore(accountType).getSecAccounts();
	}
	
	public String getUserId() {
		return UserSession.getInstance().getSessionId();
	}
	
	public String getUserMobile() {
		return UserSession.getInstance().getClientMobile();
	}
	
	public boolean hasInit() {
		// Stays true after switching to HTTP, because initClient(false) closes the socket but
		// keeps the object.
		return mSocketClient != null || mHttpClient != null;
	}
	
	public void initClient(boolean isSocket) {
		mIsSocket = isSocket;
		if(mIsSocket)
			initSocketClient();
		else{
			//http模式
			if(mSocketClient != null && mSocketClient.isConnected())//当前socket已连接
				mSocketClient.close();
			initHttpClient();
		}
	}
	
	/**
	 * In socket mode initClient(true) must have run first, or mSocketClient is null.
	 */
	public boolean isConnecting() {
		if(isSocket())
			return mSocketClient.isConnected();
		else{
			//http方式判断
			return true;
		}
	}
	
	public boolean isLogined() {
		UserSession s = UserSession.getInstance();
		return s.isAnyLoggedIn();
	}
	
	public boolean isLogined(int accountType) {
		return UserSession.getInstance().isLoggedIn(accountType);
	}
	
	public boolean isRegisted() {
		return UserSession.getInstance().isMobileValid();
	}
	
	public boolean isSocket() {
		return mIsSocket;
	}
	
	/**
	 * 退出登录
	 */
	public void logout() {
		//停止请求
		cancelOnlineTask();
		//重置登录状态
		UserSession.getInstance().resetLoginState();
	}

	public boolean needNettestAfterRequestTimeout(){
		return mNeedNettestAfterRequestTimeout;
	}
	
	public void reConnect(byte accountIndex) {
		reConnect(null, accountIndex);
	}
	
	/**
	 * 重连接
	 */
	public void reConnect(RequestCallback2 cb, byte accountIndex) {
		// Reuses the VIP account from the last connect call.
		connect(mVIPAccount, cb, accountIndex);
	}
	
	public void resetRetryTimes() {
		mCurrRetryTimes = 0;
	}
	
	/**
	 * 重开在线任务
	 */
	public void restartOnlineTask() {
		startOnlineTask();
	}
	
	/**
	 * 发送交易请求
	 * @param accountIndex 账户索引
	 * @param cmdId  交易功能号
	 * @param proxy   传入请求包体 
	 */
	public void sendData(byte accountIndex, short cmdId, IPackageProxy proxy) {
		TradeDataPacket tarde = new TradeDataPacket(new TradePacket(cmdId));
		tarde.setAccountIndex(accountIndex);
		tarde.setProxy(proxy);
		
		// The proxy supplies the request body and also acts as the callback.
		sendPackage(tarde, proxy);
	}
	
	/**
	 * 默认账户索引为1
	 * @param cmdId
	 * @param proxy
	 */
	public void sendData(short cmdId, IPackageProxy proxy) {
		sendData((byte)1, cmdId, proxy);
	}
	
	public void sendPackage(RequestPacket pkg, RequestCallback2 cb) {
		if(pkg == null)
			return;
		//除开登录类,未登录弹出请登录提示
		if(pkg.getPacketId() > 3001){
			if(!isLogined()){
				showTip("您未登录，请先登录!");
				return;
			}
			//重开在线请求
			restartOnlineTask();
			// In socket mode cb is not used; responses arrive through the socket client's own
			// callback.
			if(isSocket()){
				sendSocketPackage(pkg);
				return;
			}
		}else{
			if(isSocket()){
				sendSocketPackage(pkg);
				return;
			}
		}
		
		sendHttpPackage(pkg, cb);
	}
	
	public void setNeedNettestAfterRequestTimeout(boolean need) {
		mNeedNettestAfterRequestTimeout = need;
	}
	
	public void setOnOpenAccountListener(OnOpenAccountListener l){
		mOpenListener = l;
	}
	
	
	public void setOnlineListener(OnlineListener listener){
		mOnlineListener = listener;
	}

	
	public void setRequestRetryTimes(int times) {
		mRequestRetryTimes = times;
	}

	public void setRequestTimeout(int timeout) {
		mRequestTimeout = timeout;
	}
	
	protected void showAlert(String msg) {
		showAlert(msg, null);
	}
	
	/**
	 * Runs on the caller's thread with mContext; doRequestSuccess catches a failure here and shows
	 * a tip instead.
	 */
	protected void showAlert(String msg, DialogInterface.OnDismissListener l) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("系统提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", null);
		
		AlertDialog alertDlg = builder.create();
		alertDlg.setOnDismissListener(l);
		alertDlg.show();
	}

	/**
	 * 开始定时请求
	 */
	public void startOnlineTask() {
		UserSession session = UserSession.getInstance();
		// With nobody logged in, any pending task is removed and nothing new is scheduled.
		if(!session.isAnyLoggedIn()){
			cancelOnlineTask();
			return;
		}
		if(session.isNeedOnlineTask()){
			// Removing the task first keeps repeated calls, such as each sendPackage, from
			// stacking delayed tasks.
			cancelOnlineTask();
			mHandler.postDelayed(mOnlineTask, session.getOnlineTime()); 
		}
	}
	
}
