/*
 * Sets up the game SDK at application level. The application and its base context are handed to
 * BJMProxyMediator, and an activity-lifecycle callback is registered. When the activity with
 * canonical name org.bojoy.publish.PublishActivity is created, the callback reads the app id, key
 * and orientation from manifest meta-data and checks them. It then fills the shared static
 * BDGameSDKSetting and calls BDGameSDK.init. A success result sets bdSdkInitFlag, which
 * BJMProxyBaiduMoveSdkLibMediator.Init polls from a background thread before it reports init
 * finished to native code.
 */
package sdk.proxy.android_baiduyd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import base.proxy.mediator.BJMProxyMediator;
import base.proxy.utils.BJMProxyUtils;

import com.baidu.gamesdk.BDGameApplication;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;

public class BJMProxyBaiduMoveApplication extends BDGameApplication {

	/**
	 * Kept alongside the copy passed to BJMProxyMediator.setExpand, so subclasses can read the
	 * same bundle statically.
	 */
	protected static Bundle expandBundle = null;
	/**
	 * A single setting object shared with BJMProxyBaiduMoveSdkLibMediator, which adopts this
	 * instance in Init and later changes its orientation.
	 */
	public static BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();

	/**
	 * Written from the init response callback and read by the mediator's polling thread, so
	 * volatile is needed for the polling loop to see the change.
	 */
	public static volatile boolean bdSdkInitFlag = false;
	@Override
	public void onCreate() {
		super.onCreate();
		BJMProxyMediator.setApplication(this);
		registerActivityLifecycleCallbacks(callback); 
	}
	
	@Override
	protected void attachBaseContext(Context baseContext)
	{
		super.attachBaseContext(baseContext);
		BJMProxyMediator.setContext(baseContext);
	}
	
	protected void setExpand(Bundle bundle)
	{
		expandBundle = bundle;
		BJMProxyMediator.setExpand(bundle);
	}
	
	/**
	 * Returns null when applicationInfo is null, and also when metaData is absent or lacks the
	 * key, because the resulting NullPointerException is caught and logged. Values go through
	 * toString, so an integer meta-data entry such as 1234 comes back as "1234".
	 */
	public final String getAppMetaData(ApplicationInfo applicationInfo, String metaDataKey) {
	    String metaDataValue = null;
	    if (applicationInfo != null) {
	    	try {
	        	metaDataValue= applicationInfo.metaData.get(metaDataKey).toString();
	        } catch (Exception e) {
	    		BJMProxyUtils.Log("Can not find " + metaDataKey + " meta" );
	        } 
	    }
	    return metaDataValue;
	}
	
    private Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        	BJMProxyUtils.Log("onActivityCreated " + activity.getClass().getCanonicalName());
        	// Only this one activity triggers SDK setup; every other created activity is just
        	// logged.
        	if(activity.getClass().getCanonicalName().equals("org.bojoy.publish.PublishActivity")) {
				String appId = null;
				String appKey = null;
		    	String oriString = "0";
		    	
				try {
				    ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
				    appId = getAppMetaData(info, "BDMoveAppId");
				    appKey = getAppMetaData(info, "BDMoveAppKey");
					oriString = getAppMetaData(info, "BDMoveOrientation");
				} catch (PackageManager.NameNotFoundException e) {
					BJMProxyUtils.Log(activity.getPackageName());
				}
				
				// A missing id or key aborts before BDGameSDK.init, so bdSdkInitFlag stays false
				// and the mediator's wait thread keeps polling.
				if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
					showAlertDialog(activity, "Manifest缺少BDMoveAppId或BDMoveAppKey参数");
					return;
				}
				try {
					// A non-numeric id such as "12a" makes Integer.valueOf throw
					// NumberFormatException, which shows the dialog and also skips init.
					mBDGameSDKSetting.setAppID(Integer.valueOf(appId));
				}catch (Exception e) {
					showAlertDialog(activity, "Manifest中BDMoveAppId必须为数字");
					return;
				}
				
				BJMProxyUtils.Log("appId = " + appId + ", appKey = " + appKey + " orientation = " + oriString);
					
				// A missing orientation entry falls back to landscape
				if(oriString == null || oriString.equals("0")) {
					mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
				}else {
					mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
				}
				mBDGameSDKSetting.setAppKey(appKey);
				mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
				
				// Only result code 0 sets bdSdkInitFlag; any other code is logged and otherwise
				// ignored, leaving the flag false.
				BDGameSDK.init(activity, mBDGameSDKSetting, new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc, Void extraData) {
						BJMProxyUtils.Log("this resultCode is " + resultCode);
						switch(resultCode){
						case 0:
							Log.i("BJMEngine", "SDK初始化成功");
							bdSdkInitFlag = true;
							break;
						default:
							break;
						}
					}
				});
			}
        }
    };
    
    private void showAlertDialog(Context context, String msg) {
    	new AlertDialog.Builder(context).setTitle("错误提示信息").setMessage(msg).setPositiveButton("确定", null).create().show();
    }
}
