/*
 * Keeps a single lazily created instance that owns a push notification service built from the
 * App42 API and secret keys. registerForPushNotification stores the user and app name in
 * AppContext. It then starts a GCM registration when the device has no registration id yet, or
 * else subscribes the existing id to the app's push channel. The subscription runs on its own
 * thread and calls Utils.updatePushStatus only after it succeeds; an App42 failure is printed on
 * the thread that started it.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.content.Context;
import android.os.Handler;

import com.google.android.gcm.GCMRegistrar;
import com.beltenor.app42.paas.sdk.android.App42Exception;
import com.beltenor.app42.paas.sdk.android.ServiceAPI;
import com.beltenor.app42.paas.sdk.android.push.DeviceType;
import com.beltenor.app42.paas.sdk.android.push.PushNotificationService;

public class App42ServiceApi
{
	private static App42ServiceApi mInstance = null;
	private PushNotificationService pushService;
	
	private App42ServiceApi() {
		ServiceAPI sp = new ServiceAPI("YOUR_APP42_API_KEY", "YOUR_APP42_SECRET_KEY");
		pushService = sp.buildPushNotificationService();
	}
	
	public static App42ServiceApi instance() {
		if(mInstance == null) {
			mInstance = new App42ServiceApi();
		}
		return mInstance;
	}
	
	public void regirsterPushOnApp42(final Context context, final String userID,final String deviceId,final String appName) {
		// Handler() binds to the calling thread's Looper, so this method must be called from a
		// thread that has one, such as the main thread.
		final Handler callerThreadHandler=new Handler();
		Thread mThread=new Thread(){
			public void run(){
				try {
					pushService.subscribeToChannel(userID,appName,deviceId,DeviceType.ANDROID);
					Utils.updatePushStatus(context);
					callerThreadHandler.post(new Runnable() {
						public void run() {
						}
					});
			 	} catch (final App42Exception ex) {
			 		callerThreadHandler.post(new Runnable() {
			 			public void run() {
			 				ex.printStackTrace();
			 			}
			 		});
			 	}
    		}
		};
		mThread.start();
	}
	
	public void registerForPushNotification(Context context,String userID,String appName)
	{
		AppContext.userID=userID;
		AppContext.appName=appName;
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		String deviceId = GCMRegistrar.getRegistrationId(context);
		// An empty id means the device has no GCM registration yet. That branch only starts
		// registration and does not subscribe here.
		if (deviceId.equals("")) 
		{
			try 
			{
				GCMRegistrar.register(context,"YOUR_GCM_SENDER_ID");
			}
			catch(Exception e) 
			{
				
			}
		}
		else 
		{
			
			this.regirsterPushOnApp42(context,userID,deviceId,appName);
			
		}
	}
}
