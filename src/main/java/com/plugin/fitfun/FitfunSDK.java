/*
 * Bridges a Unity game to a channel SDK whose concrete subclass, com.sdk.fitfun.FitfunLove, is
 * loaded by reflection and held as a singleton. The static methods are the entry points the game
 * calls: each fetches the singleton, forwards to an abstract hook and swallows exceptions, so a
 * missing or failing subclass turns calls into no-ops or fallbacks. initial must run first,
 * because it stores the Activity that the UI-thread helpers, toasts and SDK events rely on. Login,
 * switch-account and charge requests are wrapped into a FitfunSDKHandle runnable and run on the UI
 * thread. Results go back to the game as Unity messages through the callback tag and function
 * names stored per request.
 */
package com.plugin.fitfun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cundong.utils.ResourceUtil;
import com.mob.MobSDK;
import com.quamevex.utils.TextUtils;
import com.plugin.config.PluginConfig;
import com.plugin.fitfun.activity.MallWebActivity;
import com.plugin.systemtool.SystemTool;
import com.plugin.unitymsg.PluginUnityMsg;
import com.yunva.im.sdk.lib.core.YunvaImSdk;
import com.yunva.sdk.core.YvChatManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Game-facing static facade plus shared base state for the reflectively loaded channel subclass.
 */
public abstract class FitfunSDK {
	/**
	 * Stays null after a failed load, so each later getInstance call tries the reflection again
	 * and logs init_error again.
	 */
	private static FitfunSDK s_instance = null;
	/**
	 * Creates the subclass lazily with its no-arg constructor on first use; any of the three
	 * reflection failures returns null, which every caller treats as "no channel SDK".
	 */
	public static FitfunSDK getInstance() {
		try {
			if (s_instance == null) {
				s_instance = (FitfunSDK)Class.forName("com.sdk.fitfun.FitfunLove").newInstance();
				Log.e("FitfunSDK", "init_yes");
			}
		} catch(InstantiationException e) {
			e.printStackTrace();
			Log.e("FitfunSDK", "init_error");
			return null;
		} catch(IllegalAccessException e) {
			e.printStackTrace();
			Log.e("FitfunSDK", "init_error");
			return null;
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
			Log.e("FitfunSDK", "init_error");
			return null;
		}
		return s_instance;
	}
	
	protected abstract void initialize(Bundle savedInstanceState);
	protected abstract void onUserInfoUpdate();
	protected abstract void resume();
	protected abstract void pause();
	protected abstract void saveInstanceState(Bundle outState);
	protected abstract void newIntent(Intent intent);
	protected abstract void activityResult(int requestCode, int resultCode, Intent data);
	protected abstract void restart();
	protected abstract void start();
	protected abstract void stop();
	protected abstract void destroy();
	protected abstract void callExit();
	protected abstract void showLogin(String extra_info);
	protected abstract void switchAccount(String extra_info);
	protected abstract void showCharge(String extra_info, String product_desc, String pay_id);
	protected abstract void showChangeWithPrice(String extra_info, String currentServerId, String product_desc, String pay_id, float money);
	protected abstract void setUrl(String url);
	protected abstract void setGameid(String game_id);
	protected abstract void fitfunSetAny(String funcName, String param);
	protected abstract String fitfunGetAny(String funcName, String param);
	protected abstract String getChannelId();
	protected abstract void unlockGoogleGameAchievements(String achievementsID);
	protected abstract void submitGoogleGameLeaderBoardlevel(int level, String leaderboardID);
	protected abstract void showGoogleGameDialog();
	protected abstract void showShare(String imagePath);
	protected abstract void showFloatView();
	protected abstract void hideFloatView();
	protected abstract void showSetting();
	protected abstract void ExitApp();
	protected abstract String getSDKTag();
	/**
	 * Set by initial and read by JumpWebURL, showToastVew, initThirdSDK, exitApp and the
	 * network-error toast; those calls need initial to have run first.
	 */
	private static Activity s_gameActivity = null;
	private static String s_ServerID = null;
	private static String s_sdkUrl = null;
	
	public static final String FITFUN_APP_KEY = "YOUR_FITFUN_APP_KEY";
	public static final String FITFUN_APP_SECRECT = "YOUR_FITFUN_APP_SECRET";
	
	/**
	 * Stores the Activity before initThirdSDK because that method reads s_gameActivity. It then
	 * gives the same Activity to the instance so that handleSdkEvent can post to its UI thread,
	 * and after that runs the subclass initialize.
	 */
	public static void initial(Activity context, Bundle savedInstanceState) {
		try {
			s_gameActivity = context;
			initThirdSDK();
			if(getInstance() != null) {
				getInstance().setGameActivity(context);
				getInstance().initialize(savedInstanceState);
				Log.i("FitfunSDK", "渠道sdk初始化完成");
			} 
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	private static String AppKey;
	private static String AppSecret;
	/**
	 * Share initialisation runs only while config "is_sdk_share" is "false", which is also its
	 * default. YvChatManager is initialised in every case.
	 */
	private static void initThirdSDK(){
		if (PluginConfig.getConfig("is_sdk_share", "false").equals("false")) {
			//初始化sharesdk
			AppKey = PluginConfig.getConfig("share_AppKey", "YOUR_SHARE_APP_KEY");
			AppSecret = PluginConfig.getConfig("share_AppSecret", "YOUR_SHARE_APP_SECRET");
			if(s_gameActivity != null){
				// The key and secret come from config, with the class constants used only when the
				// config entries are absent.
				MobSDK.init(s_gameActivity, AppKey, AppSecret);
				Log.i("FitfunSDK", "shareSDK初始化完成，context=" + s_gameActivity);
			}
			else{
				Log.i("FitfunSDK", "shareSDK初始化时s_gameActivity为空");
			}
		}
		//初始化YVChat
		YvChatManager.getInstance().init();
		Log.i("FitfunSDK", "云娃初始化完成");
	}
	
	/**
	 * Update user info.
	 * @param info_key
	 * 			{@value #USER_INFO_ID}		玩家的ID
	 * 			{@value #USER_INFO_NAME}	玩家的名字
	 * 			{@value #USER_INFO_GUILD_NAME}	玩家所在公会的名字
	 * 			{@value #USER_INFO_SERVER_ID}	玩家所在服务器的ID
	 * 			{@value #USER_INFO_SERVER_NAME}	玩家所在服务器的名字
	 * 			{@value #USER_INFO_VIP_LEVEL}		玩家VIP的等级
	 * 			{@value #USER_INFO_BALANCE}			玩家的余额
	 * @param info_value
	 * @return boolean
	 */
    public static boolean updateUserInfo(String info_key, String info_value) {
    	try {
        	// Returns false when there is no instance or setUserInfo fails; otherwise returns
        	// setUserInfo's result.
        	if(getInstance() != null)
        		return getInstance().setUserInfo(info_key, info_value);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	return false;
    }
    
    /**
	 * Logs the current user info and notifies the channel SDK of the update.
	 */
    public static void freshUserInfo() {
    	try {
    		if(getInstance() != null) {
    			// Only the first label is written as a literal, and it equals USER_INFO_ID, so
    			// every pair has the form KEY:value. Missing keys print as null.
    			String user_info = "USER_INFO_ID:" + getInstance().getUserInfo(USER_INFO_ID) + 
    					"," + USER_INFO_NAME + ":" + getInstance().getUserInfo(USER_INFO_NAME) + 
    					"," + USER_INFO_LEVEL + ":" + getInstance().getUserInfo(USER_INFO_LEVEL) + 
    					"," + USER_INFO_GUILD_NAME + ":" + getInstance().getUserInfo(USER_INFO_GUILD_NAME) + 
    					"," + USER_INFO_SERVER_ID + ":" + getInstance().getUserInfo(USER_INFO_SERVER_ID) + 
    					"," + USER_INFO_SERVER_NAME + ":" + getInstance().getUserInfo(USER_INFO_SERVER_NAME);
    			Log.e(getInstance().getSDKTag(), "[onUserInfoUpdate]" + user_info);
    			getInstance().onUserInfoUpdate();
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }	
    
    /**
     * This and the following lifecycle wrappers forward an Activity callback to the subclass and
     * print and drop any exception, so a failing hook never reaches the game.
     */
    public static void onResume(){
    	Log.e("FitfunSDK", "onResume");
    	try {
    		if(getInstance() != null)
    			getInstance().resume();
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void onPause(){
    	Log.e("FitfunSDK", "onPause");
    	try {
    		if(getInstance() != null)
    			getInstance().pause();
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void onSaveInstanceState(Bundle outState) {
    	try {
    		if(getInstance() != null)
    			getInstance().saveInstanceState(outState);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void onNewIntent(Intent intent) {
    	try {
    		if(getInstance() != null)
    			getInstance().newIntent(intent);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    	try {
    		if(getInstance() != null)
    			getInstance().activityResult(requestCode, resultCode, data);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void onRestart() {
    	try {
    		if(getInstance() != null)
    			getInstance().restart();
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void onStart() {
    	try {
    		if(getInstance() != null)
    			getInstance().start();
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void onStop() {
    	try {
    		if(getInstance() != null)
    			getInstance().stop();
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void onDestroy() {
    	try {
    		// Released before the instance check, so the chat SDK is freed even when no channel
    		// subclass loaded.
    		YunvaImSdk.getInstance().release();
    		if(getInstance() != null) {
    			getInstance().destroy();
    			// The process ends here only when an instance exists; without one, onDestroy
    			// returns normally.
    			System.exit(0);
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Records the exit callback and lets the subclass drive the exit flow. With no instance, or
     * when either call throws, control falls through and the game is answered at once with an
     * empty message.
     */
    public static void exit(String callbackTag, String callbackFun) {
    	Log.i("Exit","tag:" + callbackTag + "  fun:" + callbackFun);
    	try {
    		if(getInstance() != null) {
    			// Exit callback names are static fields, unlike the login and charge ones, which
    			// live on the instance.
    			getInstance().SetExitCallback(callbackTag, callbackFun);
    			getInstance().callExit();
    			return;    		
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
		PluginUnityMsg.SendUnityMessage(callbackTag, callbackFun, "");
    }
    
    /**
     * Falls back to finishing the stored Activity when no subclass loaded; nothing happens if
     * initial was never called.
     */
    public static void exitApp() {
    	if(getInstance() != null)
    		getInstance().ExitApp();
    	else if(s_gameActivity != null)
    		s_gameActivity.finish();
    }
    
    /**
     * Public static so that the subclass can read them when it finishes its exit flow.
     */
    public static String m_exit_callback_object_tag;
    public static String m_exit_callback_function_name;
    
    /**
     * Keys for m_user_info; the same strings are passed in from the game through updateUserInfo.
     */
    public static final String USER_INFO_ID = "USER_INFO_ID";
	public static final String USER_INFO_NAME = "USER_INFO_NAME";
	public static final String USER_INFO_LEVEL = "USER_INFO_LEVEL";
	public static final String USER_INFO_LEVEL_CHANGE_TIME_CHUO = "USER_INFO_LEVEL_CHANGE_TIME_CHUO";
	public static final String USER_INFO_CREATE_ROLE_TIME_CHUO = "USER_INFO_CREATE_ROLE_TIME_CHUO";
	public static final String USER_INFO_CREATE_ROLE_TIME = "USER_INFO_CREATE_ROLE_TIME";
	public static final String USER_INFO_GUILD_NAME = "USER_INFO_GUILD_NAME";
	public static final String USER_INFO_VIP_LEVEL = "USER_INFO_VIP_LEVEL";
	public static final String USER_INFO_BALANCE = "USER_INFO_BALANCE";
	public static final String USER_INFO_SERVER_ID = "USER_INFO_SERVER_ID";
	public static final String USER_INFO_SERVER_NAME = "USER_INFO_SERVER_NAME";
	
	/**
	 * Opens MallWebActivity on the UI thread with the address in the "URL" extra; it needs initial
	 * to have set s_gameActivity.
	 */
	public static void JumpWebURL(final String url){
		s_gameActivity.runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
            	Intent intent = new Intent(s_gameActivity, MallWebActivity.class);
            	intent.putExtra("URL", url);
				s_gameActivity.startActivity(intent);
				// The enter and exit animations are resolved by resource name at run time through
				// ResourceUtil.
				s_gameActivity.overridePendingTransition(ResourceUtil. getAnimId(s_gameActivity, "zoomin"), ResourceUtil.getAnimId(s_gameActivity, "zoomout"));
            }  
        });
	}
	
	/**
	 * Uses the subclass channel id, falling back to config "ChannelID" when there is no instance
	 * or the call throws.
	 */
	public static String getCurChannelId(){
    	try {
    		if(getInstance() != null) {
    			return getInstance().getChannelId();
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	return PluginConfig.getConfig("ChannelID", "AND_00000001");
	}
	
	/**
	 * Config values override the class constants, which only serve as defaults.
	 */
	public static String getAppKey() {
		return PluginConfig.getConfig("AppKey", FITFUN_APP_KEY);
	}
	
	public static String getAppSecrect() {
		return PluginConfig.getConfig("AppSecrect", FITFUN_APP_SECRECT);
	}
	
	public static void UnlockAchievement(String achievementsID){
    	try {
    		if(getInstance() != null) {
    			getInstance().unlockGoogleGameAchievements(achievementsID);
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * The level arrives as text from the game. Only strings made wholly of digits are forwarded,
	 * so "-5" or "" are dropped silently.
	 */
	public static void SubmitLeaderBoardlevel(String level,String LeaderboardID){
		if(isInteger(level)){
	    	try {
	    		if(getInstance() != null) {
	    			// A digit string too large for int, such as "99999999999", passes isInteger,
	    			// but parseInt throws and the catch drops it.
	    			getInstance().submitGoogleGameLeaderBoardlevel(Integer.parseInt(level),LeaderboardID);
	    		}
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    	}
		}
	}
	
	public static void ShowGoogleGameService(){
    	try {
    		if(getInstance() != null) {
    			getInstance().showGoogleGameDialog();
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
	}
	
	public static void ShowShare(String imagePath) {
    	try {
    		if(getInstance() != null) {
    			getInstance().showShare(imagePath);
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * Parameter order in the array is callback tag, callback function, then extra info. The
	 * handler requires exactly three entries.
	 */
	public static void showLogin(String extra_info, String loginCallbackTag, String loginCallbackFun) {
		if(getInstance() != null) {
			// Only queues the request; the callback is stored and login is shown later on the UI
			// thread.
			String msg_params[] = {loginCallbackTag, loginCallbackFun, extra_info};
			getInstance().handleSdkEvent(FitfunSDKHandle.MSG_SHOW_LOGIN, msg_params);
		}
	}
	
	public static void switchAccount(String extra_info, String loginCallbackTag, String loginCallbackFun) {
		if(getInstance() != null) {
			String msg_params[] = {loginCallbackTag, loginCallbackFun, extra_info};
			getInstance().handleSdkEvent(FitfunSDKHandle.MSG_SWITCH_ACCOUNT, msg_params);
		}
	}
	
	public static void showCharge(String extra_info, String product_desc, String callbackTag, String callbackFun) {
		if(getInstance() != null) {
			// the fifth slot (pay id) is left empty
			String msg_params[] = {callbackTag, callbackFun, extra_info, product_desc, null};
			getInstance().handleSdkEvent(FitfunSDKHandle.MSG_SHOW_CHARGE, msg_params);
		}
	}
	
	/**
	 * The array order differs from the parameter order: money_str goes to index 4 and payid to
	 * index 5, matching what the handler reads for its six-entry check.
	 */
	public static void showChangeWithPrice(String extra_info, String product_desc, String money_str, String callbackTag, String callbackFun, String payid) {
		if(getInstance() != null) {
			String msg_params[] = {callbackTag, callbackFun, extra_info, product_desc, money_str,payid};
			getInstance().handleSdkEvent(FitfunSDKHandle.MSG_SHOW_CHARGE_WITH_PRICE, msg_params);
		}
	}
	
	/**
	 * A null parameter array is fine here because the game-center case never reads it.
	 */
	public static void showSDKSetting() {
		if(getInstance() != null) {
			getInstance().handleSdkEvent(FitfunSDKHandle.MSG_SHOW_GAME_CENTER, null);
		}
	}
	
	/**
	 * Stored for getServerID, which the login check and priced charge read; the same value is also
	 * passed to the subclass setGameid hook.
	 */
	public static void SetServerID(String serverid) {
		s_ServerID = serverid;
		if(getInstance() != null) {
			getInstance().setGameid(s_ServerID);
		}
		Log.i("FitfunSDK", "ServerID = " + s_ServerID);
	}
	
	public static String getServerID() {
		return s_ServerID;
	}
	
	/**
	 * Config "sdk_url" wins over the passed address, which is used only as its default; the log
	 * shows the value actually applied.
	 */
	public static void SetSDKURL(String url) {
		s_sdkUrl = url;
		if(getInstance() != null) {
			getInstance().setUrl(PluginConfig.getConfig("sdk_url", s_sdkUrl));
		}
		Log.i("FitfunSDK", "SDKUrl = " + PluginConfig.getConfig("sdk_url", s_sdkUrl));
	}
	
	/**
	 * Treats url as a format template and inserts the base address. For example, "%s/pay" with
	 * base "host" gives "host/pay". It returns null for a null or empty template, or when neither
	 * config nor SetSDKURL supplied a base.
	 */
	public static String getSDKURL(String url) {
		String midurl = PluginConfig.getConfig("sdk_url", s_sdkUrl);
		if(url == null || url.equals("") || midurl == null) return null;
		return String.format(url, midurl);
	}
	
	public static void FitfunSetAny(String funcName, String param) {
		try {
    		if(getInstance() != null) {
    			getInstance().fitfunSetAny(funcName, param);
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * Returns the literal "unknow" when there is no instance or the subclass throws, so callers
	 * must treat that string as "no answer".
	 */
	public static String FitfunGetAny(String funcName, String param) {
		try {
    		if(getInstance() != null) {
    			return getInstance().fitfunGetAny(funcName, param);
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
		return "unknow";
	}
	
	/**
	 * Runnable posted by handleSdkEvent. It turns a message id and a string array into a subclass
	 * call on the UI thread and logs instead of crashing on errors.
	 */
	public class FitfunSDKHandle implements Runnable{
		/**
		 * These ids match the constants passed by the static request methods; an unknown id falls
		 * to the default branch and does nothing.
		 */
		public static final int MSG_SHOW_LOGIN = 1; 
		public static final int MSG_SWITCH_ACCOUNT = 2;
		public static final int MSG_SHOW_CHARGE = 3;
		public static final int MSG_SHOW_CHARGE_WITH_PRICE = 4;
		public static final int MSG_SHOW_GAME_CENTER = 5;
		
		private int message_id;
		private String[] message_params;
		
		public FitfunSDKHandle(int message_id, String[] message_params) {
			this.message_id = message_id;
			this.message_params = message_params;
		}
		
		@Override
		public void run() {
			try {
				handleMessage(this.message_id, this.message_params);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		private void handleMessage(int msg_id, String msg_params[]) {
			// Looks the singleton up again instead of using the outer instance. With reflection
			// failing, the request is logged and dropped.
			FitfunSDK fitfun_sdk = FitfunSDK.getInstance();
			if(fitfun_sdk == null) {
				Log.e("FitfunSDK", "can't get the instance of class FitfunSDK");
				return;
			}
			
			switch(msg_id) {
			case MSG_SHOW_LOGIN:
			{
				if(msg_params != null && msg_params.length == 3) {
					// The callback is recorded before the network and server checks, so it is
					// replaced even when the login UI is not shown.
					fitfun_sdk.setLoginCallback(msg_params[0], msg_params[1]);
			    	// Login opens only when the device is online and SetServerID has given a
			    	// non-empty server id; otherwise the player gets a toast instead.
			    	if(SystemTool.isNetworkConnected()){
			    		if(!TextUtils.isEmpty(FitfunSDK.getServerID()))
			    			fitfun_sdk.showLogin(msg_params[2]);
			    		else
			    			FitfunSDK.showToastVew("Choose a server");
			    	}
					else
						FitfunSDK.showToastVew(ResourceUtil.getString(s_gameActivity, "NetworkConnected"));
				} else {
					Log.e("FitfunSDK", "invalid params in showLogin");
				}
			}
			break;
			case MSG_SWITCH_ACCOUNT:
			{
				if(msg_params != null && msg_params.length == 3) {
					fitfun_sdk.setLoginCallback(msg_params[0], msg_params[1]);
					fitfun_sdk.switchAccount(msg_params[2]);
				} else {
					Log.e("FitfunSDK", "invalid params in switchAccount");
				}
			}
			break;
			case MSG_SHOW_CHARGE:
			{
				if(msg_params != null && msg_params.length == 5) {
					fitfun_sdk.setChargeCallback(msg_params[0], msg_params[1]);
					fitfun_sdk.showCharge(msg_params[2], msg_params[3], msg_params[4]);
				} else {
					Log.e("FitfunSDK", "invalid params in showCharge");
				}
			}
			break;
			case MSG_SHOW_CHARGE_WITH_PRICE:
			{
				// Index 4 holds the price text and index 5 the pay id. The server id is read from
				// the static field, not passed in the array.
				if(msg_params != null && msg_params.length == 6) {
					float price;
					// Non-numeric prices such as "-1" or "1e3" leave the switch silently, with no
					// log and with the charge callback unchanged.
					if(!isDecimal(msg_params[4]) && !isInteger(msg_params[4])) {
						break;
					}
					
					try {
						// isDecimal accepts ".", but parseFloat(".") throws, so the catch needs to
						// stay. "6." gives 6.0f and "6.5" gives 6.5f.
						price = Float.parseFloat(msg_params[4]);
					} catch(NumberFormatException e) {
						e.printStackTrace();
						break;
					}

					fitfun_sdk.setChargeCallback(msg_params[0], msg_params[1]);
					fitfun_sdk.showChangeWithPrice(msg_params[2], FitfunSDK.getServerID(), msg_params[3],msg_params[5], price);
				} else {
					Log.e("FitfunSDK", "invalid params in showChargeWithPrice");
				}
			}
			break;
			case MSG_SHOW_GAME_CENTER:
			{
				// Opens the subclass settings screen; it takes no parameters.
				fitfun_sdk.showSetting();
			}
			break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Matches optional digits, an optional dot, then optional digits, so "12", "1.5", ".5", "5."
	 * and even "." are accepted. Null and empty return false.
	 */
	protected static boolean isDecimal(String str) {
		if(str != null && !"".equals(str)) {
			Pattern pattern = Pattern.compile("[0-9]*(\\.?)[0-9]*");
			return pattern.matcher(str).matches();
		}
		return false;
	}
	
	/**
	 * Digits only, with at least one, so empty, signed and spaced strings return false. It does
	 * not check that the value fits in an int.
	 */
	protected static boolean isInteger(String str) {
		if(str == null) 
			return false;
		else {
			Pattern pattern = Pattern.compile("[0-9]+");
			return pattern.matcher(str).matches();
		}
	}
	
	/**
	 * Uses the instance Activity set by initial; before that it is null and the event is dropped
	 * without a log.
	 */
	private void handleSdkEvent(int message_id, String[] message_params) {
		if(getGameActivity() != null) {
			getGameActivity().runOnUiThread(new FitfunSDKHandle(message_id, message_params));
		}
	}
    
    /**
     * The toast is posted to the UI thread so that handler and SDK threads can call this; it needs
     * s_gameActivity set.
     */
    public static void showToastVew(final String text){
    	s_gameActivity.runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
                Toast.makeText(s_gameActivity, text, Toast.LENGTH_SHORT).show();
            }  
        });
    }
	
	private Activity m_game_activity = null;
	/**
	 * An empty open id means no logged-in account. loginCallbackHandle compares against it to
	 * detect an account switch.
	 */
	private String m_open_id = "";
	private String m_game_id = "";
	private String m_session_id = "";
	private boolean m_bGuest = false;
	/**
	 * Callback targets for Unity messages; they stay empty until a request stores them.
	 */
	protected String m_login_callback_object_tag = "";
	protected String m_login_callback_function_name = "";
	protected String m_charge_callback_object_tag = "";
	protected String m_charge_callback_function_name = "";
	protected String m_logout_callback_object_tag = "";
	protected String m_logout_callback_function_name = "";
	
	private Map<String, String> m_user_info = new HashMap<String, String>();
	
	/**
	 * Every instance starts with a fixed logout target, so logout messages have a destination
	 * before any request sets one.
	 */
	public FitfunSDK() {
		setLogoutCallback("ralrelinApi", "OnLogoutGame");
	}
	
	private void setGameActivity(Activity activity) {
		m_game_activity = activity;
	}
	
	protected Activity getGameActivity() {
		return m_game_activity;
	}
	
	public String getOpenID() {
		return m_open_id;
	}
	
	private void setLoginCallback(String callbackTag, String callbackFun) {
		m_login_callback_object_tag = callbackTag;
		m_login_callback_function_name = callbackFun;
	}
	
	private void setChargeCallback(String callbackTag, String callbackFun) {
		m_charge_callback_object_tag = callbackTag;
		m_charge_callback_function_name = callbackFun;
	}
	
	private void setLogoutCallback(String callbackTag, String callbackFun) {
		m_logout_callback_object_tag = callbackTag;
		m_logout_callback_function_name = callbackFun;
	}
	
	private void SetExitCallback(String callbackTag, String callbackFun) {
		m_exit_callback_object_tag = callbackTag;
		m_exit_callback_function_name = callbackFun;
	}
	private String m_roleid;
	/**
	 * Called by the subclass when the channel login returns. If a different account was already
	 * logged in, it stores the new data but only logs the game out, and the game must log in
	 * again. Otherwise it calls Login.
	 */
	public void loginCallbackHandle(String extras_game_id, String extras_open_id, String extras_session_id, boolean bGuest, String roleid){
		// 已登录的账号与新账号不同时，通知游戏登出
		if (!TextUtils.isEmpty(m_open_id) && !m_open_id.equals(extras_open_id)) {
			m_open_id = extras_open_id;
			m_game_id = extras_game_id;
			m_session_id = extras_session_id;
			m_bGuest = bGuest;
			m_roleid = roleid;
			// logoutGame clears m_open_id just after it was set, so the next loginCallbackHandle
			// call takes the Login branch.
			logoutGame();
		}
		else{
			m_open_id = extras_open_id;
			m_game_id = extras_game_id;
			m_session_id = extras_session_id;
			m_bGuest = bGuest;
			m_roleid = roleid;
			Login();
		}
	}
	
	//登录信息齐全时回调游戏
	protected boolean Login(){
		// Reports to the game only when game id, open id, session id and role id are all
		// non-empty. It returns whether a message was sent, so a partial login sends nothing.
		boolean IsOK = false;
		if (!TextUtils.isEmpty(m_game_id) && !TextUtils.isEmpty(m_open_id) && !TextUtils.isEmpty(m_session_id) && !TextUtils.isEmpty(m_roleid)) {
			IsOK = true;
			// The message has the form "gameid,openid,session,roleid", for example "g1,o1,s1,r1".
			// The logged copy replaces the session with "***".
			String msg = m_game_id + "," + m_open_id + "," + m_session_id + "," + m_roleid;
			String log_msg = m_game_id + "," + m_open_id + ",***," + m_roleid;
			// Guest logins always call the fixed function OnLoginFinished_Guest, ignoring the
			// function name stored by showLogin.
			if(m_bGuest) {
				Log.e(this.getSDKTag(), "loginCallbackTag=" + m_login_callback_object_tag + ",loginCallbackFun=OnLoginFinished_Guest,msg=" + log_msg);
				sendMessage(m_login_callback_object_tag, "OnLoginFinished_Guest", msg);
			} else {
				Log.e(this.getSDKTag(), "loginCallbackTag=" + m_login_callback_object_tag + ",loginCallbackFun=" + m_login_callback_function_name + ",msg=" + log_msg);
				sendMessage(m_login_callback_object_tag, m_login_callback_function_name, msg);
			}
		}
		return IsOK;
	}
	
	/**
	 * Sends "extra,server,order" to the charge callback stored by the last charge request.
	 * Exceptions are printed, not rethrown.
	 */
	protected void chargeCallbackHandle(String extra_info, String server_id, String order_id){
		try {
			String msg = extra_info + "," + server_id + "," + order_id;
			Log.e(this.getSDKTag(), "chargeCallbackTag=" + m_charge_callback_object_tag + ",chargeCallbackFun=" + m_charge_callback_function_name + ",msg=" + msg);
			sendMessage(m_charge_callback_object_tag, m_charge_callback_function_name, msg);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Payload "" is a plain logout. ReLoginGame sends "1" instead, so the game can tell the two
	 * apart.
	 */
	public void logoutGame(){
		YvChatManager.Logout();
		m_open_id = "";
		sendMessage(m_logout_callback_object_tag, m_logout_callback_function_name, "");
	}
	
	public void ReLoginGame(){
		YvChatManager.Logout();
		m_open_id = "";
		sendMessage(m_logout_callback_object_tag, m_logout_callback_function_name, "1");
	}
	
	public boolean getGuest() {return m_bGuest;}
	
	protected void sendMessage(String tag, String funcName, String msg){
		PluginUnityMsg.SendUnityMessage(tag, funcName, msg);
	}
	
	/**
	 * Null or empty keys return null. The level-change timestamp falls back to the role-creation
	 * timestamp while no level change has been recorded.
	 */
	public String getUserInfo(String info_key) {
		if(TextUtils.isEmpty(info_key))
			return null;
		if(info_key.equals(USER_INFO_LEVEL_CHANGE_TIME_CHUO)) {
			if (TextUtils.isEmpty(m_user_info.get(info_key)))
				return m_user_info.get(USER_INFO_CREATE_ROLE_TIME_CHUO);
			else{
				Log.i("FitfunSDK", "角色等级有改变，时间戳：" + m_user_info.get(info_key));
				return m_user_info.get(info_key);
			}		
		} else
			return m_user_info.get(info_key);
	}
	
	/**
	 * The value is stored before anything can throw, so a false result does not mean the map is
	 * unchanged. A null key is stored, then info_key.equals throws, and false is returned.
	 */
	protected boolean setUserInfo(String info_key, String info_value) {
		try {
			m_user_info.put(info_key, info_value);
			// "等级,时间戳" 拆分为等级和等级变化时间戳
			if (info_key.equals("USER_INFO_LEVEL_CHANGE_TIME_CHUO_AND_LEVEL") && !TextUtils.isEmpty(m_user_info.get("USER_INFO_LEVEL_CHANGE_TIME_CHUO_AND_LEVEL"))){
				// A value of "35,1712345678" stores level "35" and level-change timestamp
				// "1712345678". Without a comma, index 1 throws and the catch returns false, but
				// the composite value has already been stored.
				String[] levelAndTimeChu = m_user_info.get("USER_INFO_LEVEL_CHANGE_TIME_CHUO_AND_LEVEL").split(",");
				m_user_info.put(USER_INFO_LEVEL, levelAndTimeChu[0]);
				m_user_info.put(USER_INFO_LEVEL_CHANGE_TIME_CHUO, levelAndTimeChu[1]);
			}
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
