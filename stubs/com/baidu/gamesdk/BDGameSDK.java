// Stand-in for the Baidu game SDK (sign-in, billing and ads are not rebuilt). Init accepts a
// setting with an app id above 0 and a key. Login signs in the account that a test or the start
// example has set with setAccount, as a user would type it in the login screen, answers -20
// (closed) when none is set, and fails before init. Pay answers payAnswer, not paid (-31) unless
// a test sets another, and keeps the last order. Results are answered at once.
package com.baidu.gamesdk;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	public static final int NOT_INITIALISED = -1;
	public static final int LOGIN_CLOSED = -20;
	public static final int PAY_FAILED = -31;

	public static int payAnswer = PAY_FAILED;
	public static PayOrderInfo lastOrder;
	public static boolean floatViewShown;
	public static boolean announcementRequested;
	public static IResponse<Void> suspendWindowChangeAccountListener;
	public static IResponse<Void> sessionInvalidListener;

	private static boolean initialised;
	private static String accountUid;
	private static String accountToken;
	private static String loginUid;
	private static String loginToken;

	public static void setAccount(String uid, String token) {
		accountUid = uid;
		accountToken = token;
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		initialised = setting.getAppID() > 0 && !TextUtils.isEmpty(setting.getAppKey());
		if (initialised) {
			response.onResponse(0, "init success", null);
		} else {
			response.onResponse(NOT_INITIALISED, "app id or app key is wrong", null);
		}
	}

	public static void login(IResponse<Void> response) {
		if (!initialised) {
			response.onResponse(NOT_INITIALISED, "sdk is not initialised", null);
		} else if (accountUid == null) {
			response.onResponse(LOGIN_CLOSED, "login closed", null);
		} else {
			loginUid = accountUid;
			loginToken = accountToken;
			response.onResponse(0, "login success", null);
		}
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginToken;
	}

	public static void logout() {
		loginUid = null;
		loginToken = null;
	}

	public static void destroy() {
		initialised = false;
		floatViewShown = false;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		lastOrder = order;
		response.onResponse(payAnswer, payAnswer == 0 ? "paid" : "not paid", order);
	}

	public static void showFloatView(Activity activity) {
		floatViewShown = true;
	}

	public static void closeFloatView(Activity activity) {
		floatViewShown = false;
	}

	public static void getAnnouncementInfo(Activity activity) {
		announcementRequested = true;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		suspendWindowChangeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}
}
