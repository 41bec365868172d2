// Stand-in for the UC game SDK (sign-in and billing): it answers through the receivers'
// @Subscribe(event = N) methods on the main thread, signs in one account at a time and never takes
// a payment. The real SDK is not part of this project.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UCGameSdk {
	private static final String[] ROLE_FIELDS = {"roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName"};
	private static UCGameSdk s_default = new UCGameSdk();
	/** Session id to account, as the UC server would answer the game's server. */
	private static final Map<String, String> s_sessions = new ConcurrentHashMap<String, String>();

	private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
	private boolean initialised = false;
	private String account = "player1";
	private String loginFailure = null;
	private boolean createOrder = false;
	private boolean cancelExit = false;
	public SDKParams roleData = null;

	public static UCGameSdk defaultSdk() {
		return s_default;
	}

	/** The account a session id was given to, or null. */
	public static String accountOfSession(String sid) {
		return sid == null ? null : s_sessions.get(sid);
	}

	/** A test's own call: a new SDK, as a new process has. */
	public static void reset() {
		s_default = new UCGameSdk();
	}

	/** A test's own call: the account the player signs in with. */
	public void signIn(String account) {
		this.account = account;
	}

	/** A test's own call: the next login fails with this description. */
	public void failNextLogin(String desc) {
		loginFailure = desc;
	}

	/** A test's own call: the next pay answers "order created" instead of "screen closed". */
	public void createOrderOnNextPay() {
		createOrder = true;
	}

	/** A test's own call: the player cancels the next exit. */
	public void cancelNextExit() {
		cancelExit = true;
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null)
			throw new AliLackActivityException();
		initialised = true;
		post(1, null);
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		synchronized (receivers) {
			if (!receivers.contains(receiver))
				receivers.add(receiver);
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		synchronized (receivers) {
			receivers.remove(receiver);
		}
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		if (loginFailure != null) {
			String desc = loginFailure;
			loginFailure = null;
			post(5, desc);
			return;
		}
		String sid = UUID.randomUUID().toString();
		s_sessions.put(sid, account);
		System.out.println("UC login: " + account);
		post(4, sid);
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		OrderInfo order = new OrderInfo((String) params.get("cpOrderId"), Float.parseFloat((String) params.get("amount")));
		System.out.println("UC pay: order " + order.getOrderId() + " amount " + order.getOrderAmount() + (createOrder ? ", created" : ", screen closed unpaid"));
		post(createOrder ? 7 : 8, order);
		createOrder = false;
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		for (String field : ROLE_FIELDS) {
			Object value = params.get(field);
			if (value == null || value.toString().length() == 0)
				throw new IllegalArgumentException(field + " is empty");
		}
		roleData = params;
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		post(cancelExit ? 16 : 15, null);
		cancelExit = false;
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (!initialised)
			throw new AliNotInitException();
		if (activity == null)
			throw new AliLackActivityException();
	}

	/** Hands the event to each receiver's methods subscribed to it, later, on the main thread. */
	private void post(final int event, final Object arg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<SDKEventReceiver> targets;
				synchronized (receivers) {
					targets = new ArrayList<SDKEventReceiver>(receivers);
				}
				for (SDKEventReceiver receiver : targets) {
					for (Method method : receiver.getClass().getDeclaredMethods()) {
						Subscribe subscribe = method.getAnnotation(Subscribe.class);
						if (subscribe == null || subscribe.event() != event)
							continue;
						try {
							method.setAccessible(true);
							if (method.getParameterTypes().length == 0)
								method.invoke(receiver);
							else
								method.invoke(receiver, arg);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		});
	}
}
