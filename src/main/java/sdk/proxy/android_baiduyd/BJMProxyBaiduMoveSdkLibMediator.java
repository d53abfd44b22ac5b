/*
 * Bridges calls from native game code to BDGameSDK. Each static Send* method stores its arguments
 * in static fields and posts a message code to a Handler on the main looper. handleMessage then
 * routes that code to Init, Login, Logout, PayForProduct or GameLoginFail on the UI thread.
 * Results go back to native code through sGLView.queueEvent, so the JNI callbacks run on the GL
 * thread. The constructor must run first, because it creates the handler that every Send* method
 * uses. Lifecycle overrides forward to the ad page and analytics helpers and hide or show the
 * floating view.
 */
package sdk.proxy.android_baiduyd;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import base.proxy.BJMProxyJniMethod;
import base.proxy.mediator.BJMProxyMediator;
import base.proxy.utils.BJMProxyUtils;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import java.lang.reflect.Field;

public class BJMProxyBaiduMoveSdkLibMediator extends BJMProxyMediator {        
	private static final String TAG = "BJMProxy";
	
	/**
	 * Message codes dispatched in handleMessage; they only need to be distinct from each other.
	 */
	private static final int GAME_LOGIN_FAIL = 6;
	private static final int INIT = 1;
	private static final int LOGIN = 2;
	private static final int SWITCH_ACCOUNT = 3;
	private static final int LOGOUT = 4;
	private static final int PAY_FOR_PRODUCT = 5;
	
	/**
	 * Set true when a login starts and cleared by a failed login or any logout path; onResume
	 * shows the float view only while it is true.
	 */
	private static boolean isLoginFlag = false;

	private static String m_strAppKey = "";
	private static int m_nAppId = 0;
	/**
	 * 0 means landscape and any other value means portrait, applied in Init, Login and
	 * PayForProduct.
	 */
	private static int m_nOrientation = 1;
	private static String m_strProductName = "";
	private static String m_strServerID = "";
	private static String m_strUserID = "";
	private static int m_nMoney = 0;
	private static String m_strOrderSerial = "";

	private static ActivityAdPage mActivityAdPage;
	private static ActivityAnalytics mActivityAnalytics;
	private static BDGameSDKSetting mBDGameSDKSetting;

	private static Handler sBaiduMoveSdkHandler;  
	
	/**
	 * Needs sCurActivity to be set already, since InitHandler takes its main looper.
	 */
	public BJMProxyBaiduMoveSdkLibMediator() {
		mMediator = this;
		BJMProxyMediator.setInstance(this);
		InitHandler();
	}
    
	private static BJMProxyBaiduMoveSdkLibMediator mMediator;
	/**
	 * Monitor pairing the wait in SendInitMessageToHandler with the notify in InitHandler.
	 */
	private static Object block = new Object();
	
	// Posts the init message to the SDK handler running on the main looper
	public static void SendInitMessageToHandler(String strAppKey, String strAppId, int nOrientation) {
		Log.i("BJMEngine", "send init"); 
		// The check and the wait share the monitor with InitHandler's notify, which runs after the
		// handler is assigned. If the handler already exists, no wait happens.
		synchronized (block) {
			if (sBaiduMoveSdkHandler == null) {
				// Wait until InitHandler has created the handler.
				try {
					block.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		Message msg = new Message();
		msg.what = INIT;
		msg.obj = mMediator;
		m_strAppKey = strAppKey;
		// A non-numeric id throws NumberFormatException here, before anything is posted.
		m_nAppId = Integer.valueOf(strAppId);
		m_nOrientation = nOrientation;
		sBaiduMoveSdkHandler.sendMessage(msg);
	}
	
	/**
	 * Unlike the init sender, this does not wait, so the handler must already exist.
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

	public static void SendGameLoginFailMessageToHandler() {
		Log.i(TAG, "sendGameLoginFail start");
		sBaiduMoveSdkHandler.obtainMessage(GAME_LOGIN_FAIL, mMediator).sendToTarget();
	}
	
	/**
	 * The order data lives in static fields until buildOrderInfo reads them on the main thread; a
	 * second call made before the message is handled replaces the first order's values.
	 */
	public static void SendPayForProductMessageToHandler(String strProductName, String strServerID, int nMoney, String strOrderSerial) {
		Message msg = new Message();
		msg.what = PAY_FOR_PRODUCT;
		msg.obj = mMediator;
		m_strProductName = strProductName;
		m_strServerID = strServerID;
		m_nMoney = nMoney;
		m_strOrderSerial = strOrderSerial;
		sBaiduMoveSdkHandler.sendMessage(msg);
	}

	@Override
	public void InitHandler() {
		// Only the first construction creates the handler and wakes a waiting init sender; later
		// instances reuse the static handler.
		if (sBaiduMoveSdkHandler == null) {
			sBaiduMoveSdkHandler = new Handler(sCurActivity.getMainLooper()) { 
				@Override  
				public void handleMessage(Message msg) {  
					// SWITCH_ACCOUNT performs a plain logout. GAME_LOGIN_FAIL logs in again.
					switch (msg.what) {
					case INIT:
						Init();
						break;
					case LOGIN:
						Login();
						break;
					case LOGOUT:
						Logout();
						break;
					case SWITCH_ACCOUNT:
						Logout();
						break;
					case PAY_FOR_PRODUCT:
						PayForProduct();
						break;
					case GAME_LOGIN_FAIL:
						GameLoginFail();
						break;
					}
				}
			};
			
			synchronized (block) {
				block.notify();
			}
		}
	}

	/**
	 * Retries Login; if the SDK still holds an access token, Login reports success without showing
	 * the login UI.
	 */
	private void GameLoginFail() {
		Log.i(TAG, "sendGameLoginFail start fail");
		Login();
	}
	
	/**
	 * Reuses the application's setting object, so the orientation chosen here overrides the one
	 * read from the manifest.
	 */
	public void Init() {
		BJMProxyUtils.Log("BaiduMove init");
		isLoginFlag = false;
		if (mBDGameSDKSetting == null) {
			mBDGameSDKSetting = BJMProxyBaiduMoveApplication.mBDGameSDKSetting;
		}
		
		if(m_nOrientation == 0) {
			mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		} else {
			mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}
		
		mActivityAdPage = new ActivityAdPage(sCurActivity, new ActivityAdPage.Listener() {
			
			@Override
			public void onClose() {
			}
		});
		
		mActivityAnalytics = new ActivityAnalytics(sCurActivity);
		setSuspendWindowChangeAccountListener();
		
		BJMProxyUtils.Log("BJMProxyBaiduMoveApplication.bdSdkInitFlag="+BJMProxyBaiduMoveApplication.bdSdkInitFlag);
		
		// Polls the application's bdSdkInitFlag every 100 ms and keeps doing so while the flag
		// stays false. Once the flag is set, it posts the announcement request to the main looper
		// and nativeOnInitFinish to the GL thread, then exits.
		Thread waitForInitSuccessThread = new Thread(new Runnable() {
			@Override
			public void run() {
				BJMProxyUtils.Log("BaiduMove init end a");
				
				while (true) {
					if(BJMProxyBaiduMoveApplication.bdSdkInitFlag){
						// This thread has no looper of its own, so a throwaway handler on the main
						// looper runs getAnnouncementInfo on the UI thread.
						new Handler(sCurActivity.getMainLooper()) {
							@Override  
							public void handleMessage(Message msg) {  
								super.handleMessage(msg);
								BDGameSDK.getAnnouncementInfo(sCurActivity);
							}
						}.sendEmptyMessage(0);
	
						sGLView.queueEvent(new Runnable() {
							@Override 
							public void run() {
								BJMProxyJniMethod.nativeOnInitFinish();
							}
						});
						
						break;
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		waitForInitSuccessThread.start();
	}
	
	private static void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>(){

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				// Every result code other than -20 is treated as an account change and ends the
				// session through logoutDeal.
				case -20:
					break;
				default:
					Log.i(TAG, "access token = " + BDGameSDK.getLoginAccessToken() + ", result code = " + resultCode);
					logoutDeal();
					break;
				}
			}
		});
		
		// Only code 0 from the session-invalid listener triggers the logout handling.
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				case 0:
					Log.i(TAG, "SESSION_INVALID");
					logoutDeal();
					break;

				default:
					break;
				}
			}
		});
	}

	private void Login() {
        Log.i(TAG, "login start");
		// Set before the outcome is known, so IsLogin reports true while the login UI is still
		// open.
		isLoginFlag = true;

        Log.i(TAG, "uid = " + BDGameSDK.getLoginUid() + ", access token = " + BDGameSDK.getLoginAccessToken());
		// An existing non-empty access token skips BDGameSDK.login and reports success straight
		// away.
		if (BDGameSDK.getLoginAccessToken() != null && BDGameSDK.getLoginAccessToken().length() > 0) {
			BDGameSDK.showFloatView(sCurActivity);
			notifyLoginSuccess();
		}  else {
			if(m_nOrientation == 0) {
				mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
			} else {
				mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
			}
			
			BDGameSDK.login(new IResponse<Void>() {
				
				@Override
				public void onResponse(int resultCode, String resultDesc, Void extraData) {
					String hint = "";
					switch (resultCode) {
					case 0:
						hint = "登录成功";
						Log.i("BJMEngine", "SDK登录成功");
						Log.i(TAG, "access token = " + BDGameSDK.getLoginAccessToken());
						BDGameSDK.showFloatView(sCurActivity);
						
						notifyLoginSuccess();

						break;
					default:
						// Any non-zero result clears the flag and closes the float view; native
						// code gets no failure callback.
						isLoginFlag = false;
						BDGameSDK.closeFloatView(sCurActivity);
					}
					Log.i(TAG, hint + ", " + resultDesc);
				}
			});
		}
	}
	
	public static boolean IsLogin() {
		return isLoginFlag;
	}
	
	private void Logout() {
		Log.i("Logout", "BaiduMove SDK Logout");
		BDGameSDK.logout();
		logoutDeal();
	}

	private void SwitchAccount() {
		Logout();
	}

	private void PayForProduct() {
		if(m_nOrientation == 0) {
			mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		} else {
			mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}
		
		PayOrderInfo payOrderInfo = buildOrderInfo();
		if (payOrderInfo != null) {

			BDGameSDK.pay(payOrderInfo, null,
					new IResponse<PayOrderInfo>() {

						@Override
						public void onResponse(int resultCode,
								String resultDesc, PayOrderInfo extraData) {
						}
					});
		}
	}

	private PayOrderInfo buildOrderInfo() {
		String cooperatorOrderSerial = m_strOrderSerial;
		String productName = m_strProductName;
		// m_nMoney is multiplied by 100 for the SDK's cent amount, so 6 becomes "600" and then 600
		// cents.
		String totalAmount = String.valueOf(m_nMoney * 100);
		int ratio = 10;
		// The server id and order serial are joined with a backtick, so "s1" and "o9" become
		// "s1`o9".
		String extInfo = m_strServerID + "`" + m_strOrderSerial;

		if (TextUtils.isEmpty(totalAmount)) {
			totalAmount = "0";
		}

		PayOrderInfo payOrderInfo = new PayOrderInfo();
		payOrderInfo.setCooperatorOrderSerial(cooperatorOrderSerial);
		payOrderInfo.setProductName(productName);

		payOrderInfo.setTotalPriceCent(Long.parseLong(totalAmount));
		payOrderInfo.setRatio(ratio);
		payOrderInfo.setExtInfo(extInfo);

		return payOrderInfo;
	}
	
	// lifecycle method
    @Override
    public void onDestroy() {
    	super.onDestroy();
	    if(mActivityAdPage != null) {
	    	mActivityAdPage.onDestroy();
	    }

	    // After this, onPause, onResume and onStop skip the helpers because both references are
	    // null.
	    mActivityAdPage = null;
	    mActivityAnalytics = null;
    }
    
    @Override
    public void onPause() {
    	super.onPause();
	    if(mActivityAdPage != null) {
	        mActivityAdPage.onPause();
	        // The float view is hidden if either helper exists. onResume shows it under the same
	        // conditions while a user is logged in.
	        BDGameSDK.closeFloatView(sCurActivity);
	    }

	    if(mActivityAnalytics != null) {
	    	mActivityAnalytics.onPause();
	        BDGameSDK.closeFloatView(sCurActivity);
	    }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	if(mActivityAdPage != null) {
    		mActivityAdPage.onResume();
    		if(isLoginFlag) {
    			BDGameSDK.showFloatView(sCurActivity);
    		}
    	}
	    if(mActivityAnalytics != null) {
	    	mActivityAnalytics.onResume();
	    	if(isLoginFlag) {
	    		BDGameSDK.showFloatView(sCurActivity);
	    	}
	    }
    }
    
    @Override
    public void onStop(){
    	super.onStop();
    	if(mActivityAdPage != null) {
    		try {
    			// Sets ActivityAdPage's declared field b to false by reflection. Any of the four
    			// caught exceptions is only printed, and mActivityAdPage.onStop still runs.
    			Class<?> activityAdPageClass = Class.forName("com.baidu.gamesdk.ActivityAdPage");
    			if(activityAdPageClass != null) {
    				Field b = activityAdPageClass.getDeclaredField("b");
    				if(b != null) {
    					b.setAccessible(true);
    					b.set(mActivityAdPage, false);
    				}
    			}
    		} catch (NoSuchFieldException e) {
    			e.printStackTrace();
    		} catch (ClassNotFoundException e) {
    			e.printStackTrace();
    		} catch (IllegalAccessException e) {
    			e.printStackTrace();
    		} catch (IllegalArgumentException e) {
    			e.printStackTrace();
    		}
    		mActivityAdPage.onStop();
    	}
    }
	    
    private void notifyLoginSuccess() {
		// The uid and token are read when the GL thread runs the event, not when it is queued.
		sGLView.queueEvent(new Runnable() {
			@Override  
			public void run() {
				BJMProxyJniMethod.nativeSetPortAndWord(BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken());
				BJMProxyJniMethod.nativeOnLoginFinish();
			}
		});
    }
    
    /**
     * Static so that the SDK listeners registered in setSuspendWindowChangeAccountListener can
     * call it. It clears the login flag and hides the float view on the calling thread, then
     * queues the native logout on the GL thread.
     */
    private static void logoutDeal() {
    	isLoginFlag = false;
    	BDGameSDK.closeFloatView(sCurActivity);

    	sGLView.queueEvent(new Runnable() {
			@Override  
			public void run() {
				BJMProxyJniMethod.nativeOnUserLogout();
			}
		});
    }
}
