/*
 * Plays one room's live video stream into a TextureView and manages the screen around it: loading
 * overlay, controls, password gate, mobile-network prompt, finish screen and a landscape chat
 * panel. onCreate reads the room and SDK state, and onActivityCreated binds views, starts watching
 * chat room messages and calls refreshPlayback. refreshPlayback passes the password and network
 * gates and then calls loginRoom, which initialises the SDK if needed, logs into the room and
 * finally calls startPlayStream. Shared boolean flags tie these steps together, and the lifecycle
 * methods, the phone-call listener and the live-end message stop or restart playback through them.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.common.fragment.TFragment;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.ZegoApiManager;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.window.FloatWindowManager;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.NetworkUtil;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LivePlayFragment extends TFragment {

	private TextureView  textureView;

	private  ZegoLiveRoom zegoLiveRoom; //即构sdk直播核心类

	/**
	 * Set only by the SDK play-state callback, which sets it true on state 0, and cleared by
	 * stopStream and onLiveStopped; while true, startPlayStream does nothing.
	 */
	private boolean isPlaying=false;//是否正在播放

	/**
	 * Set as soon as playback is requested, before the callback confirms it, so stopStream can
	 * still stop a stream that has not reported playing yet.
	 */
	private boolean streamStarted=false;//已请求开始播放

	/**
	 * Read again in onCreate and on every apiObserver notification; while false, loginRoom starts
	 * SDK initialisation instead of logging in.
	 */
	private boolean sdkInitialized=false;//sdk初始化完成

	/**
	 * Becomes true only when login completes with code 0, and leaveRoom clears it, so the next
	 * loginRoom logs in again.
	 */
	private boolean loggedIn=false;//是否已登录房间

	/**
	 * Makes the player callback get installed at most once per fragment instance.
	 */
	private boolean callbackSet=false;//是否设置过callback

	private LiveRoomEntity2.Room roomEntity; //对象信息

	private ImageView fullScreenImage,loadImage; //全屏按钮，等待图

	private View loadView,bottomToolbar; // 等待动画层，工具栏

	private TextView onlineCountTv; //在线人数

	private Animation loadingAnim; //等待对话框动画

	private View chatContent; //聊天栏视图父布局

	private ChatSmallFragment chatFragment; //聊天栏

	private View stopLayout,finishJumpBtn; // 直播结束界面，跳转聊天室按钮

	private PhoneStateListener phoneStateListener; //电话状态监听

	/**
	 * Set only when a call rings, so the idle state resumes playback only after a call that
	 * actually paused it.
	 */
	private boolean resumeAfterCall; //电话通话后重新恢复视频

	private View tuHaoLayout,tuHaoBtn; //移动网络提示,关闭按钮

	private LiveControlListener listener; //通知Activity改变控制栏

	private View encryptionLayout; //密码布局

	private EditText pwdEdit;

	private Button pwdBtn;

	private View toolbarLayout; //工具栏


	/**
	 * Added by loginRoom while the SDK is not ready and removed in onDestroy, so a late init
	 * notification cannot reach a destroyed fragment.
	 */
	private Observer apiObserver=(observable, o) -> onApiInitChanged(observable,o);

	//网络状态变化提示
	private BroadcastReceiver networkReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(!NetworkUtil.isNetworkConnected()){
				ToastTool.showToast("网络连接已断开");
			}else if(NetworkUtil.isMobileNetwork()){
				ToastTool.showToast("正在使用移动网络");
			}
		}
	};

	//sdk初始化回调
	private void onApiInitChanged(Observable observable, Object o) {
		sdkInitialized= ZegoApiManager.getInstance().isInit();
		if(sdkInitialized){
			loginRoom();
		}else{
			ToastTool.showToast("视频播放初始化失败");
		}
	}

	/**
	 * Calls must be paired: onCreate registers and onDestroy unregisters, because unregistering a
	 * receiver that is not registered throws IllegalArgumentException.
	 */
	private void registerNetworkReceiver(boolean register){
		if(register){
			IntentFilter filter=new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// The system sends CONNECTIVITY_ACTION to context receivers, never through LocalBroadcastManager.
			getContext().registerReceiver(networkReceiver,filter);
		}else{
			getContext().unregisterReceiver(networkReceiver);
		}

	}

	/**
	 * The room travels in the arguments under "roomEntity", so onCreate can read it back after the
	 * fragment is recreated.
	 */
	public static LivePlayFragment newInstance(LiveRoomEntity2.Room roomEntity) {
		Bundle args=new Bundle();
		args.putSerializable("roomEntity",roomEntity);
		LivePlayFragment fragment=new LivePlayFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Guards against calls before initViews has bound the layout or after the fragment is
	 * detached.
	 */
	private void setTuHaoLayoutVisible(boolean visiable) {
		if(!isAdded()||tuHaoLayout==null)
			return;
		tuHaoLayout.setVisibility(visiable?View.VISIBLE:View.GONE);
	}

	/**
	 * Showing the password layout also shows the controls, which schedules their auto-hide.
	 */
	private void setEncryptionVisible(boolean visiable){
		if(!isAdded()||encryptionLayout==null)
			return;
		setControlsVisible(visiable);
		encryptionLayout.setVisibility(visiable?View.VISIBLE:View.GONE);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		roomEntity= (LiveRoomEntity2.Room) getArguments().getSerializable("roomEntity");
		registerNetworkReceiver(true);
		registerPhoneListener();
		// zegoLiveRoom may still be null at this point; loginRoom checks for that before it uses
		// it.
		sdkInitialized=ZegoApiManager.getInstance().isInit();
		zegoLiveRoom=ZegoApiManager.getInstance().getZegoLiveRoom();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.live_fragment,container,false);
		return view;
	}

	/**
	 * Needs getView, so it must run after onCreateView. toolbarLayout is looked up in the host
	 * activity's layout, and toggleControls reads its visibility.
	 */
	private void initViews() {
		View view=getView();
		bottomToolbar=view.findViewById(R.id.bottomToolbar);
		stopLayout=view.findViewById(R.id.stopLayout);
		finishJumpBtn=view.findViewById(R.id.live_finish_jump_btn);
		textureView=view.findViewById(R.id.textureView);
		fullScreenImage=view.findViewById(R.id.fullScreenImg);
		loadImage=view.findViewById(R.id.loadImg);
		onlineCountTv=view.findViewById(R.id.onlineCountTv);
		loadView=view.findViewById(R.id.loadView);
		encryptionLayout=view.findViewById(R.id.encryption_layout);
		pwdEdit=view.findViewById(R.id.pwdEdit);
		pwdBtn=view.findViewById(R.id.pwdBtn);
		loadingAnim=AnimationUtils.loadAnimation(getContext(),R.anim.loading_anim);
		// The overlay animates from the start and is cleared by the first onVideoSizeChangedTo
		// callback.
		loadImage.startAnimation(loadingAnim);
		tuHaoLayout=view.findViewById(R.id.tuHaoLayout);
		tuHaoBtn=view.findViewById(R.id.tuHaoBtn);


		fullScreenImage.setOnClickListener(this::onFullScreenClick);
		textureView.setOnClickListener(this::onTextureClick);
		tuHaoBtn.setOnClickListener(this::onTuHaoClick);
		chatContent=view.findViewById(R.id.chatContent);

		toolbarLayout=getActivity().findViewById(R.id.toolbarLayout);
		finishJumpBtn.setOnClickListener(this::onFinishClick);
		pwdBtn.setOnClickListener(this::onPwdSubmit);

		// Pushes the video below the status bar in portrait; toggleOrientation resets this margin
		// when the orientation changes.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) textureView.getLayoutParams();
		params.topMargin=StatusBarUtil.getStatusBarHeight(getContext());

	}

	//横竖屏切换
	private void onFullScreenClick(View view) {
		toggleOrientation();
	}

	private void onTextureClick(View view) {
		toggleControls();
	}

	//移动网络关闭按钮 标记移动网络标志位，再次登录房间
	private void onTuHaoClick(View view) {
		// Stays true for the fragment's lifetime, so later refreshPlayback calls skip the
		// mobile-network prompt.
		userDismissed=true;
		setTuHaoLayoutVisible(false);
		loginRoom();
	}

	//跳转回聊天界面
	private void onFinishClick(View view) {
		if(roomEntity!=null){
			LiveManager.moveToTextLive(getActivity(),roomEntity.getLiveId());
		}
		// The activity is finished even when roomEntity is null and no jump is made.
		getActivity().finish();
	}

	//提交密码
	private void onPwdSubmit(View view) {
		String password=pwdEdit.getText().toString().trim();
		if(TextUtils.isEmpty(password)){
			ToastTool.showToast("请输入密码");
			return;
		}
		// Verification is left to the listener; onPasswordVerified is the entry point that unlocks
		// playback.
		notifyPasswordEntered(roomEntity.liveId,password);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound first because refreshPlayback and the message observer touch them.
		initViews();
		observeMessages(true);
		refreshPlayback();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Removing the task before posting keeps a repeated onStart from queueing two hide tasks.
		getHandler().removeCallbacks(hideControlsTask);

		getHandler().postDelayed(hideControlsTask,2000);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts playback that onPause stopped; on the first resume before login finishes,
		// startPlayStream's guards make this a no-op.
		startPlayStream();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(zegoLiveRoom!=null){
			// The overlay is shown again because only the next video-size callback hides it.
			loadView.setVisibility(View.VISIBLE);
			if(loadingAnim==null){
				loadingAnim=AnimationUtils.loadAnimation(getContext(),R.anim.loading_anim);
			}
			loadImage.startAnimation(loadingAnim);
			stopStream();
		}

	}

	@Override
	public void onDestroy() {
		observeMessages(false);
		getHandler().removeCallbacks(hideControlsTask);
		registerNetworkReceiver(false);
		//注销电话监听
		TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		phoneStateListener=null;
		// While the floating window is showing, the room login and player callback are left in
		// place.
		if(!FloatWindowManager.isShowing()){
			zegoLiveRoom.setZegoLivePlayerCallback(null);
			zegoLiveRoom.logoutRoom();
		}
		ZegoApiManager.getInstance().deleteObserver(apiObserver);
		super.onDestroy();
	}

	public void setRoom(LiveRoomEntity2.Room roomEntity){
		this.roomEntity = roomEntity;
		// Outside the resumed state the new room is only stored, and the next refreshPlayback uses
		// it.
		if(isResumed()){
			refreshPlayback();
		}
	}

	//改变播放状态
	public void refreshPlayback(){
		// Gates run in order. For example, with passwordStatus 1 and no verification, only the
		// password layout is shown and nothing logs in. Once verified on mobile data without a
		// dismissal, the prompt is shown and login waits for the tuHao button.
		if (!isAdded()) {
			return;
		}
		// With no stream id or channel, the method returns and leaves the screen as it is.
		if(TextUtils.isEmpty(roomEntity.getStreamId())||TextUtils.isEmpty(roomEntity.getLiveChannel())){
			return;
		}
		if(roomEntity.getPasswordStatus()==1&&!passwordVerified){
			//显示密码界面
			setEncryptionVisible(true);
			return;
		}else{
			setEncryptionVisible(false);
		}
		if(NetworkUtil.isMobileNetwork()&&!userDismissed){
			//显示移动网络提醒
			setTuHaoLayoutVisible(true);
		}else{
			setTuHaoLayoutVisible(false);
			loginRoom();
		}

	}

	/**
	 * When showing, a hide is scheduled after 5000 ms without removing any hide that is already
	 * pending.
	 */
	private void setControlsVisible(boolean visiable) {
		if(listener!=null)
			listener.onControlsChanged(visiable);
		setChatVisible(visiable);
		if(visiable)
			getHandler().postDelayed(hideControlsTask,5000);
	}

	/**
	 * The chat panel exists only in landscape; hiding it also clears any typed input.
	 */
	private void setChatVisible(boolean visiable) {
		if (!isAdded()) {
			return;
		}
		if (!isLandscape()) {
			return;
		}
		if(chatFragment==null)
			return;
		if(!visiable){
			chatFragment.clearInput();
		}
		chatFragment.setVisible(visiable);

	}

	/**
	 * Example: on the first call with the SDK not ready, this starts init and returns. The
	 * observer then calls it again, the callback is set, and loginRoom runs on the channel. Code 0
	 * then leads to startPlayStream, while any other code leaves loggedIn false with no retry
	 * until the next call.
	 */
	private void loginRoom(){
		if(zegoLiveRoom==null||!sdkInitialized){
			ZegoApiManager.getInstance().initSDK(getContext().getApplicationContext());
			ZegoApiManager.getInstance().addObserver(apiObserver);
			return;
		}
		if(!callbackSet){
			callbackSet=true;
			setPlayerCallback();
		}
		if(!loggedIn){ //登录房间
			// The live channel serves as the room id, and the stream id later selects the stream
			// inside that room.
			zegoLiveRoom.loginRoom(roomEntity.getLiveChannel(), 2, new IZegoLoginCompletionCallback() {
				@Override
				public void onLoginCompletion(int i, ZegoStreamInfo[] zegoStreamInfos) {
					if (i== 0) {
						loggedIn = true;
						startPlayStream();
					}else{
						loggedIn=false;
					}
				}
			});
		}else{
			startPlayStream();
		}
	}

	//开始播放直播流
	private void startPlayStream() {
		// Every guard must pass, so an ended live, a missing login or an uninitialised SDK all
		// block playback silently.
		if(isPlaying)
			return;
		if(!sdkInitialized)
			return;
		if(liveEnded)
			return;
		if(!loggedIn)
			return;
		if(zegoLiveRoom==null)
			return;

		zegoLiveRoom.startPlayingStream(roomEntity.getStreamId(),textureView); //直播流id，播放直播流窗口
		zegoLiveRoom.setViewMode(0,roomEntity.getStreamId());
		// Set without waiting for the callback, so onPause can stop a stream that is still
		// starting.
		streamStarted=true;
	}

	//即构sdk回调
	protected void setPlayerCallback(){
		zegoLiveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {

			@Override
			public void onPlayStateUpdate(int state, String s) {
				// Any state other than 0 clears isPlaying, which lets startPlayStream try again.
				if(state==0){
					isPlaying=true;

				}else{
					isPlaying=false;
				}
			}

			@Override
			public void onPlayQualityUpdate(String s, ZegoStreamQuality zegoStreamQuality) {

			}

			@Override
			public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

			}

			@Override
			public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

			}

			@Override
			public void onVideoSizeChangedTo(String s, int i, int i1) {
				// The first reported frame size is what removes the loading overlay.
				loadView.setVisibility(View.GONE);
				loadImage.clearAnimation();
			}
		});

	}

//电话监听，电话来了先暂停，电话结束后恢复
	protected void registerPhoneListener(){
		phoneStateListener = new PhoneStateListener(){

			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
				switch (state) {
					case TelephonyManager.CALL_STATE_RINGING:
						resumeAfterCall=true;
						zegoLiveRoom.pauseModule(12); //停止播放
						break;
					case TelephonyManager.CALL_STATE_IDLE:
						if(resumeAfterCall){
							resumeAfterCall=false;

							getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									zegoLiveRoom.resumeModule(12); //继续播放
								}
							},2000);

						}
						break;
					default:
						break;
				}
			}
		};

		// Listening continues until onDestroy switches it to LISTEN_NONE.
		TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	//退出房间
	private void leaveRoom(){
		// Stops the stream before logging out, then clears loggedIn; after a live end, liveEnded
		// still keeps startPlayStream from running.
		if(zegoLiveRoom==null)
			return;
		stopStream();
		zegoLiveRoom.logoutRoom();
		loggedIn=false;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	//横竖屏切换后切换底部工具栏和聊天栏
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// In landscape the bottom toolbar gives way to the chat container, and the chat fragment
		// is created once and kept across rotations.
		if (isLandscape()) {
			bottomToolbar.setVisibility(View.GONE);
			chatContent.setVisibility(View.VISIBLE);
			addChatFragment();
		} else {
			bottomToolbar.setVisibility(View.VISIBLE);
			chatContent.setVisibility(View.GONE);
		}
	}

	private void addChatFragment() {
		if(chatFragment==null){
			chatFragment=ChatSmallFragment.newInstance(roomEntity.getChatRoomId(),roomEntity.getUserId());
			chatFragment.setCallback(chatCallback);
			// Uses the activity's fragment manager; commitAllowingStateLoss does not throw after
			// state is saved, but the transaction may then be lost.
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.chatContent,chatFragment).commitAllowingStateLoss();
		}
	}

	private boolean isLandscape() {
		int orientation = getActivity().getResources().getConfiguration().orientation;
		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public void hideChatInput() {
		if (!isAdded()) {
			return;
		}
		if (!isLandscape()) {
			return;
		}
		if(chatFragment!=null){
			chatFragment.setInputVisible(false);
		}
	}

	/**
	 * Returns false whenever there is no landscape chat to ask.
	 */
	public boolean isChatInputShown() {
		if (!isAdded()) {
			return false;
		}
		if (!isLandscape()) {
			return false;
		}
		if(chatFragment==null)
			return false;
		return chatFragment.isInputShown();
	}

	//聊天栏是否空闲，空闲时才自动隐藏控制栏
	public boolean isChatIdle() {
		// Defaults to idle when there is no chat panel, so hideControlsTask goes ahead with
		// hiding.
		if (!isAdded()) {
			return true;
		}
		if (!isLandscape()) {
			return true;
		}
		if(chatFragment==null)
			return true;
		return !chatFragment.isBusy();
	}

	public boolean toggleControls(){
		if (!isAdded()) {
			return false;
		}
		// The next state is the opposite of the activity toolbar's visibility. When showing, both
		// the 5000 ms hide from setControlsVisible and the 2000 ms hide below are pending, so the
		// earlier one hides the controls unless chat is busy. Always returns false.
		boolean visible=toolbarLayout.getVisibility()!=View.VISIBLE;
		getHandler().removeCallbacks(hideControlsTask);
		setControlsVisible(visible);
		if(visible)
			getHandler().postDelayed(hideControlsTask,2000);
		return false;
	}

	public void stopStream() {
		// Only stops when the play callback has reported state 0 or playback has been started;
		// otherwise nothing is sent to the SDK.
		if(!isPlaying&&!streamStarted)
			return;
		zegoLiveRoom.stopPlayingStream(roomEntity.getStreamId());
		// Clearing both flags lets the next startPlayStream request playback again.
		isPlaying=false;
		streamStarted=false;
	}

	public void cancelHideTask(){
		getHandler().removeCallbacks(hideControlsTask);
	}

	public void toggleOrientation() {
		if (!isAdded()) {
			return;
		}
		// The decision uses the current orientation; the margin is only adjusted on API 23 and
		// above, and below that it keeps the value set in initViews.
		if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
			//横屏
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
				params.topMargin = 0;
			}
		} else {
			//竖屏
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
				params.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
			}
		}
	}

	public void setListener(LiveControlListener listener){
		this.listener=listener;
	}

	public void forwardChatMessage(String msg,MessageWrap fullEntity) {
		if(chatFragment!=null){
			chatFragment.forwardChatMessage(msg,fullEntity);
		}
	}

	public interface LiveControlListener{
		void onControlsChanged(boolean show);
		boolean onChatSent(String content, String result);

		void onPasswordEntered(String liveId,String pwd);
	}

	/**
	 * Does nothing while chat is busy and is not posted again, so the controls stay visible until
	 * the next toggle.
	 */
	private Runnable hideControlsTask=new Runnable() {
		@Override
		public void run() {
			if(!isAdded()){
				return;
			}
			if(!isChatIdle())
				return;
			setControlsVisible(false);

		}
	};


	/**
	 * Never reset, so once a live ends this fragment will not play again.
	 */
	private boolean liveEnded; //视频结束
	private boolean passwordVerified;//密码成功标志
	private boolean userDismissed;//用户手动关闭移动网络提示标志

	/**
	 * Only the first tip message that carries a "livestate" key is checked; the loop breaks after
	 * it whatever its value. A value of "1" whose session id matches this room's chat room id ends
	 * the live.
	 */
	private com.netease.nimlib.sdk.Observer<List<ChatRoomMessage>> messageObserver = new com.netease.nimlib.sdk.Observer() {
		@Override
		public void onEvent(Object o) {
			handleMessages((List<ChatRoomMessage>)o);
		}

		public void handleMessages(List<ChatRoomMessage> messages) {
			if (messages == null || messages.isEmpty()) {
				return;
			}

			for (ChatRoomMessage message : messages) {
				if(message.getMsgType()== MsgTypeEnum.tip && message.getRemoteExtension()!=null && message.getRemoteExtension().containsKey("livestate")){
					if (TextUtils.equals((String)message.getRemoteExtension().get("livestate"),"1") && message.getSessionId() != null && message.getSessionId().equals(roomEntity.chatRoomId)) {
						//直播停止
						onLiveStopped();
					}
					break;
				}
			}
		}
	};

	//observeMessages(true) on activity created，注销on destroy
	private void observeMessages(boolean enable) {
		NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, enable);
	}

	private void onLiveStopped() {
		// The flag is set before leaveRoom, so no later path can restart playback; then the finish
		// screen is shown.
		liveEnded=true;
		leaveRoom();
		isPlaying=false;
		stopLayout.setVisibility(View.VISIBLE);
	}

	private void notifyPasswordEntered(String liveId,String pwd) {
		if(listener!=null){
			listener.onPasswordEntered(liveId,pwd);
		}
	}
	
	/**
	 * Sets the flag that refreshPlayback checks, so it moves on past the password gate to the
	 * network check and login.
	 */
	public void onPasswordVerified() {
		if (!isAdded()) {
			return;
		}
		//密码验证通过后设置此标志，重新刷新播放状态
		this.passwordVerified=true;
		refreshPlayback();
	}


	/**
	 * Passes sent messages on to the host listener, returning false when there is none, and maps
	 * the chat panel's full-screen button to toggleOrientation.
	 */
	private ChatSmallFragment.SmallChatCallback chatCallback=new ChatSmallFragment.SmallChatCallback() {
		@Override
		public boolean onChatSent(String msgVideo, String result) {
			if(listener!=null){
				return listener.onChatSent(msgVideo,result);
			}
			return false;
		}

		@Override
		public void onFullScreenToggle() {
			toggleOrientation();
		}
	};

}
