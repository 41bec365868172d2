/*
 * Adapts the FitfunSDK plugin hooks to UCGameSdk. initialize sets the server host and finishes a
 * duplicate activity launch; otherwise it starts the UC SDK and registers eventReceiver for its
 * callbacks. Login runs from showLogin to the UC login, then onLoginSucc, which shows a progress
 * dialog through mhandler and posts a signed verification request. The reply lands in
 * checkAccessTokenCallBack, and mhandler then calls loginCallbackHandle or hands the roles to
 * merge_Activity. Payment runs from showChangeWithPrice through a signed order request,
 * orderIdListener and ucPay to UCGameSdk.pay. mRepeatCreate, set once in initialize, makes the
 * lifecycle hooks return early for the duplicate instance.
 */
package com.sdk.fitfun;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.quamevex.utils.MD5Utils;
import com.quamevex.utils.RequestThread;
import com.quamevex.utils.TextUtils;
import com.plugin.fitfun.FitfunSDK;
import com.plugin.fitfun.activity.merge_Activity;
import com.plugin.fitfun.bean.mergeData;
import com.plugin.systemtool.SystemTool;
import com.sdk.util.APNUtil;
import com.sdk.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the abstract hooks of FitfunSDK for this channel; hooks the channel does not use are left
 * empty or return null.
 */
public class FitfunLove extends FitfunSDK {
	/**
	 * Set only in initialize when the activity arrived with FLAG_ACTIVITY_BROUGHT_TO_FRONT; the
	 * lifecycle hooks check it so the finishing duplicate never touches the UC SDK or unregisters
	 * a receiver it never registered.
	 */
	public boolean mRepeatCreate = false;
	/**
	 * Each URL is a format string with a %s slot for the host and is passed through getSDKURL
	 * before use.
	 */
	private static final String LOGIN_URL = "https://%s/webservice/verify-uc.fhtml";
	private static final String GET_ORDERID_URL = "https://%s/webservice/uc_orderinvoker.fhtml";
	private static final String CALLBACK_FITFUN_ORDERID_URL = "https://%s/webservice/uc_order.fhtml";
	private static final String TAG = "Fitfun";
	/**
	 * Evaluated when the object is constructed, so it holds whatever getGameActivity returned at
	 * that moment; ucNetworkAndInitUCGameSDK assigns it again before using it.
	 */
	private Context context = FitfunLove.this.getGameActivity();
	/**
	 * mPrice, mProductName and mProductDesc record the last purchase passed to
	 * showChangeWithPrice; mResponseSign keeps the MD5 sign sent with that order request.
	 */
	private float mPrice;
	private String mProductName ;
	private String mProductDesc ;
	private String mResponseSign ;

	@Override
	protected void callExit() {
		try {
			// The outcome arrives as an event: onExitSucc finishes the activity and onExitCanceled
			// only logs. The SDK exceptions are printed and swallowed, so an uninitialized SDK
			// makes this call do nothing.
			UCGameSdk.defaultSdk().exit(getGameActivity(), null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	};
	@Override
	protected void ExitApp() {}
	@Override
	protected void initialize(Bundle savedInstanceState) 
	{
		// Runs before the duplicate check, so every launch sets the host, including one that is
		// about to finish.
		SetSDKURL("sdk.vendor.example:8180");
		Intent intent = getGameActivity().getIntent();
		int flag = intent.getFlags();
		// Activity relaunched with FLAG_ACTIVITY_BROUGHT_TO_FRONT: finish the duplicate instance
		if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i("Fitfun", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			// Returning here skips ucSdkInit, so this instance registers no receiver; destroy
			// depends on mRepeatCreate to skip unregistering.
			getGameActivity().finish();
			return;
		}
		ucSdkInit();
	}

	@Override
	protected void showLogin(String extraInfo) {		
		// Only opens the UC login UI; the result comes back through onLoginSucc or onLoginFailed
		// in eventReceiver.
		ucSdkLogin();
	}

	@Override
	protected void switchAccount(String extraInfo) {
		// Switching accounts is handled as a plain logout through the FitfunSDK singleton;
		// extraInfo is ignored.
		FitfunSDK.getInstance().logoutGame();
	}

	@Override
	protected void showCharge(String extraInfo, String productDesc, String payId) {
	}

	@Override
	protected void showChangeWithPrice(String extraInfo, String serverId,
			String productDesc, String productid, float strPrice) {
		// Nothing is charged here: this only asks the server for an order, and orderIdListener
		// calls ucPay once the reply arrives.
		Log.d("TAG", "extraInfo : " + extraInfo);
		Log.d("TAG", "serverId : " + serverId);
		Log.d("TAG", "productDesc : " + productDesc);
		Log.d("TAG", "productid : " + productid);
		Log.d("TAG", "strPrice : " + strPrice);
		
		mProductName = productDesc ;
		mPrice = strPrice ;
		mProductDesc = productDesc ;
		
		String channelID = this.getChannelId();
		// The sign is the MD5 of a '#'-joined key=value string ending in the app secret. strPrice
		// is appended using Java's float-to-string rules, so 6.0f becomes "6.0" both here and in
		// the amount parameter, which keeps the signed and sent amounts textually equal.
		String sign = MD5Utils.getMD5OfString("openid=" + this.getOpenID() + "#gameid=" + getServerID() + "#amount=" + strPrice + "#channelid=" + channelID + "#productid=" + productid + "#secret=" + getAppSecrect());
		// param is only logged; the request itself is built from the SetParam calls below.
		String param = "key=" + getAppKey() + "&openid=" + this.getOpenID() + "&gameid=" + getServerID() + "&amount=" + strPrice + "&sign=" + sign + "&productid=" + productid + "&channelid=" + channelID;
		Log.i("Pay", "param: " + param);
		RequestThread orderidThread = new RequestThread(getSDKURL(GET_ORDERID_URL), orderIdListener);
		mResponseSign = sign ; 
		// appid is a fixed value, and the sign above covers only openid, gameid, amount, channelid
		// and productid.
		orderidThread.SetParam("appid", "1001");
		orderidThread.SetParam("openid", this.getOpenID());
		orderidThread.SetParam("gameid", getServerID());
		orderidThread.SetParam("amount", ""+strPrice);
		orderidThread.SetParam("sign", sign);
		orderidThread.SetParam("productid", productid);
		orderidThread.SetParam("channelid", channelID);
		Log.i("FitfunSDK", "openid :  " + this.getOpenID());
		Log.i("FitfunSDK", "gameid :  " + this.getServerID());
		Log.i("FitfunSDK", "amount :  " + strPrice);
		Log.i("FitfunSDK", "sign :  " + sign);
		Log.i("FitfunSDK", "productid :  " + productid);
		Log.i("FitfunSDK", "channelid :  " + channelID);
		// The role id comes from the shared mergeData set during login; an empty one is sent as
		// "0", the same default the login path uses when no role list is returned.
		String roleid = mergeData.getInstance().getRoleId();
		if (!TextUtils.isEmpty(roleid)) {
			orderidThread.SetParam("roleid", roleid);
		} else {
			roleid = "0";
			orderidThread.SetParam("roleid", roleid);
		}
		// 这里向中心取orderid
		Log.i("FitfunSDK", "支付时的roleid="+roleid);
		// The request runs as a separate thread, so this method returns before the order id is
		// known.
		orderidThread.start();
	}

	@Override
	protected void showSetting() {
	}

	@Override
	protected void showFloatView() {
	}

	@Override
	protected void hideFloatView() {
	}

	@Override
	protected void saveInstanceState(Bundle outState) {
	}

	@Override
	protected void newIntent(Intent intent) {
		// The lifecycle hooks here do nothing beyond the duplicate guard, except destroy.
		if (mRepeatCreate) {
			Log.i("Fitfun", "onNewIntent is repeat activity!");
			return;
		}
	}

	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {
		if (mRepeatCreate) {
			Log.i("Fitfun", "onActivityResult is repeat activity!");
			return;
		}
	}

	@Override
	protected void restart() {
		if (mRepeatCreate) {
			Log.i("Fitfun", "onStart is repeat activity!");
			return;
		}
	}

	@Override
	protected void start() {
		if (mRepeatCreate) {
			Log.i("Fitfun", "onRestart is repeat activity!");
			return;
		}
	}

	@Override
	protected void stop() {
		if (mRepeatCreate) {
			Log.i("Fitfun", "onStop is repeat activity!");
			return;
		}
	}

	@Override
	protected void destroy() {
		if (mRepeatCreate) {
			Log.i("Fitfun", "onDestroy is repeat activity!");
			return;
		}
		// Pairs with registerSDKEventReceiver in ucSdkInit; a duplicate skips this because it
		// never registered.
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
	}

	@Override
	protected void resume() {
		if (mRepeatCreate) {
			Log.i("onResume", "is repeat activity!");
			return;
		}
	}

	@Override
	protected void pause() {
		if (mRepeatCreate) {
			Log.i("onResume", "is repeat activity!");
			return;
		}
	}

	@Override
	protected void onUserInfoUpdate() {}
	@Override
	protected String getChannelId() {
		// Fixed channel id; it is part of both the payment and login sign strings, so the server
		// must see exactly this value.
		return "AND_20000010";
	}
	@Override
	protected String getSDKTag() {
		return null;
	}
	@Override
	protected void setUrl(String url) {
		
	}
	@Override
	protected void setGameid(String gameid) {
		
	}
	@Override
	protected void unlockGoogleGameAchievements(String achievementsID) {}
	@Override
	protected void submitGoogleGameLeaderBoardlevel(int level,String googleGameLeaderboardID) {}
	@Override
	protected void showGoogleGameDialog() {}
	@Override
	protected void showShare(String imagePath) {}
	@Override
	protected void fitfunSetAny(String funName, String param) {
		// funName and param are ignored: every call submits the current role's id, name, level,
		// creation time and zone, read through getUserInfo, to UCGameSdk.
		SDKParams params = new SDKParams();  
		params.put("roleId", getUserInfo(USER_INFO_ID));
		params.put("roleName", getUserInfo(USER_INFO_NAME));
		params.put("roleLevel", getUserInfo(USER_INFO_LEVEL));
		params.put("roleCTime",  getUserInfo(USER_INFO_CREATE_ROLE_TIME_CHUO));
		params.put("zoneId", getUserInfo(USER_INFO_SERVER_ID));
		params.put("zoneName", getUserInfo(USER_INFO_SERVER_NAME));
		try {
			// Invalid parameters or an uninitialized SDK are only printed; the caller gets no
			// signal of failure.
			UCGameSdk.defaultSdk().submitRoleData(getGameActivity(),params); //SDK内部会对部分参数进行检查，如果上传的参数不合法，会抛出异常
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {	
			e.printStackTrace();
		} catch (AliLackActivityException e) {		
			e.printStackTrace();
		}
		
	}
	@Override
	protected String fitfunGetAny(String funName, String param) {
		return null;
	}
	
	private void ucSdkInit()
	{
		Intent intent = getGameActivity().getIntent();
		// The launching intent's data string becomes pullup_info; it is null when the intent
		// carries no data.
		String pullupInfo = intent.getDataString();
		Log.d("Fitfun", "`````````````````````ucSdkInit 1```````````````````````````````pullupInfo = "+pullupInfo);
		GameParamInfo gameParamInfo = new GameParamInfo();
		gameParamInfo.setGameId(0);//游戏在UC开放平台的ID
		gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);//游戏横竖屏显示
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams",  gameParamInfo);
		sdkParams.put("pullup_info", pullupInfo);
		Log.d("Fitfun", "`````````````````````ucSdkInit 2```````````````````````````````");
		try {
			UCGameSdk.defaultSdk().initSdk(FitfunLove.this.getGameActivity(), sdkParams);
			Log.d("Fitfun", "开始初始化······· ucSdkInit 3·······················");
			// Registration happens only after initSdk returns normally; if
			// AliLackActivityException is thrown, the receiver is never registered.
			UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}
	
	
	private void ucSdkLogin()
	{
		try {
			UCGameSdk.defaultSdk().login(getGameActivity(), null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}
	
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {  
        @Subscribe(event = 15)  
        private void onExitSucc() {  
        	Log.d(TAG, "UC  SDK退出");
        	FitfunLove.this.getGameActivity().finish();
        }
        @Subscribe(event = 16)  
        private void onExitCanceled() {  
        	Log.d(TAG, "UC  放弃退出，继续游戏");
        }
        @Subscribe(event = 1)  
        private void onInitSucc() {  
        	Toast.makeText(FitfunLove.this.getGameActivity(), "初始化成功",Toast.LENGTH_SHORT).show();
        	Log.d(TAG, "UC  初始化成功");
        }
        @Subscribe(event = 2)  
        private void onInitFailed(String desc) {
        	Toast.makeText(FitfunLove.this.getGameActivity(), "初始化失败" ,Toast.LENGTH_SHORT).show();
        	Log.d(TAG, "UC  初始化失败");
        }
        
        @Subscribe(event = 4)  
        private void onLoginSucc(String sid) {
        	Toast.makeText(FitfunLove.this.getGameActivity(), "登陆成功" , Toast.LENGTH_SHORT).show();
        	Log.d(TAG, "UC ················登陆成功················");

			// Message 2 makes mhandler show the verification progress dialog before the request
			// goes out; checkAccessTokenCallBack and mhandler case 1 dismiss it on their end
			// paths.
			FitfunLove.this.mhandler.sendEmptyMessage(2);
			// MD5 of imei, gameid, channelid, appId, the UC session id sid and a secret, joined
			// with '#' in this fixed order; the same values except the secret go out as plain
			// parameters below.
			String sign = MD5Utils.getMD5OfString("imei=" + SystemTool.GetDeviceID() + "#gameid=" + FitfunLove.getServerID()
					+ "#channelid=" + FitfunLove.this.getChannelId() + "#appId=" + "1001" + "#sid=" + sid + "#secret="
					+ "YOUR_LOGIN_SECRET");
			RequestThread validate = new RequestThread(FitfunLove.getSDKURL(LOGIN_URL), checkAccessTokenCallBack);
			validate.SetParam("imei", SystemTool.GetDeviceID());
			validate.SetParam("gameid", FitfunLove.getServerID());
			validate.SetParam("channelid", FitfunLove.this.getChannelId());
			validate.SetParam("appId", "1001");
			validate.SetParam("sign", sign);
			validate.SetParam("sid", sid);
			// The device details from here on are sent with the request but are not covered by the
			// sign.
			validate.SetParam("platform", "1");
			validate.SetParam("brand", SystemUtil.getDeviceBrand());
			validate.SetParam("osversion", SystemUtil.getSystemVersion());
			validate.SetParam("version", SystemUtil.getVersionName(FitfunLove.this.getGameActivity()));
			validate.SetParam("model", SystemUtil.getSystemModel());
			validate.SetParam("network", SystemUtil.getNetType());
			Log.i(TAG, " imei  :  " + SystemTool.GetDeviceID());
			Log.i(TAG, " gameid  :  " + FitfunLove.getServerID());
			Log.i(TAG, " channelid  :  " + FitfunLove.this.getChannelId());
			Log.i(TAG, "  sign :  " + sign);
			Log.i(TAG, "  sid :  " + sid);
			Log.i(TAG, "  appId :  " + "1001");
			validate.start();
        }
        
        @Subscribe(event = 5)  
        private void onLoginFailed(String desc) {
        	Toast.makeText(FitfunLove.this.getGameActivity(), "登录失败" , Toast.LENGTH_SHORT).show();
        	Log.d(TAG, "UC ··············登陆失败··················");
        }
        
        @Subscribe(event = 7)  
        private void onCreateOrderSucc(OrderInfo orderInfo) {
        	Log.d(TAG, "UC ································");
			// This callback only logs the order; no client-side payment success is handled, so the
			// server callback decides whether an order is paid.
			if (orderInfo != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
				Log.i(TAG, "此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = " + sb);
			}
        }
        @Subscribe(event = 8)  
        private void onPayUserExit(OrderInfo orderInfo) {
        	Log.d(TAG, "UC ···············支付·················");
			// Fires when the user closes the payment screen; it only logs the order, with no retry
			// and no state change.
			if (orderInfo != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
				Log.i(TAG, "支付界面关闭: callback orderInfo = " + sb);
			}
        }
    };
    
    private RequestThread.RespCallBack orderIdListener = new RequestThread.RespCallBack() {
		public void onCallBack(int code, String data, JSONArray headers) {
			Log.i("FitfunSDK", "onCallBack");
			// Code 1 means an order was returned, code 2 a guest account that cannot pay, and any
			// other code an error whose text is shown as a toast.
			if (code == 1) {
				Log.i("FitfunSDK", "渠道ID 返回信息   ： " + data);
				try {
					// This parse only logs fields. A missing key throws JSONException, which is
					// printed and does not stop the length check below, so ucPay still receives
					// the raw data and parses it again.
					JSONObject mJsonObject = new JSONObject(data);
					Log.d(TAG, "sign : " + mJsonObject.getString("sign"));
					Log.d(TAG, "amount : " + mJsonObject.getString("amount"));
					Log.d(TAG, "accountId : " + mJsonObject.getString("accountId"));
					Log.d(TAG, "cpOrderId : " + mJsonObject.getString("cpOrderId"));
					Log.d(TAG, "callbackInfo : " + mJsonObject.getString("callbackInfo"));
					Log.d(TAG, "signType : " + mJsonObject.getString("signType"));		
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A body shorter than two characters cannot hold even "{}", so it is dropped;
				// anything longer goes to ucPay.
				if (data.length() < 2) {
					Log.i("FitfunSDK", "data错误  - return");
				} else {
					Log.i("FitfunSDK", "运行UC方法");
					ucPay(data);
				}
			} else if (code == 2) {
				Log.i("FitfunSDK", "游客模式下无法提供充值和消费服务");
				showToastVew("游客模式下无法提供充值和消费服务");
			} else{ 
				Log.i("FitfunSDK", "error : " + data);
				showToastVew(data);
			}
		}
	};
    
    
    private void ucPay(String json) {
    	String orderId = null;
    	String callbackInfo = null;
    	String amount = null;
    	String notifyUrl = null;
    	String accountId = null;
    	String signType = null;
    	String sign = null;
    	
    	try {
			// Reads the seven order fields from the server reply; a missing key makes getString
			// throw, and the method returns without paying. The values reach UCGameSdk.pay
			// unchanged.
			JSONObject mJsonObject = new JSONObject(json);
			orderId = mJsonObject.getString("cpOrderId");
			callbackInfo = mJsonObject.getString("callbackInfo");
			amount = mJsonObject.getString("amount");
			notifyUrl = mJsonObject.getString("notifyUrl");
			accountId = mJsonObject.getString("accountId");
			signType = mJsonObject.getString("signType");
			sign = mJsonObject.getString("sign");	
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
    	

		// 透传参数，可做签名校验
    	Map<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put("callbackInfo", callbackInfo);
		paramMap.put("notifyUrl", notifyUrl);
		paramMap.put("amount", amount);
		paramMap.put("cpOrderId", orderId);
		paramMap.put("accountId", accountId);
		paramMap.put("signType", signType);
		paramMap.put("sign", sign);
		
		SDKParams sdk_params = new SDKParams();
		// putAll already copies sign from the map, so the put below writes the same value again.
		sdk_params.putAll(paramMap);
		
		sdk_params.put("sign", sign);

		System.out.println("sdkParams:" + sdk_params.toString());
		try {
			// Any exception from pay is shown as a toast with its text; the purchase outcome
			// itself is reported through eventReceiver.
			UCGameSdk.defaultSdk().pay(getGameActivity(), sdk_params);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(
					getGameActivity(),
					"charge failed - Exception: " + e.toString(),
					Toast.LENGTH_SHORT).show();
		}
	}
    
    
    
    /**
     * Static, so every instance shares one progress dialog; mhandler case 2 creates it on first
     * use, reshows it afterwards and stores it in mergeData.
     */
    public static ProgressDialog merge_logindialog;

	
	/**
	 * Filled by checkAccessTokenCallBack from the verification reply and read by mhandler case 1;
	 * roleArray is the JSONArray passed to that callback and holds the account's roles.
	 */
	private String hf_openid;
	private String hf_sessionid;
	private JSONArray roleArray;
	
	private RequestThread.RespCallBack checkAccessTokenCallBack = new RequestThread.RespCallBack() {

		public void onCallBack(int code, final String msg, JSONArray data) {
			if (code == 1) {
				Log.i("FitfunSDK", "登录成功 +");
				if (data != null) {
					Log.d("fitfun", data.toString());
				}
				// On code 1, msg is read by position as '#'-separated key=value pairs: openid,
				// sessionid, gameid, uid. For example "openid=a#sessionid=b#gameid=c#uid=d" gives
				// openid a and sessionid b. Fewer than four pairs, or a pair without '=', throws
				// ArrayIndexOutOfBoundsException.
				String[] strList = msg.split("#");
				String openid = strList[0].split("=")[1];
				String sessionid = strList[1].split("=")[1];
				String gameid = strList[2].split("=")[1];
				String uid = strList[3].split("=")[1];
				hf_sessionid = sessionid;
				hf_openid = openid;
				roleArray = data;

				// The result is handed to mhandler rather than handled here, so role selection,
				// the dialog and loginCallbackHandle run on the handler's looper thread.
				mhandler.sendEmptyMessage(1);
				
				Log.i("FitfunSDK","login success openid = " + openid + " sessionid = " + sessionid+" gameid = "+gameid+"uid = "+uid);		
			}else{
				// The failure path posts to the UI thread, which dismisses the dialog and shows
				// the server message.
				getGameActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (merge_logindialog != null) {
							merge_logindialog.dismiss();
						}
						Toast.makeText(getGameActivity(), msg, Toast.LENGTH_SHORT).show();						
					}
				});				
			}
		}
	};
	
	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that constructed this object. Message 1 finishes login after verification; message 2 shows
	 * the progress dialog.
	 */
	public Handler mhandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// With no role list it dismisses the dialog and logs in with role id "0". With
				// exactly one role it picks that role and stores it in mergeData for later
				// payments. Any other length, including an empty array, sends the roles to
				// merge_Activity for the user to choose.
				if (roleArray != null) {
					Log.i("FitfunSDK", "有多角色数据："+roleArray);
					try {
						if (roleArray.length() == 1) {
							if (merge_logindialog != null) {
								merge_logindialog.dismiss();
							}							
							Log.i("FitfunSDK", "多角色数据为1");
							String roleid = ((JSONObject) roleArray.opt(0)).getString("roleid");
							mergeData.getInstance().setRoleId(roleid);
							Log.d("fitfun", "getServerID() : "+FitfunSDK.getServerID()+" hf_openid :"+hf_openid+"hf_sessionid : "+hf_sessionid+"roleid:" + roleid);
							FitfunLove.this.loginCallbackHandle(FitfunSDK.getServerID(),hf_openid, hf_sessionid,false,roleid);
						} else {
							// merge_Activity's static lists are cleared so roles from an earlier
							// login do not linger. The four lists are filled in parallel, so index
							// i holds role i's id, name, level and sex.
							if (merge_Activity.id != null) {
								merge_Activity.id.clear();
								merge_Activity.name.clear();
								merge_Activity.grade.clear();
								merge_Activity.sex.clear();
							}
							for (int i = 0; i < roleArray.length(); i++) {
								JSONObject data = (JSONObject) roleArray.opt(i);
								merge_Activity.id.add(data.getString("roleid"));
								merge_Activity.name.add(data.getString("rolename"));
								merge_Activity.grade.add(data.getString("level"));
								merge_Activity.sex.add(data.getString("sex"));
							}
							// The NEW_TASK flag and the bundle with gameid, openid and session id
							// hand the rest of the login to merge_Activity; the dialog is not
							// dismissed on this path.
							Intent intent = new Intent(FitfunLove.this.getGameActivity(),merge_Activity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							bundle.putString("gameid", FitfunSDK.getServerID());
							bundle.putString("openids", hf_openid);
							bundle.putString("sessionid", hf_sessionid);
							bundle.putBoolean("bGuest", false);
							intent.putExtras(bundle);
							FitfunLove.this.getGameActivity().startActivity(intent);																					
						}
					} catch (Exception e) {
						// Any failure here, such as a role object without "roleid", only dismisses
						// the dialog; loginCallbackHandle is not called.
						e.printStackTrace();
						if (merge_logindialog != null) {
							merge_logindialog.dismiss();
						}
					}
				} else {
					Log.i("FitfunSDK", "无多角色数据");
					if (merge_logindialog != null) {
						merge_logindialog.dismiss();
					}					
					Log.i("FitfunSDK","login success openid=" + hf_openid + " sessionid="+ hf_sessionid+" gameid="+FitfunSDK.getServerID());
					FitfunLove.this.loginCallbackHandle(FitfunSDK.getServerID(), hf_openid, hf_sessionid,false,"0");			
				}
				break;
			case 2:
				// Reuses the static dialog when it exists instead of creating a new one for each
				// login.
				if (merge_logindialog == null) {
					merge_logindialog = ProgressDialog.show(FitfunLove.this.getGameActivity(), "验证登陆中...", "请稍候...");
				} else {
					merge_logindialog.show();
				}
				mergeData.getInstance().setLoginDialog(merge_logindialog);
				break;			
			default:
				break;
			}			
		}
	};
	
	
	
	
	public void ucNetworkAndInitUCGameSDK(String pullUpInfo)
	{
		// Checks connectivity with APNUtil. Without a network it shows a dialog that offers system
		// settings or exit, and exit ends the process with System.exit(0); pullUpInfo is not read.
		context = getGameActivity();
		Log.d(TAG, "当前没有拥有网络");
		if (!APNUtil.isNetworkAvailable(context))
			// 没有网络
		{
			Log.d(TAG, " 没有网络");
			AlertDialog.Builder ab = new AlertDialog.Builder(context);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						getGameActivity().startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			ab.show();
			return;
		}
		else
		{
			Log.d(TAG, "执行UCGameSDK初始化 1 ");
			Log.d(TAG, "执行UCGameSDK初始化 2 ");
		}
	}
}
