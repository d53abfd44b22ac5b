/*
 * Links the game's native code to the Baidu game SDK. Native code calls the static Send*ToHandler
 * methods, which store their arguments in static fields and post a message code to
 * sBaiduMoveSdkHandler. That handler, built by InitHandler, dispatches to Init, Login, Logout or
 * PayForProduct. SDK callbacks report back to native code through sGLView.queueEvent, so they run
 * on the GL thread. The constructor registers the singleton and posts to the main-thread handler
 * so the SDK handler gets created. SendInitMessageToHandler blocks until that has happened.
 */
package sdk.proxy.android_baidumove;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import base.proxy.BJMProxyHandler;
import base.proxy.BJMProxyJniMethod;
import base.proxy.mediator.BJMProxyAccountMediator;
import base.proxy.mediator.BJMProxyMediator;
import base.proxy.utils.BJMProxyUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

public class BJMProxyBaiduMoveSdkLibMediator extends BJMProxyAccountMediator {

	/**
	 * Message codes handled by sBaiduMoveSdkHandler; SWITCH_ACCOUNT and LOGOUT both lead to
	 * Logout.
	 */
	private static final int INIT = 1;
	private static final int LOGIN = 2;
	private static final int SWITCH_ACCOUNT = 3;
	private static final int LOGOUT = 4;
	private static final int PAY_FOR_PRODUCT = 5;

	private static BJMProxyBaiduMoveSdkLibMediator mMediator;
	private static BDGameSDKSetting mBDGameSDKSetting;

	private static BJMProxyHandler sBaiduMoveSdkHandler;

	/**
	 * Set to true only by a successful login callback; cleared by Init, Logout, login failure and
	 * the change-account listener.
	 */
	static boolean isLoginFlag = false;

	/**
	 * Request arguments travel from the Send methods to the handler through these static fields,
	 * so a second request posted before the first is handled overwrites its values.
	 */
	private static String m_strAppKey = "";
	private static int m_nAppId = 0;
	private static int m_nOrientation = 1;
	private static String m_strProductName = "";
	private static String m_strServerID = "";
	private static String m_strUserID = "";
	private static int m_nMoney = 0;
	private static String m_strOrderSerial = "";

	public BJMProxyBaiduMoveSdkLibMediator() {
		BJMProxyMediator.setInstance(this);
		BJMProxyAccountMediator.setInstance(this);
		mMediator = this;
		// ask the main thread handler to set up this mediator's handler
		sMainThreadHandler.obtainMessage(0, this).sendToTarget();
	}

	public static void SendInitMessageToHandler(String appKey, String appId, int nOrientation) {

		// If the handler does not exist yet, this waits on sMainThreadHandler's monitor, and
		// InitHandler calls notifyWaitThread on the same object once the handler is built.
		synchronized (sMainThreadHandler) {
			if (sBaiduMoveSdkHandler == null) {
				BJMProxyMediator.waitForOtherThread(sMainThreadHandler);
			}
		}

		Message msg = new Message();
		msg.what = INIT;
		msg.obj = mMediator;
		m_strAppKey = appKey;
		// A non-numeric appId makes Integer.valueOf throw here, before any message is sent.
		m_nAppId = Integer.valueOf(appId);
		m_nOrientation = nOrientation;
		sBaiduMoveSdkHandler.sendMessage(msg);
	}

	/**
	 * These senders use sBaiduMoveSdkHandler without a check, so they must only be called after
	 * the init message has been sent.
	 */
	public static void SendLoginMessageToHandler() {
		sBaiduMoveSdkHandler.obtainMessage(LOGIN, mMediator).sendToTarget();
	}

	public static void SendLogoutMessageToHandler() {
		sBaiduMoveSdkHandler.obtainMessage(LOGOUT, mMediator).sendToTarget();
	}

	public static void SendSwitchAccountMessageToHandler() {
		sBaiduMoveSdkHandler.obtainMessage(SWITCH_ACCOUNT, mMediator).sendToTarget();
	}

	public static void SendPayForProductMessageToHandler(String productName, String serverID, int money,
			String orderSerial) {
		Message msg = new Message();
		msg.what = PAY_FOR_PRODUCT;
		msg.obj = mMediator;
		m_strProductName = productName;
		m_strServerID = serverID;
		m_nMoney = money;
		m_strOrderSerial = orderSerial;
		sBaiduMoveSdkHandler.sendMessage(msg);
	}

	@Override
	public void InitHandler() {
		// The guard keeps the first handler, and the waiting thread is notified only when the
		// handler is created.
		if (sBaiduMoveSdkHandler == null) {
			sBaiduMoveSdkHandler = new BJMProxyHandler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case INIT:
						Init();
						break;
					case LOGIN:
						Login();
						break;
					case SWITCH_ACCOUNT:
						Logout();
						break;
					case LOGOUT:
						Logout();
						break;
					case PAY_FOR_PRODUCT:
						PayForProduct();
						break;
					}
				}
			};

			// Wakes the thread blocked in SendInitMessageToHandler.
			notifyWaitThread(sMainThreadHandler);
		}

	}

	/**
	 * Runs on the SDK handler, and one settings object is reused across calls. An orientation of 0
	 * selects landscape and any other value selects portrait, so the default of 1 gives portrait.
	 */
	public static void Init() {
		
		isLoginFlag = false;
		if (mBDGameSDKSetting == null) {
			mBDGameSDKSetting = new BDGameSDKSetting();
		}

		mBDGameSDKSetting.setAppID(m_nAppId);
		mBDGameSDKSetting.setAppKey(m_strAppKey);
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);

		if (m_nOrientation == 0) {
			mBDGameSDKSetting
					.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		} else {
			mBDGameSDKSetting
					.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}

		BDGameSDK.init(BJMProxyBaiduMoveSdkLibMediator.sCurActivity,
				mBDGameSDKSetting, new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						Log.d("Init", "this resultCode is " + resultCode);
						// Only result code 0 reaches native code; any other code is only logged.
						switch (resultCode) {
						case 0:
							sGLView.queueEvent(new Runnable() {

								public void run() {
									BJMProxyJniMethod.nativeOnInitFinish();
								}
							});
							break;
						}

					}
				});

		// Both listeners are registered again on every Init call.
		setSuspendWindowChangeAccountListener();
		setSessionInvalidListener();
	}

	private static void setSuspendWindowChangeAccountListener() {
		BDGameSDK
				.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						// Codes 0 and -21 take the same path: the SDK is destroyed, native code is
						// told about the logout, and the flag is cleared. Other codes are ignored.
						switch (resultCode) {
						case 0:
							BDGameSDK.destroy();
							sGLView.queueEvent(new Runnable() {
								public void run() {
									BJMProxyJniMethod.nativeOnUserLogout();
								}
							});
							isLoginFlag = false;
							break;
						case -21:
							BDGameSDK.destroy();
							sGLView.queueEvent(new Runnable() {
								public void run() {
									BJMProxyJniMethod.nativeOnUserLogout();
								}
							});
							isLoginFlag = false;
							break;
						}
					}

				});
	}

	private static void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Only code 0 is acted on, with the SDK destroyed before native code is notified;
				// isLoginFlag is not changed here.
				if (resultCode == 0) {
					BDGameSDK.destroy();
					sGLView.queueEvent(new Runnable() {
						public void run() {
							BJMProxyJniMethod.nativeOnUserLogout();
						}
					});
				}
			}
		});
	}

	private void Login() {
		// A request that follows the last one too quickly is dropped, and no callback or native
		// notification follows.
		if (BJMProxyUtils.isFastDoubleClick()) {
			return;
		}
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Code -20 clears the flag without a message. Code 0 passes the uid and access
				// token to native code and then signals that login has finished, in that order on
				// the GL thread. Any other code clears the flag and shows a toast.
				switch (resultCode) {
				case -20:
					BJMProxyBaiduMoveSdkLibMediator.isLoginFlag = false;
					break;
				case 0:
					final String userId = BDGameSDK.getLoginUid();
					final String accessToken = BDGameSDK
							.getLoginAccessToken();
					BJMProxyBaiduMoveSdkLibMediator.isLoginFlag = true;
					sGLView.queueEvent(new Runnable() {
						public void run() {
							BJMProxyJniMethod
									.nativeSetPortAndWord(userId, accessToken);
							BJMProxyJniMethod.nativeOnLoginFinish();
						}
					});
					break;
				default:
					BJMProxyBaiduMoveSdkLibMediator.isLoginFlag = false;
					Toast.makeText(BJMProxyBaiduMoveSdkLibMediator.sCurActivity,
							"登录失败", Toast.LENGTH_LONG).show();
					break;
				}

			}
		});

	}


	public static boolean IsLogin() {
		return isLoginFlag;
	}

	private void Logout() {
		Log.i("Logout", "BaiduMove SDK Logout");
		// The steps run in order: SDK logout, clear the flag, destroy the SDK, then a queued
		// native logout notification.
		BDGameSDK.logout();
		isLoginFlag = false;
		BDGameSDK.destroy();
		sGLView.queueEvent(new Runnable() {
			public void run() {
				BJMProxyJniMethod.nativeOnUserLogout();
			}
		});
	}

	private void SwitchAccount() {

		Log.i("Logout", "BaiduMove SDK Logout");
		BDGameSDK.logout();
		isLoginFlag = false;
		BDGameSDK.destroy();
		sGLView.queueEvent(new Runnable() {
			public void run() {
				BJMProxyJniMethod.nativeOnUserLogout();
			}
		});

	}

	private void PayForProduct() {
		PayOrderInfo payOrderInfo = buildOrderInfo();
		if (payOrderInfo == null) {
			return;
		}
		BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					PayOrderInfo extraData) {
				String resultStr = "";
				// Any code not listed leaves resultStr empty, so the toast shows no text.
				switch (resultCode) {
				case 0:
					resultStr = "支付成功";
					break;
				case -30:
					resultStr = "取消支付";
					break;
				case -31:
				case -32:
					resultStr = "支付失败";
					break;
				}

				Toast.makeText(BJMProxyBaiduMoveSdkLibMediator.sCurActivity,
						resultStr, Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * The price is sent in cents, so a money value of 6 becomes "600". The ratio is fixed at 10.
	 * The extra info joins the server ID and order serial with a backtick, for example "s1`A123".
	 * Because m_nMoney * 100 is int arithmetic, values above Integer.MAX_VALUE / 100 overflow
	 * before the conversion.
	 */
	private PayOrderInfo buildOrderInfo() {
		String cpOrderId = m_strOrderSerial;
		String goodsName = m_strProductName;
		String totalAmount = String.valueOf(m_nMoney * 100);
		int ratio = 10;
		String extInfo = m_strServerID + "`"
				+ m_strOrderSerial;

		if (TextUtils.isEmpty(totalAmount)) {
			totalAmount = "0";
		}

		PayOrderInfo payOrderInfo = new PayOrderInfo();
		payOrderInfo.setCooperatorOrderSerial(cpOrderId);
		payOrderInfo.setProductName(goodsName);
		payOrderInfo.setTotalPriceCent(Long.parseLong(totalAmount));
		payOrderInfo.setRatio(ratio);
		payOrderInfo.setExtInfo(extInfo);

		return payOrderInfo;
	}

	@Override
	public void onDestroy() {
		// Besides the base cleanup, the Baidu SDK is destroyed as well.
		super.onDestroy();
		BDGameSDK.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
