/*
 * Handles the GCM callbacks. onRegistered passes the registration id, together with the user id
 * and app name from AppContext, to App42ServiceApi. onMessage turns the "message" extra into a
 * notification titled with the app name that opens SplashScreen. onError only logs the error.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gms.R;

/**
 * Receives GCM's registration id, which is subscribed to the app's App42 push channel, and GCM
 * messages, each shown as a notification that opens the app.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String CHANNEL_ID = "push";

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Reads AppContext.userID and appName as they stand when GCM calls back, so they should be
		// set before registration completes.
		App42ServiceApi.instance().regirsterPushOnApp42(context, AppContext.userID,
				registrationId, AppContext.appName);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		String title = context.getString(R.string.app_name);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// From Android 8 a notification needs a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not add a second channel, so this is
			// done on every message.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
					NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		// Tapping the notification starts the app at SplashScreen, so the app's data is loaded
		// again.
		Intent open = new Intent(context, SplashScreen.class);
		builder.setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(message)
				.setTicker(message).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, open,
						PendingIntent.FLAG_IMMUTABLE));
		// Every message uses id 0, so a new message replaces the shown notification instead of
		// adding another.
		manager.notify(0, builder.build());
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e("GCMIntentService", "GCM error: " + errorId);
	}
}
