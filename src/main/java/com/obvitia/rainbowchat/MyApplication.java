/*
 * Application object that holds process-wide chat state: the current user, login and user names,
 * open chat ids, login and initialization flags, and the service objects built once in onCreate.
 * Those objects are the connection manager, roster manager, chat and BBS message caches, alarms
 * provider and mall configuration. Other classes reach it through getInstance(context). The static
 * block runs when the class loads, before any instance exists: it points resource lookup at this
 * app's R package, sets the toast duration and turns off core client encryption. onCreate also
 * installs CrashHandler as the default uncaught-exception handler and keeps the previous one for
 * it to delegate to.
 */
package com.obvitia.rainbowchat;

import android.content.Context;
import android.util.Log;

import com.obvitia.common.BaseApplication;
import com.obvitia.rainbowchat.logic.bbschat.BbsMessageTrimmer;
import com.obvitia.rainbowchat.logic.chat.session.MessageCache;
import com.obvitia.rainbowchat.logic.chat.session.RosterManager;
import com.obvitia.rainbowchat.logic.chat.video.VideoCallListener;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.launch.alarms.AlarmsProvider;
import com.obvitia.rainbowchat.network.ConnectionManager;
import com.obvitia.rainbowcore.client.CoreClient;
import com.selsatec.android.ApplicationRoot;
import com.selsatec.android.ResourceDispatcher;
import com.selsatec.android.ResourceLookup;
import com.selsatec.android.widget.util.WidgetUtils;

public class MyApplication extends ApplicationRoot implements BaseApplication.AppProvider {

	// 指定R类所在的包名，供资源查找使用
	static {
		ResourceDispatcher rd = new ResourceDispatcher();
		rd.setPackageName(R.class.getPackage().getName());
		ResourceLookup.getInstance().setDispatcher(rd);

		WidgetUtils.toastDuration = 30;

		CoreClient.encryptionEnabled = false;
	}


	/** 取得当前 Application引用 */
	public static MyApplication getInstance(Context c){
		// Works only while the process's application object is a MyApplication; otherwise the cast
		// throws ClassCastException.
		return (MyApplication) c.getApplicationContext();
	}
	
	/**
	 * 取得指定资源文件的下载地址.
	 */
	public static String getFileDownloadUrl(Context context, String fileUID) {
		// Needs a current user: with none set, getUser_uid is called on null. For fileUID abc the
		// URL ends with scence_res_name=abc&uid= followed by the user's uid.
		return "http://im-server.example:7080/rainbowchat/FilesDownloadController?action=sd&scence_res_name="+fileUID+"&uid="+getInstance(context).getCurrentUser().getUser_uid();
	}
	
	
	
	@Override
	public BaseApplication getApplicationBase()
	{
		// Null until onCreate has run.
		return mallConfig;
	}
	
	
	private String loginName = null;
	
	private boolean initialized = false;
	public void setInitialized(boolean initialized)
	{
		this.initialized = initialized;
	}


	private VideoCallListener videoListener = null;

	public void setVideoListener(VideoCallListener videoListener) {
		this.videoListener = videoListener;
	}

	public VideoCallListener getVideoListener() {
		return videoListener;
	}


	public class Guard {
	}
	
	public final Guard guard = new Guard();
	
	private ConnectionManager connectionManager = null;
	public ConnectionManager getConnectionManager(){
		return connectionManager;
	}
	
	/**
	 * Package-private so MallConfig can read it directly.
	 */
	RosterElementEntity currentUser = null;
	public RosterElementEntity getCurrentUser() {
		return currentUser;
	}
	public void setCurrentUser(RosterElementEntity currentUser) {
		this.currentUser = currentUser;
	}
	
	private RosterManager chatService = null;
	public RosterManager getChatService() {
		return this.chatService;
	}
	
	private MessageCache chatGhostStore = null;
	public MessageCache getChatGhostStore(){
		return chatGhostStore;
	}
	
	private AlarmsProvider launchService = null;
	public AlarmsProvider getLaunchService() {
		return this.launchService;
	}
	
	
	private MessageCache bbsGhostStore = null;
	
	public MessageCache getBbsGhostStore()
	{
		return bbsGhostStore;
	}
	
	private BaseApplication mallConfig = null;

	
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The previous handler must be captured before the swap; in the reverse order CrashHandler
		// would delegate to itself and recurse.
		defaultExceptionHandler  = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(unCaughtExceptionHandler);
		
		
		// Constructing the manager sets the server address and registers the connection, message
		// and QoS listeners with the core client.
		connectionManager = new ConnectionManager(this);
	
		chatService = new RosterManager();
	
		chatGhostStore = new MessageCache();
		
		launchService = new AlarmsProvider(this);
		
		
		bbsGhostStore = new BbsMessageTrimmer();
		
		mallConfig = new MallConfig(this, "http://im-server.example:7080/rainbowchat/temp_for_mall/");

	}
	
	// 系统低内存清理回调方法
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		System.out.println("???????????????????????????onLowMemory!!!!!!!!!");
	}
	
	Thread.UncaughtExceptionHandler defaultExceptionHandler = null;
	/**
	 * Created with the object, before onCreate, so it is ready when onCreate installs it.
	 */
	private Thread.UncaughtExceptionHandler unCaughtExceptionHandler = new CrashHandler(this);


	private String userName = null;
	public void setUserName(String userName) {
		this.userName = userName;
		
	}
	public String getUserName(){
		return this.userName;
	}


	private String openTempChatUid = null;
	
	public String getOpenTempChatUid() {
		return openTempChatUid;
	}
	public void setOpenTempChatUid(String openTempChatUid) {
		this.openTempChatUid = openTempChatUid;
	}


	private String openChatUid = null;
	public void setOpenChatUid(String openChatUid)
	{
		this.openChatUid = openChatUid;
	}
	
	public String getOpenChatUid()
	{
		return this.openChatUid;
	}
	
	
	public boolean isInitialized() {
		return initialized;
	}
	
	
	/**
	 * Starts true; ConnectionListener sets it false on connect failure and true on successful
	 * login.
	 */
	private boolean loggedIn = true;
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
		
	}

	public void releaseAll()
	{
		// Failures are logged and not rethrown, including a missing manager before onCreate.
		try
		{
			MyApplication.getInstance(this).getConnectionManager().release(); 
		}
		catch (Exception e)
		{
			Log.e(MyApplication.class.getSimpleName(), "错误发生于：MyApplication.releaseAll()时：", e);
		}
	}
	
}
